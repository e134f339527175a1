package com.zenlavex.homemate.api;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.control.ControlDevice;
import com.zenlavex.homemate.util.ClickUtil;

/**
 * 设备控制API
 *
 */
public class DeviceControlApi extends ZenlavexApi {

    /**
     * One static instance is shared by every method in this class. Each method sets the listener
     * and sends. Only allOneControl is synchronized; the others do this without a lock.
     */
    private static ControlDevice controlDevice = new ControlDevice(context) {
        @Override
        public void onControlDeviceResult(String uid, String deviceId, int result) {

        }
    };

    /**
     * 开启电器
     *
     * @param userName
     * @param uid            家庭id
     * @param deviceId       设备id
     * @param eventDataResult BaseResultListener 对象，用来获取控制设备后的结果
     */
    public static void deviceOpen(String userName, String uid, int deviceId, BaseResultListener eventDataResult) {
        controlDevice.setEventDataListener(eventDataResult);
        controlDevice.on(userName, uid, deviceId);
    }

    /**
     * 关闭电器
     *
     * @param userName
     * @param uid            家庭id
     * @param deviceId       设备id
     * @param eventDataResult BaseResultListener 对象，用来获取控制设备后的结果
     */
    public static void deviceClose(String userName, String uid, int deviceId, BaseResultListener eventDataResult) {
        controlDevice.setEventDataListener(eventDataResult);
        // off() takes an extra constant 1 before deviceId, which on() does not.
        controlDevice.off(userName, uid, 1, deviceId);
    }

    /**
     * 调节灯光亮度，用于夜灯控制
     *
     * @param userName
     * @param uid            家庭id
     * @param deviceId       设备id
     * @param light          亮度
     * @param eventDataResult BaseResultListener 对象，用来获取控制设备后的结果
     */
    public static void dimmingLight(String userName, String uid, int deviceId, boolean light, BaseResultListener eventDataResult) {
        controlDevice.setEventDataListener(eventDataResult);
        controlDevice.dimmingLight(userName, uid, deviceId, light);
    }

    /**
     * 调节灯光色温，用于球泡灯灯光控制
     *
     * @param userName
     * @param uid            家庭id
     * @param deviceId       设备id
     * @param light          亮度
     * @param colorTemp      色温
     * @param eventDataResult BaseResultListener 对象，用来获取控制设备后的结果
     */
    public static void colorTempLight(String userName, String uid, int deviceId, int light, int colorTemp, boolean on, BaseResultListener eventDataResult) {
        controlDevice.setEventDataListener(eventDataResult);
        controlDevice.colorTempLight(userName, uid, deviceId, light, colorTemp, on);

    }

    /**
     * 调节灯光色调，用于彩灯控制
     *
     * @param userName
     * @param uid            家庭id
     * @param deviceId       设备id
     * @param bright         亮度
     * @param color          色调
     * @param eventDataResult BaseResultListener 对象，用来获取控制设备后的结果
     */
    public static void rgbLight(String userName, String uid, int deviceId, int bright, int color, boolean on, BaseResultListener eventDataResult) {
        controlDevice.setEventDataListener(eventDataResult);
        controlDevice.rgbLight(userName, uid, deviceId, bright, color, on);

    }

    /**
     * 开锁
     *
     * @param userName
     * @param uid        家庭id
     * @param deviceId   设备id
     * @param resultListener BaseResultListener 对象，用来获取控制设备后的结果
     */
    public static void unlock(String userName, final String uid, int deviceId, final BaseResultListener resultListener) {
        controlDevice.setEventDataListener(resultListener);
        // unlock passes 0 and lock passes 1 in the same argument position before deviceId.
        controlDevice.unlock(userName, uid, 0, deviceId);

    }

    /**
     * 关锁
     *
     * @param userName
     * @param uid            家庭id
     * @param deviceId       设备id
     * @param resultListener BaseResultListener 对象，用来获取控制设备后的结果
     */
    public static void lock(String userName, String uid, int deviceId, BaseResultListener resultListener) {
        controlDevice.setEventDataListener(resultListener);
        controlDevice.lock(userName, uid, 1, deviceId);
    }

    /**
     * 切换设备状态
     *
     * @param userName
     * @param uid        家庭id
     * @param deviceId   设备id
     * @param resultListener BaseResultListener 对象，用来获取控制设备后的结果
     */
    public static void toggle(String userName, String uid, int deviceId, BaseResultListener resultListener) {
        controlDevice.setEventDataListener(resultListener);
        controlDevice.toggle(userName, uid, deviceId);
    }

