package com.zenlavex.homemate.event;

import java.util.List;

/**
 * 数据读取完成后通知等待中的请求继续（按 serial 广播）。cmd 为 0。
 */
public class LoadEvent extends BaseEvent {

    private List<String> tableNames;

    public LoadEvent(String uid, long serial, int result, List<String> tableNames) {
        super(uid, serial, result);
        this.tableNames = tableNames;
    }
}
