package com.zenlavex.homemate.event;

/**
 * 删除（cmd 135）或激活（cmd 136）定时组的结果。
 */
public class DeleteActivateTimingGroupEvent extends BaseEvent {

    private String timingGroupId;

    public DeleteActivateTimingGroupEvent(int cmd, long serial, int result, String timingGroupId) {
        super(cmd, serial, result);
        this.timingGroupId = timingGroupId;
    }

    public String getTimingGroupId() {
        return timingGroupId;
    }
}
