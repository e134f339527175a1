/*
 * Reports whether a command number is in a static list of known command ids.
 */
package com.zenlavex.homemate.debug;

import java.util.ArrayList;

public class CommandIdList {

    private static final ArrayList<Integer> knownCmds = new ArrayList<Integer>();

    public static boolean isKnownCmd(int cmd) {
        return knownCmds.contains(cmd);
    }
}
