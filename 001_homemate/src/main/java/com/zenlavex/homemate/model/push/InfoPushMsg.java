/*
 * Holds one push message: the values parsed from the push payload, the raw JSON, and the display
 * choices the manager reads. Those choices are whether to post a notification, which Activity a
 * tap opens, whether to show a dialog, and the id of any notification already posted. processData
 * fills in the choices from infoType, and subclasses override it, call it, then set their own
 * values. The manager puts the object into the notification Intent as a Serializable extra, so
 * every non-transient field type must stay serializable.
 */
package com.zenlavex.homemate.model.push;

import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知推送相关的消息
 *
 */
public class InfoPushMsg implements Serializable {
    /**
     * Fixed version id; changing it makes previously serialized copies unreadable.
     */
    private static final long serialVersionUID = 7471099441189601909L;
    /**
     * 对应移动推送消息json数据中的key
     */
    public static final transient String UID = "uid";
    public static final transient String DEVICE_ID = "deviceId";
    public static final transient String STATUS = "status";
    public static final transient String TIME = "time";
    public static final transient String DEVICE_TYPE = "deviceType";
    public static final transient String SUB_DEVICE_TYPE = "subDeviceType";
    public static final transient String VALUE1 = "value1";
    public static final transient String VALUE2 = "value2";
    public static final transient String VALUE3 = "value3";
    public static final transient String VALUE4 = "value4";
    public static final transient String USERID = "userId";
    public static final transient String MESSAGEID = "messageId";

    /**
     * cmdMsgType消息类型
     */
    private String cmd;
    /**
     * 序列号
     */
    private long serial;
    /**
     * userId
     */
    private String userId;
    /**
     * 消息id
     */
    private String messageId;
    /**
     * 消息类型
     */
    private int infoType;
    /**
     * 动作
     */
    private int action;
    /**
     * 提示消息文字说明
     */
    private String text;
    /**
     * 页面编号
     */
    private int pageId;
    /**
     * 跳转地址
     */
    private String url;

    /**
     * 用户是否未读
     */
    private int unRead;
    /**
     * 家id
     */
    private String familyId;
    /**
     * 当前家id
     */
    private String curFamilyId;
    /**
     * 旧家
     */
    private Family oldFamily;
    /**
     * 消息内容
     */
    private String jsonData;
    /**
     * 要跳转的设备的deviceId
     */
    private String deviceId;

    /**
     * 消息的messageType
     */
    private int messageType;

    /**
     * 设备名称
     */
    private String deviceName;

    /**
     * 房间名
     */
    private String roomName;

    /**
     * 是否显示为通知栏消息，即广播消息
     */
    private boolean isNotification;

    /**
     * 如果infoPushMsg isNotification是true，那么点击通知后，需要根据所属的家确定要显示的Activity
     */
    private String notificationActivityUrl;

    /**
     * 消息界面显示的Activity
     */
    private String msgActivityUrl;

    /**
     * 消息界面显示的Scheme
     */
    private String msgSchemeUrl;

    /**
     * 显示对话框的Activity
     */
    private String showDialogActivityUrl;

    /**
     * 点击通知栏消息后要切换到的主界面Tab
     */
    private String switchTabFragmentUrl;

    /**
     * 是否进入App后显示Dialog,default false
     */
    private boolean isShowDialogAfterEnterApp = false;

    /**
     * 是否在App进行时显示在对话框中
     */
    private boolean isShowDialogOnApp;

    /**
     * 为-1意味着没有通知
     */
    private int notifyId = -1;

    /**
     * Fields are filled through setters afterward; notifyId starts at -1 and both dialog flags
     * start false.
     */
    public InfoPushMsg() {

    }

