package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.StatusRecord;

import java.util.List;

/**
 * 历史记录查询的结果（cmd 130）。失败时 statusRecordList 为 null。
 */
public class StatusRecordEvent extends BaseEvent {

    public List<StatusRecord> statusRecordList;

    public StatusRecordEvent(BaseEvent event, List<StatusRecord> statusRecordList) {
        super(event);
        this.statusRecordList = statusRecordList;
    }
}
