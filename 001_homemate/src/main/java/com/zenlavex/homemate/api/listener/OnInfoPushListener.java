package com.zenlavex.homemate.api.listener;

import com.zenlavex.homemate.model.push.InfoPushMsg;

/**
 * Pushed messages (cmd 82).
 */
public interface OnInfoPushListener {

    void onInfoPush(InfoPushMsg infoPushMsg);
}
