package com.zenlavex.homemate.data;

/**
 * Description:控制类型
 */
public class ControlType {

    /** 单设备控制 */
    public static final int SINGLE_CONTROL = 0;

    /** 组控制 */
    public static final int GROUP_CONTROL = 1;
}