    /**
     * Sets the ten core fields only; the display fields are left for processData.
     */
    public InfoPushMsg(String cmd, long serial, String userId, String messageId,
                       int infoType, int action, String text, int pageId, String url, int unRead) {
        super();
        this.cmd = cmd;
        this.serial = serial;
        this.userId = userId;
        this.messageId = messageId;
        this.infoType = infoType;
        this.action = action;
        this.text = text;
        this.pageId = pageId;
        this.url = url;
        this.unRead = unRead;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public long getSerial() {
        return serial;
    }

    public void setSerial(long serial) {
        this.serial = serial;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public int getInfoType() {
        return infoType;
    }

    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public boolean isNotification() {
        return isNotification;
    }

    public void setNotification(boolean notification) {
        isNotification = notification;
    }

    public String getNotificationActivityUrl() {
        return notificationActivityUrl;
    }

    public void setNotificationActivityUrl(String notificationActivityUrl) {
        // Giving a tap target also marks the message as a notification.
        setNotification(true);
        this.notificationActivityUrl = notificationActivityUrl;
    }

    public String getMsgActivityUrl() {
        return msgActivityUrl;
    }

    public void setMsgActivityUrl(String msgActivityUrl) {
        this.msgActivityUrl = msgActivityUrl;
    }

    public String getMsgSchemeUrl() {
        return msgSchemeUrl;
    }

    public void setMsgSchemeUrl(String msgSchemeUrl) {
        this.msgSchemeUrl = msgSchemeUrl;
    }

    public void setCurFamilyId(String familyId) {
        this.curFamilyId = familyId;
    }

    public String getCurFamilyId() {
        return curFamilyId;
    }

    public String getShowDialogActivityUrl() {
        return showDialogActivityUrl;
    }

    public void setShowDialogActivityUrl(String showDialogActivityUrl) {
        this.showDialogActivityUrl = showDialogActivityUrl;
    }

    public String getSwitchTabFragmentUrl() {
        return switchTabFragmentUrl;
    }

    public void setSwitchTabFragmentUrl(String switchTabFragmentUrl) {
        this.switchTabFragmentUrl = switchTabFragmentUrl;
    }

    /**
     * Copies 13 fields from another message through the setters, so subclass overrides such as
     * setUserId take effect. deviceId, serial, unRead, curFamilyId, oldFamily, notifyId, all
     * Activity, scheme and tab urls, and the dialog and notification flags are not copied and keep
     * this object's values.
     */
    public void setPushMsg(InfoPushMsg infoPushMsg) {
        setJsonData(infoPushMsg.getJsonData());
        setAction(infoPushMsg.getAction());
        setCmd(infoPushMsg.getCmd());
        setFamilyId(infoPushMsg.getFamilyId());
        setMessageId(infoPushMsg.getMessageId());
        setPageId(infoPushMsg.getPageId());
        setInfoType(infoPushMsg.getInfoType());
        setMessageType(infoPushMsg.getMessageType());
        setUrl(infoPushMsg.getUrl());
        setText(infoPushMsg.getText());
        setUserId(infoPushMsg.getUserId());
        setDeviceName(infoPushMsg.getDeviceName());
        setRoomName(infoPushMsg.getRoomName());
    }

    public void processData() {
        int infoType = getInfoType();
        // For types 40 and 41 a tap opens CommonMessageActivity when the family matches and
        // MainActivity otherwise, and the dialog flags are left as they were. Every other type
        // opens MainActivity and turns both dialog flags off. Both branches set msgActivityUrl to
        // CommonMessageActivity and mark the message as a notification.
        switch (infoType) {
            case 40:
            case 41:
                // 设置消息界面显示的Activity地址
                setMsgActivityUrl("com.zenlavex.homemate.message.CommonMessageActivity");
                // 是否显示为通知栏消息
                setNotification(true);
                //返回通知栏消息的点击跳转Activity
                if (isSameFamily(getCurFamilyId(), getFamilyId())) {
                    setNotificationActivityUrl("com.zenlavex.homemate.message.CommonMessageActivity");
                } else {
                    setNotificationActivityUrl("com.zenlavex.homemate.common.main.MainActivity");
                }
                break;
            default:
                // 是否显示为通知栏消息
                setNotification(true);
                //返回通知栏消息的点击跳转Activity
                setNotificationActivityUrl("com.zenlavex.homemate.common.main.MainActivity");
                // 设置消息界面显示的Activity地址
                setMsgActivityUrl("com.zenlavex.homemate.message.CommonMessageActivity");
                // 不显示对话框
                setShowDialogAfterEnterApp(false);
                setShowDialogOnApp(false);
                break;
        }
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    /**
     * Parses jsonData again on every call and returns null when it is not valid JSON, so callers
     * must check for null, as the subclass does.
     */
    public JSONObject getJsonObjectData() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(getJsonData());
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return jsonObject;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Family getOldFamily() {
        return oldFamily;
    }

    public void setOldFamily(Family oldFamily) {
        this.oldFamily = oldFamily;
    }

    public boolean isShowDialogAfterEnterApp() {
        return isShowDialogAfterEnterApp;
    }

    public void setShowDialogAfterEnterApp(boolean showDialogAfterEnterApp) {
        isShowDialogAfterEnterApp = showDialogAfterEnterApp;
    }

    public int getNotifyId() {
        return notifyId;
    }

    /**
     * Set by the manager after posting; it stays -1 when nothing was posted.
     */
    public void setNotifyId(int notifyId) {
        this.notifyId = notifyId;
    }

    protected boolean isSameFamily(String firstFamilyId, String secondFamilyId) {
        // The manager and processData use this form; StringUtil.isEqual decides equality.
        return StringUtil.isEqual(firstFamilyId, secondFamilyId);
    }

    public boolean isSameFamily() {
        // The no-argument form compares nothing and always answers false.
        return false;
    }

    public boolean isShowDialogOnApp() {
        return isShowDialogOnApp;
    }

    public void setShowDialogOnApp(boolean showDialogOnApp) {
        isShowDialogOnApp = showDialogOnApp;
    }

    /**
     * 获取InfoPushMsg的标记，由子类实现，决定InfoPushMsg是否在一对多时同一个标记显示同一个DialogView
     * @return 消息标记
     */
    public String getMsgKey() {
        return "";
    }

    public void closeSameMessageView() {
        // 通知界面取消相同的View
        EventBus.getDefault().post(new CloseMsgViewEvent(this));
    }

    /**
     * deviceId, messageType, the urls and the flags are left out of the text.
     */
    @Override
    public String toString() {
        return "InfoPushMsg{" +
                "cmd='" + cmd + '\'' +
                ", serial=" + serial +
                ", userId='" + userId + '\'' +
                ", messageId='" + messageId + '\'' +
                ", infoType=" + infoType +
                ", action=" + action +
                ", text='" + text + '\'' +
                ", pageId=" + pageId +
                ", url='" + url + '\'' +
                ", unRead=" + unRead +
                ", familyId=" + familyId +
                ", curFamilyId=" + curFamilyId +
                ", oldFamily=" + oldFamily +
                ", jsonData=" + jsonData +
                '}';
    }

    /**
     * Returns a fragment that starts with a comma, for appending to another description; cmd,
     * serial, userId and unRead are left out.
     */
    protected String log() {
        return ", messageId='" + messageId + '\'' +
                ", infoType=" + infoType +
                ", familyId=" + familyId +
                ", curFamilyId=" + curFamilyId +
                ", jsonData=" + jsonData +
                ", action=" + action +
                ", text='" + text + '\'' +
                ", pageId=" + pageId +
                ", url='" + url + '\'';
    }
}
