/*
 * Process-wide bookkeeping for data loads, reached through a holder singleton created on first
 * getInstance. It counts how many times each serial has been loaded, holds the serials awaiting
 * completion broadcasts, and holds family ids other than the current one that may still be loaded.
 * All three collections are concurrent sets or maps, so single updates from different threads need
 * no extra lock.
 */
package com.zenlavex.homemate.core.load;

import android.text.TextUtils;

import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.model.family.FamilyManager;

import java.util.concurrent.ConcurrentHashMap;

import org.apache.mina.util.ConcurrentHashSet;

/**
 * Description:加载管理
 */
public class LoadManage {
    /**
     * Load count per serial; a missing key counts as zero.
     */
    private ConcurrentHashMap<Long, Integer> mLoadedCounts;
    private ConcurrentHashSet<Long> mSerials;
    private ConcurrentHashSet<String> loadFamilyIds;

    public LoadManage() {
        mLoadedCounts = new ConcurrentHashMap<Long, Integer>();
        mSerials = new ConcurrentHashSet<>();
        loadFamilyIds = new ConcurrentHashSet<>();
    }


    public static LoadManage getInstance() {
        return LoadManageHolder.sLoadManage;
    }


    public void addLoadCount(long serial) {
        // Increments from the current count, starting at 1 for an unseen serial.
        int loadedCount = getLoadedCount(serial);
        loadedCount += 1;
        mLoadedCounts.put(serial, loadedCount);
    }

    /**
     * Overwrites the stored count instead of adding to it.
     */
    public void addLoadCount(long serial, int count) {
        mLoadedCounts.put(serial, count);
    }


    public int getLoadedCount(long serial) {
        int loadedCount = 0;
        if (mLoadedCounts.containsKey(serial)) {
            Integer count = mLoadedCounts.get(serial);
            if (count != null) {
                loadedCount = count;
            }
        }
        return loadedCount;
    }

    public boolean isMaxLoad(long serial) {
        int loadedCount = getLoadedCount(serial);
        // With LOAD_MAX_COUNT 3, a serial is exhausted once it has been loaded three times.
        boolean maxLoad = loadedCount >= LoadConstant.LOAD_MAX_COUNT;
        if (maxLoad) {
            MyLogger.commLog().e(serial + " has been loaded " + loadedCount + " counts");
        }
        return maxLoad;
    }


    public boolean isCanLoadAllData(long serial) {
        int loadedCount = getLoadedCount(serial);
        MyLogger.kLog().d("loadedCount:" + loadedCount + ",serial:" + serial);
        // True only when exactly one attempt remains: with LOAD_MAX_COUNT 3, count 2 gives true,
        // while 0, 1 and 3 give false.
        return loadedCount + 1 == LoadConstant.LOAD_MAX_COUNT;
    }

    public void clearLoadedCount(long serial) {
        mLoadedCounts.remove(serial);
    }

    public void clearAllLoadedCount() {
        mLoadedCounts.clear();
    }


    //#################流水号
    public boolean hasSerial(long serial) {
        return mSerials.contains(serial);
    }

    public void addSerial(long serial) {
        mSerials.add(serial);
    }

    public void removeSerial(long serial) {
        mSerials.remove(serial);
    }

    /**
     * Returns the live set, not a copy; LoadHelper iterates it directly while other threads may
     * add or remove serials.
     */
    public ConcurrentHashSet<Long> getAllSerials() {
        return mSerials;
    }

    public void clearSerials() {
        mSerials.clear();
    }


    public void addLoadFamilyId(String familyId) {
        if (!TextUtils.isEmpty(familyId)) {
            loadFamilyIds.add(familyId);
        }
    }

    /**
     * The family that is current at call time is never removed, so canLoadFamily keeps accepting
     * it.
     */
    public void removeLoadFamilyId(String familyId) {
        if (!TextUtils.isEmpty(familyId)) {
            String currentFamilyId = FamilyManager.getCurrentFamilyId();
            if (!familyId.equals(currentFamilyId)) {
                loadFamilyIds.remove(familyId);
            }
        }
    }

    /**
     * The current family always passes; any other family passes only if it was added earlier
     * through addLoadFamilyId and not removed.
     */
    public boolean canLoadFamily(String familyId) {
        return (!TextUtils.isEmpty(familyId) && familyId.equals(FamilyManager.getCurrentFamilyId()))
                || loadFamilyIds.contains(familyId);
    }

    private static class LoadManageHolder {
        static LoadManage sLoadManage = new LoadManage();
    }

}
