/*
 * Builds the default scene-binding Action for a device and answers small questions about bindings
 * and their display text. The main entry takes a device, its last known status and a bind action
 * type. It first sends security bindings, whose device id equals the current family id, to a blank
 * action. Otherwise it picks a command and values by device type, inverting the current state when
 * BindActionType.isOppositeAction is true and repeating it otherwise. When no status is available
 * it falls back to the status-free overload, which returns fixed per-type defaults. The remaining
 * methods classify actions by command string and join the names of family members authorized for
 * notifications.
 */
package com.zenlavex.homemate.util;

import android.text.TextUtils;

import com.zenlavex.homemate.bo.Acpanel;
import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.FamilyMember;
import com.zenlavex.homemate.bo.NotificationAuth;
import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.data.BindActionType;
import com.zenlavex.homemate.model.family.FamilyManager;

import java.util.List;
import java.util.Map;

/**
 * 场景绑定工具类
 */
public class BindTool {

    private static final String TAG = "BindTool";

    /**
     * 是否为多功能操作
     */
    public static boolean isMulAction(int bindActionType) {
        // True only for bind action types 5, 6, 7, 32 and 33; every other value, including
        // negatives, gives false.
        boolean isMul = false;
        switch (bindActionType) {
            case 6:
            case 5:
            case 7:
            case 32:
            case 33:
                isMul = true;
                break;
        }

        return isMul;
    }

