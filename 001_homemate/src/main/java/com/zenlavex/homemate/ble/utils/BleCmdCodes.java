/*
 * Reports whether a command code is one of five fixed codes treated as special.
 */
package com.zenlavex.homemate.ble.utils;

public class BleCmdCodes {

    public static boolean isSpecialCmd(int cmd) {
        return cmd == 0xA1 || cmd == 0xA2 || cmd == 0xA3 || cmd == 0xA4 || cmd == 0xF4;
    }
}
