/*
 * Counts, per command key, how many reconnect attempts a command has started, so callers can tell
 * whether a command has already set off a reconnect and can reset that record later. Every read
 * and write of the map is done inside synchronized(this), so read-then-write steps such as
 * increment run as one unit across threads. Static helpers pick the current family's hub uids that
 * need a reconnect or heartbeat, and test the network or Wi-Fi state, rejecting both when
 * NetUtil.isWifiDeviceAP is true.
 */
package com.zenlavex.homemate.core.reconnect;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.sharedPreferences.DevicePrefs;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.NetUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 重连尝试计数器，本地socket模式相关
 */
public class ReconnectCounter {

    /**
     * Maps keyOf(command) to the number of reconnects done for it; a missing entry means none yet.
     */
    private ConcurrentHashMap<String, Integer> counts = new ConcurrentHashMap<>();


    /**
     * 查询当前命令是否已重连过
     *
     * @param command
     */
    public boolean isReconnecting(Command command) {
        synchronized (this) {
            String key = keyOf(command);
            Integer count = counts.get(key);
            // Any count of 1 or more means already reconnected, so one increment is enough to make
            // this true; a key that was never incremented, or was removed or cleared, gives false.
            boolean result = count != null && count >= 1;
            if (result) {
                MyLogger.kLog().e("reconnectCounts:" + counts + "\ncommand:" + command);
            }
            return result;
        }
    }

    /**
     * 重连一次后计数增加
     *
     * @param command
     */
    public void increment(Command command) {
        synchronized (this) {
            String key = keyOf(command);
            Integer count = counts.get(key);
            // The first increment for a key starts from 0, so the count is 1 after one call and 2
            // after two.
            if (count == null) {
                count = 0;
            }
            count = count + 1;
            counts.put(key, count);
            MyLogger.kLog().d(key + " do " + count + " reconnect");
        }
    }

    /**
     * @param command 移除计数后，下次重连按第一次算
     */
    public void remove(Command command) {
        // A null command is ignored here, but isReconnecting and increment need a non-null command
        // because keyOf calls command.getKey().
        if (command != null) {
            synchronized (this) {
                String key = keyOf(command);
                MyLogger.kLog().d("Remove reconnect key " + key);
                counts.remove(key);
            }
        }
    }

    /**
     * 清空重连计数
     */
    public void clear() {
        MyLogger.kLog().w("");
        synchronized (this) {
            counts.clear();
        }
    }

    /**
     * 命令的计数key
     *
     * @param command
     */
    private String keyOf(Command command) {
        // Appending "" turns the key into a String; a null key becomes the text "null", so all
        // such commands share one counter.
        return command.getKey() + "";
    }

    /**
     * 获取需要重连 or 心跳 的网关 uid
     *
     * @param context
     */
    public static List<String> getHubUidsToReconnect(Context context, boolean isOnlyLocalSocketMode) {
        List<String> reconnectUids = new ArrayList<>();
        List<String> uids = FamilyManager.getCurrentFamilyHubUids();
        // If the family has no hub uids, nothing is logged and an empty list is returned.
        if (CollectionUtils.isNotEmpty(uids)) {
            for (String hubUid : uids) {
                // When true, only hubs that DevicePrefs marks as local-socket mode are kept; when
                // false, every hub uid is returned.
                if (isOnlyLocalSocketMode) {
                    if (DevicePrefs.isLocalSocketMode(context, hubUid)) {
                        reconnectUids.add(hubUid);
                    }
                } else {
                    reconnectUids.add(hubUid);
                }
            }
            MyLogger.kLog().d("All hub uids are : " + uids + "\nNeed reconnect or do heartbeat hub uids are " + reconnectUids + "\nisOnlyLocalSocketMode:" + isOnlyLocalSocketMode);
        }
        return reconnectUids;
    }

    /**
     * 是否有可用网络
     *
     * @param context
     */
    public static boolean isNetworkUsable(Context context) {
        // Usable means NetUtil reports an enabled network and isWifiDeviceAP is false.
        return NetUtil.isNetworkEnable(context) && !NetUtil.isWifiDeviceAP(context);
    }

    /**
     * 是否wifi网络可以
     *
     * @param context
     */
    public static boolean isWifiUsable(Context context) {
        return NetUtil.isWifi(context) && !NetUtil.isWifiDeviceAP(context);
    }

}
