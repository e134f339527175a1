package com.zenlavex.homemate.data;

/**
 * 情景类型
 * 
 */
public class SceneType {

	/** 全开 */
	public static final int ALL_ON = 1;

	/** 全关 */
	public static final int ALL_OFF = 2;

	/** 在家 */
	public static final int AT_HOME = 3;

	/** 离家 */
	public static final int LEAVE = 4;

	/** 观影 */
	public static final int MOVIE = 5;

	/** 休息 */
	public static final int REST = 6;

	/** 就餐 */
	public static final int DINNER = 7;
	
	/**自定义*/
	public static final int CUSTOMER = 8; 

	/** 其它 */
	public static final int OTHER = 9;
}
