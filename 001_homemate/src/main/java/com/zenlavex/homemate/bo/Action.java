/*
 * Holds one user action inside a scene or linkage: the target device, a command with four integer
 * values, a delay, an alarm type, pulse data, a theme and a list of notification authorisations.
 * Gson maps it to and from JSON, and the command field travels under the key "order". Static
 * helpers copy one action into another: setData writes into an existing object and getAction
 * builds a fresh one. Other helpers compare actions at different strictness: isActionEqual
 * includes uid, isActionEqualExceptUid skips it, and isActionEqualExceptUidAndTime looks only at
 * device, values and command through isValueEqual. isPlusDataSame and isActionAuthListEqual are
 * the field-level checks the wider comparisons share.
 */
package com.zenlavex.homemate.bo;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.StringUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 情景联动用户动作信息
 */

public class Action extends BaseBo implements Serializable {
    /**
     * Each constant holds a field or key name as a string. Because they are static, Java
     * serialization and Gson both skip them already, so the transient modifier changes nothing for
     * them.
     */
    public transient static final String COMMAND = "command";
    public transient static final String NAME = "name";

    public transient static final String ALARMTYPE = "alarmType";
    public transient static final String KEYNAME = "keyName";
    public transient static final String FREQ = "freq";
    public transient static final String PLUSENUM = "pluseNum";
    public transient static final String PLUSEDATA = "pluseData";
    public transient static final String ACTIONNAME = "actionName";
    public transient static final String ORDER = "order";
    public transient static final String DELAYTIME = "delayTime";
    public transient static final String STATUS = "status";
    public transient static final String AUTHLIST = "authList";
    public transient static final String EXITLIST = "exitList";
    private static final long serialVersionUID = 6937851282074449833L;
    private String deviceId;
    /**
     * Gson reads and writes this field under the JSON key "order" (the ORDER constant), not
     * "command", while the Java property is still called command.
     */
    @SerializedName(ORDER)
    private String command;
    private int value1;
    private int value2;
    private int value3;
    private int value4;
    private int alarmType;

    /**
     * 动作延迟执行时间
     */
    private int delayTime;

    private String familyId;

    private int status;

    //动作的主题Id
    private String themeId = "";

    private List<NotificationAuth> authList;

    /**
     * Starts as "" rather than null, so getName and toString give "" for an action whose name was
     * never set.
     */
    private String name = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private int freq;
    private String keyName;

    private String actionName;

    private int pluseNum;

    private String pluseData;

    /**
     * 动作类型
     */
    private transient int actionType = 0;

    public int getFreq() {
        return freq;
    }

    public void setFreq(int freq) {
        this.freq = freq;
    }

    public int getPluseNum() {
        return pluseNum;
    }

