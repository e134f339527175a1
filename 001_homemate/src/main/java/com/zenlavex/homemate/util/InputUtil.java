/*
 * Small helpers for hiding and showing the soft keyboard, a prefix check on phone numbers, and a
 * process-wide throttle that reports clicks arriving too close together.
 */
package com.zenlavex.homemate.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘及输入相关工具
 */
public class InputUtil {
    /**
     * The context is cast to Activity, so it must be one. peekDecorView returns null if the
     * window's decor view does not exist yet, and the overload below then does nothing.
     */
    public static void closeInput(Context context) {
        if (context == null) {
            return;
        }
        closeInput(context, ((Activity) context).getWindow().peekDecorView());
    }

    public static void closeInput(Context context, View v) {
        if (context == null) {
            return;
        }
        if (v != null) {
            InputMethodManager im = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS hides the keyboard unless it was opened with SHOW_FORCED.
            im.hideSoftInputFromWindow(v.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 显示软键盘
     *
     * @param context
     * @param view
     */
    public static void showInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks the request as not directly made by the user, so the system may
        // decline to show the keyboard.
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 检查手机号格式是否正确
     *
     * @param phoneNo
     * @return
     */
    public static boolean isCorrectPhone(String phoneNo) {
        // Only the first two characters are checked, with no check on length or on the other
        // digits. "13" passes, "1" fails on length and "16000000000" fails on prefix.
        if (StringUtil.isEmpty(phoneNo) || phoneNo.length() < 2) {
            return false;
        }
        String startNo = phoneNo.substring(0, 2);
        if (!startNo.equals("13") && !startNo.equals("14")
                && !startNo.equals("15")
                && !startNo.equals("17")
                && !startNo.equals("18")) {
            return false;
        }
        return true;
    }


    /**
     * The one timestamp is shared by every caller in the process, so a click anywhere throttles
     * clicks everywhere.
     */
    private static long lastClickTime;

    /**
     * 防止快速点击时间
     *
     * @return
     */
    public static synchronized boolean isFastClick() {
        // The method is synchronized so that the read, compare and update happen as one step. With
        // clicks at 1000 and 1300 ms, the second click returns true and the time stays 1000. A
        // click at 1600 then returns false and stores 1600, because a rejected click never moves
        // the timestamp.
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }


}
