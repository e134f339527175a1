package com.zenlavex.homemate.event;

/**
 * 第三方账号解绑的结果（cmd 126）。
 */
public class ThirdUnbindEvent extends BaseEvent {

    public ThirdUnbindEvent(int cmd, long serial, int result) {
        super(cmd, serial, result);
    }
}
