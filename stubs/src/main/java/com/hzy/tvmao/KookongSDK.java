// Stand-in for the Kookong IR SDK: init is the vendor's key check (no key exists here, so it always refuses), and every query ends in onFail, as the SDK answers none before a successful init.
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
 * The failure comes back on the calling thread before the call returns.
 */
public class KookongSDK {

    /** onFail status of a query made without a successful init. */
    public static final int STATUS_NOT_INITIALIZED = 1;

    /** The vendor's app-key check. This replacement holds no valid key: every key is refused. */
    public static boolean init(Context context, String appId, String deviceId, String apiKey) {
        return false;
    }

    public static void getCountry(String lang, IRequestResult<List<CountryInfo>> result) {
        refuse(result);
    }

    public static void getAreaId(String countryId, String provId, String cityId, IRequestResult<Integer> result) {
        refuse(result);
    }

    public static void getOperaters(int areaId, IRequestResult<SpList> result) {
        refuse(result);
    }

    public static void getIPTV(int areaId, IRequestResult<StbList> result) {
        refuse(result);
    }

    public static void getBrandListFromNet(int type, String lang, IRequestResult<BrandList> result) {
        refuse(result);
    }

    public static void getAllRemoteIds(int brandId, int type, String lang, IRequestResult<RemoteList> result) {
        refuse(result);
    }

    public static void getAllRemoteIds(int brandId, int type, int pageNum, int pageSize,
                                       IRequestResult<RemoteList> result) {
        refuse(result);
    }

    public static void getIRDataById(String remoteId, int type, String keySet, IRequestResult<IrDataList> result) {
        refuse(result);
    }

    public static void getDefaultACStatus(String remoteId, IRequestResult<ACStateV2> result) {
        refuse(result);
    }

    public static void getACStatus(String remoteId, String status, IRequestResult<ACStateV2> result) {
        refuse(result);
    }

    public static void saveACStatus(String remoteId, String statusId, IRequestResult<String> result) {
        refuse(result);
    }

    public static void getACIrByCmd(String remoteIndex, String key, String mode, int fan, String temp,
                                    IRequestResult<AcIr> result) {
        refuse(result);
    }

    /** No init has succeeded (none can here), so the query is refused. */
    private static void refuse(IRequestResult<?> result) {
        if (result != null) {
            result.onFail(STATUS_NOT_INITIALIZED, "not initialized: the app key was refused");
        }
    }
}
