package com.zenlavex.homemate.util;

/**
 * Blocks repeated operations that come too fast.
 */
public class ClickUtil {

    private static long lastClickTime;

    /**
     * @return true when the previous call was less than {@code intervalMs} ago (that call still
     * counts as the last one)
     */
    public static synchronized boolean isFastDoubleClick(int intervalMs) {
        long now = System.currentTimeMillis();
        long diff = now - lastClickTime;
        if (diff >= 0 && diff < intervalMs) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
