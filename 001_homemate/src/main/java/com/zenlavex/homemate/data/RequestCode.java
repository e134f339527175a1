/*
 * Int codes for selection requests; 4 is skipped between SELECT_DEVICE 3 and SELECT_SCENE 5.
 */
package com.zenlavex.homemate.data;

public class RequestCode {
    
    /**选择动作**/
    public static final int SELECT_ACTION = 2;
    /**选择设备*/
    public static final int SELECT_DEVICE = 3;
    /**选择情景*/
    public static final int SELECT_SCENE = 5;
    /**选择场景*/
    public static final int SELECT_SECURITY=6;
}
