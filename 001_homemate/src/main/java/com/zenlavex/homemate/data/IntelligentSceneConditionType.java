package com.zenlavex.homemate.data;

/**
 * 条件的类型
 */
public class IntelligentSceneConditionType {

    /**
     * 不存在
     */
    public static final int NOT_EXSIT = -1;

    /**
     * Smartalone click (on, off or cell)或Smart panel click
     */
    public static final int CLICKED = 0;

    /**
     * 智能门锁开门(on and off)
     */
    public static final int LOCK_OPENED = 1;

    /**
     * 门磁开
     */
    public static final int DOOR_SENSOR_OPENED = 3;

    /**
     * 门磁关
     */
    public static final int DOOR_SENSOR_CLOSED = 4;

    /**
     * 人体传感器触发
     */
    public static final int HUMAN_BODY_SENSOR_TRIGGERED = 5;

    /**
     * 其他
     */
    public static final int OTHER = 6;

    /**
     * 湿度传感器
     */
    public static final int HUMIDITY_SENSOR = 7;

    /**
     * 温度传感器
     */
    public static final int TEMPERATURE_SENSOR = 8;

    /**
     * One Click
     */
    public static final int CLICK_ALLONE = 9;


    /**
     * 布防
     */
    public static final int CO_ARM = 10;
    /**
     * 撤防
     */
    public static final int CO_DISARM = 11;

    /**
     * 烟感警报
     */
    public static final int SMOKE_SENSOR_ARM = 12;

    /**
     * 烟感清除
     */
    public static final int SMOKE_SENSOR_DISARM = 13;

    /**
     * 可燃气体警报
     */
    public static final int FLAMMABLE_GAS_SENSOR_ARM = 14;

    /**
     * 可燃气体清除
     */
    public static final int FLAMMABLE_GAS_SENSOR_DISARM = 15;

    /**
     * 水浸传感器警报触发
     */
    public static final int WATER_SENSOR_ARM = 16;

    /**
     * 水浸传感器警报消除
     */
    public static final int WATER_SENSOR_DISARM = 17;

    /**
     * SOS告警触发，SOS解除
     */
    public static final int SOS = 18;

    /**
     * 亮度传感器
     */
    public static final int LUMINANCE_SENSOR = 19;

    /**
     * 人体与亮度传感器
     */
    public static final int BODY_AND_LUMINANCE_SENSOR = 20;

    /**
     * arm
     */
    public static final int SENSOR_MODULE_INFRARED_ARM = 21;

    /**
     * disarm
     */
    public static final int SENSOR_MODULE_INFRARED_DISARM = 22;

    /**
     * SOS disarm
     */
    public static final int SENSOR_MODULE_SOS_DISARM = 23;

    /**
     * card in
     */
    public static final int SENSOR_MODULE_ELECTRIC_CARD_IN = 24;

    /**
     * card out
     */
    public static final int SENSOR_MODULE_ELECTRIC_CARD_OUT = 25;

    /**
     * cut(防拆)
     */
    public static final int SENSOR_MODULE_OTHER_CUT = 26;

    /**
     * close
     */
    public static final int SENSOR_MODULE_OTHER_CLOSE = 27;


    /**
     * Allone Pro点击
     */
    public static final int CLICK_ALLONE_PRO = 28;
    /**
     * 甲醛超标告警
     */
    public static final int FORMALIN_DETECTOR_ARM = 29;
    /**
     * 硬件警报
     */
    public static final int CO_DETECTOR_ARM = 30;

    /**
     * 硬件清除
     */
    public static final int CO_DETECTOR_DISARM = 31;

    /**
     * 双击All-one
     */
    public static final int DOUBLE_CLICK_ALLONE = 32;
    /**
     * 馨风面板:pm超标/清除告警
     */
    public static final int XINFENG_PANEL_PM = 33;

    /**
     * 馨风面板:CO2超标/清除告警
     */
    public static final int XINFENG_PANEL_CO2 = 34;

    /**
     * 定时触发
     */
    public static final int TIMING = 35;

    /**
     * 智能门锁 安全模式开启
     */
    public static final int BLE_LOCK_OPEN_SAFE_MODE = 36;

    /**
     * 车位应答器事件
     */
    public static final int EP_PARK = 37;

}
