package com.zenlavex.homemate.event;

/**
 * 用户绑定的结果（cmd 67）。
 */
public class UserBindEvent extends BaseEvent {

    public UserBindEvent(int cmd, long serial, int result) {
        super(cmd, serial, result);
    }
}
