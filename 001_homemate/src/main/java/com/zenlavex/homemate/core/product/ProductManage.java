/*
 * Classifies smart-home devices by comparing their model strings, device type codes, app device
 * id, company field and endpoint against fixed constants. It also resolves per-device attributes
 * through layered lookups. Static predicates work only on their arguments, plus DAO reads in a few
 * of them. Instance methods, reached through getInstance, share three process-wide
 * ConcurrentHashMaps keyed by device id (model, device type, wifi flag) and fall back to DAO
 * queries on a miss. A device's wifi flag comes from its cached flag, else from its model's
 * prefix, else from the device-description table; the hub, Vicenter300 and several wifi checks
 * branch on that flag.
 */
package com.zenlavex.homemate.core.product;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.CameraInfo;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceQueryUnbind;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.dao.CameraInfoDao;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceDescDao;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.sharedPreferences.f;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Singleton. The three static maps are shared by every caller in the process, while the DAO fields
 * belong to the single instance.
 */
public class ProductManage {
    /**
     * Read only by isCamera530, which queries camera info for type-14 devices.
     */
    private CameraInfoDao mCameraInfoDao = new CameraInfoDao();
    /**
     * Used by getDeviceType and isBackMusic(String); the latter restores it from
     * DeviceDao.getInstance() if it is null.
     */
    private DeviceDao mDeviceDao = DeviceDao.getInstance();
    /**
     * Model cache keyed by device id; saveModel overwrites an entry on each call, and getModel
     * reads it before its slower fallbacks.
     */
    private static ConcurrentHashMap<String, String> sModelMap = new ConcurrentHashMap<String, String>();
    /**
     * Device type cache keyed by device id; saveDeviceType keeps the first value stored for an id
     * and never replaces it.
     */
    private static ConcurrentHashMap<String, Integer> sDeviceTypeMap = new ConcurrentHashMap<String, Integer>();
    /**
     * Wifi flag cache keyed by device id; when getWifiFlag finds an entry, that value is returned
     * without any model-based resolution.
     */
    private static ConcurrentHashMap<String, Integer> sWifiFlags = new ConcurrentHashMap<String, Integer>();
    /**
     * Created in the constructor; getWifiFlagByModel still null-checks it before the table lookup.
     */
    private DeviceDescDao mDeviceDescDao;
    private static final String LOCK = "ProductManageLock";

