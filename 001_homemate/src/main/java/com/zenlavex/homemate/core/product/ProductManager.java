/*
 * Classifies devices, hubs and product models by comparing a device's model string, uid, device id
 * or numeric device type against fixed values, and by reading related rows through the DAO
 * classes. Static checks work from their arguments alone, while instance checks go through the
 * lazily created singleton from getInstance, which owns the DAOs. Three static concurrent maps
 * serve both kinds: sModelMap maps uid to model, sWifiFlags maps uid to wifi flag, and
 * sDeviceTypeMap mixes uid, sub-device id and model keys with type codes written by the hub-child
 * checks and the endpoint-based checks. Hub and wifi decisions flow from getModel through
 * getWifiFlag and getWifiFlagByModel into isHubByModel and its relatives. Nothing in this class
 * removes map entries, so cached answers last as long as the class stays loaded.
 */
package com.zenlavex.homemate.core.product;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.CameraInfo;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceQueryUnbind;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.common.lib.sharedPreferences.BaseCache;
import com.zenlavex.homemate.dao.CameraInfoDao;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceDescDao;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.dao.UserGatewayBindDao;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.sharedPreferences.DeviceModelPreferences;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.DeviceUtil;
import com.zenlavex.homemate.util.DistributionBoxUtil;
import com.zenlavex.homemate.util.LibIntelligentSceneTool;
import com.zenlavex.homemate.util.SceneLinkageOperateTool;
import com.zenlavex.homemate.util.StringUtil;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 产品管理
 */
public class ProductManager {
    private static final String LOCK = "ProductManageLock";
    /**
     * 内存缓存的model,key为uid
     */
    private static ConcurrentHashMap<String, String> sModelMap = new ConcurrentHashMap<>();
    /**
     * 内存缓存的deviceType
     */
    private static ConcurrentHashMap<String, Integer> sDeviceTypeMap = new ConcurrentHashMap<>();
    /**
     * Maps uid to wifi flag; only getWifiFlag(String) writes it, and never with -1, so a uid whose
     * flag cannot be resolved is looked up again on every call.
     */
    private static ConcurrentHashMap<String, Integer> sWifiFlags = new ConcurrentHashMap<>();

    /**
     * These DAOs are instance fields, so static checks that need a lookup either go through
     * getInstance or call DeviceDao.getInstance directly.
     */
    private CameraInfoDao mCameraInfoDao;
    private DeviceDao mDeviceDao;
    private DeviceDescDao mDeviceDescDao;

    /**
     * Holder idiom: INSTANCE is built when this nested class is first loaded, which happens on the
     * first getInstance call, and JVM class initialization runs that once even across threads.
     */
    private static class ProductManageHolder {
        private static final ProductManager INSTANCE = new ProductManager();
    }

    public static final ProductManager getInstance() {
        return ProductManageHolder.INSTANCE;
    }

    /**
     * Private so the holder's INSTANCE is the only object; it creates its own camera-info and
     * device-desc DAOs and takes DeviceDao's shared instance.
     */
    private ProductManager() {
        mCameraInfoDao = new CameraInfoDao();
        mDeviceDao = DeviceDao.getInstance();
        mDeviceDescDao = new DeviceDescDao();
    }

