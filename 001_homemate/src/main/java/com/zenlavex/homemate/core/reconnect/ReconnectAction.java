/*
 * Carries the parameters and outcome of one reconnect attempt: the uid or the literal "server",
 * the command that was pending, the kind of reconnect, the target in use and the listener to
 * notify. It is a plain mutable holder with getters and setters and no locking. The code that
 * fills it in and the code that runs the reconnect read and write the same fields.
 */
package com.zenlavex.homemate.core.reconnect;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.model.base.RequestConfig;

public class ReconnectAction {
	/**
	 * The reconnect type values 0 and 1 are the same numbers as the target constants below, so
	 * callers must pass each constant to its matching setter.
	 */
	public static final int RECONNECT_LOGIN = 0;// 登录
	public static final int RECONNECT_REQUEST_KEY = 1;// 重新请求key

	public static final int RECONNECT_TARGET_GATEWAY = 0;// 登录网关
	public static final int RECONNECT_TARGET_SERVER = 1;// 直连服务器

	private static final int LOGIN_TYPE_SEARCH = 0;// 搜索登录
	private static final int LOGIN_TYPE_REQUEST_KEY = 1;// 重新请求key

	private String uid;// uid/server
	private int cmd;// 重连前，请求的cmd
	private int reconnectType = RECONNECT_LOGIN;// 重连类型：0登录；1：重新请求key
	private int loginType = LOGIN_TYPE_SEARCH;// 登录方式：0搜索登录；1：重新请求key
	private boolean forceReconnect;// 是否强制重连
	private int currentTarget = RECONNECT_TARGET_GATEWAY;// 当前登录对象：0网关(/wifi)；1：直连服务器
	private RequestConfig requestConfig;// 重连的Request参数
	private Command command;// 重连的命令
	/**
	 * Both result fields start at -1 and change only through their setters.
	 */
	private int reconnectHubResult = -1;// hub重连结果
	private int reconnectServerResult = -1;// server重连结果
	private ReconnectListener reconnectListener;// 重连回调

	public ReconnectAction() {

	}

	/**
	 * Leaves command, loginType and currentTarget at their defaults: no command, search login and
	 * the gateway target.
	 */
	public ReconnectAction(String uid, int cmd, RequestConfig requestConfig, int reconnectType,
			boolean forceReconnect, ReconnectListener reconnectListener) {
		this.uid = uid;
		this.cmd = cmd;
		this.requestConfig = requestConfig;
		this.reconnectType = reconnectType;
		this.forceReconnect = forceReconnect;
		this.reconnectListener = reconnectListener;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public int getCmd() {
		return cmd;
	}

	public void setCmd(int cmd) {
		this.cmd = cmd;
	}

	public RequestConfig getRequestConfig() {
		return requestConfig;
	}

	public void setRequestConfig(RequestConfig requestConfig) {
		this.requestConfig = requestConfig;
	}

	public int getReconnectType() {
		return reconnectType;
	}

	public void setReconnectType(int reconnectType) {
		this.reconnectType = reconnectType;
	}

	public int getLoginType() {
		return loginType;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public boolean isForceReconnect() {
		return forceReconnect;
	}

	public void setForceReconnect(boolean forceReconnect) {
		this.forceReconnect = forceReconnect;
	}

	public int getCurrentTarget() {
		return currentTarget;
	}

	public void setCurrentTarget(int currentTarget) {
		this.currentTarget = currentTarget;
	}

	public ReconnectListener getReconnectListener() {
		return reconnectListener;
	}

	public void setReconnectListener(ReconnectListener reconnectListener) {
		this.reconnectListener = reconnectListener;
	}

	public Command getCommand() {
		return command;
	}

	public void setCommand(Command command) {
		this.command = command;
	}

	/**
	 * True if either the request config or the command's own config marks the request as not
	 * needing network. Each null check makes a missing config count as false instead of failing.
	 */
	public boolean isNoNeedNetwork() {
		return (requestConfig != null && requestConfig.isNoNeedNetwork) || (command != null &&
				command.getRequestConfig() != null && command.getRequestConfig().isNoNeedNetwork);
	}

	public int getReconnectHubResult() {
		return reconnectHubResult;
	}

	public void setReconnectHubResult(int reconnectHubResult) {
		this.reconnectHubResult = reconnectHubResult;
	}

	public int getReconnectServerResult() {
		return reconnectServerResult;
	}

	public void setReconnectServerResult(int reconnectServerResult) {
		this.reconnectServerResult = reconnectServerResult;
	}

	/**
	 * Includes the listener's own toString, so logging an action also logs whatever that listener
	 * prints.
	 */
	@Override
	public String toString() {
		return "ReconnectAction{" +
				"uid='" + uid + '\''
				+ " cmd=" + cmd
				+ " reconnectType=" + reconnectType
				+ " loginType=" + loginType
				+ " forceReconnect=" + forceReconnect
				+ " currentTarget=" + currentTarget
				+ " requestConfig=" + requestConfig
				+ " command=" + command
				+ " reconnectHubResult=" + reconnectHubResult
				+ " reconnectServerResult=" + reconnectServerResult
				+ " reconnectListener=" + reconnectListener
				+ '}';
	}
}
