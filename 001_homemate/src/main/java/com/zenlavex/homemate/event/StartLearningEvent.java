package com.zenlavex.homemate.event;

/**
 * 开始学习的结果（cmd 25）。
 */
public class StartLearningEvent extends BaseEvent {

    public StartLearningEvent(String uid, int cmd, long serial, int result) {
        super(cmd, serial, uid, result);
    }
}
