/*
 * Contract for starting server-key and per-uid hub-key requests and for asking whether one is
 * already running.
 */
package com.zenlavex.homemate.model.base;

public interface IRequestKey {

    void requestServerKey(String notifyAction, boolean isNotify, boolean isNetworkConnected);

    void requestHubKey(String uid, boolean isNetworkConnected, RequestConfig requestConfig);

    boolean isDoingRequestServerKey();

    boolean isDoingRequestHubKey(String uid);

}
