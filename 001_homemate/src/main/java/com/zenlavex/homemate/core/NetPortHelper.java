/*
 * Shifts a port by the NetUtil.judgeNet network type: types 2 and 5 add 1000, type 4 adds 3000,
 * and other types or a null context return the port unchanged. For example, 8000 on type 4 gives
 * 11000.
 */
package com.zenlavex.homemate.core;

import android.content.Context;

import com.zenlavex.homemate.util.NetUtil;

/**
 * Description: 端口帮助类
 *
 */
public class NetPortHelper {

    /**
     * 根据网络类型修改端口号
     *
     * @param context   context
     * @param offsetPort offsetPort
     * @return int
     */
    public static int offsetByNetType(Context context, int offsetPort) {
        if (context != null) {
            int netType = NetUtil.judgeNet(context);
            if (netType == 2) {
                offsetPort += 1000;
            } else if (netType == 4) {
                offsetPort += 3000;
            } else if (netType == 5) {
                offsetPort += 1000;
            }
        }
        return offsetPort;
    }
}
