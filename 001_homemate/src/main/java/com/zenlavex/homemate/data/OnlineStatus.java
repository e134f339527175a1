package com.zenlavex.homemate.data;

/** 在线状态。<br>
 * 参见 :{@link #ONLINE}<br>, {@link #OFFLINE}<br>, {@link #NOT_EXIST}<br>*/
public class OnlineStatus {

	/** 在线 */
	public static final int ONLINE = 1;
	/** 离线 */
	public static final int OFFLINE = 0;
	/** 本地不存在 */
	public static final int NOT_EXIST = 2;
	
	/**
	 * "YES" and "NO" are the same text that SocketMode uses for its own meaning.
	 */
	public static final String ONLINE_STR = "YES";
	public static final String OFFLINE_STR = "NO";
	
}
