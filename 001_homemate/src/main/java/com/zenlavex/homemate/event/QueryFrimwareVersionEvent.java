package com.zenlavex.homemate.event;

import org.json.JSONObject;

/**
 * 查询固件版本的结果（cmd 255），回复数据在 payloadJson 中。
 */
public class QueryFrimwareVersionEvent extends BaseEvent {

    public QueryFrimwareVersionEvent(int cmd, long serial, int result, JSONObject payloadJson) {
        super(cmd, serial, result);
        this.payloadJson = payloadJson;
    }
}
