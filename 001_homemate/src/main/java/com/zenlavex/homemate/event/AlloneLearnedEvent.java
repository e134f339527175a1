package com.zenlavex.homemate.event;

/**
 * 万能遥控学习成功上报（cmd 116）。
 */
public class AlloneLearnedEvent extends BaseEvent {

    public AlloneLearnedEvent(int cmd, long serial, int result) {
        super(cmd, serial, result);
    }
}