    /**
     * 窗帘打开
     *
     * @param userName
     * @param uid            家庭id
     * @param deviceId       设备id
     * @param eventData      int 两个字节
     * @param resultListener BaseResultListener 对象，用来获取控制设备后的结果
     */
    public static void curtainOpen(String userName, String uid, int deviceId, int eventData, BaseResultListener resultListener) {
        controlDevice.setEventDataListener(resultListener);
        controlDevice.curtainOpen(userName, uid, deviceId, eventData);
    }

    /**
     * 窗帘停止转动
     *
     * @param userName
     * @param uid        家庭id
     * @param deviceId   设备id
     * @param resultListener BaseResultListener 对象，用来获取控制设备后的结果
     */
    public static void curtainStop(String userName, String uid, int deviceId, BaseResultListener resultListener) {
        controlDevice.setEventDataListener(resultListener);
        controlDevice.curtainStop(userName, uid, deviceId);

    }

    /**
     * 窗帘关闭
     *
     * @param userName
     * @param uid            家庭id
     * @param deviceId       设备id
     * @param eventData      int 两个字节
     * @param resultListener BaseResultListener 对象，用来获取控制设备后的结果
     */
    public static void curtainClose(String userName, String uid, int deviceId, int eventData, BaseResultListener resultListener) {
        controlDevice.setEventDataListener(resultListener);
        controlDevice.curtainClose(userName, uid, deviceId, eventData);

    }

    /**
     * 控制情景
     *
     * @param userName       用户名
     * @param sceneId        情景ID
     * @param eventDataResult BaseResultListener 对象，用来获取控制情景后的结果
     */
    public static void controlScene(String userName, int sceneId, BaseResultListener eventDataResult) {
        controlDevice.setEventDataListener(eventDataResult);
        controlDevice.controlScene(userName, sceneId);
    }

    /**
     * 所有防区布防
     *
     * @param userName       用户名
     * @param uid            家庭id
     * @param eventDataResult BaseResultListener对象，用来返回得到结果
     */
    public static void allArm(String userName, int uid, BaseResultListener eventDataResult) {
        // uid is an int here and in allDisarm, unlike arm and disarm, which take a String.
        controlDevice.setEventDataListener(eventDataResult);
        controlDevice.allArm(userName, uid);

    }

    /**
     * 某一个防区布防
     *
     * @param userName       用户名称
     * @param uid            家庭Id
     * @param deviceId       设备Id
     * @param eventDataResult BaseResultListener对象，用来返回请求设备布防的结果
     */
    public static void arm(String userName, String uid, int deviceId, BaseResultListener eventDataResult) {
        controlDevice.setEventDataListener(eventDataResult);
        controlDevice.arm(userName, uid, deviceId);
    }

    /**
     * 所有防区撤防
     *
     * @param userName       用户名
     * @param uid            家庭id
     * @param eventDataResult BaseResultListener对象，用来返回撤防的结果
     */
    public static void allDisarm(String userName, int uid, BaseResultListener eventDataResult) {
        controlDevice.setEventDataListener(eventDataResult);
        controlDevice.allDisarm(userName, uid);
    }

    /**
     * 某一个防区撤防
     *
     * @param userName       用户名称
     * @param uid            家庭Id
     * @param deviceId       设备Id
     * @param eventDataResult BaseResultListener对象，用来返回请求设备撤防的结果
     */
    public static void disarm(String userName, String uid, int deviceId, BaseResultListener eventDataResult) {
        controlDevice.setEventDataListener(eventDataResult);
        controlDevice.disarm(userName, uid, deviceId);
    }

    /**
     * 控制智能遥控键转发的消息。
     *
     * @param userName 用户名
     * @param uid      家庭ID
     * @param keyCode  键码
     */
    public static void irControl(String userName, String uid, String keyCode,
                                 BaseResultListener resultListener) {
        controlDevice.setEventDataListener(resultListener);
        controlDevice.irControl(userName, uid, keyCode);
    }

    /**
     * 让设备发送通用控制命令
     *
     * @param userName     用户名称
     * @param uid          家庭id
     * @param deviceId     设备id
     * @param ctrl         通用控制类型
     * @param eventDataResult 用来返回结果的监听器
     * @param value1       int 四个字节的指令
     * @param value2       int 四个字节的指令
     * @param value3       int 四个字节的指令
     * @param value4       int 四个字节的指令
     */
    public static void commonControl(String userName, String uid, String deviceId, String ctrl, int value1, int value2,
                                     int value3, int value4, BaseResultListener eventDataResult) {
        controlDevice.setEventDataListener(eventDataResult);
        // Generic control reuses acControl with the caller's ctrl string and four values sent in
        // the given order.
        controlDevice.acControl(userName, uid, deviceId, ctrl, value1, value2, value3, value4);
    }