    private ProductManage() {
        mDeviceDescDao = new DeviceDescDao();
    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and JVM class initialisation
     * guarantees a single construction even when threads race.
     */
    private static class SingletonHolder {
        private static final ProductManage INSTANCE = new ProductManage();
    }

    public static final ProductManage getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 是否海曼传感器
     *
     * @param device
     * @return
     */
    public static boolean isHeimanSensor(Device device) {
        // A null device or null model gives false; the model is compared case-sensitively against
        // six fixed ids.
        if (device != null) {
            String model = device.getModel();
            return model != null && (model.equals("1ccaa94c49a84abaa9e38687913947ba")
                    || model.equals("d0e857bfd54f4a12816295db3945a421")
                    || model.equals("987b1869e4944218aa0034750d4ac585")
                    || model.equals("b467083cfc864f5e826459e5d8ea6079")
                    || model.equals("b5db59bfd81e4f1f95dc57fdbba17931")
                    || model.equals("2f077707a13f4120846e0775df7e2efe"));
        }
        return false;
    }

    /**
     * CO传感器
     */
    public static boolean isZenlavexCoSensor(Device device) {
        if (device != null) {
            String model = device.getModel();
            return model != null && model.equals("33abb25852a6470d81143696b4ed9294");
        } else {
            return false;
        }
    }

    /**
     * 甲醛传感器
     */
    public static boolean isZenlavexFormalinSensor(Device device) {
        if (device != null) {
            String model = device.getModel();
            return model != null && model.equals("740ea51b9b014df68850f61843f8818b");
        } else {
            return false;
        }
    }

    public static boolean isVrvAc(Device device) {
        if (device == null) {
            return false;
        }
        return isVrvAcByModol(device.getModel());
    }

    public static boolean isVrvAcByModol(String model) {
        // Rejects null and empty models before the single case-sensitive comparison.
        if (model == null || StringUtil.isEmpty(model)) {
            return false;
        }
        return model.equals("bf571aa9578d4e2d8519096ecd24085e");
    }

    /**
     * 是否是HUB
     *
     * @param context
     * @param deviceId 设备id
     * @return
     */
    public static boolean isUmberHub(Context context, String deviceId) {
        // The model comes from the instance lookup chain (memory, then f.b, then gateway table),
        // which returns null for an empty id, so the emptiness check below covers both arguments.
        ProductManage productManage = getInstance();
        String model = productManage.getModel(deviceId);
        if (TextUtils.isEmpty(model) || TextUtils.isEmpty(deviceId)) {
            return false;
        }
        // Upper-casing makes the prefix test case-insensitive, e.g. "vih1-x" becomes "VIH1-X" and
        // matches at index 0; a model that only contains "HUB1" later in the string does not
        // match.
        model = model.toUpperCase();
        return model.indexOf("HUB1".toUpperCase()) == 0
                || model.indexOf("VIH1".toUpperCase()) == 0;
    }

    /**
     * HTL门锁
     *
     * @param device
     * @return
     */
    public static boolean isHTLLock(Device device) {
        // equals is called on the constant, so a device with a null model gives false instead of
        // throwing.
        return device != null && (("9fbf0f1fc370403aae30886c2fcc6cf1".equals(device.getModel()))
                || ("569a0cf195154c4f8282ef931265d33c".equals(device.getModel()))
                || ("120cbaca18a54675ab501a696d469805".equals(device.getModel())));
    }

    /**
     * BL门锁
     *
     * @param device
     * @return
     */
    public static boolean isBLLock(Device device) {
        // Six ids. The last one is also the only id accepted by is9113Lock, so every device
        // passing is9113Lock passes this check as well.
        return device != null && (("9f1b8a92e78d49b4ab8742a30b04e2c3".equals(device.getModel()))
                || ("87f2c4c4623149b6a96cdbed54445596".equals(device.getModel()))
                || ("447f09f2bcf04b5d8d5696c56ae5dc95".equals(device.getModel()))
                || ("cf31218e11c547179c9c9ade6a492799".equals(device.getModel()))
                || ("6e2f218bd0684a75886b2f9b543186b0".equals(device.getModel()))
                || ("444d25f1e5824f0e949339e2bb8b9da0".equals(device.getModel())));
    }

    /**
     * 是否9113门锁
     *
     * @param device
     * @return
     */
    public static boolean is9113Lock(Device device) {
        return device != null && (("444d25f1e5824f0e949339e2bb8b9da0".equals(device.getModel())));
    }

    /**
     * 判断特征码的设备解锁是否需要服务器授权判断
     *
     * @param device
     * @return
     */
    public static boolean isServerAuthorizedUnlock(Device device) {
        // True for any non-null device except the one model id; a null device gives false.
        return !(device == null || "87f2c4c4623149b6a96cdbed54445596".equals(device.getModel()));
    }

    /**
     * 是否智能锁
     *
     * @param device
     * @return
     */
    public static boolean isSmartLock(Device device) {
        return isHTLLock(device) || isBLLock(device);
    }

    public static boolean isRFDevice(Device device) {
        // Counts either a record of type 67 itself or a child recognised by isRFSonDevice.
        return (device != null && device.getDeviceType() == 67) || isRFSonDevice(device);
    }

    public static boolean isRFSonDevice(Device device) {
        if (device != null) {
            // A child shares the given model id (case-insensitive) and has appDeviceId 65533. Its
            // type must not be 67, so a record of that type with the same model is not counted as
            // a child.
            return device.getModel() != null && device.getModel().equalsIgnoreCase("32bede904a0f4b7a90f3d034e26fefb3")
                    && device.getAppDeviceId() == 65533 && device.getDeviceType() != 67;
        }
        return false;
    }

    public static boolean isRFSonExcludeRemote(Device device) {
        if (device != null) {
            int deviceType = device.getDeviceType();
            // Same child test as isRFSonDevice plus eight excluded types.
            // isAlloneOrRfHubInfraredSunDevice negates it, e.g. a child of type 5 gives false here
            // and so counts as infrared there.
            return device.getModel() != null && device.getModel().equalsIgnoreCase("32bede904a0f4b7a90f3d034e26fefb3")
                    && device.getAppDeviceId() == 65533 && (!(deviceType == 67
                    || deviceType == 32
                    || deviceType == 5
                    || deviceType == 6
                    || deviceType == 58
                    || deviceType == 59
                    || deviceType == 7
                    || deviceType == 60));
        }
        return false;
    }

    /**
     * 是否是RF子设备，且设备类型不在排除的类型中。
     *
     * @param device
     * @return true:RF子设备，且设备类型不在排除的类型中
     */
    public static boolean isRFSonExcludeDeviceType(Device device) {
        if (device != null) {
            int deviceType = device.getDeviceType();
            // Its exclusion list differs from isRFSonExcludeRemote: it has 52 where that one has
            // 67, and 67 is already rejected by isRFSonDevice. The ternary only passes the boolean
            // through.
            return (isRFSonDevice(device))
                    && (deviceType != 52
                    && deviceType != 58
                    && deviceType != 7
                    && deviceType != 5
                    && deviceType != 6
                    && deviceType != 59
                    && deviceType != 32
                    && deviceType != 60) ? true : false;
        }
        return false;
    }

    /**
     * 判断设备是否是门磁或者红外
     *
     * @param deviceType
     * @return
     */

    public static boolean isMagnetic(int deviceType) {
        // Exactly the four types 46, 47, 48 and 49.
        return (deviceType == 46
                || deviceType == 48
                || deviceType == 47
                || deviceType == 49);
    }

    /**
     * 是否是Allone或者RF hub设备（含子设备）
     */
    public static boolean isAllonOrRfHubDevice(Device device) {
        // isAllonDevice already includes type-30 records and their children, and isRFDevice
        // includes type-67 records and theirs, so both kinds of record pass.
        return isAllonDevice(device) || isRFDevice(device);
    }

    /**
     * 是否是Allone或者RF hub的子设备。
     */
    public static boolean isAlloneOrRfHubSunDevice(Device device) {
        // Children of either kind only; the type-30 and type-67 records fail both sub-checks.
        return (device != null && isRFSonDevice(device)) || isAlloneSunDevice(device);
    }

    /**
     * 是否是Allone子设备，或者RF hub的红外遥控类子设备。
     */
    public static boolean isAlloneOrRfHubInfraredSunDevice(Device device) {
        // RF children whose type falls in isRFSonExcludeRemote's exclusion list, or any child
        // accepted by isAlloneSunDevice.
        return (device != null && isRFSonDevice(device) && !isRFSonExcludeRemote(device)) || isAlloneSunDevice(device);
    }

    /**
     * 是否是Allone设备或者其子设备。
     */
    public static boolean isAllonDevice(Device device) {
        // Type 30, or any child accepted by isAlloneSunDevice.
        return (device != null && device.getDeviceType() == 30) || isAlloneSunDevice(device);
    }

    /**
     * 是否是Allone子设备。
     */
    public static boolean isAlloneSunDevice(Device device) {
        if (device != null) {
            // Mirrors the RF child test with its own model id, appDeviceId 65533, and type 30 as
            // the rejected type.
            return device.getModel() != null && device.getModel().equalsIgnoreCase("ffd65d82eae248a8a8bc08a2cb688a2b")
                    && device.getAppDeviceId() == 65533 && device.getDeviceType() != 30;
        }
        return false;
    }

    public static boolean isAlloneLearnDevice(Device device) {
        if (device == null) {
            return false;
        } else {
            // A child accepted by isAlloneSunDevice whose company field equals "-1".
            return isAlloneSunDevice(device) && "-1".equalsIgnoreCase(device.getCompany());
        }
    }

    public static boolean isSameAlloneSunDevice(LinkageOutput srcLinkageOutPut, LinkageOutput destLinkageOutPut) {
        if (srcLinkageOutPut != null && destLinkageOutPut != null) {
            // Both outputs must be non-null; their device ids are resolved to records inside the
            // shared helper.
            return isSameAlloneOrAlloneProSunDevice(srcLinkageOutPut.getDeviceId(), destLinkageOutPut.getDeviceId(), "ffd65d82eae248a8a8bc08a2cb688a2b");
        } else {
            return false;
        }
    }

    public static boolean isSameAlloneSunDevice(SceneBind srcSceneBind, SceneBind destSceneBind) {
        if (srcSceneBind != null && destSceneBind != null) {
            // Same as the LinkageOutput overload, using the SceneBind device ids.
            return isSameAlloneOrAlloneProSunDevice(srcSceneBind.getDeviceId(), destSceneBind.getDeviceId(), "ffd65d82eae248a8a8bc08a2cb688a2b");
        } else {
            return false;
        }
    }

    public static boolean isSameAlloneProSunDevice(LinkageOutput srcLinkageOutPut, LinkageOutput destLinkageOutPut) {
        if (srcLinkageOutPut != null && destLinkageOutPut != null) {
            // Passes the model id that isRFSonDevice matches, so the helper rejects records of
            // type 67.
            return isSameAlloneOrAlloneProSunDevice(srcLinkageOutPut.getDeviceId(), destLinkageOutPut.getDeviceId(), "32bede904a0f4b7a90f3d034e26fefb3");
        } else {
            return false;
        }
    }

    public static boolean isSameAlloneProSunDevice(SceneBind srcSceneBind, SceneBind destSceneBind) {
        if (srcSceneBind != null && destSceneBind != null) {
            // SceneBind form of the previous overload, with the same model id.
            return isSameAlloneOrAlloneProSunDevice(srcSceneBind.getDeviceId(), destSceneBind.getDeviceId(), "32bede904a0f4b7a90f3d034e26fefb3");
        } else {
            return false;
        }
    }


    /**
     * Looks up both ids in DeviceDao. The result is true only when both records exist, their uids
     * are non-empty and equal, both models equal modelId, and neither has the type derived below.
     * Example: two records with uid "u1", the RF model id and types 5 and 6 give true; if one has
     * type 67, the result is false.
     */
    public static boolean isSameAlloneOrAlloneProSunDevice(String srcDeviceId, String destDeviceId, String modelId) {
        DeviceDao deviceDao = DeviceDao.getInstance();
        Device srcDevice = deviceDao.getDevice(srcDeviceId);
        Device destDevice = deviceDao.getDevice(destDeviceId);
        if (srcDevice != null && destDevice != null) {
            String srcDeviceUid = srcDevice.getUid();
            String destDeviceUid = destDevice.getUid();
            int srcDeviceType = srcDevice.getDeviceType();
            int destDeviceType = destDevice.getDeviceType();
            String srcModel = srcDevice.getModel();
            String destModel = destDevice.getModel();
            int deviceType;
            // Any modelId other than the RF one maps to 30; modelId is also required to equal both
            // models below.
            if ("32bede904a0f4b7a90f3d034e26fefb3".equals(modelId)) {
                // RF网关type。
                deviceType = 67;

            } else {
                // Allone网关type。
                deviceType = 30;
            }
            if (!StringUtil.isEmpty(srcDeviceUid) && !StringUtil.isEmpty(destDeviceUid) && !StringUtil.isEmpty(srcModel) && !StringUtil.isEmpty(destModel)) {
                return srcDeviceUid.equals(destDeviceUid) && srcModel.equals(destModel) && srcModel.equals(modelId) && destModel.equals(modelId) && srcDeviceType != deviceType && destDeviceType != deviceType;
            } else {
                return false;
            }
        } else {
            // Logs both ids when either lookup returns null.
            MyLogger.kLog().e("Could not found device by " + srcDeviceId + " and " + destDeviceId);
            return false;
        }
    }

    /**
     * 判断是否是WIFI窗帘
     *
     * @param model
     * @return
     */
    public static boolean isWifiCurtain(String model) {
        // Static model-string form; the instance isWifiCurtain(Device) checks the same five ids.
        if (StringUtil.isEmpty(model)) {
            return false;
        }

        return model.equals("cbf2ad4b5fd24f568ecabec7f07b0531")
                || model.equals("41654594ee0a44838e94c1818d3f564b")
                || model.equals("5ada958e51094db480eb2fa52964cdd0")
                || model.equals("7bf71c67d8494a78977d659043284a52")
                || model.equals("5f92953cb8414fc59de51d269443d0a9");
    }

    /**
     * 是否是RGBW或者RGBWDevice
     *
     * @return true是，false否
     */
    public static boolean isSkyRGBW(Device device) {
        if (device == null) {
            return false;
        } else {
            // Case-insensitive match against one id; a null model gives false.
            return device.getModel() != null && device.getModel().equalsIgnoreCase("e1b7b3a1a82b4beda41481a3943d941d");
        }
    }

    /**
     * 是否是单色灯或者色彩灯
     *
     * @return true是，false否
     */
    public static boolean isSkySingleLight(Device device) {
        if (device == null) {
            return false;
        } else {
            // Case-insensitive match against four ids.
            return device.getModel() != null &&
                    (device.getModel().equalsIgnoreCase("cdf36cb86b964b47855f0c188d79dbdf")
                    || device.getModel().equalsIgnoreCase("1f7c51362dee4578bca9bd53d64a06fd")
                    || device.getModel().equalsIgnoreCase("a9259fc37aad447ea6633a23f07bec7b")
                    || device.getModel().equalsIgnoreCase("68c8441256624539bb71c10e0b8a0402"));
        }
    }

    public static boolean isSkyRGBWByModelId(String modelId) {
        return "e1b7b3a1a82b4beda41481a3943d941d".equalsIgnoreCase(modelId);
    }

    /**
     * 是否是RGBW除了RGBW相关的模式的子设备
     *
     * @return true是，false否
     */
    public static boolean isSkyRGBW_WDevice(String modelId, int deviceType) {
        // isMultipleMainDevice treats the type-19 record of this model as the only main one, so
        // here every other type of the same model counts.
        return isSkyRGBWByModelId(modelId) && deviceType != 19;
    }

    public static boolean isSkyRGBW_WDevice(Device device) {
        // isSkyRGBW already returns false for null, so the short-circuit keeps getDeviceType from
        // being called on null.
        return isSkyRGBW(device) && device.getDeviceType() != 19;
    }

    /**
     * 是否是RGBW设备
     *
     * @return true是，false否
     */
    public static boolean isSkyRGBW(String uid) {
        // The uid is passed to getDevice; if no record comes back, isSkyRGBW(Device) returns
        // false.
        return isSkyRGBW(DeviceDao.getInstance().getDevice(uid));
    }

    /**
     * 贴纸开关模块
     *
     * @param appModel
     * @return true 是，false 否
     */
    public static boolean isStickers(String appModel) {
        // Null gives false; otherwise case-insensitive match against three ids.
        if (appModel == null) {
            return false;
        } else if (appModel.equalsIgnoreCase("3c4e4fc81ed442efaf69353effcdfc5f")
                || appModel.equalsIgnoreCase("51725b7bcba945c8a595b325127461e9")
                || appModel.equalsIgnoreCase("ff79f9de706240269103bb6314eb2e7e")
                ) {
            return true;
        }
        return false;
    }

    /**
     * 判断设备是否是漫游摄像机（小欧和摇头摄像机）
     *
     * @param device 设备
     * @return true, 是；false, 否
     */
    public static boolean isDriftCamera(Device device) {
        if (device != null) {
            // Both helpers accept a null model, so a device without one gives false.
            return isXiaoOuCamera(device.getModel()) || isCradleCamera(device.getModel());
        }
        return false;
    }

    /**
     * 是否是小欧摄像机
     *
     * @param model modelId
     * @return true, 是；false, 否
     */
    public static boolean isXiaoOuCamera(String model) {
        if (model != null) {
            // startsWith is case-sensitive and already covers the exact match. The
            // equalsIgnoreCase tests add only lower- or mixed-case exact forms: "sc10" matches,
            // "sc10a" does not.
            return model.startsWith("SC10") || model.equalsIgnoreCase("SC10")
                    || model.startsWith("SN10") || model.equalsIgnoreCase("SN10");
        }
        return false;
    }

    /**
     * 是否是摇头摄像机
     *
     * @param model modelId
     * @return true, 是；false, 否
     */
    public static boolean isCradleCamera(String model) {
        if (model != null) {
            // Two exact names, compared case-insensitively.
            return model.equalsIgnoreCase("SC20-PT") || model.equalsIgnoreCase("SC20Test");
        }
        return false;
    }

    /**
     * 是否是支持多通道
     *
     * @param device
     * @param isCheckEndpoint 如果true就返回包括多通道内所有子设备
     * @return
     */
    public static boolean isMultipleMainDevice(Device device, boolean isCheckEndpoint) {
        // Order of rules: null gives false. An isSkyRGBW device of any type other than 19 gives
        // false. Type 64 without endpoint checking counts only endpoint 1. Everything else gives
        // true.
        if (device == null) {
            return false;
        }
        if (isSkyRGBW(device)) {
            if (device.getDeviceType() != 19) {
                return false;
            }
        }
        // Example: a type-64 record with endpoint 2 gives false when isCheckEndpoint is false, and
        // true when it is true.
        if (device.getDeviceType() == 64 && !isCheckEndpoint) {
            return device.getEndpoint() == 1;
        }
        return true;
    }

    /**
     * 判断是否是P3设备
     *
     * @param device
     * @return true 是，false 否
     */
    public static boolean isWaterP3(Device device) {
        // The constant receiver makes a null model give false; compared case-insensitively.
        return device != null && "847d7a23c3234e978e57e446d7bf917d".equalsIgnoreCase(device.getModel());
    }

    /**
     * 判断是否是Q7设备
     *
     * @param device
     * @return true 是，false 否
     */
    public static boolean isWaterQ7(Device device) {
        return device != null && "fd3da8115bc3465aa6282e1f3f220b1c".equalsIgnoreCase(device.getModel());
    }

    /**
     * 判断是否是窗帘，可控制关闭百分比
     *
     * @param deviceType
     * @return
     */
    public static boolean isCurtainPercent(int deviceType) {
        // Only types 34, 35 and 4.
        return deviceType == 34
                || deviceType == 35
                || deviceType == 4;
    }

    public void saveDeviceType(String deviceId, int deviceType) {
        // Empty ids are ignored, and an id already present keeps its first type.
        if (!StringUtil.isEmpty(deviceId) && !sDeviceTypeMap.containsKey(deviceId)) {
            sDeviceTypeMap.put(deviceId, deviceType);
        }
    }

    /**
     * Returns -1 for an empty id, or when neither the cache nor the database yields a type. A
     * value read from the database is not written back to the cache.
     */
    public int getDeviceType(String deviceId) {
        int deviceType = -1;
        if (!StringUtil.isEmpty(deviceId)) {
            boolean successGet = true;
            if (sDeviceTypeMap.containsKey(deviceId)) {
                Integer type = sDeviceTypeMap.get(deviceId);
                if (type != null) {
                    // Despite its name, successGet stays true while a database lookup is still
                    // needed and becomes false once the cache supplies a type.
                    successGet = false;
                    deviceType = type;
                }
            }
            // 缓存中没有时从数据库中查询
            if (successGet) {
                Device device = mDeviceDao.getWifiDeviceByUid(deviceId);
                if (device != null) {
                    deviceType = device.getDeviceType();
                }
            }
        }
        return deviceType;
    }

    public void saveModel(String deviceId, String model) {
        if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(model)) {
            // Both the memory cache and f.a receive the pair; the call does nothing if the id or
            // the model is empty.
            sModelMap.put(deviceId, model);
            f.a(deviceId, model);
        }
    }

