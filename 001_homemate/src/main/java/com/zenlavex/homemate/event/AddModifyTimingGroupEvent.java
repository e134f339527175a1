package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.bo.TimingGroup;

import java.util.List;

/**
 * 添加（cmd 133）或修改（cmd 134）定时组的结果。
 */
public class AddModifyTimingGroupEvent extends BaseEvent {

    private TimingGroup timingGroup;
    private List<Timing> timings;

    public AddModifyTimingGroupEvent(int cmd, long serial, int result, TimingGroup timingGroup, List<Timing> timings) {
        super(cmd, serial, result);
        this.timingGroup = timingGroup;
        this.timings = timings;
    }

    public TimingGroup getTimingGroup() {
        return timingGroup;
    }

    public List<Timing> getTimings() {
        return timings;
    }
}
