package com.zenlavex.homemate.api;

import com.hzy.tvmao.KookongSDK;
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
 * Thin static wrappers over KookongSDK. Results arrive asynchronously through IRequestResult, and
 * most wrappers forward each callback unchanged.
 */
public class MagicCubeApi extends ZenlavexApi {
    /**
     * Fixed application id sent to KookongSDK.init together with the caller's deviceId and apiKey.
     */
    private static final String APPID = "sdk_android";

    /**
     * 初始化接口
     *
     * @param deviceId 必须设备唯一，填写畅联云的设备ID
     * @param apiKey   接口
     * @return
     */
    public static boolean init(String deviceId, String apiKey) {
        // context is inherited from ZenlavexApi; the SDK's own success flag is returned as is.
        return KookongSDK.init(context, APPID, deviceId, apiKey);
    }

    /**
     * 获取国家列表
     *
     * @param apiLanguage API支持的语言，缺省为EN语言
     * @param ir          回调接口
     */
    public static void getCountry(String apiLanguage, final IRequestResult<List<CountryInfo>> ir) {
        // getCountry alone tolerates a null ir; when ir is null both callbacks are dropped.
        KookongSDK.getCountry(apiLanguage, new IRequestResult<List<CountryInfo>>() {
            @Override
            public void onSuccess(String msg, List<CountryInfo> t) {
                if (ir != null) {
                    ir.onSuccess(msg, t);
                }
            }

            @Override
            public void onFail(Integer status, String msg) {
                if (ir != null) {
                    ir.onFail(status, msg);
                }
            }
        });
    }

    /**
     * 通过国家，省份，城市 返回areaId（遥控器API 专用）
     *
     * @param countryId 国家id
     * @param provId    省ID,不传可以填空字符串
     * @param cityId    城市ID,不传可以为空字符串"0"
     * @param ir        回调接口
     */
    public static void getAreaId(String countryId, String provId, String cityId, final IRequestResult<Integer> ir) {
        // Unlike getCountry, ir must be non-null here and in every later wrapper, since it is
        // invoked without a check.
        KookongSDK.getAreaId(countryId, provId, cityId, new IRequestResult<Integer>() {
            @Override
            public void onSuccess(String msg, Integer t) {
                ir.onSuccess(msg, t);
            }

            @Override
            public void onFail(Integer status, String msg) {
                ir.onFail(status, msg);
            }
        });
    }

    /**
     * 获取运营商列表
     * 用于网络机顶盒, 同一个areaId下可能会有多个运营商
     *
     * @param areaId 地区id
     * @param ir     回调接口
     */
    public static void getOperaters(int areaId, final IRequestResult<SpList> ir) {
        KookongSDK.getOperaters(areaId, new IRequestResult<SpList>() {
            @Override
            public void onSuccess(String msg, SpList T) {
                ir.onSuccess(msg, T);
            }

            @Override
            public void onFail(Integer status, String msg) {
                ir.onFail(status, msg);
            }
        });
    }

    /**
     * 获取IPTV列表
     * 用于网络机顶盒,同一个areaId(地区id)和opId(运营商id)可能会有多个IPTV服务
     *
     * @param areaId 地区id
     * @param ir     回调接口
     */

    public static void getIPTV(int areaId, final IRequestResult<StbList> ir) {
        KookongSDK.getIPTV(areaId, new IRequestResult<StbList>() {
            @Override
            public void onSuccess(String msg, StbList T) {
                ir.onSuccess(msg, T);
            }

            @Override
            public void onFail(Integer status, String msg) {
                ir.onFail(status, msg);
            }
        });
    }

    /**
     * 获取品牌列表
     * 注意请使用异步线程调用
     *
     * @param type 遥控器类型, 目前支持Tv=1 Ac=2 Stb=3 Box=4, 必填
     * @param langType 语言类型，可以使用默认的 ""
     * @param ir       回调接口
     */
    public static void getBrandListFromNet(int type, String langType, final IRequestResult<BrandList> ir) {
        KookongSDK.getBrandListFromNet(type, langType, new IRequestResult<BrandList>() {

            @Override
            public void onSuccess(String msg, BrandList data) {
                ir.onSuccess(msg, data);
            }

            @Override
            public void onFail(Integer status, String msg) {
                ir.onFail(status, msg);
            }
        });
    }

