package com.zenlavex.homemate.event;

/**
 * 亮度控制的结果（cmd 150）。
 */
public class BrightnessControlEvent extends BaseEvent {

    public BrightnessControlEvent(int cmd, long serial, String uid, int result) {
        super(cmd, serial, uid, result);
    }
}