    /**
     * 根据当前设备状态生成默认Action；取不到设备状态时使用默认的Action
     *
     * @param device         设备
     * @param deviceStatus   设备状态
     * @param bindActionType 绑定操作类型
     * @return 默认Action
     */
    public static Action getDefaultAction(Device device, DeviceStatus deviceStatus, int bindActionType) {
        // A null device gives null. For a security binding the status and bind type are ignored
        // and the blank security action is returned.
        if (device == null) {
            return null;
        }
        String uid = device.getDeviceId();
        if (isSecurity(uid)) {
            return getDefaultSecurityAction(uid);
        }

        int deviceType = device.getDeviceType();
        String model = device.getModel();
        // Values start at -1, so with no status the switch below still runs on defined input. Its
        // results are then discarded, because the status-free overload is used at the end.
        int value1 = -1;
        int value2 = -1;
        int value3 = -1;
        int value4 = -1;
        String cmd = null;
        Action action = null;

        if (deviceStatus != null) {
            MyLogger.commLog().d("getDefaultAction()-deviceStatus:" + deviceStatus);
            value1 = deviceStatus.getValue1();
            value2 = deviceStatus.getValue2();
            value3 = deviceStatus.getValue3();
            value4 = deviceStatus.getValue4();
        } else {
            MyLogger.commLog().e("getDefaultAction()-deviceStatus is null.");
        }

        // Each case sets cmd and adjusts the status values. Some paths leave cmd null: a device
        // type with no case, type 5 with another model, type 52 that is not an RF sub-device, and
        // type 36 that is a VRV AC. That null is later written into the action as is.
        switch (deviceType) {
            case 0:
                // Type 0 treats value1 == 1 as off. Opposite turns an off light on, keeping value2
                // if it is positive and using 128 otherwise; for example, status (1, 0) gives move
                // to level with value1 0 and value2 128. An on light gets off with value1 1. Same
                // keeps off as off, and keeps on as move to level with the current brightness.
                if (BindActionType.isOppositeAction(bindActionType)) {// 相反
                    if (value1 == 1) {// 当前灯是关闭
                        value1 = 0;
                        cmd = "move to level";
                        value2 = (value2 > 0 ? value2 : 128);
                    } else {
                        cmd = "off";
                        value1 = 1;
                    }
                } else {// 相同
                    if (value1 == 1) {// 当前是关的
                        cmd = "off";
                        value1 = 1;
                    } else {// 灯带亮度
                        if (value2 == 255) {
                            cmd = "move to level";
                            value1 = 0;
                        } else {
                            cmd = "move to level";
                            value1 = 0;
                        }
                    }
                }
                break;
            case 1:
            case 10:
            case 104:
            case 2:
            case 102:
            case 116:
            case 29:
            case 64:
            case 43:
                // For these types value1 0 is on and 1 is off. Opposite inverts: status 0 gives
                // off with value1 1, and any other value, including -1, gives on with 0. Same
                // repeats the state, treating any nonzero value as off.
                if (BindActionType.isOppositeAction(bindActionType)) {// 相反
                    if (value1 == 0) {// 开
                        cmd = "off";
                        value1 = 1;
                    } else {// 关
                        cmd = "on";
                        value1 = 0;
                    }
                } else {// 相同
                    if (value1 == 0) {// 开
                        cmd = "on";
                        value1 = 0;
                    } else {// 关
                        cmd = "off";
                        value1 = 1;
                    }
                }
                break;
            case 3:
                // Type 3 treats only value1 100 as open. Opposite gives close 0 for 100 and open
                // 100 for anything else. Same keeps 100 as open and maps every other value to
                // close 0.
                if (BindActionType.isOppositeAction(bindActionType)) {// 相反
                    if (value1 == 100) {// 开
                        cmd = "close";
                        value1 = 0;
                    } else {
                        cmd = "open";
                        value1 = 100;
                    }
                } else {// 相同
                    if (value1 == 100) {// 开
                        cmd = "open";
                        value1 = 100;
                    } else {
                        cmd = "close";
                        value1 = 0;
                    }
                }
                break;
            case 34:
                // An RF sub-device of type 34 gets a fixed rf control value and leaves the switch
                // here. Any other type 34 falls through into the position handling of types 110,
                // 111, 4 and 35.
                if (ProductManager.isRFSonDevice(device)) {// RF子设备
                    cmd = "rf control";
                    value1 = 380000;
                    break;
                }
                // 不是RF子设备时按下面的方式处理
            case 110:
            case 111:
            case 4:
            case 35:
                // Clamps the position to 0-100 while letting 0xff through unchanged: status 150
                // becomes 100, and 0xff stays 0xff.
                if (value1 > 100 && value1 != 0xff) {// 范围值0～100
                    value1 = 100;
                }
                // Opposite always sends open and puts the target in value1: fully closed (0) goes
                // to 100, and any other position, 0xff included, goes to 0. Same sends close for 0
                // and open 100 for 100. Any other position stays open at its current value, with
                // 0xff mapped to 0.
                if (BindActionType.isOppositeAction(bindActionType)) {// 相反
                    if (value1 == 0) {// 关
                        cmd = "open";
                        value1 = 100;
                    } else if (value1 == 100) {// 开
                        cmd = "open";
                        value1 = 0;
                    } else {
                        cmd = "open";
                        value1 = 0;
                    }
                } else {// 相同
                    if (value1 == 0) {// 关
                        cmd = "close";
                        value1 = 0;
                    } else if (value1 == 100) {// 开
                        cmd = "open";
                        value1 = 100;
                    } else {
                        cmd = "open";
                        value1 = 0xff == value1 ? 0 : value1;
                    }
                }
                break;
            case 109:
                // Type 109 clamps like the case above, but its opposite branch only checks for
                // 100: 100 goes to 0, and every other value, 0xff included, goes to 100. Every
                // branch sends open; only value1 differs.
                if (value1 > 100 && value1 != 0xff) {// 范围值0～100
                    value1 = 100;
                }
                if (BindActionType.isOppositeAction(bindActionType)) {// 相反
                    if (value1 == 100) {
                        cmd = "open";
                        value1 = 0;
                    } else {
                        cmd = "open";
                        value1 = 100;
                    }
                } else {// 相同
                    if (value1 == 0) {
                        cmd = "open";
                        value1 = 0;
                    } else if (value1 == 100) {
                        cmd = "open";
                        value1 = 100;
                    } else {
                        cmd = "open";
                        value1 = 0xff == value1 ? 0 : value1;
                    }
                }
                break;
            case 8:
            case 42:
            case 37:
            case 39:
                // RF sub-devices get the fixed rf control value. Other devices toggle on value1
                // alone. Opposite turns 0 into open 100 and any other value into value1 0. Same
                // keeps 0 as close and any other value as open 100.
                if (ProductManager.isRFSonDevice(device)) {// RF子设备
                    cmd = "rf control";
                    value1 = 380000;
                } else {
                    if (BindActionType.isOppositeAction(bindActionType)) {// 相反
                        if (value1 == 0) {
                            cmd = "open";
                            value1 = 100;
                        } else {
                            if (4 == deviceType) {
                                cmd = "open";
                            } else {
                                cmd = "close";
                            }
                            value1 = 0;
                        }
                    } else {// 相同
                        if (value1 == 0) {// 关
                            cmd = "close";
                            value1 = 0;
                        } else {// 开
                            cmd = "open";
                            value1 = 100;
                        }
                    }
                }
                break;
            case 19:
                // Type 19 mirrors type 0 with color control. When turning on from off it keeps a
                // positive value2 or uses 128. The same branch keeps the remaining colour values
                // from the status.
                if (BindActionType.isOppositeAction(bindActionType)) {// 相反
                    if (value1 == 1) {// 当前灯是关闭
                        value1 = 0;
                        cmd = "color control";
                        value2 = (value2 > 0 ? value2 : 128);
                    } else {
                        cmd = "off";
                        value1 = 1;
                    }
                } else {// 相同
                    if (value1 == 1) {// 当前是关的
                        cmd = "off";
                        value1 = 1;
                    } else {// 灯带亮度
                        cmd = "color control";
                        value1 = 0;
                    }
                }
                break;
            case 38:
                // Type 38 works like type 19 with color temperature. When turning on it also keeps
                // value3 if positive, otherwise 154; for example, status (1, 0, -1) gives value1
                // 0, value2 128 and value3 154.
                if (BindActionType.isOppositeAction(bindActionType)) {// 相反
                    if (value1 == 1) {// 当前灯是关闭
                        value1 = 0;
                        cmd = "color temperature";
                        value2 = (value2 > 0 ? value2 : 128);
                        value3 = (value3 > 0 ? value3 : 154);
                    } else {
                        cmd = "off";
                        value1 = 1;
                    }
                } else {// 相同
                    if (value1 == 1) {// 当前是关的
                        cmd = "off";
                        value1 = 1;
                    } else {// 灯带亮度
                        cmd = "color temperature";
                        value1 = 0;
                    }
                }
                break;
            case 108:
                // Type 108 always uses status control, and only the opposite branch changes
                // values. In that branch value1 flips, with 0 becoming 1 and any other value 0.
                // value2 is unpacked into cycle mode, filter status, alarm time and wind level,
                // then repacked with MathUtil.getIntByBinaryString after the alarm time is divided
                // by 100. The same branch keeps the status values.
                cmd = "status control";
                if (BindActionType.isOppositeAction(bindActionType)) {// 相反
                    value1 = (value1 == 0 ? 1 : 0);
                    int cycle = XinFengLibUtil.getCycleMode(value2);
                    int filter = XinFengLibUtil.getFilterStatus(value2);
                    int pm = XinFengLibUtil.getAlarmTime(value2);
                    int speed = XinFengLibUtil.getWindLevel(value2);
                    value2 = MathUtil.getIntByBinaryString(
                            pm / 100,
                            8,
                            0, 2,
                            filter, 2,
                            speed, 2,
                            cycle, 1,
                            1, 1
                    );
                }
                break;
            case 112:
                if (BindActionType.isOppositeAction(bindActionType)) {// 相反
                    // Type 112 reads bit 3 (mask 8) of value1 as on. Opposite turns on into off
                    // with value1 0, and off into temperature setting with value1 8 and value2
                    // 0x0f. Same keeps an on device's values under temperature setting, and writes
                    // off with value1 0 otherwise.
                    if ((value1 & 8) == 8) {// 开
                        cmd = "off";
                        value1 = 0x0;
                    } else {// 关
                        cmd = "temperature setting";
                        value1 = 0x8;
                        value2 = 0x0f;
                    }
                } else {// 相同
                    if ((value1 & 8) == 8) {// 开
                        cmd = "temperature setting";
                    } else {// 关
                        cmd = "off";
                        value1 = 0x0;
                    }
                }
                break;
            case 5:
                // Type 5 gets ac control only when it is not an RF sub-device and its model equals
                // this one fixed id. Any other type 5 leaves cmd null.
                if (!ProductManager.isRFSonDevice(device)) {// 不是RF子设备
                    if (!StringUtil.isEmpty(model) && model.equals("81dc0561b6dc496781b6cf69971a96c8")) {
                        cmd = "ac control";
                    }
                }
                break;
            case 52:
                if (ProductManager.isRFSonDevice(device)) {// RF子设备
                    cmd = "rf control";
                    value1 = 381001;
                }
                break;
            case 57:
                cmd = "hope play";
                break;
            case 78:
                cmd = "rf control";
                value1 = 2;
                break;
            case 77:
                cmd = "rf control";
                value1 = 0;
                break;
            case 36:
                // For a type 36 device that is not a VRV AC, the on/off state comes from bit 3 of
                // value1 through ByteUtil.fromValue1getOnOffStatus. Opposite maps state 0 to on
                // and 1 to off, then copies value1 back from the Acpanel after setOnoff. Same maps
                // 0 to off and 1 to on and keeps the status value1.
                if (!ProductManager.isVrvAc(device)) {
                    Acpanel acpanel = new Acpanel();
                    acpanel.setValue1(value1);
                    acpanel.setValue2(value2);
                    acpanel.setValue3(value3);
                    acpanel.setValue4(value4);
                    int openOrClose = ByteUtil.fromValue1getOnOffStatus(value1);
                    if (BindActionType.isOppositeAction(bindActionType)) {// 相反
                        if (openOrClose == 0) {
                            acpanel.setOnoff(1);
                            cmd = "on";
                        } else {
                            cmd = "off";
                            acpanel.setOnoff(0);
                        }
                        value1 = acpanel.getValue1();
                    } else {
                        if (openOrClose == 0) {
                            cmd = "off";
                            acpanel.setOnoff(0);
                        } else {
                            cmd = "on";
                            acpanel.setOnoff(1);
                        }
                    }
                }
                break;
            case 115:
                cmd = "start alarm";
                break;
            case 120:
                cmd = "song control";
                value1 = 1;
                value2 = 2;
                break;
        }

        // Without a status, every value computed above is discarded and the status-free defaults
        // are used instead. That result is null for types that have no default.
        if (deviceStatus == null) {
            MyLogger.commLog().e("getDefaultAction()-获取不到设备状态，使用默认状态" + device);
            action = getDefaultAction(device);
            if (action != null && "hope play".equals(action.getCommand())) {
                action.setPluseData(LibSceneTool.getPluseData(null));
            }
        } else {
            // With a status, the action starts from Action.getAction(deviceStatus). It then gets
            // the chosen command, all four values and the status theme id. A hope play action also
            // gets pulse data built from null, in both branches.
            action = Action.getAction(deviceStatus);
            action.setCommand(cmd);
            action.setValue1(value1);
            action.setValue2(value2);
            action.setValue3(value3);
            action.setValue4(value4);
            action.setThemeId(deviceStatus.getThemeId());
            if (action != null && "hope play".equals(action.getCommand())) {
                action.setPluseData(LibSceneTool.getPluseData(null));
            }
        }
        return action;
    }

