/*
 * Describes a paged data query for one user: the user id, page numbers, a last-update time and the
 * table names involved, alongside BaseEvent's command, serial and result. Every value is fixed in
 * the constructor.
 */
package com.zenlavex.homemate.event;

import java.util.List;

public class QueryWifiDeviceDataEvent extends BaseEvent {
    private String userId;
    private int pageIndex;
    private int tPage;
    private long lastUpdateTime;
    private List<String> tableNames;
    /**
     * tPage comes before pageIndex in the parameters. Both are ints, so swapping them compiles but
     * inverts the paging.
     */
    public QueryWifiDeviceDataEvent(int cmd, long serial, int result,String userId,int tPage, int pageIndex,long lastUpdateTime,List<String> tableNames) {
        super(cmd, serial, result);
        this.userId=userId;
        this.tPage=tPage;
        this.pageIndex=pageIndex;
        this.lastUpdateTime=lastUpdateTime;
        this.tableNames=tableNames;
    }

    public String getUserId() {
        return userId;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int gettPage() {
        return tPage;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public List<String> getTableNames() {
        return tableNames;
    }

    @Override
    public String toString() {
        // Prints every field, followed by the base string.
        return "QueryWifiDeviceDataEvent{" +
                "userId='" + userId + '\'' +
                ", pageIndex=" + pageIndex +
                ", tPage=" + tPage +
                ", lastUpdateTime=" + lastUpdateTime +
                ", tableNames=" + tableNames +
                "} " + super.toString();
    }
}
