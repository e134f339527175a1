/*
 * Keeps the load progress of a loading run as a map from table uid to TableLoadStatistics, plus
 * request serials and the newest update time seen. The finish checks and table selection all read
 * that map. In isTableLoadFinish, a uid absent from the map counts as finished.
 * getNeedLoadIdelTable picks the next IDLE table and prefers the order in TableName.SORT_TABLES.
 * Serials are kept in a list guarded by mLock and handed out as copies.
 */
package com.zenlavex.homemate.core.load.loadhub;

import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.load.LoadState;
import com.zenlavex.homemate.core.load.TableLoadStatistics;
import com.zenlavex.homemate.data.TableName;
import com.zenlavex.homemate.util.TableUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 加载统计
 */
public class LoadStatistics {
    private final Object mLock = new Object();
    private ConcurrentHashMap<String, TableLoadStatistics> mTableLoadStatistics = new ConcurrentHashMap<>();
    private ArrayList<Long> mSerials = new ArrayList<>();
    private Set<String> mLoadingTables = new HashSet<>();
    /**
     * Only raised by setLatestUpdateTime, never lowered.
     */
    private volatile long mLatestUpdateTime = 0;
    public volatile long appLatestUpdateTime = 0;
    public long startLoadTime;
    public volatile int timeoutWhat = -1;

    /**
     * Replaces the whole map rather than merging into it, so statistics set earlier are no longer
     * consulted.
     */
    public void setLoadStatistics(ConcurrentHashMap<String, TableLoadStatistics> tableLoadStatistics) {
        mTableLoadStatistics = tableLoadStatistics;
    }

    /**
     * 获取加载统计数据
     * @param uid
     * @return
     */
    public TableLoadStatistics getTableLoadStatistics(String uid) {
        // A null uid is answered here because ConcurrentHashMap.get throws on a null key.
        if (uid == null) {
            return null;
        }
        return mTableLoadStatistics.get(uid);
    }


    /**
     * 全环境读取完毕
     *
     * @return true-读取完毕 false-未读完
     */
    public boolean isLoadFinish() {
        // Starts true, so an empty map counts as finished. The first unfinished table ends the
        // scan.
        boolean isLoadFinish = true;
        Set<Map.Entry<String, TableLoadStatistics>> entrySet = mTableLoadStatistics.entrySet();
        for (Map.Entry<String, TableLoadStatistics> entry : entrySet) {
            TableLoadStatistics statistics = entry.getValue();
            if (statistics != null && !statistics.isTableLoadFinish()) {
                isLoadFinish = false;
                break;
            }
        }
        // The full map is logged only when everything is finished.
        if (isLoadFinish) {
            MyLogger.commLog().i("mTableLoadStatistics:" + mTableLoadStatistics);
        }
        return isLoadFinish;
    }

    /**
     * 保存读取结束的页面
     *
     * @param uid       表
     * @param pageIndex 页码
     * @return
     */
    public boolean saveLoadFinishPage(String uid, int pageIndex) {
        // Returns false when the uid has no statistics, so pages for unknown tables are not
        // recorded.
        if(!mTableLoadStatistics.containsKey(uid)){
            return false;
        }
        TableLoadStatistics statistics = mTableLoadStatistics.get(uid);
        if (statistics != null) {
            statistics.saveLoadFinishPage(pageIndex);
            return true;
        } else {
            return false;
        }
    }

    public List<String> getFirstLoadTables(){
        List<String> firstLoadTables = null;
        // Returns null, not an empty list, when nothing needs loading.
        List<String> needLoadTables = getNeedLoadTables();
        if (needLoadTables != null && !needLoadTables.isEmpty()) {
            firstLoadTables = new ArrayList<>();
            needLoadTables = TableUtil.sortTables(needLoadTables);
            int size = needLoadTables.size();
            // The i < 1 bound keeps only the first table after TableUtil.sortTables, so the result
            // holds at most one uid.
            for (int i = 0; i < 1 && size > i; i++) {
                firstLoadTables.add(needLoadTables.get(i));
            }
        }
        return firstLoadTables;
    }

