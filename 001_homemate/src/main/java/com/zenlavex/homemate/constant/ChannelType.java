package com.zenlavex.homemate.constant;

/**
 * transient has no effect here; static fields are never serialized.
 */
public class ChannelType {

    /*频道类型 ---- 0(全部)*/
    public static final transient int ALL = 0;
    /*频道类型 ---- 1(中央)*/
    public static final transient int CCTV = 1;
    /*频道类型 ---- 2(卫星)*/
    public static final transient int SATELLITE = 2;
    /*频道类型 ---- 3(本地)*/
    public static final transient int LOCAL = 3;
}
