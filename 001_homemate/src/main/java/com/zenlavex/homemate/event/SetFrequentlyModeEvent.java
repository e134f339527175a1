/*
 * Carries a uid and an update time with BaseEvent's command, serial and result. getUid returns
 * this class's own uid, which the constructor takes before cmd.
 */
package com.zenlavex.homemate.event;

/**
 * 设置家居模式事件
 */
public class SetFrequentlyModeEvent extends BaseEvent {

    private String uid;
    private long updateTime;

    public SetFrequentlyModeEvent(String uid, int cmd, long serial, int result, long updateTime) {
        super(cmd, serial, result);
        this.uid = uid;
        this.updateTime = updateTime;
    }

    @Override
    public String getUid() {
        return uid;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
