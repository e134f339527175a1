package com.zenlavex.homemate.event;

/**
 * 获取邮箱验证码的结果（cmd 68）。
 */
public class GetEmailCodeEvent extends BaseEvent {

    public GetEmailCodeEvent(int cmd, long serial, int result) {
        super(cmd, serial, result);
    }
}
