/*
 * Int codes for navigation bar styles: white 0, green 1.
 */
package com.zenlavex.homemate.data;

public class NavigationType {

	/** 白色样式 */
	public static final int whiteType = 0;
	/** 普通绿色 */
	public static final int greenType = 1;
}
