/*
 * Wraps LocalBroadcastManager for in-process broadcasts. Receivers are registered for one or more
 * actions and removed again through the same manager. Messages are sent either as prepared intents
 * or as intents carrying crc, status, json and cmd extras under the KEY_ constants. The screen-on
 * receiver is the exception: it is registered on the context itself for the system broadcast.
 */
package com.zenlavex.homemate.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.zenlavex.homemate.common.lib.log.MyLogger;

import java.util.Arrays;

/**
 * 本地广播管理类
 */
public class BroadcastUtil {

    private static final String TAG = BroadcastUtil.class.getSimpleName();
    /**
     * 广播消息的返回结果，json格式
     */
    public final static String KEY_JSON = "json";
    /**
     * 广播消息的CRC
     */
    public final static String KEY_CRC = "crc";
    /**
     * 广播消息的status
     */
    public final static String KEY_STATUS = "status";
    /**
     * Extra key for the command string; receivers read all four extras back with these same keys.
     */
    public final static String KEY_CMD = "cmd";

    /**
     * 注册一个接收本地广播的接收器
     */
    public static void recBroadcast(BroadcastReceiver receiver,
                                    Context context, String action) {
        // Any null argument makes the call return without registering or logging.
        if (receiver == null || context == null || action == null) return;
        IntentFilter filter = new IntentFilter();
        filter.addAction(action);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver,
                filter);
    }

    /**
     * Registers one receiver for all the given actions. A null or empty action list is logged and
     * ignored, and a registration exception is logged rather than thrown.
     */
    public static void recBroadcast(Context context, BroadcastReceiver receiver, String... action) {
        if (receiver == null || context == null || action == null || action.length == 0) {
            MyLogger.commLog().e("recBroadcast()-receiver:" + receiver + ",context:" + context + ",actions:" + Arrays.toString(action));
            return;
        }
        IntentFilter filter = new IntentFilter();
        for (String s : action) {
            filter.addAction(s);
        }
        try {
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }

    /**
     * Removes a receiver registered through the local manager; any exception raised here is
     * swallowed.
     */
    public static void unregisterBroadcast(BroadcastReceiver receiver, Context context) {
        try {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        } catch (Exception e) {
            // 忽略解注册时的异常
        }
    }

    /**
     * 发送本地广播
     *
     * @param context 上下文
     * @param action  广播事件
     * @param crc     crc
     * @param status  状态
     * @param json    json
     * @param cmd     命令
     */
    public static void sendBroadcast(Context context, String action, String crc, int status, String json, String cmd) {
        // All four extras are put every time, even when crc, json or cmd is null.
        Intent intent = new Intent(action);
        intent.putExtra(KEY_CRC, crc);
        intent.putExtra(KEY_STATUS, status);
        intent.putExtra(KEY_JSON, json);
        intent.putExtra(KEY_CMD, cmd);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendBroadcast(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Registered with Context.registerReceiver rather than the local manager, so
     * unregisterBroadcast does not remove it. A null context or receiver does nothing, and
     * failures are logged.
     */
    public static void registerScreenActionReceiver(Context context, BroadcastReceiver receiver) {
        if (context != null && receiver != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);//开屏
            try {
                context.registerReceiver(receiver, filter);
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
    }
}
