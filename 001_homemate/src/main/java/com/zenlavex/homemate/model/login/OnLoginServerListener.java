package com.zenlavex.homemate.model.login;

/**
 * 登录服务器各阶段的回调
 */
public interface OnLoginServerListener {

    /**
     * 登录服务器成功
     */
    void onLoginServerSuccess(String uid);

    /**
     * 登录服务器失败
     */
    void onLoginServerFail(int errorCode);

    /**
     * 登录后加载服务器数据结束
     */
    void onLoadServerResult(int result);
}
