package com.zenlavex.homemate.data;

/**
 * 本文件的功能：动作类型的常量 。
 */
public class BindActionType {

    /**
     * Timing
     */
    public final static int TIMING = 0; // 定时

    /**
     * Countdown
     */
    public final static int COUNTDOWN = 1; // 倒计时

    /**
     * Scene
     */
    public final static int SCENE = 2; // 情景

    /**
     * Linkage
     */
    public final static int LINKAGE = 3; // 联动

    /**
     * Remote control
     */
    public final static int REMOTE = 4; // 直连遥控

    /**
     * For timing and switch
     */
    public final static int COMMON = 5; // 通用

    /**
     * Widget to control the device
     */
    public final static int SET_WIDGET = 6;

    //布防的
    public final static int BIND_SECURITY = 7; //布防

    //音乐和设备关联
    public final static int BIND_MUSIC = 8;

    /**
     * 最多关联16个ActionType
     */
    public final static int MAX_BIND_COUNT = 16;

    //智能动作的动作类型
    public final static int BIND_AUTOMATIC = 9;

    /**
     * 判断是否是相反动作，即是否可对具备相反动作的设备调用相反动作。
     *
     * @param actionType 动作类型
     * @return 是返回true，否则返回false
     */
    public static boolean isOppositeAction(int actionType) {
        // Only timing and countdown allow opposite actions. isSupportToggle returns the exact
        // inverse for every action type.
        switch (actionType) {
            case TIMING:
            case COUNTDOWN:
                return true;
            default:
                return false;
        }
    }

    /**
     * 判断该动作类型是否支持切换（定时和倒计时不支持）。
     */
    public static boolean isSupportToggle(int actionType) {
        switch (actionType) {
            case TIMING:
            case COUNTDOWN:
                return false;
            default:
                return true;
        }
    }
}
