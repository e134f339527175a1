/*
 * Integer codes for lock alarm records, from authenticated unlock through to the protect-mode
 * case. The codes are sparse, not a contiguous range.
 */
package com.zenlavex.homemate.device.lock;

/**
 * 锁具报警类型
 */
public class LockType {
    public static final int MACHINE_UNLOCK=5;//鉴权开锁
    public static final int PASSWORD_ERROR=6;//密码输入错误/键盘锁定
    public static final int LOCK_PRYOPEN=12;//撬门
    public static final int FINGERPRINT_ERROR=15;//指纹错误
    public static final int UNLOCK_ELECTRICITY_LOCK_BY_KEY=19;//钥匙开锁
    public static final int NO_AUTH_ON_PROTECT=20; //防误触门禁
}
