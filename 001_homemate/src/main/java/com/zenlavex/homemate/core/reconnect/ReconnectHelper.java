/*
 * Counts reconnect attempts per command serial so that a command is not reconnected twice. It also
 * offers static helpers that pick hub uids to reconnect and check the network state.
 * recordReconnect raises the count, and isReconnecting reports true once the count is at least 1.
 * clearReconnectCount or resetReconnectCounts drop the count, so a later attempt is allowed again.
 */
package com.zenlavex.homemate.core.reconnect;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.sharedPreferences.SocketModeCache;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.NetUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class ReconnectHelper {

    private ConcurrentHashMap<String, Integer> reconnectCounts = new ConcurrentHashMap<>();

    /**
     * 是否已经重连
     *
     * @param command command
     * @return true - 已经重连
     */
    public boolean isReconnecting(Command command) {
        boolean isReconnecting;
        // The lock on this instance keeps the read, increment and put in recordReconnect as one
        // step with respect to the other methods. The concurrent map alone would not make that
        // sequence atomic.
        synchronized (this) {
            String key = buildReconnectKey(command);
            Integer reconnectCount = reconnectCounts.get(key);
            isReconnecting = reconnectCount != null && reconnectCount >= 1;
            if (isReconnecting) {
                MyLogger.kLog().e("reconnectCounts:" + reconnectCounts + "\ncommand:" + command);
            }
        }
        return isReconnecting;
    }

    /**
     * 记录重连次数
     *
     * @param command command
     */
    public void recordReconnect(Command command) {
        synchronized (this) {
            String key = buildReconnectKey(command);
            Integer reconnectCount = reconnectCounts.get(key);
            // The first record for a serial stores 1, which is already enough for isReconnecting
            // to return true.
            if (reconnectCount == null) {
                reconnectCount = 0;
            }
            reconnectCount++;
            reconnectCounts.put(key, reconnectCount);
            MyLogger.kLog().d(key + " do " + reconnectCount + " reconnect");
        }
    }

    /**
     * 清空重连次数
     *
     * @param command command
     */
    public void clearReconnectCount(Command command) {
        // A null command is ignored here. The other counting methods pass the command straight to
        // buildReconnectKey, so they need it to be non-null.
        if (command != null) {
            synchronized (this) {
                String key = buildReconnectKey(command);
                MyLogger.kLog().d("Remove reconnect key " + key);
                reconnectCounts.remove(key);
            }
        }
    }

    /**
     * 清空所有重连次数
     */
    public void resetReconnectCounts() {
        MyLogger.kLog().w("");
        synchronized (this) {
            reconnectCounts.clear();
        }
    }

    private String buildReconnectKey(Command command) {
        // Commands with the same serial share one count.
        return command.getSerial() + "";
    }

    /**
     * 获取所有Hub的uid，或者只获取直连模式的Hub uid
     *
     * @param isOnlyLocalSocketMode isOnlyLocalSocketMode
     * @return Hub uid
     */
    public static List<String> getReconnectHubUids(Context context, boolean isOnlyLocalSocketMode) {
        List<String> reconnectHubUids = new ArrayList<>();
        List<String> allHubUids = FamilyManager.getCurrentFamilyHubUids();
        if (CollectionUtils.isNotEmpty(allHubUids)) {
            for (String uid : allHubUids) {
                // With the flag set, only hubs cached as direct socket mode are kept. For hubs A
                // and B where only B is direct, the result is [B]; without the flag it is [A, B].
                // An empty family list gives an empty list.
                if (isOnlyLocalSocketMode) {
                    if (SocketModeCache.isDirectSocketMode(context, uid)) {
                        reconnectHubUids.add(uid);
                    }
                } else {
                    reconnectHubUids.add(uid);
                }
            }
            MyLogger.kLog().d("All hub uids are : " + allHubUids
                    + "\nNeed reconnect or do heartbeat hub uids are " + reconnectHubUids
                    + "\nisOnlyLocalSocketMode:" + isOnlyLocalSocketMode);
        }
        return reconnectHubUids;
    }

    // ------------------ start 判断网络状态 ------------------

    /**
     * 判断网络是否已经链接上
     *
     * @param context
     * @return
     */
    public static boolean isNetworkReady(Context context) {
        // A device AP connection counts as not ready even when a network is enabled.
        return NetUtil.isNetworkEnable(context) && !NetUtil.isWifiDeviceAP(context);
    }

    /**
     * 判断Wifi是否已经链接上
     *
     * @param context
     * @return
     */
    public static boolean isWifiConnected(Context context) {
        return NetUtil.isWifi(context) && !NetUtil.isWifiDeviceAP(context);
    }
    // ------------------ end 判断网络状态 ------------------

}
