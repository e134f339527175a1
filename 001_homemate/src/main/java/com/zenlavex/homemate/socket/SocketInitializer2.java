package com.zenlavex.homemate.socket;

/**
 * SDK方式（ZenlavexApi.initHomeMateSDK）下的Socket通讯初始化，与应用启动时的初始化相同。
 */
public class SocketInitializer2 {

    public static void init() {
        SocketInitializer.initialize();
    }
}
