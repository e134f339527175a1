/*
 * Int codes 0 to 3 for the push service, where DEFAULT is 0 and each brand takes the next value.
 */
package com.zenlavex.homemate.constant;

public class PushBrand {
    /**
     * 默认值
     */
    public static final int DEFAULT = 0;
    /**
     * 小米
     */
    public static final int MIUI = 1;
    /**
     * 华为
     */
    public static final int HUAWEI = 2;
    /**
     * Google
     */
    public static final int FCM = 3;

}
