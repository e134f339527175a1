package com.zenlavex.homemate.bo.statistics;

/**
 * Counts of one table on the server as the statistics query (cmd 3) returns them: records and
 * pages to add, modify, delete and in all.
 */
public class ServerTableStatistics {
    public final int addNum;
    public final int addPageNum;
    public final int modifyNum;
    public final int modifyPageNum;
    public final int deleteNum;
    public final int deletePageNum;
    public final int allNum;
    public final int allPageNum;

    public ServerTableStatistics(int addNum, int addPageNum, int modifyNum, int modifyPageNum, int deleteNum,
                                 int deletePageNum, int allNum, int allPageNum) {
        this.addNum = addNum;
        this.addPageNum = addPageNum;
        this.modifyNum = modifyNum;
        this.modifyPageNum = modifyPageNum;
        this.deleteNum = deleteNum;
        this.deletePageNum = deletePageNum;
        this.allNum = allNum;
        this.allPageNum = allPageNum;
    }

    @Override
    public String toString() {
        return "ServerTableStatistics{" +
                "addNum=" + addNum +
                ", addPageNum=" + addPageNum +
                ", modifyNum=" + modifyNum +
                ", modifyPageNum=" + modifyPageNum +
                ", deleteNum=" + deleteNum +
                ", deletePageNum=" + deletePageNum +
                ", allNum=" + allNum +
                ", allPageNum=" + allPageNum +
                '}';
    }
}
