package com.zenlavex.homemate.data;

/**
 * 开关状态
 * 
 */
public class SwithStatus {

	/** 开 */
	public static final int ON = 0;
	/** 关 */
	public static final int OFF = 1;
}
