package com.zenlavex.homemate.data;

/**
 * 联动添加条件类型.
 */

public class ItemType {
    /**
     * 文字描述的Item
     **/
    public static final int ITEM_TEXT = 0;
    /**
     * 分隔线Item
     **/
    public static final int ITEM_LINE = 1;
    /**
     * 空条目
     **/
    public static final int ITEM_EMPTY = 2;
}
