package com.zenlavex.homemate.api;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.model.control.ControlDevice;
import com.zenlavex.homemate.util.ByteUtil;

/**
 * 空调设备 API
 *
 */
public class AcPanelApi extends ZenlavexApi {

    /**
     * Each call in this class builds its own instance with newControlDevice() and sets its own
     * listener on it right before sending. The override does nothing, so callers get results only
     * through the listener passed to each method.
     */
    private static ControlDevice newControlDevice() {
        return new ControlDevice(context) {
            @Override
            public void onControlDeviceResult(String uid, String deviceId, int result) {

            }
        };
    }

    /**
     * 开关空调
     *
     * @param userName     用户账号
     * @param uid          用户uid
     * @param device       需要控制的空调设备
     * @param powerState   开关状态(false:关，true:开)
     * @param mode         开启(关闭)空调模式
     * @param temperature  温度
     * @param windLevel    风速等级
     * @param windDirect   风向
     * @param eventDataResult BaseResultListener 对象，用来获取控制空调后的结果
     */
    public static void acPanelPowerOff(String userName, String uid, Device device, boolean powerState,
                                       int mode, int temperature, int windLevel, int windDirect, BaseResultListener eventDataResult) {
        // With a null device nothing is sent and the listener is never called back.
        if (device != null) {
            ControlDevice controlDevice = newControlDevice();
            controlDevice.setEventDataListener(eventDataResult);
            String ctrl;
            int value1 = mode;
            int value4 = windDirect;
            // 设备类型为5时统一使用 ac control 指令
            if (device.getDeviceType() == 5) {
                ctrl = "ac control";
                // ac control carries the power state in the last slot and the wind direction
                // packed with the mode, as acPanelSetModel sends them.
                value1 = ByteUtil.setModelToValue1(windDirect, mode);
                value4 = powerState ? 1 : 0;
            } else {
                // For devices other than type 5, powerState picks the command string.
                if (powerState) {
                    ctrl = "on";
                } else {
                    ctrl = "off";
                }
            }
            // For "on" and "off" the four value slots are mode, temperature, windLevel and
            // windDirect. Each method in this class fills the slots in a different order, so keep
            // each call's order as written.
            controlDevice.acControl(userName, uid, device.getDeviceId(), ctrl, value1, temperature, windLevel, value4);
        }
    }

    /**
     * 设置空调模式
     *
     * @param userName     用户账号
     * @param uid          用户uid
     * @param device       空调
     * @param acMode       工作模式
     * @param windDirect   风向
     * @param temperature  温度
     * @param windLevel    风速
     * @param powerState   电源状态
     * @param eventDataResult BaseResultListener对象，用来将空调结果返回
     */
    public static void acPanelSetModel(String userName, String uid, Device device, int acMode,
                                       int windDirect, int temperature, int windLevel, int powerState, BaseResultListener eventDataResult) {
        // With a null device nothing is sent and the listener is never called back.
        if (device != null) {
            ControlDevice controlDevice = newControlDevice();
            controlDevice.setEventDataListener(eventDataResult);
            String ctrl;
            // 设备类型为5时统一使用 ac control 指令
            if (device.getDeviceType() == 5) {
                ctrl = "ac control";
            } else {
                ctrl = "mode setting";
            }
            // windDirect and acMode are packed into one int by ByteUtil before sending. Keep the
            // argument order, windDirect first.
            int value1 = ByteUtil.setModelToValue1(windDirect, acMode);
            controlDevice.acControl(userName, uid, device.getDeviceId(), ctrl, value1, temperature, windLevel, powerState);
        }
    }

    /**
     * 设置风速
     *
     * @param userName     用户账号
     * @param uid          用户uid
     * @param device       需要控制的空调设备
     * @param windSpeed    风速
     * @param windDirect   风向
     * @param acMode       工作模式
     * @param temperature  温度
     * @param powerState   电源状态（0关、1开）
     * @param eventDataResult BaseResultListener 对象，用来获取控制空调后的结果
     */
    public static void acPanelSetWindLevel(String userName, String uid, Device device, int windSpeed,
                                           int windDirect, int acMode, int temperature, int powerState, BaseResultListener eventDataResult) {
        // With a null device nothing is sent and the listener is never called back.
        if (device != null) {
            ControlDevice controlDevice = newControlDevice();
            controlDevice.setEventDataListener(eventDataResult);
            String ctrl;
            // 设备类型为5时统一使用 ac control 指令
            if (device.getDeviceType() == 5) {
                ctrl = "ac control";
            } else {
                ctrl = "wind setting";
            }
            // windDirect and windSpeed are packed into value1. In this command acMode goes in the
            // second slot and temperature in the third.
            int value1 = ByteUtil.setWindLevelToValue1(windDirect, windSpeed);
            controlDevice.acControl(userName, uid, device.getDeviceId(), ctrl, value1, acMode, temperature, powerState);
        }
    }


    /**
     * 设置温度
     *
     * @param userName     用户账号
     * @param uid          用户uid
     * @param device       需要控制的空调设备
     * @param temperature  温度
     * @param acMode       工作模式
     * @param windLevel    风速
     * @param windDirect   风向
     * @param powerState   电源状态（0关、1开）
     * @param eventDataResult BaseResultListener 对象，用来获取控制空调后的结果
     */
    public static void acPanelSetTemperature(String userName, String uid, Device device,
                                             int temperature, int acMode, int windLevel, int windDirect, int powerState, BaseResultListener eventDataResult) {
        if (device != null) {
            ControlDevice controlDevice = newControlDevice();
            controlDevice.setEventDataListener(eventDataResult);
            String ctrl;
            // 设备类型为5时统一使用 ac control 指令
            if (device.getDeviceType() == 5) {
                ctrl = "ac control";
            } else {
                ctrl = "temperature setting";
            }
            // The value sent is the temperature minus an offset. For 26: type 36 sends 26 - 10 =
            // 16, other types send 26 - 16 = 10. There is no range check, so a temperature below
            // the offset reaches ByteUtil as a negative number.
            int value2 = 0;
            // 设备类型36的温度偏移量为10，其它为16
            if (device.getDeviceType() == 36) {
                value2 = ByteUtil.setTemperatureToValue2(windLevel, temperature - 10);
            } else {
                value2 = ByteUtil.setTemperatureToValue2(windLevel, temperature - 16);
            }
            // Here acMode goes first and the packed wind level and temperature go second, unlike
            // the other setters.
            controlDevice.acControl(userName, uid, device.getDeviceId(), ctrl, acMode, value2, windDirect, powerState);
        }
    }
}
