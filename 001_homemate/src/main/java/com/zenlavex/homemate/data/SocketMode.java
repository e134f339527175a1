package com.zenlavex.homemate.data;

/**
 * socket链接模式，局域网或者外网。<br>
 * {@link #LOCAL}<br>
 * {@link #SERVER}<br>
 * */
public class SocketMode {

	/** 局域网 */
	public static final int LOCAL = 0;
	
	/** 外网 */
	public static final int SERVER = 1;
	
	/**
	 * LOCAL maps to "YES" and SERVER to "NO", the same text as in OnlineStatus.
	 */
	public static final String LOCAL_STR = "YES";
	public static final String SERVER_STR = "NO";
}