    /**
     * 没有设备状态时使用的默认Action
     *
     * @param device 设备
     * @return 默认Action
     */
    public static Action getDefaultAction(Device device) {
        // Uses the same null and security checks as the overload above, but the command and values
        // depend only on device type, and values start at 0 instead of -1.
        if (device == null) {
            return null;
        }
        String uid = device.getDeviceId();
        if (isSecurity(uid)) {
            return getDefaultSecurityAction(uid);
        }

        int deviceType = device.getDeviceType();
        String model = device.getModel();
        String cmd = null;
        int value1 = 0;
        int value2 = 0;
        int value3 = 0;
        int value4 = 0;

        switch (deviceType) {
            case 1:
            case 10:
            case 2:
            case 102:
            case 64:
            case 104:
                cmd = "on";
                value1 = 0;
                break;
            case 0:
                cmd = "move to level";
                value1 = 0;
                value2 = 255;
                break;
            case 19:
                cmd = "color control";
                value1 = 0;
                value2 = 255;
                value3 = 255;
                value4 = 255;
                break;
            case 38:
                cmd = "color temperature";
                value1 = 0;
                value2 = 255;
                value3 = 154;
                break;
            // An RF type 34 returns rf control. Any other type 34 falls through to open with
            // value1 100, like the position devices below.
            case 34:
                if (ProductManager.isRFSonDevice(device)) {// RF子设备
                    cmd = "rf control";
                    value1 = 380000;
                    break;
                }
                // 不是RF子设备时按下面的方式处理
            case 8:
            case 110:
            case 111:
            case 35:
            case 3:
            case 109:
            case 37:
                cmd = "open";
                value1 = 100;
                break;
            case 5:
                if (!StringUtil.isEmpty(model) && model.equals("81dc0561b6dc496781b6cf69971a96c8")) {
                    cmd = "ac control";
                }
                break;
            case 77:
                cmd = "rf control";
                value1 = 0;
                break;
            case 78:
                cmd = "rf control";
                value1 = 2;
                break;
            case 57:
                cmd = "hope play";
                break;
            case 115:
                cmd = "start alarm";
                break;
            case 112:
                cmd = "temperature setting";
                value1 = 0x8;
                value2 = 0x0f;
                break;
            case 120:
                cmd = "song control";
                value1 = 1;
                value2 = 2;
                break;
            case 108:
                cmd = "status control";
                value1 = 0x0;
                value2 = 0x05;
                break;
            case 36:
                cmd = "off";
                break;
            // Types 22 to 28 all default to alarm with value1 0.
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
                cmd = "alarm";
                value1 = 0;
                break;
        }
        // A type with no case, or type 5 with another model, leaves cmd null and yields null. For
        // type 57 the action is addressed to the IR device id instead of the device id.
        if (cmd != null) {
            if (57 == deviceType) {
                uid = device.getIrDeviceId();// 设置设备Id为子设备Id
            }
            return new Action(uid, cmd, value1, value2, value3, value4, null);
        } else {
            return null;
        }
    }

