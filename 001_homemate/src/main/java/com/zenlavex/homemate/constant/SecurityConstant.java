package com.zenlavex.homemate.constant;

/**
 * @ClassName SecurityConstant
 * @Description 安全所用常量
 */
public class SecurityConstant {

    public static final String SHAREFERENCE_NAME = "SECURITY_STATUS";
    public static final String SECURITY_SORT_FIRST = "SECURITY_SORT_FIRST";
    //无效状态
    public static final int SECURITY_STATUS_INVALID = -1;
    // 报警状态
    public static final int DISARM_SECURITY = 0;//撤防（未布防）
    /**
     * 1 and 2 are home and away arming while alarming, 3 and 4 are the same modes armed without an
     * alarm, and 5 means away arming is in progress.
     */
    public static final int HOME_SECURITY = 1;//居家布防（报警状态）
    public static final int OUT_SECURITY = 2;//离家布防（警报状态）
    public static final int HOME_SECURITY_ARM = 3;//居家布防（未报警）
    public static final int OUT_SECURITY_ARM = 4;//离家布防（未报警）
    public static final int OUT_SECURITY_ARM_SETTING = 5;//离家布防中

    //是否报警 ,0无报警  1:有报警
    public static final int isAlarm = 1;
    /**
     * Constants despite the lowercase names.
     */
    public static final int isNormal = 0;

    //是否检查在线 1：是  0：否
    public static final int CHECK_ONLINE = 1;
    public static final int NO_CHECK_ONLINE = 0;
}
