package com.zenlavex.homemate.data;

/**
 * 开关状态值类型
 * 
 */
public class StatusType {

	/**
	 * 开关量数据
	 */
	public static final int ON_OFF_STATUS = 0;

	/**
	 * 亮度、温度、模式
	 */
	public static final int RANGE_STATUS = 1;

	/**
	 * RGB数据
	 */
	public static final int RGB_STATUS = 2;

	/**
	 * 入侵告警数据
	 */
	public static final int SECURITY_STATUS = 3;

	/**
	 * BLE锁数据  C2
	 */
    public static final int BLE_LOCK_STATUS=107;
}
