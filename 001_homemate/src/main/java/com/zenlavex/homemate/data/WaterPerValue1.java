/*
 * Int codes for preset water temperatures, from a custom setting at 0 to a baby-drink preset at
 * 10. The values 1, 2 and 9 are not defined here, so the codes are not contiguous and cannot be
 * used as array indexes.
 */
package com.zenlavex.homemate.data;

public class WaterPerValue1 {
    //水温值
    /**
     * 自定义
     */
    public static final int WATER_TEM_CUSTOM = 0;
    /**
     * 冷饮
     */
    public static final int WATER_COLD = 3;
    /**
     * 开水
     */
    public static final int WATER_BOILING = 4;
    /**
     * 蜂蜜
     */
    public static final int WATER_HONY = 5;
    /**
     * 喝汤
     */
    public static final int WATER_SOUP = 6;

    /**
     * 泡冻齿
     */
    public static final int WATER_PROOIDGE = 7;
    /**
     * 泡甜品
     */
    public static final int WATER_DESSSERT = 8;

    /**
     * 宝宝饮
     */
    public static final int WATER_BABY = 10;

}
