/*
 * Tracks progress of a paged load for a set of tables. The caller sets totalPage, records each
 * page that arrives with addFinishPage, and then asks which pages in 1..totalPage are still
 * missing, whether the load is finished or untouched, and whether the missing-data check has used
 * up its retries. The page set, the table-name list and the retry counter are guarded by one lock
 * that every instance shares.
 */
package com.zenlavex.homemate.core.load.loadserver;

import com.zenlavex.homemate.core.load.loadtable.LoadConf;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LoadServerStatistics {

    /**
     * A string literal is interned, so every instance synchronizes on this same object.
     */
    private static final String LOCK = "LoadTableStateLOCK";

    public String familyId;
    /**
     * -1 means the page count is not known yet; 0 makes isTableFinish true with no pages read.
     */
    public int totalPage = -1;
    public long updateTime;
    public long latestUpdateTime;
    public int checkedDataLoseCount;
    private Set<Integer> readPages = new HashSet<Integer>();
    public int msgWhat;
    public int msgTimeoutWhat;
    public long startLoadTime;
    private List<String> mTableNames = new ArrayList<>();

    public LoadServerStatistics() {
    }

    public LoadServerStatistics(long updateTime) {
        this.updateTime = updateTime;
        this.totalPage = -1;
        checkedDataLoseCount = 0;
        synchronized (LOCK) {
            readPages.clear();
            mTableNames.clear();
        }
    }

    public final void addFinishPage(int page) {
        synchronized (LOCK) {
            readPages.add(page);
        }
    }


    public boolean isReadPage(int index) {
        synchronized (LOCK) {
            return readPages.contains(index);
        }
    }

    /**
     * Pages are numbered from 1 to totalPage inclusive; e.g. totalPage 3 with pages {1, 3} read
     * gives [2]. The list is empty while totalPage is -1 or 0.
     */
    public List<Integer> getNoReadPages(){
        List<Integer> noReadPages =new ArrayList<>();
        if (totalPage>0){
            synchronized (LOCK) {
                for (int i = 1; i < totalPage + 1; i++) {
                    if (!readPages.contains(i)) {
                        noReadPages.add(i);
                    }
                }
            }
        }
        return noReadPages;

    }



    public boolean isTableFinish() {
        return totalPage == 0 || (totalPage > 0 && getNoReadPages().isEmpty());
    }

    public void setLatestUpdateTime(long time) {
        // Keeps the largest time seen, so an older time passed later cannot lower it; e.g. 500
        // then 300 leaves 500.
        latestUpdateTime = Math.max(latestUpdateTime, time);
    }

    public void addCheckDataLoseCount() {
        synchronized (LOCK) {
            checkedDataLoseCount++;
        }
    }

    public boolean isMaxCheckDataLose() {
        synchronized (LOCK) {
            // With CHECK_LOSE_TOTAL_COUNT at 4, this turns true after the fourth
            // addCheckDataLoseCount call.
            return checkedDataLoseCount >= LoadConf.CHECK_LOSE_TOTAL_COUNT;
        }
    }

    public boolean isReadNonePage() {
        // True while the count is unknown, or when no page in 1..totalPage has been read; also
        // true for totalPage 0, since both sizes are then 0.
        return totalPage == -1 || totalPage == getNoReadPages().size();
    }

    public void addTables(List<String> tables) {
        if (tables != null) {
            synchronized (LOCK) {
                for (String table : tables) {
                    // Skips names already held, so each table appears once, in first-seen order.
                    if (!mTableNames.contains(table)) {
                        mTableNames.add(table);
                    }
                }
            }
        }
    }

    public List<String> getTableNames() {
        synchronized (LOCK) {
            return mTableNames;
        }
    }

    @Override
    public String toString() {
        return "LoadTableStatistics{" +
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
