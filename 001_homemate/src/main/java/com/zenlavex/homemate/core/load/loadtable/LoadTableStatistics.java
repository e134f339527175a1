/*
 * Tracks the progress of a paged table download for one target: the reported page count, which
 * page numbers have arrived, the update times and how many data-loss checks ran. Pages are marked
 * with addFinishPage as they arrive, and getNoReadPages, isTableFinish and isReadNonePage work out
 * completion from totalPage and that set. The page set and the counter's increment and test run
 * under one static lock shared by every instance. totalPage, the times and the flags are plain
 * public fields with no lock of their own.
 */
package com.zenlavex.homemate.core.load.loadtable;

import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.load.LoadTarget;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LoadTableStatistics {

    private static final String LOCK = "LoadTableStateLOCK";

    public LoadTarget loadTarget;
    public String uid;
    public String deviceId;
    public String tableName;
    public int msgWhat;
    public int msgTimeoutWhat;
    /** 总页数，-1表示未接收到信息，0表示无表数据需要更新*/
    public int totalPage = -1;
    /** 上次消息中的updateTime,每次重新开始更新时更新，其他时间不更新 */
    public long updateTime;
    /** 当前最新的UpdateTime */
    public long latestUpdateTime;

    public LoadTableStatistics() {
    }

    public LoadTableStatistics(LoadTarget loadTarget, long updateTime) {
        this.uid = loadTarget.uid;
        this.deviceId = loadTarget.deviceId;
        this.tableName = loadTarget.tableName;
        this.updateTime = updateTime;
        this.totalPage = -1;
        /** 已经客户端二次数据丢失的检查次数*/
        checkedDataLoseCount = 0;
        /** 已经完成的页码，新的更新重新开始准备时清空*/
        synchronized (LOCK) {
            // Field initializers run before this body, so the set is already empty when this
            // clears it.
            readPages.clear();
        }
    }

    /**
     * 标记已读取的页码
     *
     * @param pageIndex
     */
    public final void addFinishPage(int pageIndex) {
        synchronized (LOCK) {
            readPages.add(pageIndex);
        }
    }

    public boolean isReadPage(int pageIndex) {
        synchronized (LOCK) {
            return readPages.contains(pageIndex);
        }
    }

    /**
     * 获取没有读取到的页码
     *
     * @return
     */
    public List<Integer> getNoReadPages() {
        List<Integer> noReadPages = new ArrayList<>();
        // Pages run from 1 to totalPage inclusive, so with totalPage 3 and pages 1 and 3 read this
        // returns [2]. A totalPage of -1 or 0 gives an empty list.
        if (totalPage > 0) {
            synchronized (LOCK) {
                for (int page = 1; page < totalPage + 1; page++) {
                    if (!readPages.contains(page)) {
                        noReadPages.add(page);
                    }
                }
            }
        }
        return noReadPages;
    }

    private Set<Integer> readPages = new HashSet<>();
    /** 请求的开始时间 */
    public long startLoadTime;
    private boolean isReadData;

    public boolean isTableFinish() {
        // 总页数为0，或者总页数大于0且没有未读取的页码
        List<Integer> noReadPages = getNoReadPages();
        MyLogger.kLog().d("totalPage:" + totalPage + ",hasReadPages:" + noReadPages);
        // With totalPage -1 the list is empty but the test still fails, so a table whose page
        // count never arrived counts as unfinished.
        return totalPage == 0 || totalPage > 0 && noReadPages.isEmpty();
    }

    public boolean isReadData() {
        return isReadData;
    }

    public void setLatestUpdateTime(long updateTime) {
        // Keeps the largest time seen, so an older time that arrives later never lowers it.
        this.latestUpdateTime = Math.max(this.latestUpdateTime, updateTime);
    }

    /** 已经客户端二次数据丢失的检查次数*/
    public int checkedDataLoseCount;

    public void addCheckDataLoseCount() {
        synchronized (LOCK) {
            checkedDataLoseCount += 1;
        }
    }

    public boolean isMaxCheckDataLose() {
        synchronized (LOCK) {
            // True from the fourth addCheckDataLoseCount call onward, since no method here lowers
            // the count.
            return checkedDataLoseCount >= 4;
        }
    }

    /**
     * Also true for totalPage 0, because the empty list's size of 0 matches it.
     */
    public boolean isReadNonePage() {
        // 未能获取到总页数或者没有读取到任意一页
        return totalPage == -1 || (totalPage == getNoReadPages().size());
    }

    public void setReadData(boolean readData) {
        isReadData = readData;
    }

    @Override
    public String toString() {
        synchronized (LOCK) {
        return "LoadTableStatistics{" +
                "uid='" + uid + '\'' +
                "deviceId='" + deviceId + '\'' +
                ", tableName='" + tableName + '\'' +
                ", totalPage=" + totalPage +
                ", updateTime=" + updateTime +
                ", latestUpdateTime=" + latestUpdateTime +
                ", checkedDataLoseCount=" + checkedDataLoseCount +
                ", msgWhat=" + msgWhat +
                ", msgTimeoutWhat=" + msgTimeoutWhat +
                ", readPages=" + readPages +
                '}';
        }
    }
}