    /**
     * Three-level lookup in which an empty result at any level moves on to the next. Example: a
     * model saved in memory is returned at once; otherwise f.b is tried, then GatewayDao.selModel.
     * An empty id returns null.
     */
    public String getModel(String deviceId) {
        String model = null;
        if (!TextUtils.isEmpty(deviceId)) {
            model = sModelMap.get(deviceId);
            if (TextUtils.isEmpty(model)) {
                model = f.b(deviceId);
                if (TextUtils.isEmpty(model)) {
                    model = GatewayDao.getInstance().selModel(deviceId);
                }
            }
        }
        return model;
    }

    public String getSoftWareVersion(String deviceId) {
        String softwareVersion = null;
        if (!TextUtils.isEmpty(deviceId)) {
            // Queried from the gateway table on every call, without caching; an empty id gives
            // null.
            softwareVersion = GatewayDao.getInstance().selSoftwareVersion(deviceId);
        }
        return softwareVersion;
    }

    /**
     * Type rules come first, and only types not listed here consult the wifi flag. Type 14 is
     * false even if its flag is 1.
     */
    private boolean isWifiDevice(String uid, int deviceType) {
        boolean isWifiDevice = false;
        if (deviceType == 43
                || deviceType == 52
                || deviceType == 29
                || deviceType == 31
                || deviceType == 30
                || deviceType == 67) {
            isWifiDevice = true;
        } else if (deviceType == 14) {
            // 摄像机不按wifi设备处理
            isWifiDevice = false;
        } else if (deviceType == 57 || deviceType == 66 || deviceType == 65) {
            isWifiDevice = true;
        } else {
            // getWifiFlag may use the flag cache, the model prefix or the description table. Only
            // flag 1 counts here; flags 2 and 3 (VIH/HUB prefixes) stay false.
            if (getWifiFlag(uid) == 1) {
                isWifiDevice = true;
            }
        }
        return isWifiDevice;
    }