    /**
     * Case-sensitive match of the device's model against six fixed model ids; a null device gives
     * false before getModel is called.
     */
    public static boolean isHeimanSensor(Device device) {
        if (device != null) {
            String model = device.getModel();
            // A device whose model is null gives false. The same holds for the CO and formalin
            // checks below.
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
     * Exact, case-sensitive match, so a model that differs only in letter case fails here but
     * still passes isCo, which ignores case.
     */
    public static boolean isZenlavexCoSensor(Device device) {
        if (device != null) {
            String model = device.getModel();
            return model != null && model.equals("33abb25852a6470d81143696b4ed9294");

        }
        return false;
    }

    /**
     * Exact, case-sensitive match; isMethanal accepts the same id ignoring case and also a short
     * model name.
     */
    public static boolean isZenlavexFormalinSensor(Device device) {
        if (device != null) {
            String model = device.getModel();
            return model != null && model.equals("740ea51b9b014df68850f61843f8818b");

        }
        return false;
    }

    /**
     * Null device, null model and empty model all give false through the model overload.
     */
    public static boolean isVrvAc(Device device) {
        if (device == null) {
            return false;
        }
        return isVrvAcByModol(device.getModel());
    }

    /**
     * The explicit null test runs before StringUtil.isEmpty, so equals is never reached with a
     * null model.
     */
    public static boolean isVrvAcByModol(String model) {
        if (model == null || StringUtil.isEmpty(model)) {
            return false;
        }

        return model.equals("bf571aa9578d4e2d8519096ecd24085e");
    }

    public static boolean isXinFengAc(Device device) {
        if (device == null) {
            return false;
        }
        return isXinFengAcByModol(device.getModel());
    }

    /**
     * Same shape as isVrvAcByModol, with a different single model id matched case-sensitively.
     */
    public static boolean isXinFengAcByModol(String model) {
        if (model == null || StringUtil.isEmpty(model)) {
            return false;
        }

        return model.equals("43bebe0163dc4b90b1c1ee791e01a545");
    }

    /**
     * Resolves the uid's model through getModel, which may read preferences or the gateway table,
     * then accepts a model that starts with HUB1 or VIH1 in any case, or one that isMixpadByModel
     * or isAlarmHost accepts. Example: "vih1-abc" upper-cases to "VIH1-ABC", which starts with
     * "VIH1", so true. An empty uid or unresolved model gives false.
     */
    public static boolean isEmberHub(Context context, String uid) {
        if (!TextUtils.isEmpty(uid)) {
            String model = getInstance().getModel(uid);
            if (!TextUtils.isEmpty(model)) {
                String modelUpper = model.toUpperCase();
                // indexOf(...) == 0 works as a prefix test, and upper-casing the model first makes
                // it ignore case.
                if (modelUpper.indexOf("HUB1".toUpperCase()) == 0 ||
                        modelUpper.indexOf("VIH1".toUpperCase()) == 0 ||
                        getInstance().isMixpadByModel(model) || getInstance().isAlarmHost(model)) {
                    return true;
                }
            }
        }
        return false;

    }

    /**
     * 是否绑定的是平板hub
     *
     * @param context
     * @param uid
     * @return
     */
    public static boolean isMixPadHub(Context context, String uid) {
        // Unlike the one-argument isMixPadHub, which tests the uid string itself, this tests the
        // prefix of the model that getModel finds for the uid, ignoring case; an unresolved model
        // gives false.
        String model = getInstance().getModel(uid);

        if (!TextUtils.isEmpty(model) &&
                model.toUpperCase().indexOf("MixpadHost".toUpperCase()) == 0) {
            return true;
        }
        return false;
    }


    /**
     * 是否当前绑定的是平板hub
     *
     * @param uid
     * @return
     */
    public static boolean isCurrentMixPad(String uid) {
        if (!TextUtils.isEmpty(uid)) {
            // True only when the uid equals the string stored in BaseCache under this key; neither
            // the model nor the device type is consulted.
            String macId = BaseCache.getString("KEY_MIXPAD_HUB_UID");

            return StringUtil.isEqual(uid, macId);
        }

        return false;
    }

    /**
     * 是否是T1 hub
     * 根据hub的版本判断,不依赖device model
     *
     * @param uid
     * @return
     */
    public static boolean isHubSupprotT1(String uid) {
        // Decided from the hub version that LibIntelligentSceneTool.getHubVersion returns for the
        // uid, passed to SceneLinkageOperateTool.isSupportT1; the uid's model plays no part.
        return SceneLinkageOperateTool.isSupportT1(LibIntelligentSceneTool.getHubVersion(uid));
    }

    /**
     * 是否是HTL智能门锁
     *
     * @param device
     * @return
     */
    public static boolean isHTLLock(Device device) {
        // Case-sensitive match against four fixed model ids; a null device short-circuits before
        // any getModel call.
        boolean isLock = false;
        if (device != null &&
                ("9fbf0f1fc370403aae30886c2fcc6cf1".equals(device.getModel())
                        || "569a0cf195154c4f8282ef931265d33c".equals(device.getModel())
                        || "120cbaca18a54675ab501a696d469805".equals(device.getModel())
                        || "5834462077cb41fdbea80c8b071e1e24".equals(device.getModel()))) {

            isLock = true;
        }
        return isLock;
    }

    /**
     * 是否是BL智能门锁
     *
     * @param device
     * @return
     */
    public static boolean isBLLock(Device device) {
        // Six fixed model ids matched case-sensitively. The same six open the model list in
        // shouldShowBatteryLevel, and the single ids of is9113Lock and isZhiXinLock are among
        // them, so a device passing either of those passes this too.
        boolean isLock = false;
        if (device != null &&
                ("9f1b8a92e78d49b4ab8742a30b04e2c3".equals(device.getModel())
                        || "87f2c4c4623149b6a96cdbed54445596".equals(device.getModel())
                        || "447f09f2bcf04b5d8d5696c56ae5dc95".equals(device.getModel())
                        || "cf31218e11c547179c9c9ade6a492799".equals(device.getModel())
                        || "6e2f218bd0684a75886b2f9b543186b0".equals(device.getModel())
                        || "444d25f1e5824f0e949339e2bb8b9da0".equals(device.getModel()))) {

            isLock = true;
        }
        return isLock;
    }

    /**
     * 是否是BLE的智能门锁,用deviceType判断
     *
     * @param device
     * @return
     */
    public static boolean isBLELock(Device device) {
        // Decided by device type 107 alone, not by model; isValidBleLock builds on this check.
        boolean isLock = false;
        if (device != null &&
                device.getDeviceType() == 107) {

            isLock = true;
        }
        return isLock;
    }

    public static boolean isT1C(Device device) {
        // Two fixed model ids matched case-sensitively; a null device gives false.
        boolean isT1C = false;
        if (device != null &&
                ("c5a37087a84c4110a998bff61a4a3527".equals(device.getModel()) ||
                        "77d7db0814894e96b14062f71c508c3a".equals(device.getModel()))) {
            isT1C = true;
        }
        return isT1C;
    }

    /**
     * 是否是9113 wifi智能锁
     *
     * @param device
     * @return
     */
    public static boolean is9113Lock(Device device) {
        // One of isBLLock's model ids, checked on its own.
        boolean isLock = false;
        if (device != null && "444d25f1e5824f0e949339e2bb8b9da0".equals(device.getModel())) {
            isLock = true;
        }
        return isLock;
    }

    /**
     * 是否是ZhiXin智能门锁
     * @param device
     * @return
     */
    public static boolean isZhiXinLock(Device device) {
        // Also one of isBLLock's model ids, checked on its own.
        boolean isLock = false;
        if (device != null && "447f09f2bcf04b5d8d5696c56ae5dc95".equals(device.getModel())) {
            isLock = true;
        }
        return isLock;
    }

    /**
     * 开锁延伸指令需要走服务器授权流程的设备
     * @param device
     * @return
     */
    public static boolean isServerAuthorizedUnlock(Device device) {
        // Defaults to true: every non-null device needs the server step except one listed model
        // id, and only a null device gives false. Example: a device whose model is "abc" returns
        // true whatever its type.
        boolean isLock = false;
        if (device != null) {
            if ("87f2c4c4623149b6a96cdbed54445596".equals(device.getModel())) {
                isLock = false;
            } else {
                isLock = true;
            }
        }
        return isLock;
    }

    /**
     * 是否是智能门锁
     *
     * @param device
     * @return
     */
    public static boolean isSmartLock(Device device) {

        // Union of three model-list checks and the type-107 check; is9113Lock and isZhiXinLock
        // need no separate term because their models are already in isBLLock's list.
        return isHTLLock(device) || isBLLock(device)
                || isEFUDLock(device) || isBLELock(device);
    }

    /**
     * 判断是否是RF hub设备或其子设备
     *
     * @param device
     * @return
     */
    public static boolean isRFDevice(Device device) {
        // True for device type 67 itself or for any device isRFSonDevice classes as its child. On
        // true the uid is cached as 67, so a later isRFSonDevice call for a device sharing that
        // uid can answer from the map without a database read.
        boolean isRFDevice = false;
        if (device != null) {
            if (device.getDeviceType() == 67 || isRFSonDevice(device)) {
                isRFDevice = true;
            }

        }
        // device cannot be null here, since isRFDevice is only true when the null check above
        // passed.
        if (isRFDevice && !TextUtils.isEmpty(device.getUid())) {
            sDeviceTypeMap.put(device.getUid(), 67);
        }
        return isRFDevice;
    }

    /**
     * 判断是否是RF hub的子设备
     * 先判断map缓存,有uid,没有则读取device并进行缓存
     *
     * @param device
     * @return
     */
    public static boolean isRFSonDevice(Device device) {
        // Types 67, 44 and 45 are never children. For any other type the answer comes from the
        // first source that knows: the sub-device id entry in sDeviceTypeMap, then the uid entry,
        // then the main device that DeviceDao finds for the sub-device id.
        boolean isRFSonDevice = false;
        if (device != null) {
            if (device.getDeviceType() != 67
                    && device.getDeviceType() != 44
                    && device.getDeviceType() != 45) {

                String subDeviceId = device.getDeviceId();
                // A cached sub-device id decides alone: 67001 gives true, and any other value,
                // such as the 30001 written by isAlloneSunDevice, gives false without looking at
                // the uid.
                if (!TextUtils.isEmpty(subDeviceId) && sDeviceTypeMap.containsKey(subDeviceId)) {
                    isRFSonDevice = sDeviceTypeMap.get(subDeviceId) == 67001;
                } else if (!TextUtils.isEmpty(device.getUid()) && sDeviceTypeMap.containsKey(device.getUid())) {
                    isRFSonDevice = sDeviceTypeMap.get(device.getUid()) == 67;
                } else {
                    //最后再判断device表
                    if (!TextUtils.isEmpty(subDeviceId)) {
                        // Only positive answers are cached, so a device whose main device is
                        // missing or of another type goes to the database on every call.
                        Device mainDevice = DeviceDao.getInstance().getMainDeviceBySubDeviceId(device.getDeviceId());
                        isRFSonDevice = mainDevice != null && mainDevice.getDeviceType() == 67;
                        if (isRFSonDevice) {
                            //判断为RF子设备后将其缓存,提高下次的匹配效率
                            sDeviceTypeMap.put(subDeviceId, 67001);
                            if (!TextUtils.isEmpty(device.getUid())) {
                                sDeviceTypeMap.put(device.getUid(), 67);
                            }
                        }
                    }
                }
            }

        }
        return isRFSonDevice;
    }

    /**
     * RF hub子设备,排除hub本身与遥控类等设备
     *
     * @param device
     * @return
     */
    public static boolean isRFSonExcludeRemote(Device device) {
        MyLogger.kLog().d(device);
        // isRFDevice also accepts the type-67 hub itself, which is why 67 heads the exclusion
        // list; the call can also write the uid into sDeviceTypeMap. Example: an RF child of type
        // 34 passes, which isRFSonCurtain relies on, while one of type 32 fails.
        if (isRFDevice(device)) {
            int deviceType = device.getDeviceType();
            return deviceType != 67
                    && deviceType != 32
                    && deviceType != 5
                    && deviceType != 6
                    && deviceType != 58
                    && deviceType != 59
                    && deviceType != 7
                    && deviceType != 60
                    && deviceType != 119;
        }
        return false;
    }

    /**
     * Types 34 and 42 are not in isRFSonExcludeRemote's exclusion list, so the combined test
     * reduces to an RF child, or a type-67 device, whose type is 34 or 42, and the latter is
     * impossible.
     */
    public static boolean isRFSonCurtain(Device device) {
        if (device != null) {
            int deviceType = device.getDeviceType();
            return isRFSonExcludeRemote(device) && (deviceType == 34 ||
                    deviceType == 42);
        }
        return false;
    }

    /**
     * RF hub子设备,排除部分设备类型
     *
     * @param device
     * @return
     */
    public static boolean isRFSonExcludeDeviceType(Device device) {
        // Starts from isRFSonDevice rather than isRFDevice, so a type-67 device never qualifies;
        // its exclusion list has 52 where isRFSonExcludeRemote has 67, and otherwise the same
        // eight types.
        if (device != null) {
            int deviceType = device.getDeviceType();
            if (isRFSonDevice(device)) {
                return deviceType != 52 &&
                        deviceType != 58 &&
                        deviceType != 7 &&
                        deviceType != 5 &&
                        deviceType != 6 &&
                        deviceType != 59 &&
                        deviceType != 32 &&
                        deviceType != 60 &&
                        deviceType != 119;
            }
        }
        return false;
    }

    /**
     * 是否是门磁传感器
     *
     * @param deviceType
     * @return
     */
    public static boolean isMagnetic(int deviceType) {
        // Four fixed type codes; all four also appear in isGoSensorStatusRecord and
        // shouldShowBatteryLevel.
        return deviceType == 46 || deviceType == 48 || deviceType == 47 || deviceType == 49;
    }

    /**
     * 指定设备是否是需要查询其传感器状态的传感器
     *
     * @param deviceType
     * @return
     */
    public static boolean isGoSensorStatusRecord(int deviceType) {
        // Eleven type codes; 93 is here and also in canWarning, where it is further split by slave
        // type.
        return deviceType == 26 || deviceType == 46 ||
                deviceType == 47 || deviceType == 48
                || deviceType == 49 || deviceType == 27 ||
                deviceType == 25 || deviceType == 55 || deviceType
                == 54 ||
                deviceType == 56 || deviceType == 93;
    }


    /**
     * 是否是ALLON或RFhub设备。
     *
     * @param device
     * @return
     */
    public static boolean isAllonOrRfHubDevice(Device device) {
        // The || short-circuits, so when isAllonDevice is true isRFDevice never runs; either test
        // can write the uid into sDeviceTypeMap, as 30 or as 67.
        return isAllonDevice(device) || isRFDevice(device);
    }


    public static boolean isAlloneOrRfHubSunDevice(Device device) {
        if (device != null) {
            // RF side first, then allone side; each can fall back to a DeviceDao lookup and caches
            // only a positive answer.
            return isRFSonDevice(device) || isAlloneSunDevice(device);
        }
        return false;
    }

    /**
     * 是否为ALLONE/RF HUB的红外子设备
     *
     * @param device
     * @return
     */
    public static boolean isAlloneOrRfHubInfraredSunDevice(Device device) {
        if (device != null) {
            // && binds tighter than ||, so this reads (RF child that fails isRFSonExcludeRemote)
            // or (allone child). Since an RF child always passes isRFDevice, failing the exclusion
            // test means its type is in the exclusion list, so the first part picks RF children of
            // those listed types.
            return isRFSonDevice(device) && !isRFSonExcludeRemote(device) || isAlloneSunDevice(device);
        }
        return false;
    }

    /**
     * 判断是否是ALLON
     *
     * @param device
     * @return
     */
    public static boolean isAllonDevice(Device device) {
        // True for type 30 or an allone child; on true the uid is cached as 30, the uid-level
        // counterpart of the 30001 stored under sub-device ids.
        boolean isAllonDevice = device != null && (device.getDeviceType() == 30 || isAlloneSunDevice(device));
        // device is non-null here because isAllonDevice is only true after the null check.
        if (isAllonDevice && !TextUtils.isEmpty(device.getUid())) {
            sDeviceTypeMap.put(device.getUid(), 30);
        }
        return isAllonDevice;
    }

    /**
     * 是否是allone等hub的子设备
     *
     * @param device
     * @return
     */
    public static boolean isAlloneSunDevice(Device device) {
        // Same three-step lookup as isRFSonDevice with 30 in place of 67 and 30001 for sub-device
        // ids; types 30, 44 and 45 are never children. Example: a device whose sub-device id is
        // cached as 67001 returns false here at once, without a database read.
        boolean isAlloneSunDevice = false;
        if (device != null) {
            if (device.getDeviceType() != 30
                    && device.getDeviceType() != 44
                    && device.getDeviceType() != 45) {

                String subDeviceId = device.getDeviceId();
                if (!TextUtils.isEmpty(subDeviceId) && sDeviceTypeMap.containsKey(subDeviceId)) {
                    isAlloneSunDevice = sDeviceTypeMap.get(subDeviceId) == 30001;
                } else if (!TextUtils.isEmpty(device.getUid()) && sDeviceTypeMap.containsKey(device.getUid())) {
                    isAlloneSunDevice = sDeviceTypeMap.get(device.getUid()) == 30;
                } else {
                    //最后再判断device表
                    if (!TextUtils.isEmpty(subDeviceId)) {
                        Device mainDevice = DeviceDao.getInstance().getMainDeviceBySubDeviceId(device.getDeviceId());
                        isAlloneSunDevice = mainDevice != null && mainDevice.getDeviceType() == 30;
                        if (isAlloneSunDevice) {
                            //判断为allone子设备后将其缓存,提高下次的匹配效率
                            sDeviceTypeMap.put(subDeviceId, 30001);
                            if (!TextUtils.isEmpty(device.getUid())) {
                                sDeviceTypeMap.put(device.getUid(), 30);
                            }
                        }
                    }
                }
            }
        }
        return isAlloneSunDevice;
    }

    /**
     * 判断是否是allone的子设备,且是个学习遥控器
     *
     * @return
     */
    public static boolean isAlloneLearnDevice(Device device) {
        if (device == null) {
            return false;
        }
        // The literal is the receiver, so a null company gives false; "-1" has no letters, so
        // ignoring case changes nothing.
        return isAlloneSunDevice(device) && "-1".equalsIgnoreCase(device.getCompany());
    }

    /**
     * 判断两个Action消息的device是否同一个主设备下的子设备
     *
     * @param action1
     * @param action2
     * @return
     */
    public static boolean isSameAlloneOrAlloneProSunDevice(Action action1, Action action2) {
        // Both actions need non-empty device ids; each id is mapped to its main device through
        // DeviceDao on every call, with no caching, and the two main device ids are compared. The
        // main device's type is not checked, so any two sub-devices of the same main device match.
        if (action1 == null || action2 == null) {
            return false;
        }
        String subDeviceId1 = action1.getDeviceId(); //子设备ID
        String subDeviceId2 = action2.getDeviceId(); //子设备ID

        if (!TextUtils.isEmpty(subDeviceId1) && !TextUtils.isEmpty(subDeviceId2)) {
            Device mainDevice1 = DeviceDao.getInstance().getMainDeviceBySubDeviceId(subDeviceId1);
            Device mainDevice2 = DeviceDao.getInstance().getMainDeviceBySubDeviceId(subDeviceId2);
            return mainDevice1 != null && mainDevice2 != null && StringUtil.isEqual(mainDevice1.getDeviceId(), mainDevice2.getDeviceId());
        }
        return false;
    }

    /**
     * @param model
     * @return
     */
    public static boolean isWifiCurtain(String model) {
        // Static, case-sensitive counterpart of the instance isWifiCurtain(Device), over the same
        // five model ids; an empty model gives false.
        if (StringUtil.isEmpty(model)) {
            return false;
        }
        return model.equals("cbf2ad4b5fd24f568ecabec7f07b0531") || model.equals("41654594ee0a44838e94c1818d3f564b")
                || model.equals("5ada958e51094db480eb2fa52964cdd0") || model.equals("7bf71c67d8494a78977d659043284a52")
                || model.equals("5f92953cb8414fc59de51d269443d0a9");
    }


    /**
     * 是否是sky RGBW灯
     *
     * @param device
     * @return
     */
    public static boolean isSkyRGBW(Device device) {
        if (device == null) {
            return false;
        }
        // One fixed model id, ignoring case; null device or model gives false.
        return device.getModel() != null && device.getModel().equalsIgnoreCase("e1b7b3a1a82b4beda41481a3943d941d");
    }

    /**
     * 是否是sky 调光灯
     *
     * @param device
     * @return
     */
    public static boolean isSkySingleLight(Device device) {
        if (device == null) {
            return false;
        }
        // Four fixed model ids, all compared ignoring case.
        return device.getModel() != null && (device.getModel().equalsIgnoreCase("cdf36cb86b964b47855f0c188d79dbdf") || device.getModel().equalsIgnoreCase("1f7c51362dee4578bca9bd53d64a06fd")
                || device.getModel().equalsIgnoreCase("a9259fc37aad447ea6633a23f07bec7b") || device.getModel().equalsIgnoreCase("68c8441256624539bb71c10e0b8a0402"));

    }
    /**
     * 是否是sky RGBW灯
     *
     * @param model
     * @return
     */
    public static boolean isSkyRGBWByModelId(String model) {
        // The literal is the receiver, so a null model gives false without a separate check.
        return "e1b7b3a1a82b4beda41481a3943d941d".equalsIgnoreCase(model);
    }
    /**
     * sky RGBW灯中除暖光灯外的设备
     *
     * @param deviceType
     * @return
     */
    public static boolean isSkyRGBW_WDevice(String model, int deviceType) {
        // Type 19 is the one type excluded; isMultipleMainDevice applies the same rule to decide
        // main devices.
        return isSkyRGBWByModelId(model) && deviceType != 19;
    }

    public static boolean isSkyRGBW_WDevice(Device device) {
        // A null device is handled: isSkyRGBW returns false first and && then skips getDeviceType.
        return isSkyRGBW(device) && device.getDeviceType() != 19;
    }

    public static boolean isSkyRGBW(String uid) {
        // Reads the device from DeviceDao by uid on every call, with no caching.
        return isSkyRGBW(DeviceDao.getInstance().getDevice(uid));
    }

    public static boolean isStickers(String model) {
        // Three fixed model ids compared ignoring case; null gives false.
        return model != null && (model.equalsIgnoreCase("3c4e4fc81ed442efaf69353effcdfc5f") || model.equalsIgnoreCase("51725b7bcba945c8a595b325127461e9")
                || model.equalsIgnoreCase("ff79f9de706240269103bb6314eb2e7e"));
    }

    public static boolean isDriftCamera(Device device) {
        // Same test as isDanaleCamera, applied to the device's model.
        return device != null && (isXiaoOuCamera(device.getModel()) || isCradleCamera(device.getModel()));
    }

    /**
     * 是否是晓欧摄像头
     *
     * @param model
     * @return
     */
    public static boolean isXiaoOuCamera(String model) {
        if (model != null) {
            // startsWith is case-sensitive, while equalsIgnoreCase only adds the exact
            // four-character name in another case. Example: "SC10-1" and "sc10" pass, "sc10-1"
            // fails.
            return model.startsWith("SC10") || model.equalsIgnoreCase("SC10")
                    || model.startsWith("SN10") || model.equalsIgnoreCase("SN10");
        }
        return false;
    }

    /**
     * 是否是支持漂移的底座摄像机
     *
     * @param model
     * @return
     */
    public static boolean isCradleCamera(String model) {
        if (model != null) {
            // Union of the two PT camera lists; each list is compared whole, ignoring case, with
            // no prefix matching.
            return isSC20PTCamera(model) || isSC30PTCamera(model);
        }
        return false;
    }

    /**
     * 是否是sc20-pt系列摄像机
     *
     * @param model
     * @return
     */
    public static boolean isSC20PTCamera(String model) {
        if (model != null) {
            // Exact names only, ignoring case; "SC20-PT-2" would not match.
            return model.equalsIgnoreCase("SC20-PT") || model.equalsIgnoreCase("SC20Test");
        }
        return false;
    }

    /**
     * 是否是大拿摄像机系列
     *
     * @param model
     * @return
     */
    public static boolean isDanaleCamera(String model) {
        if (model != null) {
            // Same body as isDriftCamera's test, taking a model string instead of a device.
            return isXiaoOuCamera(model) || isCradleCamera(model);
        }
        return false;
    }

    /**
     * 是否是sc30-pt系列摄像机
     *
     * @param model
     * @return
     */
    public static boolean isSC30PTCamera(String model) {
        if (model != null) {
            // Exact names only, ignoring case.
            return model.equalsIgnoreCase("SC30PT") || model.equalsIgnoreCase("SC-308BA");
        }
        return false;
    }

    /**
     * 是否是可添加多个的主设备
     *
     * @param device
     * @return
     */
    public static boolean isMultipleMainDevice(Device device, boolean isFilterDistributionBox) {
        // Defaults to true. A sky RGBW device counts only when its type is 19. A distribution box
        // counts only when DistributionBoxUtil calls it the main one, unless
        // isFilterDistributionBox is true, in which case boxes fall through to true like any other
        // device.
        if (device == null) {
            return false;
        }

        if (isSkyRGBW(device) && device.getDeviceType() != 19) {
            return false;
        }

        // 配电箱只有主开关算主设备
        if (DeviceUtil.isDistributionBox(device) && !isFilterDistributionBox) {
            return DistributionBoxUtil.isMainDistributionBox(device);
        }

        return true;
    }

    public static boolean isWaterP3(Device device) {
        // One fixed model id compared ignoring case; a null model gives false.
        return device != null && "847d7a23c3234e978e57e446d7bf917d".equalsIgnoreCase(device.getModel());
    }

    public static boolean isWaterQ7(Device device) {
        // One fixed model id compared ignoring case; a null model gives false.
        return device != null && "fd3da8115bc3465aa6282e1f3f220b1c".equalsIgnoreCase(device.getModel());
    }

    /**
     * 是否是EFUD智能锁
     *
     * @param device
     * @return
     */
    public static boolean isEFUDLock(Device device) {
        boolean isLock = false;
        // One fixed model id, case-sensitive; included in isSmartLock.
        if (device != null && "2d560e57434b4e1390b705f72a239b55".equals(device.getModel())) {
            isLock = true;
        }
        return isLock;
    }


    /**
     * 判断是否是新物联网绑定的平板hub
     *
     * @param uid
     * @return
     */
    public static boolean isMixPadHub(String uid) {
        // Tests the argument itself for a MixpadHost prefix, ignoring case; isSupportNewKeyBind
        // passes it a model string rather than a uid.
        if (!TextUtils.isEmpty(uid)) {
            String uidLower = uid.toLowerCase();
            if (uidLower.indexOf("MixpadHost".toLowerCase()) == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否是新物联网绑定设备
     *
     * @param context
     * @param uid
     * @return
     */
    public static boolean isSupportNewKeyBind(Context context, String uid) {
        // getModel runs here and again inside isEmberHub; the second call is served from sModelMap
        // when the first found a model. isMixPadHub adds a case-insensitive MixpadHost prefix test
        // on that model beside isEmberHub's checks.
        String model = getInstance().getModel(uid);
        return isEmberHub(context, uid) || isMixPadHub(model);
    }

    public boolean isMixpadByModel(String model) {
        if (TextUtils.isEmpty(model)) {
            return false;
        }
        // A model starting with MixpadHost, case-sensitively, qualifies at once; otherwise the
        // type is derived from the model's endpoint set in DeviceDescDao and compared with 114.
        if (model.startsWith("MixpadHost")) {
            return true;
        } else {
            int deviceType;
            // Model keys share sDeviceTypeMap with isAlarmHost, so an endpoint lookup done by one
            // serves the other. A negative type is not stored, so such a model is looked up again
            // on each call.
            if (sDeviceTypeMap.containsKey(model)) {
                deviceType = sDeviceTypeMap.get(model);
            } else {
                deviceType = DeviceUtil.getDeviceTypeByEndpointSet(mDeviceDescDao.getEndpointSet(model));
                if (deviceType >= 0) {
                    sDeviceTypeMap.put(model, deviceType);
                }
            }
            return deviceType == 114;
        }
    }

    /**
     * 保存型号
     *
     * @param uid
     * @param model
     */
    public void saveModel(String uid, String model) {
        // An empty uid or model is ignored, so neither store receives an empty value; otherwise
        // the memory map and DeviceModelPreferences are updated together.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(model)) {
            return;
        }
        sModelMap.put(uid, model);
        DeviceModelPreferences.saveModel(uid, model);
    }

    public String getModel(String uid) {
        // Looks in sModelMap, then DeviceModelPreferences, then GatewayDao. A value found by
        // either fallback is written back through saveModel, so the next call is a map hit; when
        // none has it a warning is logged, the null or empty result is returned and the whole
        // chain runs again next time.
        String model = null;
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        model = sModelMap.get(uid);
        if (TextUtils.isEmpty(model)) {
            model = DeviceModelPreferences.getModel(uid);
            if (TextUtils.isEmpty(model)) {
                model = GatewayDao.getInstance().selModel(uid);
            }
            if (!TextUtils.isEmpty(model)) {
                saveModel(uid, model);
            } else {
                MyLogger.kLog().w("Could not found model by " + uid);
            }
        }
        return model;
    }

    /**
     * 获取软件版本号
     *
     * @param uid
     * @return
     */
    public String getSoftWareVersion(String uid) {
        // Read straight from GatewayDao on each call, with no caching; an empty uid gives null.
        String softwareVersion = null;
        if (!TextUtils.isEmpty(uid)) {
            softwareVersion = GatewayDao.getInstance().selSoftwareVersion(uid);
        }

        return softwareVersion;
    }

    /**
     * Fixed type codes decide first: 43, 52, 29, 31, 30, 67, 57, 120, 66 and 65 are wifi, and 14
     * is never wifi whatever its flag. Every other type falls to the uid's wifi flag, where 1
     * means wifi. Example: type 14 with flag 1 still returns false.
     */
    private boolean isWifiDevice(String uid, int deviceType) {
        boolean isWifiDevice = false;
        switch (deviceType) {
            case 43:
            case 52:
            case 29:
            case 31:
            case 30:
            case 67:
                isWifiDevice = true;
                break;
            case 14:
                break;
            case 57:
            case 120:
            case 66:
            case 65:
                isWifiDevice = true;
                break;
            default:
                // Flag -1, meaning unknown, gives false like any flag other than 1.
                if (getWifiFlag(uid) == 1) {
                    isWifiDevice = true;
                }
                break;
        }
        return isWifiDevice;
    }

    public boolean isWifiDevice(Device device) {
        boolean isWifiDevice = false;
        // A null uid gives false before any other test, even when the type would match. The
        // allone/RF check runs first and can write the uid into sDeviceTypeMap.
        if (device != null && device.getUid() != null) {
            if (isAllonOrRfHubDevice(device)) {
                return true;
            }
            if (isWifiCurtain(device)) {
                return true;
            }
            isWifiDevice = isWifiDevice(device.getUid(), device.getDeviceType());
        }
        return isWifiDevice;
    }

    /**
     * The literals are the receivers, so a null model gives false; matching is case-sensitive.
     */
    public boolean isWifiCurtain(Device device) {
        if (device != null) {
            String model = device.getModel();
            return "cbf2ad4b5fd24f568ecabec7f07b0531".equals(model) || "41654594ee0a44838e94c1818d3f564b".equals(model)
                    || "5ada958e51094db480eb2fa52964cdd0".equals(model) || "7bf71c67d8494a78977d659043284a52".equals(model)
                    || "5f92953cb8414fc59de51d269443d0a9".equals(model);
        }
        return false;
    }

    /**
     * 是否是局域网设备
     *
     * @param uid
     * @return
     */
    public boolean isWifiDeviceByUid(String uid) {
        // The same flag test as the default branch of isWifiDevice(String, int) with no type
        // codes; an unknown uid yields flag -1 and so false.
        boolean isWifiDevice = false;
        if (StringUtil.isEmpty(uid)) {
            return isWifiDevice;
        }

        int wifiFlag = getWifiFlag(uid);
        if (wifiFlag == 1) {
            isWifiDevice = true;
        }
        return isWifiDevice;
    }

    /**
     * 局域网设备.
     *
     * @param model
     * @return
     */
    public boolean isWifiDeviceByModel(String model) {
        // An empty model yields -1 from getWifiFlagByModel, so false.
        int wifiFlag = getWifiFlagByModel(model);
        return wifiFlag == 1;
    }

    /**
     * 是否是wifi开关类设备
     *
     * @param device
     * @return
     * @see #isWifiDeviceByModel(String)
     */
    public boolean isWifiOnOffDevice(Device device) {
        if (device != null) {
            return isWifiOnOffDevice(device.getDeviceType());
        }
        return false;
    }

    /**
     * 43 and 29 are the types isCOCO and isS20 test; 116 is also accepted by isLight and
     * isColorfulLight.
     */
    public boolean isWifiOnOffDevice(int deviceType) {
        return deviceType == 43 || deviceType == 29 || deviceType == 116;
    }

    /**
     * 是否是C530摄像头
     *
     * @param device
     * @return
     */
    public boolean isCamera530(Device device) {
        if (device != null) {
            return isCamera530(device.getUid(), device.getDeviceType());
        }
        return false;
    }

    /**
     * Only type 14 is examined. The uid serves as the device id for the CameraInfoDao lookup, and
     * the camera counts only when its info type is 0. Example: type 14 with info type 1, or with
     * no info row, gives false.
     */
    public boolean isCamera530(String uid, int deviceType) {

        boolean result = false;
        if (deviceType == 14) {
            CameraInfo info = mCameraInfoDao.selCameraInfoByDeviceId(uid);
            if (info != null && info.getType() == 0) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 是否是COCO
     *
     * @param device
     * @return
     */
    public boolean isCOCO(Device device) {
        boolean result = false;
        if (device != null) {
            result = isCOCO(device.getDeviceType());
        }
        return result;
    }

    /**
     * Type 43, which isWifiDevice(String, int) and isWifiOnOffDevice also accept.
     */
    public boolean isCOCO(int deviceType) {
        boolean result = false;
        if (deviceType == 43) {
            result = true;
        }
        return result;
    }

    /**
     * Type 52, also one of the fixed wifi types in isWifiDevice(String, int).
     */
    public boolean isCLH(int deviceType) {
        boolean result = false;
        if (deviceType == 52) {
            result = true;
        }
        return result;
    }

    /**
     * 是否是S20
     *
     * @param device
     * @return
     */
    public boolean isS20(Device device) {
        boolean result = false;
        if (device != null) {
            result = isS20(device.getDeviceType());
        }
        return result;
    }

    /**
     * Type 29, also a fixed wifi type and a wifi on/off type.
     */
    public boolean isS20(int deviceType) {
        boolean result = false;
        if (deviceType == 29) {
            result = true;
        }
        return result;
    }

    public boolean isS31(Device device) {
        if (device != null) {
            return isS31(device.getModel());
        }
        return false;
    }

    public boolean isS30(Device device) {
        if (device != null) {
            return isS30(device.getModel());
        }
        return false;
    }

    public boolean isS30(String model) {

        // One model id compared ignoring case; empty or null gives false.
        if (!TextUtils.isEmpty(model) && model.equalsIgnoreCase("62f1da0474434509923b2dc947a0f14c")) {
            return true;
        }

        return false;
    }

    public boolean isS30C(String model) {

        // Three model ids compared ignoring case; empty or null gives false.
        if (!TextUtils.isEmpty(model) && (model.equalsIgnoreCase("04aa419575be4714a853a82be3f22035") || model.equalsIgnoreCase("98431e8c9e834776b414a40b2d8ddefb") || model.equalsIgnoreCase("6e269db61b8345069a5dc8783c3b7093"))) {
            return true;
        }

        return false;
    }

    public boolean isS31(String model) {
        if (model == null || StringUtil.isEmpty(model)) {
            return false;
        }

        // Case-sensitive; isS31SmartSocket accepts the same id ignoring case and also the name
        // "S31".
        return model.equals("e08553a4ac694effbee945307655d9dc");
    }

    /**
     * 是否是美规插座计量版
     *
     * @param device
     * @return
     */
    public boolean isSockeUsMeasure(Device device) {
        // One model id compared ignoring case; null device or model gives false.
        if (device != null && device.getModel() != null && device.getModel().equalsIgnoreCase("b0032863607d4dac80809d39ce36261e")) {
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
        // Two model ids matched case-sensitively; null or empty gives false.
        return model.equals("56d124ba95474fc98aafdb830e933789") || model.equals("f8b11bed724647e98bd07a66dca6d5b6");
    }

    public boolean isZenlavexCOCO(Device device) {
        if (device != null) {
            return isZenlavexCOCO(device.getModel());
        }
        return false;
    }

    public boolean isZenlavexCOCO(String model) {
        if (model == null || StringUtil.isEmpty(model)) {
            return false;
        }
        // One id matched exactly, or any model starting with E10 case-sensitively.
        // getWifiFlagByModel gives flag 1 to an E10 prefix in any case, so "e10x" is wifi-flagged
        // there but fails here.
        return "2a9131f335684966a86c54ca784520d7".equals(model) || model.startsWith("E10");
    }

    public boolean isHubByUid(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return false;
        }
        // The model is resolved here, and isHubByModel then calls getWifiFlag(uid), which resolves
        // the uid's model on its own, so a uid with a known model decides through the uid path.
        String model = getModel(uid);

        return isHubByModel(uid, model);
    }

    /**
     * @param uid
     * @return
     */
    public boolean isHubByUidExceptMixPad(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return false;
        }
        String model = getModel(uid);
        return isHubByModelExceptMixPad(uid, model);
    }

    /**
     * @param uid
     * @param model
     * @return
     */
    public boolean isHubByModelExceptMixPad(String uid, String model) {
        // Flags 2, 3 and 257 count as hubs; 4, which getWifiFlagByModel gives to mixpad models, is
        // the one left out compared with isHubByModel. The uid's flag wins over the model argument
        // when it is known.
        int wifiFlag = getWifiFlag(uid, model);
        switch (wifiFlag) {
            case 2:
            case 3:
            case 257:
                return true;
        }
        return false;
    }

    /**
     * @param uid
     * @param model
     * @return
     * @see WifiFlag
     */
    public boolean isHubByModel(String uid, String model) {
        // Example: an uncached uid whose model starts with "Hub" resolves to flag 3 and returns
        // true; flag 1 or -1 returns false.
        int wifiFlag = getWifiFlag(uid, model);
        switch (wifiFlag) {
            case 2:
            case 3:
            case 257:
            case 4:
                return true;
        }
        return false;
    }


    /**
     * 是否绑定的是vicenter300 hub
     *
     * @param uid
     * @param model vicenter300的model
     * @return
     */
    public boolean isVicenter300Hub(String uid, String model) {
        // An empty uid gives false before any flag is read; otherwise only flag 2, which
        // getWifiFlagByModel gives to VIH-prefixed models, counts.
        boolean isVicenter300 = false;
        if (TextUtils.isEmpty(uid)) {
            return isVicenter300;
        }
        int wifiFlag = getWifiFlag(uid, model);
        return wifiFlag == 2;
    }

    /**
     * 是否是Mini Hub
     *
     * @param uid
     * @param model mini hub的model
     * @return
     */
    public boolean isMiniHub(String uid, String model) {
        // Unlike isVicenter300Hub this does not reject an empty uid, so the model alone can
        // decide; flag 3 comes from a Hub prefix. The flag is logged by name through WifiFlag.
        int wifiFlag = getWifiFlag(uid, model);
        MyLogger.commLog().d("uid:" + uid + ",model:" + model + ",wifiFlag" + WifiFlag.getWifiFlagName(wifiFlag));
        return wifiFlag == 3;
    }

    public boolean isHubByDeviceType(int deviceType) {
        // Works on stored device types rather than wifi flags; 113 is the type isAlarmHost(Device)
        // tests and 114 the type isMixPad(Device) tests.
        return deviceType == 44
                || deviceType == 45
                || deviceType == 113
                || deviceType == 114;
    }

    /**
     * 是否是vicenter300或MiniHub
     *
     * @param existingDeviceType
     * @return
     */
    public boolean isVicenter300OrMiniHubByDeviceType(int existingDeviceType) {
        // 44 and 45 are also the two types that isRFSonDevice and isAlloneSunDevice never treat as
        // children.
        return existingDeviceType == 44 || existingDeviceType == 45;
    }

    //是灯具
    public boolean isLight(int deviceType) {
        // Six fixed light types; anything else gives false.
        switch (deviceType) {
            case 0:
            case 1:
            case 19:
            case 38:
            case 102:
            case 116:
                return true;
            default:
                return false;
        }
    }

    //是否可以弹出预警框
    public boolean canWarning(int deviceType, int slaveType) {
        // Types 25, 27, 54, 55 and 56 warn whatever the slave type. Type 93 defers to slaveType,
        // whose accepted list adds 95 and leaves out 55. Example: canWarning(93, 55) is false
        // while canWarning(55, 0) is true.
        switch (deviceType) {
            case 25:
            case 27:
            case 54:
            case 55:
            case 56:
                return true;
            case 93:
                // Only type 93 reads slaveType; for every other type it is ignored.
                switch (slaveType) {
                    case 25:
                    case 27:
                    case 54:
                    case 56:
                    case 95:
                        return true;
                    default:
                        return false;
                }
            default:
                return false;
        }
    }


    /**
     * 先按uid获取,获取不到再按model获取
     *
     * @param uid
     * @param model
     * @return
     * @see WifiFlag
     */
    public int getWifiFlag(String uid, String model) {
        // The model argument is used only when the uid path yields -1, so a uid whose flag is
        // cached or whose own model resolves overrides a different model passed in.
        int wifiFlag = getWifiFlag(uid);
        if (wifiFlag == -1) {
            wifiFlag = getWifiFlagByModel(model);
        }
        return wifiFlag;
    }

    /**
     * @param uid
     * @return
     * @see WifiFlag
     */
    public int getWifiFlag(String uid) {
        // -1 means unknown. A hit in sWifiFlags is returned as is; otherwise the flag is derived
        // from the uid's model through getModel and getWifiFlagByModel.
        int wifiFlag = -1;
        if (TextUtils.isEmpty(uid)) {
            return wifiFlag;
        }
        if (sWifiFlags.containsKey(uid)) {
            wifiFlag = sWifiFlags.get(uid);
        } else {
            wifiFlag = getWifiFlagByModel(getModel(uid));
            // -1 is not cached, so a uid that gains a model later can still resolve on a later
            // call.
            if (wifiFlag != -1) {
                sWifiFlags.put(uid, wifiFlag);
            }
        }
        return wifiFlag;
    }

    /**
     * @param model
     * @return
     * @see WifiFlag
     */
    public int getWifiFlagByModel(String model) {
        // Prefix tests run in a fixed order, all ignoring case, and the first match wins: Hub
        // gives 3, VIH gives 2, then alarm hosts give 257, mixpads 4, and an E10, SOC or CLH
        // prefix 1. Anything else takes DeviceDescDao's stored flag. Example: "VIH1" is 2, but
        // "hub-vih" is 3 because the Hub test comes first.
        if (TextUtils.isEmpty(model)) {
            MyLogger.commLog().w("Could not get wifiFlag by " + model);
            return -1;
        }
        int wifiFlag = -1;
        String modelUpper = model.toUpperCase();
        if (modelUpper.indexOf("Hub".toUpperCase()) == 0) {
            wifiFlag = 3;
        } else if (modelUpper.indexOf("VIH".toUpperCase()) == 0) {
            wifiFlag = 2;
        } else if (isAlarmHost(model)) {
            wifiFlag = 257;
        } else if (isMixpadByModel(model)) {
            wifiFlag = 4;
        } else if (modelUpper.indexOf("E10".toUpperCase()) == 0
                || modelUpper.indexOf("SOC".toUpperCase()) == 0
                || modelUpper.indexOf("CLH".toUpperCase()) == 0) {
            wifiFlag = 1;
        } else {
            if (mDeviceDescDao != null) {
                wifiFlag = mDeviceDescDao.selWifiFlag(model);
            }
        }
        return wifiFlag;
    }

    /**
     * 是不是Allone2
     *
     * @param model
     * @return
     */
    public boolean isAllone2(String model) {
        // Three values compared ignoring case, one of them the short name CT10; null gives false.
        if (model != null) {
            return model.equalsIgnoreCase("ffd65d82eae248a8a8bc08a2cb688a2b")
                    || model.equalsIgnoreCase("CT10")
                    || model.equalsIgnoreCase("6aed061587f04620a17e057eeeb3c695");
        }
        return false;
    }

    /**
     * 凉霸设备
     *
     * @param model
     * @return
     */
    public boolean isLiangBa(String model) {
        if (model != null) {
            // Compared ignoring case against an id and a short model name.
            return model.equalsIgnoreCase("d4c7d528472e46edb694289300fa6fbb") || model.equalsIgnoreCase("SW50");
        }
        return false;
    }

    /**
     * AoKe设备
     *
     * @param model
     * @return
     */
    public boolean isAoKe(String model) {
        if (model != null) {
            return model.equalsIgnoreCase("68bb3f1a74284e2189227bc0259d3363");
        }
        return false;
    }

    /**
     * @param model
     * @return
     */
    public boolean isOuJia(String model) {
        if (model != null) {
            return model.equalsIgnoreCase("5e9ccae98b1b47f6935072d8c6e36be3");
        }
        return false;
    }

    /**
     * MaiRun猫眼
     *
     * @param model
     * @return
     */
    public boolean isMaiRun(String model) {
        if (model != null) {
            // An id or the short name MR150, both ignoring case.
            return model.equalsIgnoreCase("6c1f4ae70bfa495c902204ab7b6dab0d") || model.equalsIgnoreCase("MR150");
        }
        return false;
    }

    /**
     * Banghe设备
     *
     * @param model
     * @return
     */
    public boolean isBanghe(String model) {
        if (model != null) {
            return model.equalsIgnoreCase("de55d589998440e98e86088b10a7f282");
        }
        return false;
    }

    /**
     * 甲醛
     *
     * @param model
     * @return
     */
    public boolean isMethanal(String model) {
        if (model != null) {
            // The first model is the same one isZenlavexFormalinSensor checks.
            return model.equalsIgnoreCase("740ea51b9b014df68850f61843f8818b") || model.equalsIgnoreCase("SH10W");
        }
        return false;
    }

    public boolean isCo(String model) {
        if (model != null) {
            // The first model is the same one isZenlavexCoSensor checks.
            return model.equalsIgnoreCase("33abb25852a6470d81143696b4ed9294") || model.equalsIgnoreCase("SC10W");
        }
        return false;
    }

    public boolean isP2pCamear(String uid) {
        // Decided from the uid alone: a case-sensitive VIEW prefix; null or empty gives false.
        return !TextUtils.isEmpty(uid) && uid.startsWith("VIEW");
    }

    /**
     * 是否是YD智能插座
     *
     * @param model
     * @return
     */
    public boolean isYDSmartSocket(String model) {
        if (model != null) {
            // SOC002 is matched with case-sensitive equals while the other three ignore case;
            // getWifiFlagByModel separately flags any SOC prefix, in any case, as 1.
            return model.equalsIgnoreCase("WFG-1") || model.equalsIgnoreCase("9cddfe4851ee47348e6e2df06fb9e945")
                    || model.equals("SOC002") || model.equalsIgnoreCase("c33a2a0f781d4822ac1ccd7e7ca12ae7");
        }
        return false;
    }

    /**
     * 是否是YD的S31智能插座
     *
     * @param model
     * @return
     */
    public boolean isYDSmartSocket_S31(String model) {
        if (model != null) {
            // A short name and an id, both ignoring case.
            return model.equalsIgnoreCase("WFU-3") || model.equalsIgnoreCase("46e8c4e5595546268d2d7fed853bf085");
        }
        return false;
    }

    /**
     * 是否是s31计量插座
     *
     * @param model
     * @return
     */
    public boolean isS31SmartSocket(String model) {
        if (model != null) {
            // Accepts the name "S31" too, which isS31(String) does not.
            return model.equalsIgnoreCase("S31") || model.equalsIgnoreCase("e08553a4ac694effbee945307655d9dc");
        }
        return false;
    }

    /**
     * 是否是XiaoE计量插座
     *
     * @param model
     * @return
     */
    public boolean isXiaoESmartSocket(String model) {
        if (model != null) {
            // A short name and an id, both ignoring case.
            return model.equalsIgnoreCase("FD-12GKW") || model.equalsIgnoreCase("8ba8a22d4abd48c69fb4266ae1dcf146");
        }
        return false;
    }

    /**
     * 是否报警主机
     *
     * @param model
     * @return
     */
    public boolean isAlarmHost(String model) {
        if (TextUtils.isEmpty(model)) {
            return false;
        }
        // Mirrors isMixpadByModel with the AlarmHost prefix, matched case-sensitively, and type
        // 113, sharing the same model entries in sDeviceTypeMap.
        if (model.startsWith("AlarmHost")) {
            return true;
        } else {
            int deviceType;
            if (sDeviceTypeMap.containsKey(model)) {
                deviceType = sDeviceTypeMap.get(model);
            } else {
                deviceType = DeviceUtil.getDeviceTypeByEndpointSet(mDeviceDescDao.getEndpointSet(model));
                if (deviceType >= 0) {
                    sDeviceTypeMap.put(model, deviceType);
                }
            }
            return deviceType == 113;
        }
    }


    /**
     * 是否报警主机
     *
     * @param device
     * @return
     */
    public boolean isAlarmHost(Device device) {
        if (device == null) {
            return false;
        }
        // Checks only the stored device type 113, without the prefix and endpoint lookup of the
        // String overload.
        if (113 == device.getDeviceType()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否是报警设备
     *
     * @param device
     * @return
     */
    public boolean isAlarmDevice(Device device) {
        if (device == null) {
            return false;
        }
        // Type 115 only; null gives false.
        if (115 == device.getDeviceType()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isWifiDevice(DeviceQueryUnbind deviceUnbind) {
        boolean result = false;
        if (deviceUnbind != null) {
            String model = deviceUnbind.getModel();
            // Anything isHubByModel rejects counts as wifi, including flag -1 when neither uid nor
            // model resolves; mixpad-flagged models (4) count as hubs and so give false.
            result = !isHubByModel(deviceUnbind.getUid(), model);
        }
        return result;
    }

    /**
     * 是否是背景音乐
     *
     * @param device
     * @return
     */
    public boolean isBackMusic(Device device) {
        return device != null && device.getDeviceType() == 57;
    }

    /**
     * 判断设备是否是彩灯
     *
     * @param device
     * @return
     */
    public boolean isColorfulLight(Device device) {
        return device != null && device.getDeviceType() == 116;
    }


    public boolean isBackMusic(String uid) {
        if (null == mDeviceDao) {
            mDeviceDao = DeviceDao.getInstance();
        }
        // Any type-57 device that getDeviceByTypeAndIr finds for the uid makes this true; no
        // device data beyond its presence is used.
        Device device = mDeviceDao.getDeviceByTypeAndIr(57, uid);
        return device != null;
    }

    /**
     * 判断是否是一个有效的蓝牙智能门锁。即存在于用户bind表里面。
     *
     * @param device
     * @return
     */
    public boolean isValidBleLock(Device device) {
        // isBLELock returns false for null, so device is non-null past this point.
        if (!isBLELock(device)) {
            return false;
        }
        String bleDeviceMac = device.getBlueExtAddr();
        if (StringUtil.isEmpty(bleDeviceMac)) {
            return false;
        }
        String homeId = FamilyManager.getCurrentFamilyId();
        // Valid only when UserGatewayBindDao has a row for the current family id and the lock's
        // Bluetooth address; an empty address was rejected above.
        if (UserGatewayBindDao.getInstance().selUserGatewayBind(homeId, bleDeviceMac) != null) {//绑定了
            return true;
        }
        return false;
    }

    /**
     * 是否是自定义控制盒
     *
     * @param device
     * @return
     */
    public boolean isCustomControlBox(Device device) {
        return device != null && 118 == device.getDeviceType();
    }

    /**
     * 当前家庭中uid对应的设备是否是平板
     *
     * @param uid
     * @return
     */
    public boolean isMixPad(String uid) {
        if (StringUtil.isEmpty(uid)) {
            return false;
        }
        String homeId = FamilyManager.getCurrentFamilyId();
        // Searches only the current family's mixpad list and applies the type-114 check to the
        // matching device; an empty list or no uid match gives false.
        List<Device> mixpadList = DeviceDao.getInstance().getMixpads(homeId);
        if (!CollectionUtils.isEmpty(mixpadList)) {
            for (Device mixpadDevice : mixpadList) {
                if (uid.equals(mixpadDevice.getUid())) {
                    return isMixPad(mixpadDevice);
                }
            }
        }
        return false;
    }

    /**
     * 是否是平板
     */
    public boolean isMixPad(Device device) {
        return device != null && device.getDeviceType() == 114;
    }

    /**
     * 按窗帘处理的设备类型
     *
     * @param device
     * @return
     */
    public boolean isFakeAnimCurtain(Device device) {
        if (device == null) {
            return false;
        }
        // Eight types handled as curtains; 34 and 42 are also the types isRFSonCurtain accepts.
        switch (device.getDeviceType()) {
            case 3:
            case 8:
            case 34:
            case 35:
            case 39:
            case 42:
            case 109:
            case 111:
                return true;
            default:
                return false;
        }
    }

    /**
     * 是否是sensor单品下其他具体设备
     *
     * @param device
     * @return
     */
    public boolean isSensorModuleOtherSubType(Device device) {
        if (device == null) {
            return false;
        }
        // Only type 93 qualifies; within it sub-device types -2, -1, 0 and 96 count, and every
        // other sub-type gives false.
        if (device.getDeviceType() != 93) {
            return false;
        }
        int otherSubType = device.getSubDeviceType();
        switch (otherSubType) {
            case -2:
            case -1:
            case 0:
            case 96:
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * 是否需要显示电量
     *
     * @param deviceType
     * @param model
     * @return
     */
    public boolean shouldShowBatteryLevel(int deviceType, String model) {
        // Either test suffices: twelve sensor-style types, or one of eight lock model ids matched
        // case-sensitively, the first six being isBLLock's list. Example: a device of type 0 whose
        // model is one of isBLLock's ids returns true, since the type is not checked in that case.
        return deviceType == 26 || deviceType == 46
                || deviceType == 47 || deviceType == 48
                || deviceType == 49 || deviceType == 22
                || deviceType == 23
                || deviceType == 55
                || deviceType == 54 || deviceType == 27
                || deviceType == 56 || deviceType == 18
                || "9f1b8a92e78d49b4ab8742a30b04e2c3".equals(model)
                || "87f2c4c4623149b6a96cdbed54445596".equals(model)
                || "447f09f2bcf04b5d8d5696c56ae5dc95".equals(model)
                || "cf31218e11c547179c9c9ade6a492799".equals(model)
                || "6e2f218bd0684a75886b2f9b543186b0".equals(model)
                || "444d25f1e5824f0e949339e2bb8b9da0".equals(model)
                || "c8daea86aa9c415aa524365775b1218c".equals(model)
                || "a9241f3104c1422b82c7ad2cbd5d6fe0".equals(model);
    }

}
