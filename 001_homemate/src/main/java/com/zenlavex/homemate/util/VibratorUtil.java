/*
 * Triggers short haptic feedback, either a single 50 ms pulse or one pass of a 100/200 ms pattern.
 * Any exception from getting or using the vibrator is caught and logged.
 */
package com.zenlavex.homemate.util;

import android.content.Context;
import android.os.Vibrator;

import com.zenlavex.homemate.common.lib.log.MyLogger;

/**
 * Description:震动相关Util
 */
public class VibratorUtil {
    /**
     * 震动，50ms
     */
    public static void setVirbrator(Context context) {
        try {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(50);
            vibrator = null;
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }

    /**
     * 震动，100ms、200ms为一个时间节点
     */
    public static void setVirbratorInterval(Context context) {
        try {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            // The pattern starts with a delay and alternates off and on: 100 off, 200 on, 100 off,
            // 200 on. That is 600 ms in total, 400 ms of it vibrating.
            long[] pattern = {100,200,100,200}; // 停止 开启 停止 开启
            vibrator.vibrate(pattern,-1);//-1不重复震动，0循环震动
            vibrator = null;
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }
}
