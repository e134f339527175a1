package com.zenlavex.homemate.data;

/**
 * 联动激活类型.
 */

public class LinkageActiveType {
    /**
     * 联动激活
     */
    public static final int ACTIVE = 0;
    /**
     * 暂停联动
     */
    public static final int PAUSE = 1;
}
