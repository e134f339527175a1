/*
 * Int codes for how a request is sent: normal, send only, or no reconnect.
 */
package com.zenlavex.homemate.data;

public class RequestType {

	/**
	 * 普通发送类型
	 */
	public static final int NORMAL = 0;
	/**
	 * 只发送
	 */
	public static final int ONLY_REQUEST = 1;
	/**
	 * 禁止重连
	 */
	public static final int BORBID_RECONNECT = 2;
}
