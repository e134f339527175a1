/*
 * Result of a device search: a list of found ids, or failure.
 */
package com.zenlavex.homemate.camera.danale;

import java.util.List;

public interface OnXiaoOuSearchCallBack {
    public void searchSuccess(List<String> skyIds);

    public void searchFail();
}
