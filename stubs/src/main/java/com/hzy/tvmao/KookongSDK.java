// Stand-in for the Kookong IR SDK: init is the vendor's key check (no key exists here, so it always refuses); queries are answered by IrCodeLibrary.
package com.hzy.tvmao;

import android.content.Context;

import com.hzy.tvmao.interf.IRequestResult;
import com.hzy.tvmao.ir.ac.ACStateV2;
import com.kookong.app.data.AcIr;
import com.kookong.app.data.BrandList;
import com.kookong.app.data.CountryInfo;
import com.kookong.app.data.IrDataList;
import com.kookong.app.data.RemoteList;
import com.kookong.app.data.SpList;
import com.kookong.app.data.StbList;

import java.util.List;

/**
 * Answers come back on the calling thread before the call returns. A request the library cannot
 * answer ends in onFail({@link #STATUS_BAD_REQUEST}, reason).
 */
public class KookongSDK {

    public static final int STATUS_BAD_REQUEST = 1;

    private interface Query<T> {
        T run();
    }

    /** The vendor's app-key check. This replacement holds no valid key: every key is refused. */
    public static boolean init(Context context, String appId, String deviceId, String apiKey) {
        return false;
    }

    public static void getCountry(final String lang, IRequestResult<List<CountryInfo>> result) {
        answer(result, new Query<List<CountryInfo>>() {
            public List<CountryInfo> run() {
                return IrCodeLibrary.countries(lang);
            }
        });
    }

    public static void getAreaId(final String countryId, final String provId, final String cityId,
                                 IRequestResult<Integer> result) {
        answer(result, new Query<Integer>() {
            public Integer run() {
                return IrCodeLibrary.areaId(countryId, provId, cityId);
            }
        });
    }

    public static void getOperaters(final int areaId, IRequestResult<SpList> result) {
        answer(result, new Query<SpList>() {
            public SpList run() {
                return IrCodeLibrary.operators(areaId);
            }
        });
    }

    public static void getIPTV(final int areaId, IRequestResult<StbList> result) {
        answer(result, new Query<StbList>() {
            public StbList run() {
                return IrCodeLibrary.iptv(areaId);
            }
        });
    }

    public static void getBrandListFromNet(final int type, String lang, IRequestResult<BrandList> result) {
        answer(result, new Query<BrandList>() {
            public BrandList run() {
                return IrCodeLibrary.brands(type);
            }
        });
    }

    public static void getAllRemoteIds(final int brandId, final int type, String lang,
                                       IRequestResult<RemoteList> result) {
        answer(result, new Query<RemoteList>() {
            public RemoteList run() {
                return IrCodeLibrary.remotes(brandId, type);
            }
        });
    }

    public static void getAllRemoteIds(final int brandId, final int type, final int pageNum, final int pageSize,
                                       IRequestResult<RemoteList> result) {
        answer(result, new Query<RemoteList>() {
            public RemoteList run() {
                return IrCodeLibrary.remotes(brandId, type, pageNum, pageSize);
            }
        });
    }

    public static void getIRDataById(final String remoteId, final int type, final String keySet,
                                     IRequestResult<IrDataList> result) {
        answer(result, new Query<IrDataList>() {
            public IrDataList run() {
                return IrCodeLibrary.irData(remoteId, type, keySet);
            }
        });
    }

    public static void getDefaultACStatus(final String remoteId, IRequestResult<ACStateV2> result) {
        answer(result, new Query<ACStateV2>() {
            public ACStateV2 run() {
                return IrCodeLibrary.defaultAcState(remoteId);
            }
        });
    }

    public static void getACStatus(final String remoteId, final String status, IRequestResult<ACStateV2> result) {
        answer(result, new Query<ACStateV2>() {
            public ACStateV2 run() {
                return IrCodeLibrary.acState(remoteId, status);
            }
        });
    }

    public static void saveACStatus(final String remoteId, final String statusId, IRequestResult<String> result) {
        answer(result, new Query<String>() {
            public String run() {
                return IrCodeLibrary.saveAcState(remoteId, statusId);
            }
        });
    }

    public static void getACIrByCmd(final String remoteIndex, final String key, final String mode, final int fan,
                                    final String temp, IRequestResult<AcIr> result) {
        answer(result, new Query<AcIr>() {
            public AcIr run() {
                return IrCodeLibrary.acIr(remoteIndex, key, mode, fan, temp);
            }
        });
    }

    private static <T> void answer(IRequestResult<T> result, Query<T> query) {
        T data;
        try {
            data = query.run();
        } catch (IllegalArgumentException e) {
            if (result != null) {
                result.onFail(STATUS_BAD_REQUEST, e.getMessage());
            }
            return;
        }
        if (result != null) {
            result.onSuccess("ok", data);
        }
    }
}