    public void setPluseNum(int pluseNum) {
        this.pluseNum = pluseNum;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public Action() {
    }

    /**
     * Base constructor that every longer overload chains into. delayTime, alarmType, status, freq
     * and pluseNum stay 0, and themeId and name stay "" unless a longer overload or a setter
     * changes them.
     */
    public Action(String deviceId, String command, int value1, int value2, int value3, int value4, String keyName) {
        this.deviceId = deviceId;
        this.command = command;
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.value4 = value4;
        this.keyName = keyName;
    }

    public Action(String deviceId, String command, int value1, int value2, int value3, int value4, String keyName, int delayTime) {
        this(deviceId, command, value1, value2, value3, value4, keyName);
        this.delayTime = delayTime;
    }

    public Action(String deviceId, String command, int value1, int value2, int value3, int value4, String keyName, String themeId) {
        this(deviceId, command, value1, value2, value3, value4, keyName);
        this.themeId = themeId;
    }

    public Action(String deviceId, String command, int value1, int value2, int value3, int value4, String keyName, int delayTime, int alarmType) {
        this(deviceId, command, value1, value2, value3, value4, keyName, delayTime);
        this.alarmType = alarmType;
    }

    public Action(String deviceId, String command, int value1, int value2, int value3, int value4, String keyName, int delayTime, int alarmType, String themeId) {
        this(deviceId, command, value1, value2, value3, value4, keyName, delayTime, alarmType);
        this.themeId = themeId;
    }

    /**
     * Chains through the delay and alarm constructor, then sets themeId and authList. The list is
     * stored exactly as passed, so the caller and this action hold the same list object.
     */
    public Action(String deviceId, String command, int value1, int value2, int value3, int value4, String keyName, int delayTime, int alarmType, String themeId, List<NotificationAuth> authList) {
        this(deviceId, command, value1, value2, value3, value4, keyName, delayTime, alarmType);
        this.themeId = themeId;
        this.authList = authList;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public int getValue1() {
        return value1;
    }

    public void setValue1(int value1) {
        this.value1 = value1;
    }

    public int getValue2() {
        return value2;
    }

    public void setValue2(int value2) {
        this.value2 = value2;
    }

    public int getValue3() {
        return value3;
    }

    public void setValue3(int value3) {
        this.value3 = value3;
    }

    public int getValue4() {
        return value4;
    }

    public void setValue4(int value4) {
        this.value4 = value4;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public String getPluseData() {
        return pluseData;
    }

    public void setPluseData(String pluseData) {
        this.pluseData = pluseData;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getThemeId() {
        return themeId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public List<NotificationAuth> getAuthList() {
        return authList;
    }

    public void setAuthList(List<NotificationAuth> authList) {
        this.authList = authList;
    }

    /**
     * Copies the content of sourceAction into an existing action. The target's uid, delayTime,
     * keyName, status and familyId are kept.
     */
    public static void setData(Action action, Action sourceAction) {
        action.setCommand(sourceAction.getCommand());
        action.setValue1(sourceAction.getValue1());
        action.setValue2(sourceAction.getValue2());
        action.setValue3(sourceAction.getValue3());
        action.setValue4(sourceAction.getValue4());
        action.setAlarmType(sourceAction.getAlarmType());
        action.setFreq(sourceAction.getFreq());
        action.setPluseNum(sourceAction.getPluseNum());
        action.setPluseData(sourceAction.getPluseData());
        // themeId is copied as it is, even when the source value is null or empty, unlike deviceId
        // further down.
        action.setThemeId(sourceAction.getThemeId());
        //"hope order play"命令使用actionName作为名称
        if ("hope order play".equals(sourceAction.getCommand())) {
            action.setName(sourceAction.getActionName());
        } else
            action.setName(sourceAction.getName());
        action.setActionName(sourceAction.getActionName());
        // deviceId is replaced only when sourceAction has a non-empty one, so a blank source never
        // clears the target's device.
        if (!TextUtils.isEmpty(sourceAction.getDeviceId()))
            action.setDeviceId(sourceAction.getDeviceId());
        // After this line the target holds the source's authList instance, so a later change to
        // that list shows through both actions.
        action.setAuthList(sourceAction.getAuthList());
    }

    /**
     * Builds a new Action from sourceAction. freq, pluseNum, pluseData, status and familyId are not
     * copied and stay at their defaults, and uid is not set here. authList is shared with
     * sourceAction.
     */
    public static Action getAction(Action sourceAction) {
        // Starts from the no-argument constructor, so name and themeId begin as "" until the
        // setters below overwrite them with the source's values, which may be null.
        Action action = new Action();
        action.setCommand(sourceAction.getCommand());
        action.setValue1(sourceAction.getValue1());
        action.setValue2(sourceAction.getValue2());
        action.setValue3(sourceAction.getValue3());
        action.setValue4(sourceAction.getValue4());
        action.setDeviceId(sourceAction.getDeviceId());
        action.setDelayTime(sourceAction.getDelayTime());
        action.setAlarmType(sourceAction.getAlarmType());
        action.setKeyName(sourceAction.getKeyName());
        action.setActionName(sourceAction.getActionName());
        action.setName(sourceAction.getName());
        action.setThemeId(sourceAction.getThemeId());
        action.setAuthList(sourceAction.getAuthList());
        return action;
    }

    /**
     * action比较
     */
    public static boolean isActionEqual(Action action1, Action action2) {
        // Two nulls count as equal, and exactly one null counts as unequal. For two actions, uid,
        // deviceId, command, themeId, value1 to value4, delayTime, authList and pluseData must all
        // match. freq, pluseNum, name, alarmType and status are not looked at. pluseData goes
        // through isPlusDataSame, so null and "" compare as equal here.
        if (action1 == null && action2 == null)
            return true;
        if (action1 == null || action2 == null)
            return false;
        return StringUtil.isEqual(action1.getUid(), action2.getUid())
                && action1.getDeviceId().equals(action2.getDeviceId())
                && StringUtil.isEqual(action1.getCommand(), action2.getCommand())
                && StringUtil.isEqual(action1.getThemeId(), action2.getThemeId())
                && action1.getValue1() == action2.getValue1()
                && action1.getValue2() == action2.getValue2()
                && action1.getValue3() == action2.getValue3()
                && action1.getValue4() == action2.getValue4()
                && action1.getDelayTime() == action2.getDelayTime()
                && isActionAuthListEqual(action1.getAuthList(), action2.getAuthList())
                && isPlusDataSame(action1.getPluseData(), action2.getPluseData());
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty. So null against "" returns true, null
     * against "abc" returns false, and only two non-empty strings reach equals.
     */
    public static boolean isPlusDataSame(final String pluseData1, final String pluseData2) {
        //两者都为空视为相同
        if (TextUtils.isEmpty(pluseData1) && TextUtils.isEmpty(pluseData2))
            return true;
        //仅一方为空视为不同
        if (TextUtils.isEmpty(pluseData1) || TextUtils.isEmpty(pluseData2))
            return false;
        return pluseData1.equals(pluseData2);
    }

    /**
     * 不考虑uid，比较其余字段是否相同
     */
    public static boolean isActionEqualExceptUid(Action action1, Action action2) {
        // Uses the same null rules as isActionEqual and leaves uid out. Beyond isActionEqual it
        // also requires freq, pluseNum and name to match, while alarmType and status are still
        // ignored.
        if (action1 == null && action2 == null)
            return true;
        if (action1 == null || action2 == null)
            return false;
        return action1.getDeviceId().equals(action2.getDeviceId())
                && StringUtil.isEqual(action1.getCommand(), action2.getCommand())
                && action1.getValue1() == action2.getValue1()
                && action1.getValue2() == action2.getValue2()
                && action1.getValue3() == action2.getValue3()
                && action1.getValue4() == action2.getValue4()
                && action1.getDelayTime() == action2.getDelayTime()
                && action1.getFreq() == action2.getFreq()
                && action1.getPluseNum() == action2.getPluseNum()
                && StringUtil.isEqual(action1.getPluseData(), action2.getPluseData())
                && StringUtil.isEqual(action1.getThemeId(), action2.getThemeId())
                && StringUtil.isEqual(action1.getName(), action2.getName())
                && isActionAuthListEqual(action1.getAuthList(), action2.getAuthList());
    }

    public static boolean isActionAuthListEqual(List<NotificationAuth> authList1, List<NotificationAuth> authList2) {
        if (CollectionUtils.isEmpty(authList1) && CollectionUtils.isEmpty(authList2))
            return true;
        if (CollectionUtils.isEmpty(authList1) && CollectionUtils.isNotEmpty(authList2))
            return false;
        if (CollectionUtils.isNotEmpty(authList1) && CollectionUtils.isEmpty(authList2))
            return false;
        // Lists of the same size are equal when every element of authList1 is found in authList2
        // by contains, which relies on NotificationAuth's equals. Order does not matter, so [a, b]
        // and [b, a] match. Only this one direction is checked, so [a, a] against [a, b] also
        // returns true.
        if (authList1.size() == authList2.size()) {
            for (NotificationAuth auth : authList1) {
                if (!authList2.contains(auth)) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        // Prints uid and delFlag from the base class alongside the local fields; authList and
        // familyId are left out.
        return "Action{" +
                "uid=" + getUid() +
                ", deviceId=" + deviceId +
                ", command='" + command + '\'' +
                ", value1=" + value1 +
                ", value2=" + value2 +
                ", value3=" + value3 +
                ", value4=" + value4 +
                ", alarmType=" + alarmType +
                ", delayTime=" + delayTime +
                ", status=" + status +
                ", keyName='" + keyName + '\'' +
                ", freq=" + freq +
                ", name=" + name +
                ", actionName=" + actionName +
                ", pluseNum=" + pluseNum +
                ", pluseData=" + pluseData +
                ", themeId=" + themeId +
                ", delFlag=" + getDelFlag() +
                "} ";
    }

    /**
     * 不考虑uid和延时，比较Action是否相同。
     */
    public static boolean isActionEqualExceptUidAndTime(Action action1, Action action2) {
        // Reduces to isValueEqual (deviceId and value1 to value4) plus command. delayTime,
        // themeId, the pulse fields, name and authList play no part, so two actions that differ
        // only in their delay compare as equal.
        if (action1 == null && action2 == null)
            return true;
        if (action1 == null || action2 == null)
            return false;
        if (isValueEqual(action1, action2)) {
            return StringUtil.isEqual(action1.getCommand(), action2.getCommand());
        } else
            return false;
    }

    /**
     * 比较value
     */
    public static boolean isValueEqual(Action action1, Action action2) {
        if (action1 == null && action2 == null)
            return true;
        if (action1 == null || action2 == null)
            return false;

        // Any exception during the comparison, for example from a null deviceId on action1, is
        // printed, logged through MyLogger and turned into false instead of propagating to the
        // caller.
        try {
            return action1.getDeviceId().equals(action2.getDeviceId())
                    && action1.getValue1() == action2.getValue1()
                    && action1.getValue2() == action2.getValue2()
                    && action1.getValue3() == action2.getValue3()
                    && action1.getValue4() == action2.getValue4();
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
            return false;
        }
    }
}
