package com.zenlavex.homemate.data;

/**
 * 智能入侵告警的告警方式类型
 * 
 */
public class SecurityWarningType {
	//SP3，只APP
	public static final int APP = 0;
	
	//SP4，APP与电话
	public static final int APP_AND_PHONE = 1;

	//SP4，报警主机
	public static final int ALARM_HOST = 2;
}
