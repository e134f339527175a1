package com.zenlavex.homemate.debug;

/**
 * Which commands the debug interface answers with recorded replies: those of {@link CommandIdList}.
 */
public class DebugCommandFilter {

    public static boolean shouldRecord(int cmd) {
        return CommandIdList.isKnownCmd(cmd);
    }
}
