/*
 * Result of adding a device: success or failure, with no further detail.
 */
package com.zenlavex.homemate.camera.danale;

public interface OnXiaoOuAddCallBack {
    public void addSuccess();

    public void addFail();
}
