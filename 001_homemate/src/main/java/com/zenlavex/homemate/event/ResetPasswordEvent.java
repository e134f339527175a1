package com.zenlavex.homemate.event;

/**
 * 重置密码的结果（cmd 74）。
 */
public class ResetPasswordEvent extends BaseEvent {

    public ResetPasswordEvent(int cmd, long serial, int result) {
        super(cmd, serial, result);
    }
}
