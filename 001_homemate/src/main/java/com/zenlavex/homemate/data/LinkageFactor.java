package com.zenlavex.homemate.data;

/**
 * 联动添加条件因素类.
 */

public class LinkageFactor {

    /**
     * 大于
     */
    public static final int GREATER_LINKAGEVALUE = 0x00;
    /**
     * 等于
     */
    public static final int EQUAL_LINKAGEVALUE = 0x01;
    /**
     * 小于
     */
    public static final int LESS_LINKAGEVALUE = 0x02;
    /**
     * 无效
     */
    public static final int INVALID__LINKAGEVALUE = 0X03;
}
