/*
 * Int codes choosing where a request goes: both servers, local only, remote only, or broadcast.
 */
package com.zenlavex.homemate.data;

public class RequestState {

	/**
	 * 向本地服务器以及远程服务器请求数据
	 */
	public static final int ALL = 0;

	/**
	 * 向本地服务器请求数据
	 */
	public static final int LOCAL = 1;

	/**
	 * 向远程服务器请求数据
	 */
	public static final int SERVER = 2;
	/**
	 * 发送组播或者广播控制。
	 */
	public static final int BROADCAST = 3;
}