    /**
     * 获取设防与布防的默认场景Action
     *
     * @param uid 设防或布防的设备Id
     * @return 默认Action
     */
    private static Action getDefaultSecurityAction(String uid) {
        // A security binding is identified only by its uid. The command and last argument are
        // empty strings and all four values are 0.
        return new Action(uid, "", 0, 0, 0, 0, "");
    }

    /**
     * 设防,布防的deviceId就是familyId.
     */
    public static boolean isSecurity(SceneBind sceneBind) {
        // A null binding is not a security binding; otherwise the result comes from the string
        // check on its device id.
        if (null == sceneBind) {
            return false;
        }
        String deviceId = sceneBind.getDeviceId();
        return isSecurity(deviceId);
    }

    /**
     * 设防,布防的deviceId就是familyId.
     */
    public static boolean isSecurity(Device device) {
        // Same rule as for a binding: a null device gives false, otherwise its device id is
        // checked.
        if (null == device) {
            return false;
        }
        String deviceId = device.getDeviceId();
        return isSecurity(deviceId);
    }

    /**
     * 设防,布防的deviceId就是familyId.
     */
    public static boolean isSecurity(String deviceId) {
        // An empty or null id is never a security id. Otherwise the id must equal the current
        // family id exactly, case included.
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }
        return FamilyManager.getCurrentFamilyId().equals(deviceId);
    }

    /**
     * 判断设备是否是自动化场景，automation control
     *
     * @param action 场景动作
     * @return 是否是自动化场景
     */
    public static boolean isAutomic(Action action) {
        // Only the exact command automation control counts; a null action or any other command
        // gives false.
        if (action == null) {
            return false;
        }

        return "automation control".equals(action.getCommand());
    }

    /**
     * 是否是app通知
     */
    public static boolean isAppNotification(Action action) {
        // Only the exact command custom notification counts; a null action gives false.
        if (action == null) {
            return false;
        }
        return "custom notification".equals(action.getCommand());
    }

    /**
     * Returns the first non-empty value of nickname in family, phone, email and user name, in that
     * order, or an empty string when all are empty. familyMember must not be null.
     */
    public static String getFamilyUserShowText(FamilyMember familyMember) {
        if (!StringUtil.isEmpty(familyMember.getNicknameInFamily())) {
            return familyMember.getNicknameInFamily();
        }
        if (!StringUtil.isEmpty(familyMember.getPhone())) {
            return familyMember.getPhone();
        }
        if (!StringUtil.isEmpty(familyMember.getEmail())) {
            return familyMember.getEmail();
        }
        if (!StringUtil.isEmpty(familyMember.getUserName())) {
            return familyMember.getUserName();
        }
        return "";
    }

    /**
     * Returns an empty string when either the auth list or the member map is empty. Otherwise it
     * joins, in list order, the show text of each auth with isAuthorized == 1 whose user id is in
     * the map. Unknown users and empty show texts are skipped.
     */
    public static String getNotificationAuthNames(Map<String, FamilyMember> familyMemberMap, List<NotificationAuth> notificationAuths) {
        if (!CollectionUtils.isEmpty(notificationAuths)) {
            if (!CollectionUtils.isEmpty(familyMemberMap)) {
                StringBuilder builder = new StringBuilder();
                for (NotificationAuth auth : notificationAuths) {
                    if (auth.getIsAuthorized() == 1) {
                        FamilyMember familyMember = familyMemberMap.get(auth.getUserId());
                        if (familyMember == null) {
                            continue;
                        }
                        String showText = getFamilyUserShowText(familyMember);
                        if (!TextUtils.isEmpty(showText)) {
                            builder.append(showText);
                            builder.append(",");
                        }
                    }
                }
                String result = builder.toString();
                // Each appended name is followed by a comma, so the last comma is cut: texts a and
                // b build a,b, and return a,b. If no name was added, the result is empty.
                if (result.endsWith(",")) {
                    result = result.substring(0, result.length() - 1);
                }
                return result;
            }
        }
        return "";
    }

}
