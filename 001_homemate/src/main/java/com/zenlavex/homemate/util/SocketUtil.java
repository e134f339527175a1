/*
 * Tells whether an IP belongs to a fixed set of server-configured hotspot addresses; the set is
 * filled lazily the first time it is queried.
 */
package com.zenlavex.homemate.util;

import java.util.HashSet;

/**
 * 连接热点设备的工具类
 */
public class SocketUtil {

    /**
     * Shared across threads and guarded by its own monitor; once filled, it is never cleared in
     * this class.
     */
    private static HashSet<String> sServerIps = new HashSet<String>();


    /**
     * 通过ip信息判断该手机连的热点设备是否为服务器配置网络热点
     *
     * @param ip
     * @return true,是服务器配置网络热点; false,不是
     */
    public static boolean isVihomeServerIp(String ip) {
        // Holding the lock across fill and lookup stops a thread from reading the set half-filled.
        // addIps locks the same monitor again, which Java allows because monitors are reentrant.
        synchronized (sServerIps) {
            if (sServerIps.isEmpty()) {
                addIps();
            }
            return sServerIps.contains(ip);
        }
    }

    /**
     * 添加服务器配置网络热点的Ip信息
     */
    private static void addIps() {
        synchronized (sServerIps) {
            if (sServerIps.isEmpty()) {
                // The only address in the set.
                sServerIps.add("203.0.113.1");
            }
        }
    }
}
