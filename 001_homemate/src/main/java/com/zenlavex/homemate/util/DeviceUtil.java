/*
 * Groups numeric device types into named categories and answers yes/no questions about a device
 * from its type, app device id and stored status. getDeviceTypes is the table behind most helpers:
 * the category getters wrap it, getTypeSQL and its siblings join its arrays into comma-separated
 * text for SQL, and several predicates scan it while others keep their own switch lists.
 * isDeviceOnline and getDeviceOOs read online state through DeviceDao and DeviceStatusDao, and an
 * infrared device is resolved through another device or record rather than its own row. The
 * deletion helpers pass a device id to a series of DAO delete calls; deleteSingleDevice also
 * sweeps every device sharing the extAddr when the uid belongs to a hub. The home-device category
 * depends on FamilyManager's admin state when it is called, so its contents can change between
 * calls.
 */
package com.zenlavex.homemate.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.ble.utils.BleDeviceDataCleaner;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.CustomChannelDao;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceIrDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.dao.FrequentlyModeDao;
import com.zenlavex.homemate.dao.KKIrDao;
import com.zenlavex.homemate.dao.LinkageConditionDao;
import com.zenlavex.homemate.dao.LinkageOutputDao;
import com.zenlavex.homemate.dao.MessageCommonDao;
import com.zenlavex.homemate.dao.MessageDao;
import com.zenlavex.homemate.dao.MessagePushDao;
import com.zenlavex.homemate.dao.RemoteBindDao;
import com.zenlavex.homemate.dao.SceneBindDao;
import com.zenlavex.homemate.dao.ThemeDao;
import com.zenlavex.homemate.model.family.FamilyCache;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.sharedPreferences.UserCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * All members are static. Every int constant below is a category key for getDeviceTypes, not a
 * device type. Keys 1, 3, 4, 5 and 7 have no named constant, and the getters further down pass
 * them as literals.
 */
public class DeviceUtil {

    /**
     * 显示家庭设备
     */
    public static final int HOME_DEVICES = 0;

    /**
     * 所有设备
     */
    public static final int HUB_ALL_DEVICES = 2;

    /**
     * 已经Hub Device 设置里面不显示的设备
     */
    public static final int DEVICE_HOME_NOT_SHOW = 6;
    /**
     * widget需要的灯设备列表
     */
    public static final int WIDGET_NEED_SOCKET_LAMP = 8;
    /**
     * Key for types 46 to 49, the same four types that isMagnetic and isSubDeviceMagnetic test.
     */
    public static final int MAGNETIC = 9;
    /**
     * 查询安防设备
     */
    public static final int SECURITY_DEVICE = 10;
    /**
     * 查询非可布防又非子设备
     */
    public static final int OTHER_DEVICE = 11;
    /**
     * 查询可布放设备
     */
    public static final int DEVICE_CAN_ARM = 12;
    /**
     * 查询安防推送消息
     */
    public static final int SECURITY_MESSAGE = 13;
    /**
     * 查询非子设备
     */
    public static final int OTHER_SUB_DEVICE = 14;
    /**
     * Key read by isMixpadSupportDevice, which accepts type 5 from this set only after the further
     * test in isMixpadSupportAcDevice.
     */
    public static final int MIXPAD_DEVICES = 18;
    /**
     * Key for a six-type subset, declared public so it can be passed to getDeviceTypes from
     * outside this class.
     */
    public static final int MIXPAD_FAST_CONTROL_DEVICE = 20;
    /**
     * 组合对应的设备
     */
    private static final int LINKAGE_CONDITION_DEVICE = 15;
    /**
     * 对应的场景可绑定的设备
     */
    private static final int SCENE_BIND_DEVICES = 16;
    /**
     * 对应的场景面板可绑定设备
     */
    private static final int SCENE_PANEL_DEVICES = 17;
    /**
     * widget的灯设备列表
     */
    public static final int WIGDET_DEVICES = 19;


    /**
     * 返回一个zigbee设备设备是否允许离线检测
     */
    public static boolean isAllowZigbeeDeviceOfflineByDeviceId(String deviceId) {
        // Only a stored device of type 16 gives true. An id with no stored device gives false, as
        // does any other type.
        final DeviceDao deviceDao = DeviceDao.getInstance();
        Device device = deviceDao.getDevice(deviceId);
        if (device != null) {
            int deviceType = device.getDeviceType();
            if (deviceType == 16) {
                return true;
            }
        }
        return false;
    }

