package com.zenlavex.homemate.data;

/**
 * 设备激活（第一次入网）状态的常量.
 */
public class ActiveType {

    /**
     * New device joins in - the device will reply this state after power on if
     * it's the first time the device boot in new environment.
     * 新入网的设备,每次在一个新环境第一次启动时,会上报此状态.
     */
    public static final int NEW_DEVICE_JOIN_IN = 0;

    /**
     * One endpoint has found and requests answering the cmd.
     * 发现终端设备信息, 会收到此状态, 并针对此状态进行一些处理和应答.
     */
    public static final int FOUND_ENPOINT = 1;

    /**
     * Some endpoints has found and the controller could request them to join in
     * network.
     * 请求入网, 并上报此状态.
     */
    public static final int CAN_REQUEST_JOIN_IN = 2;

    /**
     * One endpoint could join in network.
     * 一端设备正在入网
     */
    public static final int AGREE_JOIN_IN = 3;

    /**
     * One endpoint could not join in network.
     * 一端设备不能入网
     */
    public static final int REFUSE_JOIN_IN = 4;

    /**
     * Ask App for endpoint device type.
     * 询问主控端是否有终端的品牌电器的型号
     */
    public static final int NEED_DEVICE_TYPE = 5;

    /**
     * Device join in successfully.
     * 已经入网成功
     */
    public static final int FINISH_JOIN_IN = 6;
}
