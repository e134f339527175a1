/*
 * Describes a remote-control binding: a key number and key action on an input remote, mapped to an
 * action on a bound device. It extends Action, which carries the command and its values, and adds
 * the binding id, item id, bound device id and device type. The constructors pass the device,
 * theme, command and three values to Action, then set the user, the deletion flag and the binding
 * fields; the longer constructor also sets itemId. The constants hold the key names for these
 * fields and for payloads that carry a binding list or a deletion. clone returns a copy made
 * through super.clone().
 */
package com.zenlavex.homemate.bo;

import com.zenlavex.homemate.common.lib.log.MyLogger;

import java.io.Serializable;

/**
 * 遥控绑定的实体类
 */
public class RemoteBind extends Action implements Serializable, Cloneable {
    /**
     * These are key names for this binding's fields and for payloads carrying one binding, a list
     * of bindings, or the id of a binding to delete. KEY_DEVICE_TYPE holds the text
     * "deviceIdType".
     */
    public final static transient String REMOTE_BINDID = "remoteBindId";
    public final static transient String ITEM_ID = "itemId";
    public final static transient String KEY_NO = "keyNo";
    public final static transient String KEY_ACTION = "keyAction";
    public final static transient String KEY_DEVICE_TYPE = "deviceIdType";
    public final static transient String BINDED_DEVICEID = "bindedDeviceId";
    public final static transient String THEMEID = "themeId";
    public final static transient String REMOTE_BIND = "remoteBind";
    public final static transient String DELETE_REMOTE_BIND_ID = "deleteRemoteBindId";
    public final static transient String REMOTE_BINDLIST = "remoteBindList";

    private static final long serialVersionUID = 7146322875093921076L;
    /**
     * 遥控绑定的Id
     */
    private String remoteBindId;
    /**
     * 项目列表的id
     */
    private int itemId;
    /**
     * 遥控方案的按键号
     */
    private int keyNo;
    /**
     * 遥控方案的按键动作
     */
    private int keyAction;
    /**
     * 遥控方案绑定的设备id，红外遥控器为设备id，红外转发器为IR_Id
     */
    private String bindedDeviceId;
    /**
     * 遥控方案绑定的设备类型
     */
    private int deviceType;

    /**
     * Leaves every field at its default: null for the ids and 0 for the item id, key number, key
     * action and device type. The caller fills them in through the setters.
     */
    public RemoteBind() {
    }

    /**
     * 遥控方案
     *
     * @param uid                   用户账号
     * @param userName              用户名
     * @param remoteBindId          遥控方案的id
     * @param deviceId              输入遥控器的设备id
     * @param keyNo                 遥控方案的按键号
     * @param keyAction             遥控方案的按键动作
     * @param bindedDeviceId        遥控方案绑定的设备id，红外遥控器为设备id，红外转发器为IR_Id
     * @param themeId  联动的Id
     * @param action   命令
     * @param value1   附加信息。内容视命令而定
     * @param value2   附加信息。内容视命令而定
     * @param value3   附加信息。内容视命令而定
     * @param delFlag  用户删除标志位
     * @param cTime    时间，未使用
     */
    public RemoteBind(String uid, String userName, String remoteBindId, String deviceId, int keyNo, int keyAction,
                      String bindedDeviceId, String themeId, int action, int value1, int value2, int value3, int delFlag,
                      Long cTime) {
        // The Action constructor gets the input device id, theme id, command and three values,
        // with null as its last argument. The user, user name and deletion flag are set afterwards
        // through inherited setters.
        super(deviceId, themeId, action, value1, value2, value3, null);
        setUid(uid);
        setUserName(userName);
        setDelFlag(delFlag);
        this.remoteBindId = remoteBindId;
        this.keyNo = keyNo;
        this.keyAction = keyAction;
        this.bindedDeviceId = bindedDeviceId;

    }

    /**
     * 遥控方案
     *
     * @param uid                   用户账号
     * @param userName              用户名
     * @param itemId                项目列表的id
     * @param remoteBindId          遥控方案的id
     * @param deviceId              输入遥控器的设备id
     * @param keyNo                 遥控方案的按键号
     * @param keyAction             遥控方案的按键动作
     * @param bindedDeviceId        遥控方案绑定的设备id，红外遥控器为设备id，红外转发器为IR_Id
     * @param themeId 联动的Id
     * @param action  命令
     * @param value1  附加信息。内容视命令而定
     * @param value2  附加信息。内容视命令而定
     * @param value3  附加信息。内容视命令而定
     * @param delFlag 用户删除标志位
     * @param cTime   时间，未使用
     */
    public RemoteBind(String uid, String userName, int itemId, String remoteBindId, String deviceId, int keyNo,
                      int keyAction, String bindedDeviceId, String themeId, int action, int value1, int value2, int value3,
                      int delFlag, Long cTime) {
        // Passes every shared argument to the other constructor and only then sets itemId, which
        // is the one extra value this overload takes. Neither constructor sets deviceType, so it
        // stays 0 until setDeviceType is called.
        this(uid, userName, remoteBindId, deviceId, keyNo, keyAction, bindedDeviceId, themeId, action, value1, value2,
                value3, delFlag, cTime);
        this.itemId = itemId;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getRemoteBindId() {
        return remoteBindId;
    }

    public void setRemoteBindId(String remoteBindId) {
        this.remoteBindId = remoteBindId;
    }

    public int getKeyNo() {
        return keyNo;
    }

    public void setKeyNo(int keyNo) {
        this.keyNo = keyNo;
    }

    public int getKeyAction() {
        return keyAction;
    }

    public void setKeyAction(int keyAction) {
        this.keyAction = keyAction;
    }

    public String getBindedDeviceId() {
        return bindedDeviceId;
    }

    public void setBindedDeviceId(String bindedDeviceId) {
        this.bindedDeviceId = bindedDeviceId;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    @Override
    public String toString() {
        // Prints the binding fields first and appends Action's own text after the closing brace.
        return "RemoteBind{" +
                "remoteBindId=" + remoteBindId +
                ", itemId=" + itemId +
                ", keyNo=" + keyNo +
                ", keyAction=" + keyAction +
                ", bindedDeviceId=" + bindedDeviceId +
                ", deviceType=" + deviceType +
                "} " + super.toString();
    }

    @Override
    public RemoteBind clone() {
        RemoteBind remoteBind = null;
        try {
            // If super.clone() throws CloneNotSupportedException, the trace is printed and logged
            // and the method returns null instead of throwing. Callers must therefore be ready for
            // a null result.
            remoteBind = (RemoteBind) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return remoteBind;
    }
}
