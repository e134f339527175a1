package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlavex.homemate.util.StringUtil;

/**
 * 网关的连接方式（0本地直连，1经服务器），与SocketModeCache共用同一存储
 */
public class DevicePrefs extends SocketModeCache {

    /**
     * 设置网关的重连目标
     *
     * @param target 0本地，1服务器
     */
    public static void setReconnectTarget(Context context, String uid, int target) {
        saveSocketMode(context, uid, target);
    }

    /**
     * 保存网关的连接方式
     *
     * @param type 0本地，1服务器
     */
    public static void saveConnectType(Context context, String uid, int type) {
        saveSocketMode(context, uid, type);
    }

    /**
     * 网关当前是否为本地直连
     */
    public static boolean isLocalSocketMode(Context context, String uid) {
        return isDirectSocketMode(context, uid);
    }

    /**
     * 是否记录过该网关的连接方式
     */
    public static boolean hasUid(Context context, String uid) {
        if (context == null || StringUtil.isEmpty(uid)) {
            return false;
        }
        synchronized ("ViHome_SPF") {
            SharedPreferences preferences = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
            return preferences.contains(getKey(uid));
        }
    }
}
