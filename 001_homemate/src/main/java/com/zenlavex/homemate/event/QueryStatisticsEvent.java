package com.zenlavex.homemate.event;

import com.zenlavex.homemate.core.load.TableLoadStatistics;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 查询云端统计表更新项的结果（cmd 3）。失败时统计表为 null。
 */
public class QueryStatisticsEvent extends BaseEvent {

    private String userName;
    private ConcurrentHashMap<String, TableLoadStatistics> tableLoadStatisticses;

    public QueryStatisticsEvent(String uid, String userName, int cmd, long serial, int result, ConcurrentHashMap<String, TableLoadStatistics> tableLoadStatisticses) {
        super(cmd, serial, uid, result);
        this.userName = userName;
        this.tableLoadStatisticses = tableLoadStatisticses;
    }

    public String getUserName() {
        return userName;
    }

    public ConcurrentHashMap<String, TableLoadStatistics> getTableLoadStatisticses() {
        return tableLoadStatisticses;
    }
}
