package com.zenlavex.homemate.event.lock;

import com.zenlavex.homemate.event.BaseEvent;

/**
 * 取消授权开锁的结果（cmd 106）。
 */
public class AuthCancelUnlockEvent extends BaseEvent {

    public AuthCancelUnlockEvent(int cmd, long serial, String uid, int result) {
        super(cmd, serial, uid, result);
    }
}