    /**
     * 是否是Wifi设备
     */
    public boolean isWifiDevice(Device device) {
        // A null device or null uid gives false. Gateway records and their children are checked
        // first, then the curtain models, then the uid/type rules.
        if (device == null || device.getUid() == null) {
            return false;
        }
        // 特殊处理Allone
        if (isAllonOrRfHubDevice(device)) {
            return true;
        }

        // 特殊处理wifi窗帘
        if (isWifiCurtain(device)) {
            return true;
        }

        return isWifiDevice(device.getUid(), device.getDeviceType());
    }

    /**
     * 判断是否是WIFI窗帘
     *
     * @param device
     * @return
     */
    public boolean isWifiCurtain(Device device) {
        if (device != null) {
            String model = device.getModel();
            // 特殊处理wifi控制器（窗帘）
            if ("cbf2ad4b5fd24f568ecabec7f07b0531".equals(model)
                    || "41654594ee0a44838e94c1818d3f564b".equals(model)
                    || "5ada958e51094db480eb2fa52964cdd0".equals(model)
                    || "7bf71c67d8494a78977d659043284a52".equals(model)
                    || "5f92953cb8414fc59de51d269443d0a9".equals(model)) {
                return true;
            }
        }
        return false;
    }

    /**
     * When a flag is known (not -1), it decides alone: flag 3 gives false even for a type listed
     * in the private method. Only when the flag is -1 are the cached or queried type and the type
     * rules used, e.g. type 43 gives true.
     */
    public boolean isWifiDeviceByUid(String uid) {
        if (StringUtil.isEmpty(uid)) {
            return false;
        }
        int wifiFlag = getWifiFlag(uid);
        if (wifiFlag == -1) {
            int deviceType = getDeviceType(uid);
            if (deviceType != -1) {
                return isWifiDevice(uid, deviceType);
            }
            return false;
        }
        return wifiFlag == 1;
    }

