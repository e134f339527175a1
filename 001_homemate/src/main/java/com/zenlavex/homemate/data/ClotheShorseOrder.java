package com.zenlavex.homemate.data;

/***********************************************************
 * 本文件的功能描述： 晾衣架指令
 ***********************************************************/
public class ClotheShorseOrder {

    /**
     * 晾衣架指令——开机
     */
    public static final String ON = "on";
    /**
     * 晾衣架指令——关机
     */
    public static final String OFF = "off";

    /**
     * 晾衣架指令——停止
     */
    public static final String STOP = "stop";
    /**
     * 晾衣架指令——上升
     */
    public static final String UP = "up";
    /**
     * 晾衣架指令——下降
     */
    public static final String DOWN = "down";

    /**
     * 晾衣架指令——超重
     */
    public static final String OVER_WEIGHT = "overWeight";
    /**
     * 晾衣架指令——遇到障碍物
     */
    public static final String HIT_OBSTACLE = "hitObstacle";
}
