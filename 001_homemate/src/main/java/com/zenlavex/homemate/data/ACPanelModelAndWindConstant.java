package com.zenlavex.homemate.data;

/**
 * 空调面板工作模式常量
 */
public class ACPanelModelAndWindConstant {
    //空调面板的工作模式
    public static final int MODEL_AUTO = 0;// 自动
    public static final int MODEL_COOL = 1;// 制冷
    public static final int MODEL_EXHAUST = 2;// 除湿
    public static final int MODEL_SEND_WIND = 3;// 送风
    public static final int MODEL_HOT = 4;// 制热

    //空调面板的风量常量
    public static final int WIND_AUTO = 5;//自动
    /**
     * Wind values start at 5, after the mode values 0 to 4, so a mode value and a wind value never
     * share a number.
     */
    public static final int WIND_LOW1 = 6;//1级
    public static final int WIND_MEDIUM2 = 7;//2级
    public static final int WIND_MEDIUM3 = 8;//3级
    public static final int WIND_MEDIUM4 = 9;//4级
    public static final int WIND_STRONG5 = 10;//5级
    public static final int WIND_NOLEVEL = 11;// 无档

    //空调面板电源开关的状态定义
    public static final int AC_OPEN = 1;//打开
    public static final int AC_CLOSE = 0;//关闭

    //空调面板风向开关的状态定义
    public static final int AC_LOCK = 1;//打开
    /**
     * These reuse the power values 1 and 0, so the value alone does not tell lock state from power
     * state.
     */
    public static final int AC_UNLOCK = 0;//关闭

}