    public boolean isWifiDeviceByModel(String model) {
        // Null or empty models resolve to -1, so they give false; only flag 1 counts.
        int wifiFlag = getWifiFlagByModel(model);
        return wifiFlag == 1;
    }


    public boolean isWifiOnOffDevice(Device device) {
        if (device != null) {
            return isWifiOnOffDevice(device.getDeviceType());
        }
        return false;
    }

    public boolean isWifiOnOffDevice(int deviceType) {
        // Only types 43 and 29.
        return deviceType == 43 || deviceType == 29;
    }

    //是否F530摄像机
    public boolean isCamera530(Device device) {
        if (device != null) {
            return isCamera530(device.getUid(), device.getDeviceType());
        }
        return false;
    }

    //是否F530摄像机
    public boolean isCamera530(String uid, int deviceType) {
        boolean isCamera530 = false;
        // Only type 14 triggers the camera table query, and only a camera-info type of 0 counts; a
        // missing row gives false.
        if (deviceType == 14) {
            CameraInfo cameraInfo = mCameraInfoDao.selCameraInfoByDeviceId(uid);
            if (cameraInfo != null) {
                if (cameraInfo.getType() == 0) {
                    isCamera530 = true;
                }
            }
        }
        return isCamera530;
    }

    /**
     * 是否是COCO
     */
    public boolean isCOCO(Device device) {
        boolean isCoco = false;
        if (device != null) {
            isCoco = isCOCO(device.getDeviceType());
        }
        return isCoco;
    }

