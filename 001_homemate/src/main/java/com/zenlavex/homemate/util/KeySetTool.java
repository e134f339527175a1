/*
 * Turns raw key codes from two switch families into 1-based key labels, and tests whether an
 * action string is one of the security-binding actions.
 */
package com.zenlavex.homemate.util;

public class KeySetTool {

    /**
     * 获取混搭开关按键标识
     *
     * @param keyNo 按键编号
     * @return 按键编号
     */
    public static String getMixPadKeyText(int keyNo) {
        // 135, 132, 136, 133, 137 and 134 map to labels 1 to 6 in that order. Any other code comes
        // back unchanged as decimal text, so 7 gives "7".
        if (keyNo == 135) {
            keyNo = 1;
        } else if (keyNo == 132) {
            keyNo = 2;
        } else if (keyNo == 136) {
            keyNo = 3;
        } else if (keyNo == 133) {
            keyNo = 4;
        } else if (keyNo == 137) {
            keyNo = 5;
        } else if (keyNo == 134) {
            keyNo = 6;
        }
        return keyNo + "";
    }

    /**
     * 获取机悦系列按键标识
     *
     * @param keyNo 按键编号
     * @return 按键编号
     */
    public static String getJiYueKeyText(int keyNo) {
        // 0x03, 0x0b, 0x07 and 0x0f map to labels 1 to 4. Other codes come back as decimal text,
        // so 0x10 gives "16".
        if (keyNo == 0x03) {
            keyNo = 1;
        } else if (keyNo == 0x0b) {
            keyNo = 2;
        } else if (keyNo == 0x07) {
            keyNo = 3;
        } else if (keyNo == 0x0f) {
            keyNo = 4;
        }
        return keyNo + "";
    }

    /**
     * Returns true only for an exact, case-sensitive match with one of the four strings. Null or
     * empty gives false.
     */
    public static boolean isBindSecurityAction(String action) {
        if (!StringUtil.isEmpty(action)) {
            if ("outside security".equals(action)
                    || "inside security".equals(action)
                    || "cancel security".equals(action)
                    || "security card".equals(action)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