    /**
     * 获取需要读取的数据表uid
     * @return
     */
    public List<String> getNeedLoadTables() {
        List<String> tables = null;
        // Lists every uid in the map, finished or not. Returns null when the map is empty.
        if (mTableLoadStatistics != null && !mTableLoadStatistics.isEmpty()) {
            tables = new ArrayList<>();
            Set<Map.Entry<String, TableLoadStatistics>> entrySet = mTableLoadStatistics.entrySet();
            for (Map.Entry<String, TableLoadStatistics> entry : entrySet) {
                tables.add(entry.getKey());
            }
        }
        return tables;
    }

    /**
     * 获取没有开始读取的表格uid
     *
     * @return 表格uid
     */
    public String getNeedLoadIdelTable() {
        // Works in two passes: first the uids in TableName.SORT_TABLES order, then any map entry
        // in iteration order. A listed table therefore wins over an unlisted one. Returns null
        // when no table is IDLE.
        if (mTableLoadStatistics != null && !mTableLoadStatistics.isEmpty()) {
            // 先按排序处理重要的表
            for (String uid : TableName.SORT_TABLES) {
                if (mTableLoadStatistics.containsKey(uid)) {
                    TableLoadStatistics statistics = mTableLoadStatistics.get(uid);
                    if (statistics != null && statistics.loadState == LoadState.IDLE) {
                        return uid;
                    }
                }
            }
            Set<Map.Entry<String, TableLoadStatistics>> entrySet = mTableLoadStatistics.entrySet();
            for (Map.Entry<String, TableLoadStatistics> entry : entrySet) {
                TableLoadStatistics statistics = entry.getValue();
                if (statistics != null && statistics.loadState == LoadState.IDLE) {
                    return entry.getKey();
                }
            }
        }
        return null;
    }

    /**
     * 获取所有需要读取数据的重要表名
     *
     * @return 表名
     */
    public ArrayList<String> getAllNeedLoadImportantTables() {
        ArrayList<String> tables = new ArrayList<String>();
        // Follows the order of TableName.IMPORTANT_TABLES and keeps only uids present in the map,
        // so an important table with nothing to load is left out.
        for (String uid : TableName.IMPORTANT_TABLES) {
            if (mTableLoadStatistics.containsKey(uid)) {
                tables.add(uid);
            }
        }
        return tables;
    }

    /**
     * 重要的表是否读取完毕
     *
     * @return true-读取完毕 false-未读完
     */
    public boolean isImportantTablesLoadFinish() {
        ArrayList<String> tables = getAllNeedLoadImportantTables();
        // Also true when no important table is in the map.
        for (String uid : tables) {
            if (!isTableLoadFinish(uid)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 该表是否读取完毕
     * @param uid 表
     * @return true-读取完毕或无需读取 false-未读完
     */
    public boolean isTableLoadFinish(String uid) {
        // A uid with no entry has nothing to load and counts as finished.
        if(!mTableLoadStatistics.containsKey(uid)){
            return true;
        }
       // The entry may be removed between containsKey and get, so null also counts as finished.
       TableLoadStatistics statistics=mTableLoadStatistics.get(uid);
        if(statistics!=null){
            return  statistics.isTableLoadFinish();
        }else{
            return  true;
        }
    }

    public long getLatestUpdateTime() {
        return mLatestUpdateTime;
    }

    public void setLatestUpdateTime(long latestUpdateTime) {
        // Keeps the maximum. For example, with a current value of 200, input 150 leaves 200 and
        // input 300 makes it 300.
        if (latestUpdateTime > mLatestUpdateTime) {
            mLatestUpdateTime = latestUpdateTime;
        }
    }

    public void saveRequestSerial(long serial) {
        // mLock guards mSerials for add, copy and clear.
        synchronized (mLock) {
            mSerials.add(serial);
        }
    }

    public ArrayList<Long> getRequestSerials() {
        synchronized (mLock) {
            // Returns a copy, so later saves or clears do not change the caller's list.
            return (ArrayList<Long>) mSerials.clone();
        }
    }

    public void clearAllRequestSerials() {
        synchronized (mLock) {
            mSerials.clear();
        }
    }

    @Override
    public String toString() {
        return "LoadStatistics{" +
                "mTableLoadStatistics=" + mTableLoadStatistics +
                ", mLoadingTables=" + mLoadingTables +
                ", mLatestUpdateTime=" + mLatestUpdateTime +
                ", appLatestUpdateTime=" + appLatestUpdateTime +
                ", timeoutWhat=" + timeoutWhat +
                '}';
    }
}