    public boolean isCOCO(int deviceType) {
        boolean isCoco = false;
        // Only type 43.
        if (deviceType == 43) {
            isCoco = true;
        }
        return isCoco;
    }

    public boolean isCLH(int deviceType) {
        boolean isCLH = false;
        if (deviceType == 52) {
            isCLH = true;
        }
        return isCLH;
    }

    public boolean isS20(Device device) {
        boolean isS20 = false;
        if (device != null) {
            isS20 = isS20(device.getDeviceType());
        }
        return isS20;
    }

    public boolean isS20(int deviceType) {
        boolean isS20 = false;
        // Only type 29.
        if (deviceType == 29) {
            isS20 = true;
        }
        return isS20;
    }

    public boolean isS20(String model) {
        if (StringUtil.isEmpty(model)) {
            return false;
        } else {
            // Case-sensitive prefix "SOC001" at index 0, or exactly the one id.
            return model.indexOf("SOC001") == 0 || model.equals("56d124ba95474fc98aafdb830e933789");
        }
    }

    public boolean isS31(Device device) {
        if (device != null) {
            return isS31(device.getModel());
        }
        return false;
    }

    public boolean isS30(Device device) {

        // Case-insensitive match against one id; a null model gives false.
        if (device != null && (device.getModel() != null && device.getModel().equalsIgnoreCase("62f1da0474434509923b2dc947a0f14c"))) {
            return true;

        }
        return false;
    }

    public boolean isS31(String model) {
        if (model == null || StringUtil.isEmpty(model)) {
            return false;
        }
        // Case-sensitive exact match, unlike isS31SmartSocket, which also accepts "S31" and
        // ignores case.
        return model.equals("e08553a4ac694effbee945307655d9dc");
    }

