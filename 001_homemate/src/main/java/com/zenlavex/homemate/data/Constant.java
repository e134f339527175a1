package com.zenlavex.homemate.data;

/**
 * Settings the app gives the SDK at start (UserApi.init / initSource).
 */
public class Constant {

    /**
     * The app's source name. The default must be replaced by the app (UserApi checks it).
     */
    public static String SOURCE = "ZhiJia365";

    /**
     * SDK type; 1 means no socket is used for the key request (RequestKey).
     */
    public static int SDK = 0;
}
