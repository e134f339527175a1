package com.zenlavex.homemate.core.reconnect;

/**
 * Callbacks from a reconnect attempt. ReconnectHandler acts only on onReconnectResult.
 */
public interface ReconnectListener {

	/**
	 * 登录网关、服务器结果
	 * 
	 * @param reconnectAction
	 * @param result 重连结果
	 * @param isLocal 是否本地重连
	 */
	void onReconnectResult(ReconnectAction reconnectAction, int result,
			boolean isLocal);

	/**
	 * 重请求key结果
	 * 
	 * @param reconnectAction
	 * @param resultCode
	 */
	void onReRequestKeyResult(ReconnectAction reconnectAction, int resultCode);

}