    /**
     * 获取所有的brandRemote , 主要用于 Tv, stb
     *
     * @param brandId 品牌ID, 必填
     * @param type    遥控器类型, 目前支持Tv=1 Ac=2 Stb=3 Box=4, 必填
     * @param langType 可以使用默认的 是 ""
     */
    public static void getAllRemoteIds(int brandId, int type, String langType, final IRequestResult<RemoteList> ir) {
        KookongSDK.getAllRemoteIds(brandId, type, langType, new IRequestResult<RemoteList>() {

            @Override
            public void onSuccess(String msg, RemoteList data) {
                ir.onSuccess(msg, data);
            }

            @Override
            public void onFail(Integer status, String msg) {
                ir.onFail(status, msg);
            }
        });
    }

    /**
     * 获取所有的brandRemote , 主要用于 ac, 支持分页
     * 注意请使用异步线程调用
     *
     * @param brandId  品牌ID, 必填
     * @param type     遥控器类型, 目前支持Tv=1 Ac=2 Stb=3 Box=4, 必填
     * @param pageNum  页码, 从1开始, 必填
     * @param pageSize 每页数据量, 必填
     * @param ir       回调接口
     */
    public static void getAllRemoteIds(int brandId, int type, int pageNum, int pageSize, final IRequestResult<RemoteList> ir) {
        // Paged overload for AC remotes; the other getAllRemoteIds overload takes langType and has
        // no paging.
        KookongSDK.getAllRemoteIds(brandId, type, pageNum, pageSize, new IRequestResult<RemoteList>() {

            @Override
            public void onSuccess(String msg, RemoteList data) {
                ir.onSuccess(msg, data);

            }


            @Override
            public void onFail(Integer status, String msg) {
                ir.onFail(status, msg);

            }
        });
    }

    /**
     * 获取IR数据, 主要是tv/stb
     * 注意请使用异步线程调用
     *
     * @param remoteId 遥控器Id, 必填
     * @param type     遥控器类型, 目前支持Tv=1 Ac=2 Stb=3 Box=4,必填
     * @param ir       回调接口, 必填
     */
    public static void getIRDataById(String remoteId, int type, IRequestResult<IrDataList> ir) {
        // An empty keySet is used when the caller gives none.
        getIRDataById(remoteId, type, "", ir);
    }

    public static void getIRDataById(String remoteId, int type, String keySet, final IRequestResult<IrDataList> ir) {
        KookongSDK.getIRDataById(remoteId, type, keySet, new IRequestResult<IrDataList>() {
            @Override
            public void onSuccess(String msg, IrDataList data) {
                ir.onSuccess(msg, data);
            }

            @Override
            public void onFail(Integer status, String msg) {
                ir.onFail(status, msg);
            }
        });
    }

    /**
     * 获得空调的默认电器状态
     *
     * @param remoteId 遥控器Id
     * @param callBack 回调接口
     */
    public static void getDefaultAcStatus(String remoteId, final IRequestResult<ACStateV2> callBack) {
        // callBack goes straight to the SDK with no wrapper, so SDK callbacks reach the caller
        // directly.
        KookongSDK.getDefaultACStatus(remoteId, callBack);
    }

    public static void getAcStatus(String remoteId, String status, final IRequestResult<ACStateV2> callBack) {
        KookongSDK.getACStatus(remoteId, status, callBack);
    }


    /**
     * 保存某个空调电器状态对应的IR
     *
     * @param remoteId 遥控器Id
     * @param statusId 保存到服务端后某个电器状态的Id
     * @param callBack 回调接口
     */
    public static void saveACStatus(String remoteId, String statusId, final IRequestResult<String> callBack) {
        KookongSDK.saveACStatus(remoteId, statusId, callBack);
    }

    /**
     * 通过发送命令获取指定的IR数据, 主要用于AC
     * 注意请使用异步线程调用
     *
     * @param remoteIndex 遥控器Id
     * @param key         N/A
     * @param mode
     * @param fan
     * @param temp        温度
     * @param ir          回调接口
     */
    public static void getACIrByCmd(String remoteIndex, String key,
                                    String mode, int fan, String temp, final IRequestResult<AcIr> ir) {

        // ir is handed to the SDK directly, as in the AC status calls above.
        KookongSDK.getACIrByCmd(remoteIndex, key, mode, fan, temp, ir);

    }
}