    /**
     * 特殊指令 ac control 指令不需要默认回复
     */
    public static boolean isControlNoDefaultResponeByOrder(String order) {
        // Exact, case-sensitive match. Because equals is called on the literal, a null order gives
        // false instead of throwing.
        if ("ac control".equals(order)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True for any order that is not empty, not an IR order, not a scene order and not one of the
     * two all-alarm strings. The empty test runs first, so OrderUtil only ever sees a non-empty
     * order.
     */
    public static boolean isProperty(String order) {
        if (StringUtil.isEmpty(order)) {
            return false;
        }
        if (OrderUtil.isIrOrder(order)) {
            return false;
        }

        if (OrderUtil.isSceneOrder(order)) {
            return false;
        }

        // order is known to be non-empty at this point, so calling equals on it directly cannot
        // throw.
        if (order.equals("all alarm") || order.equals("all disalarm")) {
            return false;
        }
        return true;
    }

    /**
     * The leading space lets the fragment be appended to a query string without adding a
     * separator.
     */
    public static String getOrderBySQL() {
        return " ORDER BY createTime DESC";
    }

    public static String getSortSQL() {
        // Column list padded with spaces on both sides so it can be spliced between other SQL
        // words.
        return " createTime,appDeviceId,extAddr,endpoint ";
    }

    /**
     * 返回获取家庭中所有设备的SQl语句参数
     */
    public static String getHomeDeviceTypeSQL() {
        // Produces the same text as getTypeSQL(HOME_DEVICES): the types joined by commas with no
        // trailing comma, so [22, 23, 65] gives "22,23,65". The list is built at this moment, so
        // for an admin family the text also holds 67, 30 and 11.
        int[] deviceTypes = DeviceUtil.getDeviceTypes(HOME_DEVICES);
        StringBuffer sql = new StringBuffer();
        int level = deviceTypes.length;
        for (int i = 0; i < level; i++) {
            // Only the last element gets no comma. For an empty array the loop never runs and the
            // result is "".
            if (i == level - 1) {
                sql.append(deviceTypes[i]);
            } else {
                sql.append(deviceTypes[i] + ",");
            }
        }
        return sql.toString();
    }

    public static String getZigbeeLampsSQL() {
        // Joins the key-4 list: 0, 1, 102, 19, 38 and 116.
        int[] lampsTypes = getZigbeeLampsTypes();
        return getTypeSQL(lampsTypes);
    }


    /**
     * Joins a caller-supplied array in its given order; [0, 1, 19] becomes "0,1,19". An empty
     * array gives "", and a null array throws NullPointerException when its length is read.
     */
    public static String getTypeSQL(int[] lampsTypes) {
        StringBuffer sql = new StringBuffer();
        int level = lampsTypes.length;
        for (int i = 0; i < level; i++) {
            if (i == level - 1) {
                sql.append(lampsTypes[i]);
            } else {
                sql.append(lampsTypes[i] + ",");
            }
        }
        return sql.toString();
    }

    /**
     * Looks up the category first, so a key with no case in getDeviceTypes reaches the default
     * branch and yields "".
     */
    public static String getTypeSQL(int types) {
        StringBuffer sql = new StringBuffer();
        int[] typeArray = DeviceUtil.getDeviceTypes(types);
        int level = typeArray.length;
        for (int i = 0; i < level; i++) {
            if (i == level - 1) {
                sql.append(typeArray[i]);
            } else {
                sql.append(typeArray[i] + ",");
            }
        }
        return sql.toString();
    }

    /**
     * 根据传过来的数组转换成要用的sql
     */
    public static String getStringSql(List<String> values) {
        // Wraps each value in single quotes and joins them with commas, so ["a","b"] gives
        // 'a','b'. A null or empty list gives "". A null element is appended by StringBuffer as
        // the text null, giving 'null'.
        int level;
        StringBuffer sql = new StringBuffer();
        if (values == null || values.size() == 0) {
            return sql.toString();
        } else {
            level = values.size();
            for (int i = 0; i < level; i++) {
                if (i == level - 1) {
                    sql.append("'");
                    sql.append(values.get(i));
                    sql.append("'");
                } else {
                    sql.append("'");
                    sql.append(values.get(i));
                    sql.append("'");
                    sql.append(",");
                }
            }
        }
        return sql.toString();
    }


    /**
     * 返回获取传感器设备的SQl语句参数
     */
    public static String getDeviceSensorSQL() {
        // Same joining as getTypeSQL, applied to the key-3 sensor list: 26 and 46 to 49.
        int[] deviceTypes = DeviceUtil.getDeviceSensorListTypes();
        StringBuffer sql = new StringBuffer();
        int level = deviceTypes.length;
        for (int i = 0; i < level; i++) {
            if (i == level - 1) {
                sql.append(deviceTypes[i]);
            } else {
                sql.append(deviceTypes[i] + ",");
            }
        }
        return sql.toString();
    }

    /**
     * 返回组合使用的设备SQl语句参数
     */
    public static String getLinkageConditionDeviceTypeSQL() {
        // Joins the linkage-condition list of types 30, 67, 65 and 66.
        int[] deviceTypes = getLinkageConditionDeviceTypes();
        return getTypeSQL(deviceTypes);
    }


    public static String getSceneBindDeviceTypes() {

        // Returns the joined comma text of the scene-bind category, not an int array.
        return getTypeSQL(SCENE_BIND_DEVICES);
    }


    public static int[] getDeviceControlListTypes() {
        // Same array as the HOME_DEVICES category, including the admin-only entries when they
        // apply.
        return getDeviceTypes(HOME_DEVICES);
    }

    public static int[] getDeviceOtherListTypes() {
        return getDeviceTypes(OTHER_DEVICE);
    }

    public static int[] getSecurityControlListTypes() {
        // Key 1 gives types 14, 25, 26 and 27.
        return getDeviceTypes(1);
    }

    public static int[] getDeviceSensorListTypes() {
        // Key 3 gives the five types that isSensorDevice also accepts.
        return getDeviceTypes(3);
    }

    public static int[] getZigbeeLampsTypes() {
        // Key 4 gives the lamp list that getZigbeeLampsSQL joins.
        return getDeviceTypes(4);
    }

    public static int[] getSecurityTypes() {
        // This array is what isSecurityDevice scans.
        return getDeviceTypes(SECURITY_DEVICE);
    }

    public static int[] getLinkageConditionDeviceTypes() {
        return getDeviceTypes(LINKAGE_CONDITION_DEVICE);
    }

    /**
     * Returns joined comma text for the scene-panel category, like getSceneBindDeviceTypes.
     */
    public static String getScenePanelDeviceTypes() {
        return getTypeSQL(SCENE_PANEL_DEVICES);
    }


    /**
     * Joins the WIGDET_DEVICES list of types 0, 1, 2, 19, 29, 38 and 43.
     */
    public static String getWidgetDeviceTypes() {
        return getTypeSQL(WIGDET_DEVICES);
    }


    /**
     * Built fresh on every call, so a caller may change the list without affecting later calls. It
     * holds the three admin-only home types 67, 30 and 11, the OTHER_DEVICE types except 93, and
     * the three OTHER_SUB_DEVICE values 96, -1 and -2.
     */
    public static List<Integer> getAuthorityNotShowDeviceTypes() {
        List<Integer> deviceTypes = new ArrayList<>();
        deviceTypes.add(67);
        deviceTypes.add(30);
        deviceTypes.add(11);
        deviceTypes.add(15);
        deviceTypes.add(16);
        deviceTypes.add(50);
        deviceTypes.add(51);
        deviceTypes.add(81);
        deviceTypes.add(114);
        deviceTypes.add(96);
        deviceTypes.add(-1);
        deviceTypes.add(-2);
        return deviceTypes;
    }

    /**
     * 获取Hub单控设备中“我的设备”里不用显示的设备类型
     */
    public static List<Integer> getHubBindNotShowDeviceTypes() {
        // Built fresh on every call, like getAuthorityNotShowDeviceTypes, so callers own the
        // returned list.
        List<Integer> deviceTypes = new ArrayList<>();
        deviceTypes.add(113);
        deviceTypes.add(115);
        deviceTypes.add(14);
        deviceTypes.add(114);
        return deviceTypes;
    }

    /**
     * 设备分类
     */
    public static int[] getDeviceTypes(int type) {
        // Builds a new list on every call and copies it into an int array, so callers own the
        // result. For HOME_DEVICES the result also reflects the current family at call time. A key
        // with no case falls to default and gives an empty array.
        List<Integer> deviceTypes = new ArrayList<>();
        switch (type) {
            case HOME_DEVICES:// 家庭设备列表
                deviceTypes.add(22);
                deviceTypes.add(23);
                deviceTypes.add(65);
                deviceTypes.add(66);
                deviceTypes.add(18);
                deviceTypes.add(14);
                deviceTypes.add(1);
                deviceTypes.add(102);
                deviceTypes.add(0);
                deviceTypes.add(38);
                deviceTypes.add(19);
                deviceTypes.add(116);
                deviceTypes.add(43);
                deviceTypes.add(2);
                deviceTypes.add(29);
                // Types 67, 30 and 11 appear only for an admin family. The same key can therefore
                // give arrays of different lengths, and the three types then sit between 29 and 8
                // in the output order.
                if (FamilyManager.isAdminFamilyByCurrentFamily()) {
                    deviceTypes.add(67);
                    deviceTypes.add(30);
                    deviceTypes.add(11);
                }
                deviceTypes.add(8);
                deviceTypes.add(52);
                deviceTypes.add(77);
                deviceTypes.add(78);
                deviceTypes.add(5);
                deviceTypes.add(58);
                deviceTypes.add(7);
                deviceTypes.add(32);
                deviceTypes.add(6);
                deviceTypes.add(59);
                deviceTypes.add(60);
                deviceTypes.add(33);
                deviceTypes.add(36);
                deviceTypes.add(34);
                deviceTypes.add(42);
                deviceTypes.add(35);
                deviceTypes.add(4);
                deviceTypes.add(37);
                deviceTypes.add(110);
                deviceTypes.add(3);
                deviceTypes.add(109);
                deviceTypes.add(39);
                deviceTypes.add(111);
                deviceTypes.add(57);
                deviceTypes.add(64);
                deviceTypes.add(104);
                deviceTypes.add(9);
                deviceTypes.add(10);
                deviceTypes.add(17);
                deviceTypes.add(20);
                deviceTypes.add(101);
                deviceTypes.add(108);
                deviceTypes.add(112);
                deviceTypes.add(106);
                deviceTypes.add(105);
                deviceTypes.add(107);
                deviceTypes.add(119);
                deviceTypes.add(118);
                deviceTypes.add(120);
                break;
            // Key 1, passed as a literal by getSecurityControlListTypes.
            case 1:
                deviceTypes.add(14);
                deviceTypes.add(25);
                deviceTypes.add(26);
                deviceTypes.add(27);
                break;
            case HUB_ALL_DEVICES:
                deviceTypes.add(5);
                deviceTypes.add(6);
                deviceTypes.add(7);
                deviceTypes.add(32);
                deviceTypes.add(33);
                deviceTypes.add(43);
                deviceTypes.add(29);
                deviceTypes.add(30);
                deviceTypes.add(52);
                deviceTypes.add(57);
                break;
            // Key 3, passed by getDeviceSensorListTypes and getDeviceSensorSQL.
            case 3:
                deviceTypes.add(26);
                deviceTypes.add(46);
                deviceTypes.add(47);
                deviceTypes.add(48);
                deviceTypes.add(49);
                break;
            // Key 4, passed by getZigbeeLampsTypes.
            case 4:
                deviceTypes.add(0);
                deviceTypes.add(1);
                deviceTypes.add(102);
                deviceTypes.add(19);
                deviceTypes.add(38);
                deviceTypes.add(116);
                break;
            case 5:
                deviceTypes.add(46);
                deviceTypes.add(47);
                deviceTypes.add(48);
                deviceTypes.add(49);
                deviceTypes.add(26);
                deviceTypes.add(44);
                deviceTypes.add(45);
                deviceTypes.add(107);
                deviceTypes.add(21);
                deviceTypes.add(15);
                deviceTypes.add(50);
                deviceTypes.add(51);
                deviceTypes.add(16);
                deviceTypes.add(11);
                deviceTypes.add(25);
                deviceTypes.add(54);
                deviceTypes.add(22);
                deviceTypes.add(27);
                deviceTypes.add(23);
                deviceTypes.add(55);
                deviceTypes.add(56);
                deviceTypes.add(30);
                break;
            case DEVICE_HOME_NOT_SHOW:
                //Hub已授权设备已经设置里面不显示左侧的设备
                deviceTypes.add(44);
                deviceTypes.add(45);
                deviceTypes.add(113);
                break;
            case 7:
                deviceTypes.add(25);
                deviceTypes.add(54);
                deviceTypes.add(22);
                deviceTypes.add(27);
                deviceTypes.add(23);
                deviceTypes.add(55);
                deviceTypes.add(56);
                deviceTypes.add(26);
                deviceTypes.add(46);
                deviceTypes.add(47);
                deviceTypes.add(48);
                deviceTypes.add(49);
                break;
            // Same lamp types as key 4 without 116, plus 2 and 29.
            case WIDGET_NEED_SOCKET_LAMP:
                deviceTypes.add(0);
                deviceTypes.add(1);
                deviceTypes.add(102);
                deviceTypes.add(19);
                deviceTypes.add(38);
                deviceTypes.add(2);
                deviceTypes.add(29);
                break;
            case MAGNETIC:
                deviceTypes.add(46);
                deviceTypes.add(47);
                deviceTypes.add(48);
                deviceTypes.add(49);
                break;
            // isSecurityDevice scans this list. isUseRealOnlineStatusDevice accepts all of it
            // except 115.
            case SECURITY_DEVICE:// 安防设备列表
                deviceTypes.add(14);
                deviceTypes.add(21);
                deviceTypes.add(107);
                deviceTypes.add(26);
                deviceTypes.add(46);
                deviceTypes.add(47);
                deviceTypes.add(48);
                deviceTypes.add(49);
                deviceTypes.add(27);
                deviceTypes.add(25);
                deviceTypes.add(55);
                deviceTypes.add(54);
                deviceTypes.add(56);
                deviceTypes.add(115);
                break;
            case OTHER_DEVICE:
                deviceTypes.add(15);
                deviceTypes.add(16);
                deviceTypes.add(50);
                deviceTypes.add(51);
                deviceTypes.add(81);
                deviceTypes.add(93);
                deviceTypes.add(114);
                break;
            // Read only through isCanArm. These five types are also exactly the ones
            // isNewFiveSensorDevice accepts.
            case DEVICE_CAN_ARM:
                // 可布放的设备列表
                deviceTypes.add(56);
                deviceTypes.add(55);
                deviceTypes.add(27);
                deviceTypes.add(25);
                deviceTypes.add(54);
                break;
            // isSecurityMessage matches message codes against these numbers, so a message code
            // equal to one of these types counts as a security message.
            case SECURITY_MESSAGE:
                // 安防警情和戒备状态推送设备类型列表
                deviceTypes.add(26);
                deviceTypes.add(46);
                deviceTypes.add(47);
                deviceTypes.add(48);
                deviceTypes.add(49);
                deviceTypes.add(27);
                deviceTypes.add(25);
                deviceTypes.add(55);
                deviceTypes.add(54);
                deviceTypes.add(56);
                deviceTypes.add(93);
                break;
            // The two negative entries are values in the list like any other.
            // getAuthorityNotShowDeviceTypes repeats all three.
            case OTHER_SUB_DEVICE:
                deviceTypes.add(96);
                deviceTypes.add(-1);
                deviceTypes.add(-2);
                break;
            // Read by getLinkageConditionDeviceTypes and, through it,
            // getLinkageConditionDeviceTypeSQL.
            case LINKAGE_CONDITION_DEVICE:
                // 组合的条件能使用的设备类型
                deviceTypes.add(30);
                deviceTypes.add(67);
                deviceTypes.add(65);
                deviceTypes.add(66);
                break;
            case SCENE_BIND_DEVICES:
                //场景绑定中可以查询的设备
                deviceTypes.add(0);
                deviceTypes.add(1);
                deviceTypes.add(102);
                deviceTypes.add(2);
                deviceTypes.add(3);
                deviceTypes.add(109);
                deviceTypes.add(4);
                deviceTypes.add(5);
                deviceTypes.add(6);
                deviceTypes.add(7);
                deviceTypes.add(8);
                deviceTypes.add(9);
                deviceTypes.add(10);
                deviceTypes.add(17);
                deviceTypes.add(19);
                deviceTypes.add(29);
                deviceTypes.add(32);
                deviceTypes.add(33);
                deviceTypes.add(34);
                deviceTypes.add(35);
                deviceTypes.add(36);
                deviceTypes.add(37);
                deviceTypes.add(110);
                deviceTypes.add(38);
                deviceTypes.add(39);
                deviceTypes.add(111);
                deviceTypes.add(42);
                deviceTypes.add(43);
                deviceTypes.add(52);
                deviceTypes.add(57);
                deviceTypes.add(58);
                deviceTypes.add(59);
                deviceTypes.add(60);
                deviceTypes.add(64);
                deviceTypes.add(104);
                deviceTypes.add(77);
                deviceTypes.add(78);
                deviceTypes.add(108);
                deviceTypes.add(112);
                deviceTypes.add(105);
                deviceTypes.add(106);
                deviceTypes.add(115);
                deviceTypes.add(119);
                deviceTypes.add(118);
                deviceTypes.add(116);
                break;
            case SCENE_PANEL_DEVICES:
                //场景面板中可绑定的设备
                deviceTypes.add(0);
                deviceTypes.add(1);
                deviceTypes.add(2);
                deviceTypes.add(3);
                deviceTypes.add(109);
                deviceTypes.add(4);
                deviceTypes.add(5);
                deviceTypes.add(6);
                deviceTypes.add(7);
                deviceTypes.add(8);
                deviceTypes.add(9);
                deviceTypes.add(10);
                deviceTypes.add(17);
                deviceTypes.add(19);
                deviceTypes.add(29);
                deviceTypes.add(32);
                deviceTypes.add(33);
                deviceTypes.add(34);
                deviceTypes.add(35);
                deviceTypes.add(36);
                deviceTypes.add(37);
                deviceTypes.add(110);
                deviceTypes.add(38);
                deviceTypes.add(39);
                deviceTypes.add(42);
                deviceTypes.add(111);
                deviceTypes.add(43);
                deviceTypes.add(52);
                deviceTypes.add(58);
                deviceTypes.add(59);
                deviceTypes.add(60);
                deviceTypes.add(64);
                deviceTypes.add(104);
                deviceTypes.add(77);
                deviceTypes.add(78);
                deviceTypes.add(102);
                deviceTypes.add(108);
                deviceTypes.add(111);
                deviceTypes.add(112);
                deviceTypes.add(118);
                deviceTypes.add(116);
                break;
            case MIXPAD_DEVICES:
                //mixpad归类设备列表
                deviceTypes.add(0);
                deviceTypes.add(1);
                deviceTypes.add(38);
                deviceTypes.add(19);
                deviceTypes.add(2);
                deviceTypes.add(29);
                deviceTypes.add(43);
                deviceTypes.add(3);
                deviceTypes.add(4);
                deviceTypes.add(8);
                deviceTypes.add(34);
                deviceTypes.add(35);
                deviceTypes.add(37);
                deviceTypes.add(39);
                deviceTypes.add(42);
                deviceTypes.add(105);
                deviceTypes.add(108);
                deviceTypes.add(109);
                deviceTypes.add(110);
                deviceTypes.add(111);
                deviceTypes.add(5);
                deviceTypes.add(36);
                deviceTypes.add(112);
                deviceTypes.add(9);
                deviceTypes.add(10);
                break;
            case WIGDET_DEVICES:
                deviceTypes.add(0);
                deviceTypes.add(1);
                deviceTypes.add(2);
                deviceTypes.add(19);
                deviceTypes.add(29);
                deviceTypes.add(38);
                deviceTypes.add(43);
                break;
            case MIXPAD_FAST_CONTROL_DEVICE:
                //mixpad快控列表
                deviceTypes.add(1);
                deviceTypes.add(43);
                deviceTypes.add(29);
                deviceTypes.add(2);
                deviceTypes.add(9);
                deviceTypes.add(10);
                break;
            default:
                break;
        }
        // Unboxes the list into a primitive array in insertion order. getTypeSQL keeps that order
        // in the SQL text.
        int length = deviceTypes.size();
        int[] types = new int[length];
        for (int i = 0; i < length; i++) {
            types[i] = deviceTypes.get(i);
        }
        return types;
    }
    /*************************************设备类型判断******************************************************/
    public static boolean isNotSet(int deviceType) {
        // Only the value 255 counts as not set.
        return deviceType == 255;
    }

    /**
     * Returns the stored online code, or 2 when there is no device, no matching type-11 device for
     * an IR device, or no status row. As a worked case, an IR device with extAddr X is looked up
     * through the type-11 device with extAddr X under userName, and that device's status row gives
     * the answer.
     */
    public static int isDeviceOnline(Context context, String userName, String deviceId) {
        DeviceDao deviceDao = DeviceDao.getInstance();
        Device device = deviceDao.getDevice(deviceId);
        if (device == null) {
            return 2;
        }
        int online;
        int deviceType = device.getDeviceType();
        int appDeviceId = device.getAppDeviceId();
        // Matching any of these types or app device ids gives 1 at once, without reading
        // DeviceStatusDao.
        if (deviceType == 16
                || deviceType == 21
                || deviceType == 28
                || deviceType == 14
                || appDeviceId == 6
                || appDeviceId == 254
                || appDeviceId == 65535) {
            online = 1;
        } else {
            // An IR device's own status row is not read. If no type-11 device shares its extAddr,
            // the method returns 2 before any status lookup.
            if (isIrDevice(device)) {
                Device irHubDevice = deviceDao.getDeviceByExtAddrAndDeviceType(userName,
                        device.getExtAddr(), 11);
                if (irHubDevice == null) {
                    return 2;
                }
                // Reassigning deviceId sends the status query below to the type-11 device instead
                // of the IR device.
                deviceId = irHubDevice.getDeviceId();
            }
            DeviceStatus deviceStatus = DeviceStatusDao.getInstance().selDeviceStatus(deviceId);
            if (deviceStatus == null) {
                return 2;
            }
            online = deviceStatus.getOnline();
        }
        return online;
    }

    /**
     * The checks run in order. The AllOne/RF hub test and app device ids 65533 and 768 give false
     * before the type test is reached. A type-5 device with app id 768 is therefore not IR, even
     * though isIrDeviceByDeviceType(5) is true.
     */
    public static boolean isIrDevice(Device device) {
        if (device == null) {
            return false;
        }
        int deviceType = device.getDeviceType();
        boolean appDIID = true;
        if (ProductManager.isAllonOrRfHubDevice(device)) {
            appDIID = false;
        } else if (device.getAppDeviceId() == 65533 ||
                device.getAppDeviceId() == 768) {
            appDIID = false;
        } else {
            appDIID = isIrDeviceByDeviceType(deviceType);
        }
        return appDIID;
    }

    /**
     * True for app device id 65533 or 768, or for type 36. The two app ids are the same ones that
     * make isIrDevice return false.
     */
    public static boolean isAcPanel(Device device) {
        if (device == null) {
            return false;
        }
        boolean isAc = false;
        int appId = device.getAppDeviceId();
        if (appId == 65533 ||
                device.getDeviceType() == 36 ||
                appId == 768) {
            isAc = true;
        }
        return isAc;
    }

    /**
     * True only for types 64 and 104. A null device gives false.
     */
    public static boolean isDistributionBox(Device device) {
        if (device == null) {
            return false;
        }
        boolean appDIID = false;
        if (device.getDeviceType() == 64 || device.getDeviceType() == 104) {
            appDIID = true;
        }
        return appDIID;
    }

    /**
     * Five types qualify: 5, 6, 7, 32 and 33. isIrOrWifiAC accepts the same set plus 36.
     */
    public static boolean isIrDeviceByDeviceType(int deviceType) {
        switch (deviceType) {
            case 6:
            case 5:
            case 7:
            case 32:
            case 33:
                return true;
            default:
                return false;
        }
    }

    /**
     * Decides from DeviceDao by id alone. It does not apply the hub and app-id checks that the
     * Device overload runs.
     */
    public static boolean isIrDevice(String userName, String deviceId) {
        return DeviceDao.getInstance().isIrDevice(deviceId);
    }

    /**
     * Unlike isIrDevice(Device), this method has no null test, so the device must not be null.
     */
    public static boolean isIrOrWifiAC(Device device) {
        switch (device.getDeviceType()) {
            case 6:
            case 5:
            case 36:
            case 7:
            case 32:
            case 33:
                return true;
        }
        return false;
    }

    /**
     * Fourteen types. isCurtainPercent and isScreen each accept a subset of this set.
     */
    public static boolean isCurtain(int deviceType) {
        return deviceType == 3
                || deviceType == 109
                || deviceType == 4
                || deviceType == 8
                || deviceType == 34
                || deviceType == 35
                || deviceType == 39
                || deviceType == 42
                || deviceType == 111
                || deviceType == 37
                || deviceType == 106
                || deviceType == 105
                || deviceType == 110
                || deviceType == 118;
    }

    /**
     * Every type accepted here is also accepted by isCurtain.
     */
    public static boolean isCurtainPercent(int deviceType) {
        return deviceType == 4
                || deviceType == 34
                || deviceType == 35
                || deviceType == 109
                || deviceType == 110
                || deviceType == 111;
    }

    /**
     * Accepts the same five types as the key-3 sensor list: 26 and 46 to 49.
     */
    public static boolean isSensorDevice(int deviceType) {
        boolean isSensor = false;
        switch (deviceType) {
            case 26:
            case 46:
            case 47:
            case 48:
            case 49:
            isSensor = true;
            break;
        }
        return isSensor;
    }

    /**
     * The widest sensor test here. It covers every type accepted by isSensorDevice and by
     * isNew6SensorDevice, and adds 24, 28, 65, 66 and 93.
     */
    public static boolean isSensor(int deviceType) {
        switch (deviceType) {
            case 22:
            case 23:
            case 24:
            case 26:
            case 46:
            case 47:
            case 48:
            case 49:
            case 28:
            case 25:
            case 27:
            case 54:
            case 55:
            case 56:
            case 65:
            case 66:
            case 93:
                return true;
        }
        return false;
    }

    public static boolean isScreen(int deviceType) {
        return deviceType == 3
                || deviceType == 109;
    }

    /**
     * 判定设备是不是要用realonline
     */
    public static boolean isUseRealOnlineStatusDevice(int deviceType) {
        // Accepts the SECURITY_DEVICE list without 115, with 16, 93 and 114 added.
        boolean use = false;
        switch (deviceType) {
            case 14:
            case 21:
            case 107:
            case 26:
            case 46:
            case 47:
            case 48:
            case 49:
            case 27:
            case 25:
            case 55:
            case 54:
            case 56:
            case 16:
            case 93:
            case 114:
                use = true;
                break;
        }
        return use;
    }

    /**
     * Accepts the same five types as the DEVICE_CAN_ARM list.
     */
    public static boolean isNewFiveSensorDevice(int deviceType) {
        boolean isFiveSenser = false;
        switch (deviceType) {
            case 25:
            case 27:
            case 54:
            case 55:
            case 56:
                isFiveSenser = true;
                break;
        }
        return isFiveSenser;
    }

    /**
     * The default branch defers to isNewFiveSensorDevice, so the result is those five types plus
     * 22 and 23.
     */
    public static boolean isNew6SensorDevice(int deviceType) {
        boolean isSixSenser = false;
        switch (deviceType) {
            case 23:
            case 22:
                isSixSenser = true;
                break;
            default:
                isSixSenser = isNewFiveSensorDevice(deviceType);
        }

        return isSixSenser;
    }

    /**
     * True only for types 23, 22, 18 and 26.
     */
    public static boolean isLinkedDevice(int deviceType) {
        boolean linked = false;
        switch (deviceType) {
            case 23:
            case 22:
            case 18:
            case 26:
                linked = true;
                break;
        }
        return linked;
    }

    public static boolean isMagnetic(int deviceType) {
        boolean isMagnetic = false;
        switch (deviceType) {
            case 46:
            case 47:
            case 48:
            case 49:
                isMagnetic = true;
                break;
        }
        return isMagnetic;
    }

    /**
     * Accepts exactly the same four types as isMagnetic.
     */
    public static boolean isSubDeviceMagnetic(int deviceType) {
        boolean isMagnetic = false;
        switch (deviceType) {
            case 46:
            case 47:
            case 48:
            case 49:
                isMagnetic = true;
                break;
        }
        return isMagnetic;
    }

    /**
     * 是否为安防设备
     */
    public static boolean isSecurityDevice(Device device, int deviceType) {
        // Type 95 counts only when a non-null device is passed. Apart from that null test the
        // device is not read, and otherwise the SECURITY_DEVICE list decides.
        if (device != null && deviceType == 95) {
            return true;
        }
        boolean isSecurity = false;
        int[] deviceTypes = getSecurityTypes();
        for (int i = 0; i < deviceTypes.length; i++) {
            if (deviceType == deviceTypes[i]) {
                isSecurity = true;
                break;
            }
        }
        return isSecurity;
    }

    /**
     * A code of -1 returns false before the scan. Any other code is true only if it equals an
     * entry in the SECURITY_MESSAGE list.
     */
    public static boolean isSecurityMessage(int msgCode) {
        if (msgCode == -1) {
            return false;
        }
        boolean message = false;
        int[] messageCode = getDeviceTypes(SECURITY_MESSAGE);
        for (int i = 0; i < messageCode.length; i++) {
            if (msgCode == messageCode[i]) {
                message = true;
                break;
            }
        }
        return message;
    }

    /**
     * A null device gives false. Otherwise the device's type is matched against the DEVICE_CAN_ARM
     * list.
     */
    public static boolean isCanArm(Device device) {
        boolean canArm = false;
        if (device != null) {
            int deviceType = device.getDeviceType();
            int[] deviceTypes = getDeviceTypes(DEVICE_CAN_ARM);
            for (int i = 0; i < deviceTypes.length; i++) {
                if (deviceType == deviceTypes[i]) {
                    canArm = true;
                    break;
                }

            }
        }
        return canArm;
    }

    /**
     * Compares the argument with four fixed values and is true only for those values.
     */
    public static boolean isDeviceOffline(int deviceType) {
        boolean isOffline = false;
        switch (deviceType) {
            case 8:
            case 373:
            case 372:
            case 142:
                isOffline = true;
                break;
        }
        return isOffline;
    }

    /**
     * Types 25, 26 and 27 map to 3. Every other type maps to -1.
     */
    public static int getLinkageFactorByDeviceType(int deviceType) {
        int linkageFactortype = -1;
        switch (deviceType) {
            case 25:
            case 26:
            case 27:
                linkageFactortype = 3;
                break;
        }
        return linkageFactortype;
    }

    /************************
     * 获取所有设备的在线离线状态，key:deviceId,value:online
     ******************************************************/
    public synchronized static Map<String, Boolean> getDeviceOOs(List<Device> devices,
                                                                 List<DeviceStatus> deviceStatuses) {
        // Synchronized on the class, so concurrent calls run one at a time. An empty map is
        // returned when either list is null or the status list is empty, even for devices that the
        // IR or AllOne paths could have resolved from DeviceStatusDao.
        Map<String, Boolean> map = new HashMap<String, Boolean>();
        if (devices == null || deviceStatuses == null || deviceStatuses.isEmpty()) {
            return map;
        }
        DeviceStatusDao duplicateDao = DeviceStatusDao.getInstance();
        Set<String> existSet = new HashSet<String>();
        for (Device device : devices) {
            String uid = device.getUid();
            String deviceId = device.getDeviceId();

            // A null id is skipped. For a repeated id only its first device is processed, so a
            // later duplicate cannot overwrite the entry.
            if (deviceId == null || existSet.contains(deviceId)) {
                continue;
            }
            existSet.add(deviceId);
            // IR devices get their status from DeviceStatusDao by uid and extAddr, not from the
            // deviceStatuses list.
            if (isIrDevice(device)) {
                DeviceStatus deviceStatus = duplicateDao.selIrDeviceStatus(uid, device.getExtAddr());
                if (deviceStatus != null) {
                    map.put(deviceId, deviceStatus.getOnline() != 0);
                }

            } else if (ProductManager.isAlloneOrRfHubSunDevice(device)) {
                DeviceStatus selAlloneStatus = duplicateDao.selAlloneStatus(uid);
                if (selAlloneStatus != null) {
                    map.put(deviceId, selAlloneStatus.getOnline() != 0);
                }
            } else {
                // Linear search through the status list for each device. With 100 devices and 100
                // statuses, the worst case is 10,000 comparisons.
                for (DeviceStatus deviceStatus : deviceStatuses) {
                    // Null entries are skipped and only the first matching row is used. Any
                    // nonzero online value maps to true. A device with no match gets no key at
                    // all, so callers cannot treat a missing key as false.
                    if (deviceStatus != null && deviceId.equals(deviceStatus.getDeviceId())) {
                        map.put(deviceId, deviceStatus.getOnline() != 0);
                        break;
                    }
                }
                if (!map.containsKey(deviceId)) {
                }
            }
        }
        existSet.clear();
        existSet = null;
        return map;
    }

    /**
     * 获取设备显示顺序
     */
    public static int getDeviceOrderWeight(int deviceType) {
        // Types not listed weigh 0. Some pairs share a weight, such as 1 and 102, 3 and 109, 37
        // and 110, and 21 and 107, so this value alone does not separate them.
        int orderWeight = 0;
        switch (deviceType) {
            case 0:
                orderWeight = 2;
                break;
            case 1:
            case 102:
                orderWeight = 1;
                break;
            case 2:
                orderWeight = 6;
                break;
            case 3:
            case 109:
                orderWeight = 19;
                break;
            case 5:
                orderWeight = 12;
                break;
            case 6:
                orderWeight = 13;
                break;
            case 8:
                orderWeight = 20;
                break;
            case 9:
                orderWeight = 26;
                break;
            case 10:
                orderWeight = 27;
                break;
            case 11:
                orderWeight = 16;
                break;
            case 14:
                orderWeight = 18;
                break;
            case 15:
                orderWeight = 29;
                break;
            case 16:
                orderWeight = 28;
                break;
            case 19:
                orderWeight = 4;
                break;
            case 21:
                orderWeight = 17;
                break;
            case 26:
                orderWeight = 7;
                break;
            case 32:
                orderWeight = 14;
                break;
            case 33:
                orderWeight = 15;
                break;
            case 34:
                orderWeight = 24;
                break;
            case 35:
                orderWeight = 25;
                break;
            case 37:
            case 110:
                orderWeight = 21;
                break;
            case 38:
                orderWeight = 3;
                break;
            case 39:
                orderWeight = 22;
                break;
            case 42:
                orderWeight = 23;
                break;
            case 43:
                orderWeight = 5;
                break;
            case 44:
                orderWeight = 32;
                break;
            case 45:
                orderWeight = 33;
                break;
            case 46:
                orderWeight = 8;
                break;
            case 47:
                orderWeight = 9;
                break;
            case 48:
                orderWeight = 10;
                break;
            case 49:
                orderWeight = 11;
                break;
            case 50:
                orderWeight = 30;
                break;
            case 51:
                orderWeight = 31;
                break;
            case 54:
                orderWeight = 34;
                break;
            case 107:
                orderWeight = 17;
                break;
            case 115:
                orderWeight = 36;
                break;
        }
        return orderWeight;
    }

    /**
     * 获取需要定时计算家庭能量值消耗提示的灯设备
     */
    public static List<Device> getEnergyDevices(String userId, String familyId) {
        // Returns an empty list when DateUtil.isEnergyRemindTime() is false, or when the
        // family-level push record of type 11 has isPush equal to 1. Otherwise it keeps lamps from
        // selZigbeeLampsDevices whose status value1 is 0 and whose type-12 push record for that
        // device is missing or has isPush 0.
        MyLogger.kLog().d("familyId:" + familyId);
        List<Device> energyRemindDevices = new ArrayList<Device>();
        if (!DateUtil.isEnergyRemindTime()) {
            return energyRemindDevices;
        }
        MessagePushDao messagePushDao = new MessagePushDao();
        MessagePush messagePush = messagePushDao.getParentsMessagePushByType(familyId, 11);
        if (messagePush != null) {
            if (messagePush.getIsPush() == 1) {
                return energyRemindDevices;
            }
        }
        // An empty familyId skips the device query, and the method returns the list, which is
        // still empty.
        if (!StringUtil.isEmpty(familyId)) {
            DeviceDao deviceDao = DeviceDao.getInstance();
            DeviceStatusDao statusDao = DeviceStatusDao.getInstance();
            List<Device> devices = deviceDao.selZigbeeLampsDevices(familyId);
            for (Device device : devices) {
                device.getUid();
                DeviceStatus deviceStatus = statusDao.selDeviceStatus(device);
                // When this ProductManager check holds, only type-19 devices go on, and their
                // status comes from getRgbwMainStatus instead of the row already read.
                if (ProductManager.isSkyRGBW(device)) {
                    if (device.getDeviceType() != 19) {
                        continue;
                    }
                    deviceStatus = statusDao.getRgbwMainStatus(device);
                }
                if (deviceStatus != null) {
                    MessagePush deviceMessagePush = messagePushDao.getMessagePushByType(familyId, device.getDeviceId(), 12);
                    // Only a value1 of exactly 0 qualifies. A device with no status row is never
                    // added.
                    if (deviceStatus.getValue1() == 0) {
                        if (deviceMessagePush == null || deviceMessagePush.getIsPush() == 0) {
                            energyRemindDevices.add(device);
                        }
                    }
                }
            }
        }
        MyLogger.kLog().d("energyRemindDevices:" + energyRemindDevices);
        return energyRemindDevices;
    }

    /**
     * Returns at once on a null or empty deviceId. The message tables are keyed by the cached
     * current user and current family, while the familyId argument goes only to FrequentlyModeDao.
     * Unlike deleteSingleDevice, this method does not touch linkage, scene-bind, remote-bind,
     * theme or sibling rows.
     */
    public static void delDevice(String familyId, String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        DeviceDao.getInstance().delDeviceById(deviceId);
        MessageDao messageDao = new MessageDao();
        messageDao.delMessagesByUserIdAndDeviceId(UserCache.getCurrentUserId(ViHomeApplication.getContext())
                , deviceId);
        MessageCommonDao.getInstance().delMessageCommonsByFamilyIdAndDeviceId(FamilyCache.getCurrentFamilyId(),
                deviceId);
        KKIrDao.getInstance().delIrByBindDeviceId(deviceId);
        new FrequentlyModeDao().deleteFrequentlyMode(familyId, deviceId);
    }

    /**
     * 判断是否支持定时设置的设备类型
     */
    public static String getSupportTimingSettingDeviceType() {
        // The type numbers are kept as strings, built fresh on each call, and formatted by
        // SqlUtils.getInSQL rather than by getTypeSQL.
        List<String> list = new ArrayList<String>();
        list.add("5");
        list.add("7");
        list.add("33");
        list.add("52");
        list.add("58");
        list.add("77");
        list.add("78");
        list.add("119");
        list.add("43");
        list.add("29");
        list.add("101");
        list.add("4");
        list.add("34");
        list.add("35");
        list.add("42");
        list.add("109");
        list.add("110");
        list.add("111");
        list.add("116");
        return SqlUtils.getInSQL(list);
    }

    /**
     * 当前家庭是否存在支持T1的hub
     */
    public static boolean hasHubSupportT1() {
        // Returns false when CollectionUtils reports the uid list empty. Otherwise the first uid
        // that ProductManager reports as supported ends the loop with true, and if none is
        // supported the result stays false.
        boolean supportT1 = false;
        List<String> uids = FamilyManager.getCurrentFamilyHubUids();
        if (CollectionUtils.isEmpty(uids)) {
            return false;
        }

        for (String uid : uids) {
            supportT1 = ProductManager.isHubSupprotT1(uid);
            if (supportT1) {
                break;
            }
        }
        return supportT1;
    }

    /**
     * 判断设备类型是否在MixPad范围内
     */
    public static boolean isMixpadSupportDevice(Device device) {
        // A null device gives false. A type found in the MIXPAD_DEVICES list gives true, except
        // type 5, whose answer comes from isMixpadSupportAcDevice.
        if (device != null) {
            int[] typeArray = DeviceUtil.getDeviceTypes(DeviceUtil.MIXPAD_DEVICES);
            for (int deviceType : typeArray) {
                if (device.getDeviceType() == deviceType) {
                    if (deviceType == 5) {
                        return isMixpadSupportAcDevice(device);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * MixPad支持的空调，只允许控制RF设备和Allone设备的空调
     */
    public static boolean isMixpadSupportAcDevice(Device device) {
        // Only type 5 can pass, and only when ProductManager marks the device as RF or AllOne. A
        // type-5 device that is neither gives false, and a type-9 device gives false here as well.
        // The device must not be null.
        boolean supprot = false;
        int deviceType = device.getDeviceType();
        if (deviceType == 5) {
            supprot = true;
            if (deviceType == 5 &&
                    !ProductManager.isRFDevice(device) &&
                    !ProductManager.isAllonDevice(device)) {
                supprot = false;
            }
        }
        return supprot;
    }

    /**
     * 设备是否是被删除的设备,true表示被删除
     */
    public static boolean isDeviceDeleted(int deviceType) {
        // True only for types 26 and 30.
        return deviceType == 26
                || deviceType == 30;
    }

    /**
     * 删除单条设备
     */
    public static void deleteSingleDevice(Context context, Device device) {
        // A null device is ignored. The main device's linkage, scene-bind, remote-bind,
        // custom-channel and DeviceIr rows are cleared before the sibling lookup. Theme rows and,
        // for type 107, BLE data are cleared for the main device only.
        if (device == null) {
            return;
        }
        // The list keeps insertion order and skips repeated ids, so the main device comes first
        // and each id is deleted once.
        ArrayList<String> deleteIds = new ArrayList<String>();
        //设备删除需要删除联动
        deleteLinkageByDeviceId(context, device.getDeviceId());
        delRemoteBindByBindDeviceId(device.getDeviceId());
        CustomChannelDao.getInstance().deleteAll(device.getDeviceId());
        DeviceIrDao.getInstance().delDeviceIr(device.getDeviceId());
        //删除主设备相关信息
        deleteIds.add(device.getDeviceId());
        String uid = device.getUid();
        DeviceDao deviceDao = DeviceDao.getInstance();
        // Sibling deletion applies only when the uid belongs to a hub and the device has a
        // non-empty extAddr. Otherwise deleteIds holds just the main id.
        if (ProductManager.getInstance().isHubByUid(uid) && !TextUtils.isEmpty(device.getExtAddr())) {
            List<Device> devices = deviceDao.getDevicesByExtAddr(uid, device.getExtAddr());
            //只有多子设备才需要去删除其它关联的子设备
            Device currentDevice = deviceDao.getDevice(device.getDeviceId());
            if (null != currentDevice) {
                // An app device id of 65535 limits the deletion to the single device, even when
                // other devices share its extAddr.
                if (currentDevice.getAppDeviceId() != 65535) {
                    for (Device subDevice : devices) {
                        if (null != subDevice) {
                            if (!deleteIds.contains(subDevice.getDeviceId())) {
                                deleteIds.add(subDevice.getDeviceId());
                            }
                        }
                    }
                }
            }
        }
        // 删除主题表中的信息
        ThemeDao.getInstance().delTheme(device.getDeviceId());
        // Type 107 devices also have data removed through BleDeviceDataCleaner, using the current
        // family id together with the device's extAddr and blueExtAddr.
        if (device.getDeviceType() == 107) {
            BleDeviceDataCleaner.deleteDeviceData(context, FamilyManager.getCurrentFamilyId(), device.getDeviceId(), device.getExtAddr(), device.getBlueExtAddr());
        }
        MessageDao messageDao = new MessageDao();
        LinkageOutputDao linkageOutputDao = new LinkageOutputDao();
        SceneBindDao sceneBindDao = new SceneBindDao();
        MyLogger.commLog().e("Need to delete devices " + deleteIds);
        String currentUserId = UserCache.getCurrentUserId(context);
        // Every id goes through the same per-table deletes, including the main id, whose
        // linkage-output, linkage-condition and scene-bind rows were already cleared at the start.
        for (String deviceId : deleteIds) {
            // 删除设备时，需要同时删除所有会用到该deviceid的表格的数据；
            linkageOutputDao.deleteDataByColumn("deviceId", deviceId);// 删除设备对应的组合输出
            LinkageConditionDao.getInstance().deleteDataByColumn("deviceId", deviceId);// 删除设备对应的组合条件
            sceneBindDao.deleteDataByColumn("deviceId", deviceId);// 删除设备对应场景绑定记录
            deviceDao.delDeviceById(deviceId);
            messageDao.delMessagesByUserIdAndDeviceId(currentUserId, deviceId);
            KKIrDao.getInstance().delIrByBindDeviceId(deviceId);
            // Here frequently-mode rows are keyed by the device's uid, whereas delDevice passes a
            // familyId in this position.
            new FrequentlyModeDao().deleteFrequentlyMode(uid, deviceId);
        }
    }

    /**
     * 删除设备对应的组合输出、组合条件和场景绑定记录
     */
    public static void deleteLinkageByDeviceId(Context context, String deviceId) {
        // There is no empty check, so a null or empty id is passed straight to all three DAO
        // deletes. Each delete matches on the deviceId column.
        MyLogger.hlog().d("deleteLinkageByDeviceId:::mDeviceId:" + deviceId);
        LinkageOutputDao linkageOutputDao = new LinkageOutputDao();
        linkageOutputDao.deleteDataByColumn("deviceId", deviceId);// 删除设备对应的组合输出
        LinkageConditionDao.getInstance().deleteDataByColumn("deviceId", deviceId);// 删除设备对应的组合条件
        SceneBindDao sceneBindDao = new SceneBindDao();
        sceneBindDao.deleteDataByColumn("deviceId", deviceId);// 删除设备对应场景绑定记录
    }

    public static void delRemoteBindByBindDeviceId(String deviceId) {
        // A null or empty id returns before any logging or DAO call.
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        MyLogger.wlog().i("删除Zigbee设备，同时删除对应的遥控器绑定；delete device deviceId = " + deviceId);
        RemoteBindDao remoteBindControlDao = new RemoteBindDao();
        remoteBindControlDao.delRemoteBindByBindDeviceId(deviceId);
    }

    /**
     * 从endpointSet的第一组数据中取出设备类型
     */
    public static int getDeviceTypeByEndpointSet(String endpointSet) {
        // Takes the first '@'-separated group, splits it on commas and parses the third field, so
        // "a,b,38@c" gives 38. Returns -1 for empty input, a group with fewer than three fields,
        // or a third field that Integer.parseInt rejects, such as " 38" with a leading space. Only
        // a parse failure is logged.
        int deviceType = -1;
        if (!TextUtils.isEmpty(endpointSet)) {
            String[] endpointSubset = endpointSet.split("@");
            if (endpointSubset != null && endpointSubset.length > 0) {
                String[] parts = endpointSubset[0].split(",");
                if (parts != null && parts.length >= 3) {
                    try {
                        deviceType = Integer.parseInt(parts[2]);
                    } catch (NumberFormatException e) {
                        MyLogger.kLog().e(e);
                    }
                }
            }
        }
        return deviceType;
    }
}
