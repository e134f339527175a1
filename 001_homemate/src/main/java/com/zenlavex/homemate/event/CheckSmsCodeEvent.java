package com.zenlavex.homemate.event;

/**
 * 校验短信验证码的结果（cmd 50）。
 */
public class CheckSmsCodeEvent extends BaseEvent {

    public CheckSmsCodeEvent(int cmd, long serial, int result) {
        super(cmd, serial, result);
    }
}
