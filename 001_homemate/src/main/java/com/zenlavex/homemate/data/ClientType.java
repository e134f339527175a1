package com.zenlavex.homemate.data;

/**
 * 设备客户端类型，即发送指令客户端的类型(和二进制协议中的从设备端区分开)
 */
public class ClientType {

    /**
     * 手机
     */
    public static final int PHONE = 0;
    /**
     * TV
     */
    public static final int TV = 1;

}
