package com.zenlavex.homemate.model.control;

import android.content.Context;

import com.zenlavex.homemate.data.SwithStatus;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.sharedPreferences.UserCache;

/**
 * 设备控制：把开、关、调光、窗帘、布撤防、情景等操作转成控制命令（cmd 15）发出，
 * 结果由 {@link BaseControlDevice} 处理。
 */
public abstract class ControlDevice extends BaseControlDevice {

    public ControlDevice() {
        super();
    }

    public ControlDevice(Context context) {
        super();
        if (context != null) {
            mContext = context.getApplicationContext();
        }
    }

    private void control(String userName, String uid, String deviceId, String order, int value1,
                         int value2, int value3, int value4) {
        startControlDevice(userName, uid, deviceId, order, value1, value2, value3, value4, 0,
                false, 0, 0);
    }

    /**
     * 打开
     */
    public void on(String userName, String uid, int deviceId) {
        control(userName, uid, String.valueOf(deviceId), "on", SwithStatus.ON, 0, 0, 0);
    }

    /**
     * 关闭
     *
     * @param value1 关闭的控制值
     */
    public void off(String userName, String uid, int value1, int deviceId) {
        control(userName, uid, String.valueOf(deviceId), "off", value1, 0, 0, 0);
    }

    /**
     * 切换开关状态
     */
    public void toggle(String userName, String uid, int deviceId) {
        control(userName, uid, String.valueOf(deviceId), "toggle", 0, 0, 0, 0);
    }

    /**
     * 夜灯调光：亮为最大亮度，暗为0
     */
    public void dimmingLight(String userName, String uid, int deviceId, boolean light) {
        control(userName, uid, String.valueOf(deviceId), "move to level", 0, light ? 255 : 0, 0, 0);
    }

    /**
     * 色温灯控制
     */
    public void colorTempLight(String userName, String uid, int deviceId, int light, int colorTemp, boolean on) {
        control(userName, uid, String.valueOf(deviceId), "color temperature",
                on ? SwithStatus.ON : SwithStatus.OFF, light, colorTemp, 0);
    }

    /**
     * 彩灯控制
     */
    public void rgbLight(String userName, String uid, int deviceId, int bright, int color, boolean on) {
        control(userName, uid, String.valueOf(deviceId), "color control",
                on ? SwithStatus.ON : SwithStatus.OFF, bright, 0, color);
    }

    /**
     * 开锁
     */
    public void unlock(String userName, String uid, int value1, int deviceId) {
        control(userName, uid, String.valueOf(deviceId), "unlock door", value1, 0, 0, 0);
    }

    /**
     * 关锁
     */
    public void lock(String userName, String uid, int value1, int deviceId) {
        control(userName, uid, String.valueOf(deviceId), "lock door", value1, 0, 0, 0);
    }

    /**
     * 窗帘打开
     */
    public void curtainOpen(String userName, String uid, int deviceId, int eventData) {
        control(userName, uid, String.valueOf(deviceId), "open", eventData, 0, 0, 0);
    }

    /**
     * 窗帘关闭
     */
    public void curtainClose(String userName, String uid, int deviceId, int eventData) {
        control(userName, uid, String.valueOf(deviceId), "close", eventData, 0, 0, 0);
    }

    /**
     * 窗帘停止
     */
    public void curtainStop(String userName, String uid, int deviceId) {
        control(userName, uid, String.valueOf(deviceId), "stop", 0, 0, 0, 0);
    }

    /**
     * 百分比窗帘：打开到percent（100全开，0全关）
     */
    public void curtainPercentOpen(String userName, String uid, int percent, int deviceId) {
        control(userName, uid, String.valueOf(deviceId), "open", percent, 0, 0, 0);
    }

    /**
     * 通过服务器执行情景
     */
    public void controlScene(String userName, int sceneId) {
        control(userName, null, null, "scene control", sceneId, 0, 0, 0);
    }

    /**
     * 在主机上执行情景
     */
    public void controlScene(String uid, int sceneId, String sceneNo, RequestConfig requestConfig) {
        startControlDevice(UserCache.getCurrentUserName(mContext), uid, sceneNo, "scene control", sceneId,
                0, 0, 0, 0, false, 0, 0, requestConfig);
    }

    /**
     * 所有防区布防
     */
    public void allArm(String userName, int uid) {
        control(userName, String.valueOf(uid), null, "alarm", 0, 0, 0, 0);
    }

    /**
     * 某个防区布防
     */
    public void arm(String userName, String uid, int deviceId) {
        control(userName, uid, String.valueOf(deviceId), "alarm", 0, 0, 0, 0);
    }

    /**
     * 所有防区撤防
     */
    public void allDisarm(String userName, int uid) {
        control(userName, String.valueOf(uid), null, "disalarm", 0, 0, 0, 0);
    }

    /**
     * 某个防区撤防
     */
    public void disarm(String userName, String uid, int deviceId) {
        control(userName, uid, String.valueOf(deviceId), "disalarm", 0, 0, 0, 0);
    }

    /**
     * 红外控制：键码即为命令
     */
    public void irControl(String userName, String uid, String keyCode) {
        control(userName, uid, null, keyCode, 0, 0, 0, 0);
    }

    /**
     * 让设备做出反应（识别设备）
     */
    public void identify(String userName, String uid) {
        control(userName, uid, null, "identify", 0, 0, 0, 0);
    }

    /**
     * 空调面板及通用控制
     */
    public void acControl(String userName, String uid, String deviceId, String ctrl, int value1, int value2,
                          int value3, int value4) {
        control(userName, uid, deviceId, ctrl, value1, value2, value3, value4);
    }

    /**
     * Allone 红外透传
     *
     * @param freq      载波频率
     * @param pluseNum  脉冲数
     * @param pluseData 脉冲数据
     */
    public void alloneControl(String userName, String uid, int freq, int pluseNum, String pluseData) {
        startControlDevice(userName, uid, null, "ir control", freq, pluseNum, 0, 0, 0, false, 0, 0, 0, 0,
                pluseData);
    }

    /**
     * 通过局域网控制彩色灯带（音乐律动）
     */
    public void controlLanColorfulLight(String uid, String deviceId, int level, int isLightOn, int colorTemperature,
                                        int defoStatus) {
        startControlDeviceLan(UserCache.getCurrentUserName(mContext), uid, deviceId, "color temperature",
                isLightOn, level, colorTemperature, defoStatus, 0, true, 0, 0, 0, null, null);
    }

    /**
     * RGBW 灯控制
     */
    public void controlRgbw(String uid, String deviceId, String order, int value1, int value2, int value3,
                            int value4, int value5, int itemNum) {
        startControlDevice(UserCache.getCurrentUserName(mContext), uid, deviceId, order, value1, value2, value3,
                value4, value5, false, 0, 0, itemNum);
    }
}
