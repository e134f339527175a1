package com.zenlavex.homemate.event.lock;

import com.zenlavex.homemate.event.BaseEvent;

/**
 * 设置授权名称的结果（cmd 107）。
 */
public class AuthSetNameEvent extends BaseEvent {

    public AuthSetNameEvent(int cmd, long serial, String uid, int result) {
        super(cmd, serial, uid, result);
    }
}
