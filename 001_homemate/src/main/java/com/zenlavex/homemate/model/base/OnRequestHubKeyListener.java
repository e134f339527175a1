package com.zenlavex.homemate.model.base;

/**
 * 申请网关密钥结果监听
 */
public interface OnRequestHubKeyListener {

    /**
     * @param uid    网关uid
     * @param action 申请密钥时传入的action
     * @param result 结果，0成功
     */
    void onHubKeyResult(String uid, String action, int result);
}
