package com.zenlavex.homemate.data;

/**
 * 设备Id（客户端定义）的常量。
 */
public class AppDeviceId {
    /**
     * Switch
     */
    public static final int SWITCH = 0;
    /**
     * Dimmer switch
     */
    public static final int DIMMER_SWITCH = 1;
    /**
     * Outlets
     */
    public static final int OUTLET = 2;
    /**
     * Scene keypad
     */
    public static final int SCENE_KEYPAD = 4;
    /**
     * IR control
     */
    public static final int REMOTE = 6;
    /**
     * Gateway
     */
    public static final int GATEWAY = 7;
    /**
     * Repeater
     */
    public static final int REPEATER = 8;

    /**
     * 红外转发器
     */
    public static final int IR_REPEATER = 10;

    /**
     * Relay control box
     */
    public static final int RELAY_CONTROL_BOX = 11;

    /**
     * Key keypad (add into the area of single room)
     */
    public static final int KEY_KEYPAD = 12;

    /**
     * Video intercom
     */
    public static final int VIDEO_INTERCOM = 13;
    /**
     * 窗帘控制器
     */
    public static final int CURTAIN_CONTROL_BOX = 14;
    /**
     * Smart lock
     */
    public static final int LOCK = 254;
    /**
     * Zigbee light
     */
    public static final int LAMP = 0x100;
    /**
     * Zigbee dimmer
     */
    public static final int DIMMER = 0x101;
    /**
     * Zigbee light RGB
     */
    public static final int RGB = 0x102;
    /**
     * Zigbee switch light new
     */
    public static final int SWITCH_LAMP = 0x103;// 259
    /**
     * RGB控制器
     */
    public static final int RGB_CONTROLLER = 0x105;// 261
    /**
     * 照度传感器
     */
    public static final int LUMINANCE_SENSOR = 0x106;// 262
    /**
     * 万能关窗帘控制器(智能窗帘控制器)
     */
    public static final int CURTAIN_CONTROLLER = 0x203;// 515
    /**
     * Zigbee AC
     */
    public static final int AC_ZIGBEE = 0x300;// 768
    /**
     * 温度传感器
     */
    public static final int TEMPERATURE_SENSOR = 0x302;// 770
    /**
     * 气压传感器
     */
    public static final int PRESSURE_SENSOR = 0x305;// 773
    /**
     * 微风传感器
     */
    public static final int FLOW_SENSOR = 0x306;// 774
    /**
     * 湿度传感器
     */
    public static final int HUMIDITY_SENSOR = 0x3fd;// 1021
    /**
     * 空气质量传感器
     */
    public static final int AIR_PURITY_SENSOR = 0x3fe;// 1022
    /**
     * 安防设备集合
     */
    public static final int SECURITY_SENSORS = 0x402;// 1026
    /**
     * 虚拟的ir设备
     */
    public static final int VIRTUAL_IR_DEVICE = 0xffff;
    /**
     * WIFI 空调。
     */
    public static final int AC_WIIF = 0Xfffd;
    /**
     * Universal remote control，COCO
     */
    public static final int COCO = 0xfffe;


}
