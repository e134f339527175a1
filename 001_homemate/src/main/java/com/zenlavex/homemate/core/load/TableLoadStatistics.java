/*
 * Tracks the loading progress of one table for one user: the total page count and the page indexes
 * already loaded. Pages are recorded with saveLoadFinishPage, which moves loadState to DONE once
 * the loaded count reaches totalPage. The query methods read the same list under LOCK, so callers
 * on different threads see a consistent set.
 */
package com.zenlavex.homemate.core.load;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 表加载情况
 *
 */
public class TableLoadStatistics implements Serializable{

    public String uid; //用户id
    public String tableName; //表名
    public int totalPage; //总页数
    public int totalIndex;// 总的索引数
    private final Object LOCK = new Object(); //该表的锁
    /**
     * Guarded by LOCK. It holds each page index at most once, so its size can be compared with
     * totalPage.
     */
    private ArrayList<Integer> mLoadedPages = new ArrayList<>(); //已经读取得到的页面

    public volatile LoadState loadState; //该表的读取状态
    public volatile int checkLoseWhat = -1;

    public TableLoadStatistics(String uid,String tableName, int totalPage,int totalIndex) {
        this.uid = uid;
        this.tableName = tableName;
        this.totalPage = totalPage;
        this.totalIndex = totalIndex;
        synchronized (LOCK) {
            mLoadedPages.clear();
        }
        loadState = LoadState.IDLE;
    }

    /**
     * 判断这一页是否执行过
     * @param index 索引
     * @return true-处理过 false-没处理过
     */
    public boolean isPageProcessed(int index) {
        synchronized (LOCK) {
            return mLoadedPages.contains(index);
        }
    }

    /**
     * 这个表的数据是否全部读完
     */
    public boolean isTableLoadFinish() {
        synchronized (LOCK) {
            // A table with zero pages counts as finished. For example, totalPage 3 is finished
            // after pages 0, 1 and 2 are saved, in any order.
            return totalPage == 0 || totalPage == mLoadedPages.size();
        }
    }

    /**
     * 是否全部页面都丢失了（但是确定总页数大于0，有更新数据）
     * @return true-是 false-否
     */
    public boolean isAllPagesLosed() {
        // Works on a copy of the loaded pages, so it does not hold LOCK itself.
        return isHaveDataToUpdate() && getLoadedPages().size() == 0;
    }

    /**
     * 是否需要加载数据
     * @return true-需要 false-不需要
     */
    public boolean isHaveDataToUpdate() {
        return totalPage > 0;
    }

    /**
     * 记录已经加载完成的页面
     * @param pageIndex 页面索引
     */
    public void saveLoadFinishPage(int pageIndex) {
        synchronized (LOCK) {
            if (!mLoadedPages.contains(pageIndex)) {
                mLoadedPages.add(pageIndex);
            }
        }
        // Checked after leaving the lock. The duplicate check above keeps a repeated page from
        // raising the count.
        if (isTableLoadFinish()) {
            loadState = LoadState.DONE;
        }
    }

    /**
     * 获取已经加载完成的页面
     * @return 已加载页面的副本
     */
    public ArrayList<Integer> getLoadedPages() {
        synchronized (LOCK) {
            // Returns a copy, so callers can iterate without holding LOCK.
            return (ArrayList<Integer>) mLoadedPages.clone();
        }
    }

    @Override
    public String toString() {
        return "TableLoadStatistics{" +
                "uid='" + uid + '\'' +
                ", tableName='" + tableName + '\'' +
                ", totalPage=" + totalPage +
                ", totalIndex=" + totalIndex +
                ", mLoadedPages=" + getLoadedPages() +
                ", loadState=" + loadState +
                ", checkLoseWhat=" + checkLoseWhat +
                '}';
    }
}
