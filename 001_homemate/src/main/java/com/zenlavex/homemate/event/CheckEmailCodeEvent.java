package com.zenlavex.homemate.event;

/**
 * 校验邮箱验证码的结果（cmd 69）。
 */
public class CheckEmailCodeEvent extends BaseEvent {

    public CheckEmailCodeEvent(int cmd, long serial, int result) {
        super(cmd, serial, result);
    }
}
