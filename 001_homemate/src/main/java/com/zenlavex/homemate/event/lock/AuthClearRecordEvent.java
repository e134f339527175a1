package com.zenlavex.homemate.event.lock;

import com.zenlavex.homemate.event.BaseEvent;

/**
 * 清除授权记录的结果（cmd 114）。
 */
public class AuthClearRecordEvent extends BaseEvent {

    public AuthClearRecordEvent(int cmd, long serial, String uid, int result) {
        super(cmd, serial, uid, result);
    }
}
