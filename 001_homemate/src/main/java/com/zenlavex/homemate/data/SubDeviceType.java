package com.zenlavex.homemate.data;

/** 电器类型。参见 : {@link #NO_USE}<br> {@link #OTHER}<br> {@link #KETTKE}<br> {@link #WATER_DISPENSER}<br>*/
public class SubDeviceType {
	
	/** 数据库中默认值 */
    public static final int DB_DEFAULT = 0; //E5 SP5 DSA STTACL COCO
    
	/** 未使用 */
    public static final int NO_USE = -2; //IA4
    
    /** 其它 */
    public static final int OTHER = -1; //NAP1
	
	/** 有害气体 web 未用 找不到型号 */
    public static final int GAS = 25;
    
    /** 人体 web 已有自定义 SP E8 */
    public static final int BODY = 26;
    
    /** 烟雾 web 已有自定义 SP E8 */
    public static final int SMOKE = 27;
    
    /** 门磁web未用 */
    public static final int MAGNETIC = 46;
    
    /** 窗磁  web 自定义-> 门磁 */
    public static final int MAGNETIC_WINDOW = 47;
    
    /** 抽屉  web 还未在分类中实现 */
    public static final int MAGNETIC_DRAWER = 48;
    
    /** 其它 web未用 找不到型号 */
    public static final int MAGNETIC_OTHER = 49;
    
    /** 蓄水 web 自定义SDA -> 无辐射 */
    public static final int WATER = 54;
    
    /** SOS web 自定义 E7 */
    public static final int SOS = 56;

	/** 红外 web 自定义 E8 */
	public static final int INFRARED = 95;
    
    /** 电量 web 自定义 E5 -> 电量 */
    public static final int ELECTRIC = 96;
    
    // WIFI类
    /** 未知 */
    public static final int WIFI_DEFAULT = 0; //SP4 SPA 
    
    /** 热水瓶 */
    public static final int KETTKE = 1;
    
    /** 饮水机 */
    public static final int WATER_DISPENSER = 2;
    
    /** 电风扇 */
    public static final int FAN = 3;
    
    /** 新风机 */
    public static final int VENTILATOR_FAN = 4;
    
    /** 电蚊拍 */
    public static final int ELE_MOSQUITO_REPELLER = 5;
    
    /** 加湿器 */
    public static final int HUMIDIFIER = 6;
    
    /** 空气净化器 */
    public static final int AIR_CLEANER = 7;
    
    /** 电视机 */
    public static final int TV = 8;
    
     /** 空调类 */
    public static final int AIR = 9;
    
    /** 投影 */
    public static final int PROJECT = 10;
    
    /** 音响 */
    public static final int SOUND = 11;
    
    /** 电暖气 */
    public static final int ELE_HEATER = 12;
    
    /** 空气加热器 */
    public static final int HEATER = 13;
    
    /** 煮蛋器 */
    public static final int EGG_COOKER = 14;
    
    /** 电饭锅 */
    public static final int RICE_COOKER = 15;
    
    /** 电热毯 */
    public static final int ELE_BLANKET = 16;
    
    /** 其它 */
    public static final int WIFI_OTHER = 17;

    /** 台灯（续航仪） */
    public static final int SOCKET_DESK_LAMP = 18;

    /** 小夜灯 */
    public static final int NIGHT_LIGHT = 19;

    /** 左右护眼智能台灯 */
    public static final int SOCKET_FLOOR_LAMP = 20;

    // ZIGBEE类


    /** ZIGBEE 未知定义dadd类 */
    public static final int ZIGBEE_DEFAULT = 0;
    
    /** 吊灯 */
    public static final int PENDENT_LAMP = 1;
    
    /** 吸顶灯 */
    public static final int CEILING_LAMP = 2;

    /** 壁灯 */
    public static final int WALL_LAMP = 3;
    
    /** 灯管 */
    public static final int TUBE_LAMP = 4;

    /** 落地灯 */
    public static final int FLOOR_LAMP = 5;

    /** Zigbee 开关灯 */
    public static final int SPOTLIGHT = 6;
    
    /** 门地灯 */
    public static final int GROUND_LIGHT = 7;
    
    /** 彩灯 */
    public static final int COLOURED_LIGHT = 8;

    /** 台灯 */
    public static final int DESK_LAMP = 9;

    /** 新风系统 */
    public static final int VENTILATOR = 10;
    
    /** zigbee 其它 */
    public static final int ZIGBEE_OTHER = 11;
}
