package com.zenlavex.homemate.event;

/**
 * 停止学习的结果（cmd 26）。
 */
public class StopLearningEvent extends BaseEvent {

    public StopLearningEvent(String uid, int cmd, long serial, int result) {
        super(cmd, serial, uid, result);
    }
}
