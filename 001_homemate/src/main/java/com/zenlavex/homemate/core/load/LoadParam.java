/*
 * Serializable description of one data load request, built only through static factories. Each
 * factory picks a LoadTarget, asks for remote-only requests, sets notifyRefresh and reads
 * lastUpdateTime from a cache under the target's getUpdateTimeKey. Server-wide loads read
 * UpdateTimeCache while single-table loads read LoadTableCache, so the two kinds of timestamps are
 * kept in separate stores. serial stays -1 unless a caller sets it.
 */
package com.zenlavex.homemate.core.load;

import android.content.Context;

import com.zenlavex.homemate.core.load.loadtable.LoadTableCache;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.sharedPreferences.UpdateTimeCache;

import java.io.Serializable;

/**
 * Description:加载参数
 */
public class LoadParam implements Serializable {
    public LoadTarget loadTarget;
    /**
     * Stays -1 only until a factory fills it from the cache.
     */
    public long lastUpdateTime = -1;

    public boolean notifyRefresh = true;
    public RequestConfig requestConfig;
    /**
     * Request serial; -1 means none, and LoadHelper only records values above zero for completion
     * broadcasts.
     */
    public long serial = -1;

    private LoadParam() {
    }

    /**
     * Uses the family that is current at call time, e.g. current family "f1" gives a server target
     * whose update-time key is "f1".
     */
    public static LoadParam getLoadServerParam(Context context) {
        String familyId = FamilyManager.getCurrentFamilyId();
        LoadTarget target = LoadTarget.getServerTarget(familyId);

        LoadParam param = new LoadParam();
        param.loadTarget = target;
        param.notifyRefresh = true;
        param.requestConfig = RequestConfig.getOnlyRemoteConfig();
        param.lastUpdateTime = UpdateTimeCache.getUpdateTime(context, target.getUpdateTimeKey());
        return param;
    }

    /**
     * Same as the one-argument form but for an explicit familyId instead of the current family.
     */
    public static LoadParam getLoadServerParam(Context context, String uid, String familyId) {
        LoadTarget target = LoadTarget.getServerTarget(familyId);

        LoadParam param = new LoadParam();
        param.loadTarget = target;
        param.notifyRefresh = true;
        param.requestConfig = RequestConfig.getOnlyRemoteConfig();
        param.lastUpdateTime = UpdateTimeCache.getUpdateTime(context, target.getUpdateTimeKey());
        return param;
    }

    /**
     * uid is taken only when exactly one value is passed; e.g. family "f1", device "d1", table
     * "t", uid "u" gives the cache key "f1_u_d1_t", and with no uid it is "f1_d1_t".
     */
    public static LoadParam getLoadDeviceSingleTableParam(Context context, String familyId, String deviceId, String table, String... uid) {
        LoadParam param = new LoadParam();
        param.loadTarget = LoadTarget.getDeviceSingleTableTarget(familyId, deviceId, table, uid);
        param.notifyRefresh = true;
        param.requestConfig = RequestConfig.getOnlyRemoteConfig();
        param.lastUpdateTime = LoadTableCache.getTableLatestUpdateTime(context, param.loadTarget.getUpdateTimeKey());
        return param;
    }

    /**
     * Hub single-table loads key their timestamp by family, uid and table, e.g. "f1_u1_t".
     */
    public static LoadParam getLoadHubSingleTableParam(Context context, String familyId, String uid, String table) {
        LoadParam param = new LoadParam();
        param.loadTarget = LoadTarget.getHubSingleTableTarget(familyId, uid, table);
        param.notifyRefresh = true;
        param.requestConfig = RequestConfig.getOnlyRemoteConfig();
        param.lastUpdateTime = LoadTableCache.getTableLatestUpdateTime(context, param.loadTarget.getUpdateTimeKey());
        return param;
    }

    /**
     * Targets a subdevice by extAddr; its key places extAddr between uid and table, e.g.
     * "f1_u1_a1_t".
     */
    public static LoadParam getLoadSingleTableParam(Context context, String familyId, String uid, String extAddr, String table) {
        LoadParam param = new LoadParam();
        param.loadTarget = LoadTarget.getExtAddrDeviceSingleTableTarget(familyId, uid, extAddr, table);
        param.notifyRefresh = true;
        param.requestConfig = RequestConfig.getOnlyRemoteConfig();
        param.lastUpdateTime = LoadTableCache.getTableLatestUpdateTime(context, param.loadTarget.getUpdateTimeKey());
        return param;
    }

    /**
     * Family-wide table: the key holds only familyId and table, e.g. "f1_t", because uid is empty.
     */
    public static LoadParam getLoadFamilySingleTableParam(Context context, String familyId, String table) {
        LoadParam param = new LoadParam();
        param.loadTarget = LoadTarget.getFamilySingleTableTarget(familyId, table);
        param.notifyRefresh = true;
        param.requestConfig = RequestConfig.getOnlyRemoteConfig();
        param.lastUpdateTime = LoadTableCache.getTableLatestUpdateTime(context, param.loadTarget.getUpdateTimeKey());
        return param;
    }

    @Override
    public String toString() {
        return "LoadParam{" +
                "loadTarget='" + loadTarget + '\'' +
                ", lastUpdateTime=" + lastUpdateTime +
                ", notifyRefresh=" + notifyRefresh +
                ", requestConfig=" + requestConfig +
                ", serial=" + serial +
                '}';
    }
}
