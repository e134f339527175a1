package com.zenlavex.homemate.event;

/**
 * 获取短信验证码的结果（cmd 49）。
 */
public class GetSmsCodeEvent extends BaseEvent {

    public GetSmsCodeEvent(int cmd, long serial, int result) {
        super(cmd, serial, result);
    }
}