    /**
     * 让设备有反应的指令
     *
     * @param userName
     * @param uid
     * @param eventDataResult
     */
    public static void identify(String userName, String uid, BaseResultListener eventDataResult) {
        controlDevice.setEventDataListener(eventDataResult);
        controlDevice.identify(userName, uid);
    }

    /**
     * One key-透传函数
     *
     * @param userName
     * @param uid
     * @param value1
     * @param value2
     * @param value3
     * @param isFastDouble    为true时不屏蔽快速操作
     * @param eventDataResult
     */
    public static synchronized void allOneControl(String userName, String uid, int value1, int value2, String value3, boolean isFastDouble, BaseResultListener eventDataResult) {
        // isFastDoubleClick(1000) is evaluated even when isFastDouble is true. On a reported fast
        // repeat with isFastDouble false, nothing is sent: the listener gets BaseEvent(15, 0L,
        // 368) at once and the shared listener is left unchanged. eventDataResult must not be null
        // on this path.
        if ((ClickUtil.isFastDoubleClick(1000)) && !isFastDouble) {//屏蔽快速操作的间隔
            BaseEvent baseEvent = new BaseEvent(15, 0L, ErrorCode.CLICK_FAST);
            eventDataResult.onResultReturn(baseEvent);
        } else {
            controlDevice.setEventDataListener(eventDataResult);
            controlDevice.alloneControl(userName, uid, value1, value2, value3);
        }
    }

    /**
     * 控制射频子设备
     *
     * @param userName     用户名
     * @param uid          家庭Id
     * @param rfDeviceId   射频子设备的UID
     * @param keyCode      控制码
     * @param ctrlStrategy 控制策略
     * @param eventData    透传数据
     * @param rfKeyType    射频按键类型
     * @param progNo       程序编号
     * @param learningCode 学习标签
     * @param resultListener
     */
    public static void controlRfDevice(String userName, String uid, String rfDeviceId, String keyCode, int ctrlStrategy,
                                       int eventData, int rfKeyType, int progNo, int learningCode, BaseResultListener resultListener) {
        // This method has no bypass flag, so a reported fast repeat always short-circuits with
        // BaseEvent(15, 0L, 368). resultListener must not be null.
        if ((ClickUtil.isFastDoubleClick(1000))) {//屏蔽快速操作的间隔
            BaseEvent baseEvent = new BaseEvent(15, 0L, ErrorCode.CLICK_FAST);
            resultListener.onResultReturn(baseEvent);
        } else {
            controlDevice.setEventDataListener(resultListener);
            // The last three arguments are fixed at false, 1, 1 for every RF control.
            controlDevice.startControlDevice(userName, uid, rfDeviceId, keyCode, ctrlStrategy, eventData, rfKeyType,
                    progNo, learningCode, false, 1, 1);
        }

    }

    public static void percentageCurtainOpen(String userName, String uid, int deviceId, BaseResultListener resultListener) {
        controlDevice.setEventDataListener(resultListener);
        // Fully open is percent 100 and fully closed is percent 0, sent through the same call.
        controlDevice.curtainPercentOpen(userName, uid, 100, deviceId);
    }

    public static void percentageCurtainClose(String userName, String uid, int deviceId, BaseResultListener resultListener) {
        controlDevice.setEventDataListener(resultListener);
        controlDevice.curtainPercentOpen(userName, uid, 0, deviceId);
    }

    public static void percentageCurtainStop(String userName, String uid, int deviceId, BaseResultListener resultListener) {
        controlDevice.setEventDataListener(resultListener);
        // Stop is the same curtainStop command used by curtainStop().
        controlDevice.curtainStop(userName, uid, deviceId);
    }

    public static void percentageCurtain(String userName, String uid, int percent, int deviceId, BaseResultListener resultListener) {
        controlDevice.setEventDataListener(resultListener);
        // percent is passed unchecked and comes before deviceId in the call. Open and close use
        // 100 and 0 on this scale.
        controlDevice.curtainPercentOpen(userName, uid, percent, deviceId);
    }


    public static void stopControl() {
        // The field is only assigned at its declaration here, so the null check guards nothing the
        // shown code can cause.
        if (controlDevice != null) {
            controlDevice.stopControl();
        }
    }

}
