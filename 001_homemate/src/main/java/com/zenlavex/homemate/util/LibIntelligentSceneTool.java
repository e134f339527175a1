/*
 * Gives scene and linkage editing the lists it needs: device types allowed in a scene, linkage
 * results, sensor types behind a device or a security setting, and hub uids that lack
 * multi-condition support. The data comes from DAO lookups made on each call, either singletons or
 * new DAO instances. There are also string and flag checks on commands, conditions and scene
 * flags. The methods keep no state between calls, so they can be called in any order.
 */
package com.zenlavex.homemate.util;

import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Gateway;
import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageResult;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.bo.Security;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.dao.LinkageConditionDao;
import com.zenlavex.homemate.dao.LinkageOutputDao;
import com.zenlavex.homemate.dao.SceneBindDao;
import com.zenlavex.homemate.model.family.FamilyManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class LibIntelligentSceneTool {

    private static final String LOCK = "LibIntelligentSceneTool";

    /**
     * 判断当前联动是否是新版联动。
     *
     * @param conditions
     * @return 是新版联动返回true,否则返回false.
     */
    public static boolean isNewCondition(List<LinkageCondition> conditions) {
        // Only the first condition is inspected. It counts as new when its linkageConditionId is
        // empty. A null or empty list gives false.
        boolean newCondition = false;
        if (conditions != null && !conditions.isEmpty()) {
            LinkageCondition linkageCondition = conditions.get(0);
            if (StringUtil.isEmpty(linkageCondition.getLinkageConditionId())) {
                newCondition = true;
            }
        }
        return newCondition;
    }

    /**
     * 判断场景是否是系统场景
     *
     * @param onOffFlag
     * @return true表示系统场景, false表示不是系统场景
     */
    public static boolean isSystemScene(int onOffFlag) {
        // Flags 0 and 1 are the system scenes. This is the same test as LibSceneTool.isSystemScene
        // and as the branch in getDeviceTypeList(Scene).
        if (onOffFlag == 1 || onOffFlag == 0) {
            return true;
        }
        return false;
    }

    /**
     * 过虑场景
     */
    public static List<Scene> filterScenes(List<Scene> sceneList) {
        // Returns a new list holding every input scene in input order, so callers can change the
        // result without touching the input. A null or empty input gives an empty list.
        List<Scene> filterSceneList = new ArrayList<>();
        if (sceneList == null || sceneList.isEmpty()) {
            return filterSceneList;
        }
        List<Scene> commonScenes = new ArrayList<>();
        for (Scene scene : sceneList) {
            scene.getOnOffFlag();
            commonScenes.add(scene);
        }
        List<Scene> tempFilterSceneList = new ArrayList<>();

        tempFilterSceneList.addAll(commonScenes);
        return tempFilterSceneList;
    }

    /**
     * 获取可用设备类型集合
     *
     * @param scene
     * @return
     */
    public static List<Integer> getDeviceTypeList(Scene scene) {
        List<Integer> deviceTypeList;
        // A null scene, or scene number "-1", gets the fixed list 1, 6, 5 in that order, without a
        // database lookup.
        if (scene == null || "-1".equals(scene.getSceneNo())) {
            deviceTypeList = new ArrayList<>();
            deviceTypeList.add(1);
            deviceTypeList.add(6);
            deviceTypeList.add(5);
        } else {
            SceneBindDao sceneBindDao = new SceneBindDao();
            HashMap<Integer, Integer> typeWeightMap;
            // System scenes take their type weights from the family id, and every other scene from
            // its own scene number.
            if (scene.getOnOffFlag() == 0
                    || scene.getOnOffFlag() == 1) {//系统场景
                typeWeightMap = sceneBindDao.selDeviceTypeAndWeightByFamilySceneNo(scene.getFamilyId());
            } else {
                typeWeightMap = sceneBindDao.selDeviceTypeAndWeightBySceneNo(scene.getSceneNo());
            }
            ByValueComparator bvc = new ByValueComparator(typeWeightMap);
            // The keys are copied into a new list so that sorting does not touch the map. With
            // weights {1:3, 6:1, 5:2} the result is 6, 5, 1. Collections.sort is stable, so types
            // of equal weight keep their key-set order.
            deviceTypeList = new ArrayList<>(typeWeightMap.keySet());
            Collections.sort(deviceTypeList, bvc);//设备类型按权重升序排列
        }
        return deviceTypeList;
    }


    /**
     * 获取设备类型
     *
     * @param linkage
     * @return
     */
    public static List<LinkageResult> getDeviceTypeList(Linkage linkage) {
        List<LinkageResult> linkageResultList = new ArrayList<>();
        // A null linkage, or linkage id "-1", gets a list with one LinkageResult built from fixed
        // arguments. Otherwise the DAO's list replaces the empty one.
        if (linkage == null || "-1".equals(linkage.getLinkageId())) {
            linkageResultList.add(new LinkageResult("", 0, 1, "", -1));
        } else {
            LinkageOutputDao linkageOutputDao = new LinkageOutputDao();
            linkageResultList = linkageOutputDao.selLinkageResultByLinkageId(linkage.getLinkageId());
        }
        return linkageResultList;
    }

    /**
     * Orders integer keys by the values they map to in baseMap. The unboxed values are compared
     * with < for ordering and with equals for ties.
     */
    static class ByValueComparator implements Comparator<Integer> {
        HashMap<Integer, Integer> baseMap;

        public ByValueComparator(HashMap<Integer, Integer> baseMap) {
            this.baseMap = baseMap;
        }

        @Override
        public int compare(Integer first, Integer second) {
            // A key missing from the map compares equal to anything. In getDeviceTypeList every
            // key comes from the map itself, so this branch is not reached there.
            if (!baseMap.containsKey(first) || !baseMap.containsKey(second)) {
                return 0;
            }

            if (baseMap.get(first) < baseMap.get(second)) {
                return -1;
            } else if (baseMap.get(first).equals(baseMap.get(second))) {
                return 0;
            } else {
                return 1;
            }
        }
    }


    /**
     * 获取传感器类型
     *
     * @param deviceId
     * @return
     */
    public static List<Integer> getSensorDeviceTypeList(String deviceId) {
        // Each type is checked with hasDevice, and the result is built in the fixed order 26, 46,
        // 27, 55, 54. Types 46 to 49 are reported as 46, and 25 and 55 are reported as 55. A
        // device with types 47 and 25 gives 46, 55.
        List<Integer> deviceTypeList = new ArrayList<>();
        DeviceDao deviceDao = DeviceDao.getInstance();
        boolean hasBodyInfraredMan = deviceDao.hasDevice(deviceId, 26);
        // 类型46到49合并为一种类型46
        boolean hasBodyInfrared = deviceDao.hasDevice(deviceId, 46) || deviceDao.hasDevice(deviceId, 47) ||
                deviceDao.hasDevice(deviceId, 48) ||
                deviceDao.hasDevice(deviceId, 49);
        boolean hasSocketPower = deviceDao.hasDevice(deviceId, 27);
        boolean hasSocketPower2 = deviceDao.hasDevice(deviceId, 55);
        boolean hasSocketPower3 = deviceDao.hasDevice(deviceId, 25);
        boolean hasThSensor = deviceDao.hasDevice(deviceId, 54);
        if (hasBodyInfraredMan) {
            deviceTypeList.add(26);
        }
        if (hasBodyInfrared) {
            deviceTypeList.add(46);
        }
        if (hasSocketPower) {
            deviceTypeList.add(27);
        }
        if (hasSocketPower2 || hasSocketPower3) {
            deviceTypeList.add(55);
        }
        if (hasThSensor) {
            deviceTypeList.add(54);
        }
        return deviceTypeList;
    }


    /**
     * 根据传感器联动场景（安防），获取可用的设备类型
     *
     * @return
     */
    public static List<Integer> getSensorDeviceTypeList(Security security) {
        // Reads the conditions stored under the security's id and collects the distinct device
        // types of their devices, in the order first met. Conditions whose device is not found are
        // skipped. The list returned by the DAO must not be null, because isEmpty is called on it
        // directly.
        List<Integer> deviceTypeList = new ArrayList<>();
        LinkageConditionDao linkageConditionDao = LinkageConditionDao.getInstance();
        DeviceDao deviceDao = DeviceDao.getInstance();
        List<LinkageCondition> linkageConditionList = linkageConditionDao.selLinkageConditionsByLinkageId(security.getSecurityId());
        if (!linkageConditionList.isEmpty()) {
            for (LinkageCondition linkageCondition : linkageConditionList) {
                Device device = deviceDao.getDevice(linkageCondition.getDeviceId());
                if (device != null) {
                    int deviceType = device.getDeviceType();
                    if (!deviceTypeList.contains(deviceType)) {//设备不存在列表
                        // 类型46到49中只添加一种
                        if (deviceTypeList.contains(46) && (
                                deviceType == 46
                                        || deviceType == 47
                                        || deviceType == 48
                                        || deviceType == 49
                        )) {
                            continue;
                        }
                        if (deviceTypeList.contains(47) && (
                                deviceType == 46
                                        || deviceType == 47
                                        || deviceType == 48
                                        || deviceType == 49
                        )) {
                            continue;
                        }
                        if (deviceTypeList.contains(48) && (
                                deviceType == 46
                                        || deviceType == 47
                                        || deviceType == 48
                                        || deviceType == 49
                        )) {
                            continue;
                        }
                        if (deviceTypeList.contains(49) && (
                                deviceType == 46
                                        || deviceType == 47
                                        || deviceType == 48
                                        || deviceType == 49
                        )) {
                            continue;
                        }
                        // When secType is 0, type 26 is left out entirely.
                        if (security.getSecType() == 0
                                && deviceType == 26) {
                            continue;
                        }
                        deviceTypeList.add(deviceType);
                    }
                }
            }
        }
        return deviceTypeList;
    }

    /**
     * Matches the same strings as KeySetTool.isBindSecurityAction except "security card". Matching
     * is exact, and null gives false.
     */
    public static boolean isSecurityByCommand(String command) {
        if ("outside security".equals(command)
                || "inside security".equals(command)
                || "cancel security".equals(command)) {
            return true;
        } else {
            return false;
        }

    }


    /**
     * True only for the three music commands, matched exactly.
     */
    public static boolean isMusicByCommand(String command) {
        if ("hope play".equals(command)
                || "hope pause".equals(command)
                || "hope order play".equals(command)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * For a music command, the device is found by type 57 together with the action's device id.
     * For any other command it is found by id alone. A null action gives null, and the DAO may
     * also return null.
     */
    public static Device getDeviceByAction(Action action) {
        if (action == null) {
            return null;
        }
        Device device;
        String deviceId = action.getDeviceId();
        DeviceDao deviceDao = DeviceDao.getInstance();
        if (isMusicByCommand(action.getCommand())) {
            device = deviceDao.getDeviceByTypeAndIr(57, deviceId);
        } else {
            device = deviceDao.getDevice(deviceId);
        }
        return device;
    }


    /**
     * 是否有Allone支持双击
     *
     * @return true表示有支持双击的Allone
     */
    public static boolean hasAlloneSupportDoubleClick(List<Device> deviceList) {
        // Stops at the first device whose gateway software version passes
        // isAlloneSupportDoubleClick. Devices with no gateway record are skipped. A null or empty
        // list gives false.
        if (CollectionUtils.isEmpty(deviceList)) {
            return false;
        }
        boolean hasAlloneSupportDoubleClick = false;
        for (Device device : deviceList) {
            GatewayDao gatewayDao = GatewayDao.getInstance();
            Gateway gateway = gatewayDao.selGatewayByUid(device.getUid());
            if (gateway == null) {
                continue;
            }
            hasAlloneSupportDoubleClick = SceneLinkageOperateTool.isAlloneSupportDoubleClick(gateway.getSoftwareVersion());
            if (hasAlloneSupportDoubleClick) {
                break;
            }
        }
        return hasAlloneSupportDoubleClick;
    }

    /**
     * 获取当前家庭中不支持联动复选的主机uid
     *
     * @return
     */
    public static List<String> getNotSupportMultiConditionUids() {
        // A uid is added only when its gateway record exists and its version fails
        // isSupportMultiCondition. Hubs with no record are left out.
        List<String> hubUids = FamilyManager.getCurrentFamilyHubUids();
        List<String> notSupportMultiConditionHubUids = new ArrayList<>();
        if (!CollectionUtils.isEmpty(hubUids)) {
            for (String uid : hubUids) {
                GatewayDao gatewayDao = GatewayDao.getInstance();
                Gateway gateway = gatewayDao.selGatewayByUid(uid);
                if (gateway != null && !SceneLinkageOperateTool.isSupportMultiCondition(gateway.getSoftwareVersion())) {
                    notSupportMultiConditionHubUids.add(uid);
                }
            }
        }
        return notSupportMultiConditionHubUids;
    }


    /**
     * Gives "" when the uid is not a hub or has no gateway record. Otherwise it gives that
     * gateway's software version.
     */
    public static String getHubVersion(String uid) {
        String version = "";
        ProductManager productManager = ProductManager.getInstance();
        if (productManager.isHubByUid(uid)) {
            GatewayDao gatewayDao = GatewayDao.getInstance();
            Gateway gateway = gatewayDao.selGatewayByUid(uid);
            version = gateway == null ? "" : gateway.getSoftwareVersion();
        }
        return version;
    }
}
