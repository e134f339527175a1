/*
 * Outcomes reported by DanaleLoginBiz: token failure, login success or failure, and attempts
 * exhausted.
 */
package com.zenlavex.homemate.camera.danale;

public interface LoginDanaleCallBack {
    public void getTokenFail();

    public void loginDanaleSuccess();

    public void loginDanaleFail();

    public void loginCountOut();
}
