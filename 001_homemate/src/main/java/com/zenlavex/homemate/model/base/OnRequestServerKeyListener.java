package com.zenlavex.homemate.model.base;

/**
 * 申请服务器密钥结果监听
 */
public interface OnRequestServerKeyListener {

    /**
     * @param action 申请密钥时传入的action
     * @param result 结果，0成功
     */
    void onServerKeyResult(String action, int result);
}
