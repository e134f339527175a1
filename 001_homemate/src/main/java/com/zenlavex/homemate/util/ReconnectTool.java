package com.zenlavex.homemate.util;

import com.zenlavex.homemate.data.Cmd;

/**
 * Which commands may wait for or start a reconnect.
 */
public class ReconnectTool {

    /**
     * The key request (0) and the login (2) are part of the reconnect itself; every other command
     * can be held back and resent after a reconnect.
     */
    public static boolean canReconnect(int cmd) {
        return cmd != Cmd.VIHOME_CMD_RK && cmd != Cmd.VIHOME_CMD_CL;
    }

    /**
     * Like {@link #canReconnect(int)}; a lost heartbeat (32) is left to the heartbeat cycle.
     */
    public static boolean canReconnectRequestKey(int cmd) {
        return canReconnect(cmd) && cmd != Cmd.VIHOME_CMD_HB;
    }
}
