package com.zenlavex.homemate.event.lock;

import com.zenlavex.homemate.event.BaseEvent;

/**
 * 重新发送授权开锁的结果（cmd 108）。
 */
public class AuthResendUnlockEvent extends BaseEvent {

    public AuthResendUnlockEvent(int cmd, long serial, String uid, int result) {
        super(cmd, serial, uid, result);
    }
}
