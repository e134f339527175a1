/*
 * Classifies order strings by exact, case-sensitive match. isIrOrder treats any string outside a
 * fixed list of device commands as infrared, isSceneOrder accepts only "scene control", and both
 * throw NullPointerException on null.
 */
package com.zenlavex.homemate.util;

public class OrderUtil {

    /**
     * 是否是红外命令
     *
     * @param order
     * @return
     */
    public static boolean isIrOrder(String order) {
        if (order == null) {
            throw new NullPointerException("order is null");
        }
        if (order.equals("on")
                || order.equals("off")
                || order.equals("move to level")
                || order.equals("color control")
                || order.equals("move to hue")
                || order.equals("move to saturation")
                || order.equals("move hue and saturation")
                || order.equals("open")
                || order.equals("close")
                || order.equals("stop")
                || order.equals("alarm")
                || order.equals("disalarm")
                || order.equals("lock door")
                || order.equals("color temperature")
                || order.equals("unlock door")) {
            return false;
        }
        return true;
    }

    /**
     * 是否是场景命令
     *
     * @param order
     * @return
     */
    public static boolean isSceneOrder(String order) {
        if (order == null) {
            throw new NullPointerException("order is null");
        }
        if (order.equals("scene control")) {
            return true;
        }
        return false;
    }
}
