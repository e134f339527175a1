/*
 * Plain int codes from 0 to 2 that tell which kind of item an authorization covers.
 */
package com.zenlavex.homemate.constant;

public class AuthorityType {
    /**
     * 房间授权
     */
    public static final int ROOM_TYPE = 0;

    /**
     * 设备授权
     */
    public static final int DEVICE_TYPE = 1;

    /**
     * 情景授权
     */

    public static final int SCENE_TYPE = 2;

}
