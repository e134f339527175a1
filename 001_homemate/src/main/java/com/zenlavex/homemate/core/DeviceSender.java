package com.zenlavex.homemate.core;

import android.content.Context;

import org.json.JSONObject;

/**
 * Hands a reply built on this device to the dispatcher, as if it had arrived on the socket from
 * ip:port under the given session id.
 */
public class DeviceSender {
    private final CommandDispatcher dispatcher;

    public DeviceSender(Context context) {
        dispatcher = new CommandDispatcher(context);
    }

    public void send(JSONObject response, String sessionId, String ip, int port) {
        dispatcher.dispatchResponse(response, sessionId, ip, port);
    }
}
