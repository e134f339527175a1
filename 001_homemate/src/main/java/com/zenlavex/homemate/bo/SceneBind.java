package com.zenlavex.homemate.bo;

import com.zenlavex.homemate.util.StringUtil;

import java.io.Serializable;

/**
 * A scene binding: one Action that a scene runs, plus the scene bind id, the scene number and the
 * item id. The string constants are field-name keys.
 */
public class SceneBind extends Action implements Serializable{
    private static final long serialVersionUID = 6973445867529285420L;
    public static final transient String SCENEBINDID = "sceneBindId";
    public static final transient String SCENENO = "sceneNo";
    public static final transient String SCENEBINDLIST = "sceneBindList";
    public static final transient String SUCCESSLIST = "successList";
    public static final transient String FAILLIST = "failList";
    public static final transient String ITEMID = "itemId";
    public static final transient String THEMEID = "themeId";
    /**
     * Starts as "", so a bind built with the no-arg constructor counts as having no id in equals.
     */
    private String sceneBindId = "";
    private String sceneNo;
    private int itemId;

    public SceneBind() {
    }

    /**
     * @param uid        用户id
     * @param username   用户名
     * @param sceneBindId  绑定ID
     * @param sceneNo    场景号
     * @param deviceId   设备id
     * @param themeId    主题id
     * @param value1     设备状态值1
     * @param value2     设备状态值2
     * @param value3     设备状态值3
     * @param value4     设备状态值4
     * @param delayTime  时延
     * @param delFlag    删除标志
     * @param updateTime 修改时间
     */
    public SceneBind(String uid, String username, String sceneBindId, String sceneNo,
                     String deviceId, String themeId, int value1, int value2, int value3, int value4, int delayTime,
                     int delFlag, Long updateTime) {
        super(deviceId, themeId, value1, value2, value3, value4, null, delayTime);
        setUid(uid);
        setUserName(username);
        setDelFlag(delFlag);
        this.sceneBindId = sceneBindId;
        this.sceneNo = sceneNo;
    }

    /**
     * @param uid        用户id
     * @param username   用户名
     * @param sceneBindId  绑定ID
     * @param sceneNo    场景号
     * @param deviceId   设备id
     * @param themeId    主题id
     * @param value1     设备状态值1
     * @param value2     设备状态值2
     * @param value3     设备状态值3
     * @param value4     设备状态值4
     * @param delayTime  时延
     * @param delFlag    删除标志
     * @param updateTime 修改时间
     */
    public SceneBind(String uid, String username, int itemId,String sceneBindId, String sceneNo,
                     String deviceId, String themeId, int value1, int value2, int value3, int value4, int delayTime,
                     int delFlag, Long updateTime) {
        // Only itemId is added here. Neither equals nor hashCode reads itemId or sceneNo.
        this(uid, username, sceneBindId, sceneNo, deviceId, themeId,
                value1, value2, value3, value4, delayTime, delFlag, updateTime);
        this.itemId = itemId;
    }

    /**
     * @return 条目ID
     */
    public int getItemId() {
        return itemId;
    }

    /**
     * @param itemId 条目ID
     */
    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    /**
     * @return 场景绑定ID
     */
    public String getSceneBindId() {
        return sceneBindId;
    }

    /**
     * @param sceneBindId 场景绑定ID
     */
    public void setSceneBindId(String sceneBindId) {
        this.sceneBindId = sceneBindId;
    }

    /**
     * @return 场景号
     */
    public String getSceneNo() {
        return sceneNo;
    }

    /**
     * @param sceneNo 场景号
     */
    public void setSceneNo(String sceneNo) {
        this.sceneNo = sceneNo;
    }

    @Override
    public String toString() {
        return "SceneBind{" +
                "sceneBindId=" + sceneBindId +
                ", sceneNo=" + sceneNo +
                ", itemId=" + itemId +
                "} " + super.toString();
    }

    @Override
    public boolean equals(Object o) {
        // For the two named commands, identity is the action plus the action name, and sceneBindId
        // is ignored. Otherwise, if either side has an empty sceneBindId, only the action is
        // compared. If both have one, the ids must also match.
        if (o instanceof SceneBind) {
            SceneBind sceneBind = (SceneBind) o;
            String command = getCommand();
            // The command tested here is this object's command, not the other object's.
            if ("hope order play".equals(command) || "custom notification".equals(command)) {
                return isActionEqual(this, sceneBind) && StringUtil.isTextEqual(getActionName(), sceneBind.getActionName());
            } else {
                if (StringUtil.isEmpty(sceneBindId) || StringUtil.isEmpty(sceneBind.getSceneBindId())) {
                    return isActionEqual(this, sceneBind);
                }else{
                    return sceneBindId.equals(sceneBind.getSceneBindId()) && isActionEqual(this, sceneBind);
                }
            }
        } else {
            // Any other type falls back to Action's equality.
            return super.equals(o);
        }
    }

    @Override
    public int hashCode() {
        // Hashes uid, device, theme, command, the four values and the delay. It then adds the
        // action name for "hope order play" and "custom notification". sceneBindId, itemId and
        // sceneNo are never hashed.
        int result = 0;
        result = getHashCode(result, getUid());
        result = getHashCode(result, getDeviceId());
        result = getHashCode(result, getThemeId());
        result = getHashCode(result, getCommand());
        result = getHashCode(result, getValue1());
        result = getHashCode(result, getValue2());
        result = getHashCode(result, getValue3());
        result = getHashCode(result, getValue4());
        result = getHashCode(result, getDelayTime());
        if ("hope order play".equals(getCommand()) || "custom notification".equals(getCommand())) {
            result = getHashCode(result, getActionName());
        }
        return result;
    }
}