    public boolean isSockeUsMeasure(Device device) {
        if (device != null && (device.getModel() != null && device.getModel().equalsIgnoreCase("b0032863607d4dac80809d39ce36261e"))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Static wrapper that passes the device to three instance checks on the singleton; any one
     * match gives true.
     */
    public static boolean isSocketWithPower(Device device) {
        ProductManage productManage = getInstance();
        if (productManage.isS31(device) || productManage.isS30(device) || productManage.isSockeUsMeasure(device)) {
            return true;
        }
        return false;
    }

    public boolean isS20orS25(Device device) {
        if (device != null) {
            return isS20orS25(device.getModel());
        }
        return false;
    }

    public boolean isS20orS25(String model) {
        if (model == null || StringUtil.isEmpty(model)) {
            return false;
        }
        // Exact, case-sensitive match against two ids.
        return model.equals("56d124ba95474fc98aafdb830e933789") || model.equals("f8b11bed724647e98bd07a66dca6d5b6");
    }

    /**
     * 是否是红外转发器，COCO1.0版本（旧版COCO）。
     *
     * @param device
     * @return
     */
    public boolean isZenlavexCOCO(Device device) {
        if (device != null) {
            return isZenlavexCOCO(device.getModel());
        }
        return false;
    }

    /**
     * 是否是红外转发器，COCO1.0版本（旧版COCO）。
     *
     * @param appModel
     * @return
     */
    public boolean isZenlavexCOCO(String appModel) {
        if (appModel == null || StringUtil.isEmpty(appModel)) {
            return false;
        }
        // The "E10" prefix here is case-sensitive, while getWifiFlagByModel matches it
        // case-insensitively and assigns flag 1.
        return "2a9131f335684966a86c54ca784520d7".equals(appModel)
                || appModel.startsWith("E10");//如果特征码以E10开头也算
    }

    /**
     * 是否是Vicenter300
     *
     * @param deviceUid
     */
    public boolean isVicenter300(String deviceUid) {
        if (TextUtils.isEmpty(deviceUid)) {
            return false;
        }

        // The model is resolved through getModel and is used only if the id has no cached flag.
        // Flags 2 (VIH prefix) and 3 (HUB prefix) both count.
        int wifiFlag = getWifiFlag(deviceUid, getModel(deviceUid));
        return wifiFlag == 2 || wifiFlag == 3;
    }

    /**
     * 是否是Vicenter300
     *
     * @param deviceId
     * @param model
     * @return
     */
    public boolean isVicenter300(String deviceId, String model) {
        int wifiFlag = getWifiFlag(deviceId, model);
        return wifiFlag == 2 || wifiFlag == 3;
    }

    public boolean isVicenter300Hub(String deviceId, String model) {
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }
        // Only flag 2 (VIH prefix) counts here.
        int wifiFlag = getWifiFlag(deviceId, model);
        return wifiFlag == 2;
    }

    public boolean isHub(String deviceId, String model) {
        int wifiFlag = getWifiFlag(deviceId, model);
        // Logs the id, the model and the flag; only flag 3 (HUB prefix) counts.
        MyLogger.commLog().d("uid:" + deviceId + ",model:" + model + ",wifiFlag" + a.a(wifiFlag));
        return wifiFlag == 3;
    }

    public boolean isVicenter300ByDeviceType(int deviceType) {
        // Only types 44 and 45.
        return deviceType == 44 || deviceType == 45;
    }

    public boolean isLight(int deviceType) {
        // Types 0, 1, 19, 38 and 102.
        switch (deviceType) {
            case 0:
            case 1:
            case 19:
            case 38:
            case 102:
                return true;
        }
        return false;
    }

    public boolean canWarning(int deviceType, int deviceSubType) {
        // Type 93 defers to the sub type, whose list adds 95 and omits 55. So (55, any) gives
        // true, while (93, 55) gives false.
        switch (deviceType) {
            case 25:
            case 27:
            case 54:
            case 55:
            case 56:
                return true;
            case 93:
                switch (deviceSubType) {
                    case 25:
                    case 27:
                    case 54:
                    case 56:
                    case 95:
                        return true;
                    default:
                        return false;
                }
        }
        return false;
    }

    /**
     * @param deviceId
     * @param model
     * @return wifiFlag，先按deviceId获取，获取不到时按model获取
     */
    public int getWifiFlag(String deviceId, String model) {
        // Example: an id with no cached flag and no resolvable model gives -1, so the given model
        // is tried; an empty id always falls through to the model.
        int isWifiDevice = getWifiFlag(deviceId);
        if (isWifiDevice == -1) {
            isWifiDevice = getWifiFlagByModel(model);
        }
        return isWifiDevice;
    }

    /**
     * 使用deviceId获取wifiFlag，含义参考getWifiFlagByModel(model)。
     *
     * @param deviceId
     * @return
     */
    public int getWifiFlag(String deviceId) {
        // An empty id gives -1 without trying a model. get cannot return null after containsKey
        // here, because ConcurrentHashMap rejects null values, so the unboxing is sound.
        int wifiFlag;
        if (TextUtils.isEmpty(deviceId)) {
            wifiFlag = -1;
        } else if (sWifiFlags.containsKey(deviceId)) {
            wifiFlag = sWifiFlags.get(deviceId);
        } else {
            String model = getModel(deviceId);
            wifiFlag = getWifiFlagByModel(model);
        }
        return wifiFlag;
    }

    /**
     * 使用model获取wifiFlag。
     * 1：wifi
     * 2：VIH开头的model
     * 3：HUB开头的model
     * 其它情况从数据库中查询，model为空时为-1
     *
     * @param model
     * @return
     */
    public int getWifiFlagByModel(String model) {
        // Empty or null models log a warning and return -1 before any table access.
        int wifiFlag = -1;
        if (TextUtils.isEmpty(model)) {
            MyLogger.commLog().w("Could not get wifiFlag by " + model);
            return -1;
        }
        // Upper-casing makes all prefix tests case-insensitive, and "HUB" is tested before "VIH".
        // Example: "vih-01" becomes "VIH-01" and gives 2; "Soc9" gives 1. Any other model takes
        // whatever selWifiFlag returns.
        String upperModel = model.toUpperCase();
        if (upperModel.indexOf("Hub".toUpperCase()) == 0) {
            wifiFlag = 3;
        } else if (upperModel.indexOf("VIH".toUpperCase()) == 0) {
            wifiFlag = 2;
        } else if (upperModel.indexOf("E10".toUpperCase()) == 0
                || upperModel.indexOf("SOC".toUpperCase()) == 0
                || upperModel.indexOf("CLH".toUpperCase()) == 0) {
            wifiFlag = 1;
        } else if (mDeviceDescDao != null) {
            wifiFlag = mDeviceDescDao.selWifiFlag(model);
        }
        return wifiFlag;
    }

    public boolean isAllone2(String appModel) {
        if (appModel == null) {
            return false;
        } else if (appModel.equalsIgnoreCase("ffd65d82eae248a8a8bc08a2cb688a2b")) {
            return true;
        } else {
            return appModel.equalsIgnoreCase("CT10");
        }
    }

    public boolean isLiangBa(String appModel) {
        if (appModel == null) {
            return false;
        } else if (appModel.equalsIgnoreCase("d4c7d528472e46edb694289300fa6fbb")) {
            return true;
        } else {
            return appModel.equalsIgnoreCase("SW50");
        }
    }

    public boolean isAoKe(String appModel) {
        if (appModel == null) {
            return false;
        } else if (appModel.equalsIgnoreCase("68bb3f1a74284e2189227bc0259d3363")) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isOuJia(String appModel) {
        if (appModel == null) {
            return false;
        } else if (appModel.equalsIgnoreCase("5e9ccae98b1b47f6935072d8c6e36be3")) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isMaiRun(String appModel) {
        if (appModel == null) {
            return false;
        } else if (appModel.equalsIgnoreCase("6c1f4ae70bfa495c902204ab7b6dab0d")) {
            return true;
        } else {
            return appModel.equalsIgnoreCase("MR150");
        }
    }

    public boolean isBanghe(String appModel) {
        if (appModel == null) {
            return false;
        } else if (appModel.equalsIgnoreCase("de55d589998440e98e86088b10a7f282")) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isMethanal(String appModel) {
        if (appModel == null) {
            return false;
        } else if (appModel.equalsIgnoreCase("740ea51b9b014df68850f61843f8818b")) {
            return true;
        } else {
            return appModel.equalsIgnoreCase("SH10W");
        }
    }

    //是否是CO探测器
    public boolean isCo(String appModel) {
        if (appModel == null) {
            return false;
        } else if (appModel.equalsIgnoreCase("33abb25852a6470d81143696b4ed9294")) {
            return true;
        } else {
            return appModel.equalsIgnoreCase("SC10W");
        }
    }

    public boolean isP2pCamear(String devideId) {
        // Case-sensitive "VIEW" prefix on the device id, not on a model.
        return !TextUtils.isEmpty(devideId) && devideId.startsWith("VIEW");
    }

    /**
     * 智能插座
     *
     * @param appModel
     * @return
     */
    public boolean isYDSmartSocket(String appModel) {
        if (appModel == null) {
            return false;
        } else if (appModel.equalsIgnoreCase("WFG-1")) {
            return true;
        } else if (appModel.equalsIgnoreCase("9cddfe4851ee47348e6e2df06fb9e945")) {
            return true;
        } else {
            return appModel.equals("SOC002");
        }
    }

    /**
     * 智能插座S31
     *
     * @param appModel
     * @return
     */
    public boolean isYDSmartSocket_S31(String appModel) {
        if (appModel == null) {
            return false;
        } else if (appModel.equalsIgnoreCase("WFU-3")) {
            return true;
        } else if (appModel.equalsIgnoreCase("46e8c4e5595546268d2d7fed853bf085")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 特征码是S31或者e08553a4ac694effbee945307655d9dc是智能插座S31
     *
     * @param appModel
     * @return
     */
    public boolean isS31SmartSocket(String appModel) {
        if (appModel == null) {
            return false;
        } else if (appModel.equalsIgnoreCase("S31")) {
            return true;
        } else {
            return appModel.equalsIgnoreCase("e08553a4ac694effbee945307655d9dc");

        }
    }

    /**
     * 智能插座
     *
     * @param appModel
     * @return
     */
    public boolean isXiaoESmartSocket(String appModel) {
        if (appModel == null) {
            return false;
        } else if (appModel.equalsIgnoreCase("FD-12GKW")) {
            return true;
        } else if (appModel.equalsIgnoreCase("8ba8a22d4abd48c69fb4266ae1dcf146")) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isWifiDevice(DeviceQueryUnbind deviceQueryUnbind) {
        if (deviceQueryUnbind != null) {
            String model = deviceQueryUnbind.getModel();
            // Every non-null record is wifi unless its flag is 2 or 3. A flag of -1 (unknown) also
            // counts as wifi; a null record gives false.
            return !isVicenter300(deviceQueryUnbind.getUid(), model);
        }
        return false;
    }

    public boolean isBackMusic(Device device) {
        // Only type 57.
        return device != null && device.getDeviceType() == 57;
    }

    public boolean isBackMusic(String infraredId) {
        // Restores the DAO if it was null, then looks for a type-57 record with this infrared id;
        // any match gives true.
        if (null == mDeviceDao) {
            mDeviceDao = DeviceDao.getInstance();
        }
        return mDeviceDao.getDeviceByTypeAndIr(57, infraredId) != null;
    }

    /**
     * 判断是否属于tuobang dali灯
     *
     * @param fingerprintId
     * @return
     */
    public static boolean isTuoBangLight(String fingerprintId) {
        // Empty or null ids give false; otherwise case-insensitive match against eight ids.
        return !StringUtil.isEmpty(fingerprintId) &&
                (fingerprintId.equalsIgnoreCase("8bfb12adf2384c56b3d666d681d7091f") ||
                        fingerprintId.equalsIgnoreCase("8c49c8abbef348b195de4cfd2f0c0a1d") ||
                        fingerprintId.equalsIgnoreCase("96537c9bdd57433c8659109b65981f77") ||
                        fingerprintId.equalsIgnoreCase("21a3ec6de9b54fa59a4ff834d882a130") ||
                        fingerprintId.equalsIgnoreCase("85d0b6cd5cbc45cfb315ac9795a8f666") ||
                        fingerprintId.equalsIgnoreCase("3f13b0229b684c7bb30a265c9b4d54be") ||
                        fingerprintId.equalsIgnoreCase("19fde4d22caf4c6f9ca4b85123695a28") ||
                        fingerprintId.equalsIgnoreCase("cdec734fd8694ea8875876ddcc3b3f0f")
                );
    }
}
