/*
 * Callback pair reporting whether adding the hub with a uid succeeded.
 */
package com.zenlavex.homemate.model.gateway;

public interface OnAddHubListener {

    void onAddHubSuccess(String uid);

    void onAddHubFail(String uid, int result);
}
