/*
 * Result of a device deletion: success with an id string, or plain failure.
 */
package com.zenlavex.homemate.camera.danale;

public interface OnDeleteXiaoOuCallBack {
    public void deleteSuccess(String skyId);

    public void deleteFail();
}
