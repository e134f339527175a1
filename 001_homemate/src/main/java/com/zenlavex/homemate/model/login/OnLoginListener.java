package com.zenlavex.homemate.model.login;

/**
 * 登录结束回调
 */
public interface OnLoginListener {

    /**
     * @param result 登录结果，0成功
     */
    void onLoginFinish(int result);
}
