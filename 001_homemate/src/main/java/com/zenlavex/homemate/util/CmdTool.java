package com.zenlavex.homemate.util;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.data.Cmd;

/**
 * Rules that depend on the command number of a request or reply.
 */
public class CmdTool {

    /**
     * Top-level keys every reply may carry; they are no table names.
     */
    private static final String[] COMMON_JSON_WORDS = {"cmd", "serial", "status", "uid", "userId",
            "userName", "familyId", "errorMessage", "errorCode", "ver", "debugInfo", "clientSessionId",
            "sessionId", "pageIndex", "allPageNum", "allNum", "lastUpdateTime", "latestUpdateTime"};

    /**
     * Commands whose request handles "data not exist" (status 26) itself, so no reload of the
     * server data is needed: deletes and modifications of floors, rooms, devices, scenes, IR keys,
     * timers and linkages, and device control.
     */
    private static final int[] DEAL_DATA_NOT_EXIST_CMDS = {Cmd.VIHOME_CMD_MF, Cmd.VIHOME_CMD_DF,
            Cmd.VIHOME_CMD_DR, Cmd.VIHOME_CMD_MD, Cmd.VIHOME_CMD_CD, Cmd.VIHOME_CMD_DD,
            Cmd.VIHOME_CMD_MS, Cmd.VIHOME_CMD_DS, Cmd.VIHOME_CMD_DI, Cmd.VIHOME_CMD_DT,
            Cmd.VIHOME_CMD_DLK, Cmd.VIHOME_CMD_LINKAGE_SERVICE_DELETE};

    /**
     * A command for the MixPad this app runs on never needs the network.
     */
    public static boolean isNoNetworkCmdAction(Context context, Command command) {
        return command != null && AppTool.isMixPadBySource() && ProductManager.isCurrentMixPad(command.getUid());
    }

    /**
     * Only device control may report "remote operation not allowed" (349).
     */
    public static boolean isCanToastRemoteError(Command command) {
        return command != null && command.getCmd() == Cmd.VIHOME_CMD_CD;
    }

    public static boolean dealDataNotExist(int cmd) {
        for (int c : DEAL_DATA_NOT_EXIST_CMDS) {
            if (c == cmd) {
                return true;
            }
        }
        return false;
    }

    public static boolean isCommonJsonWord(String word) {
        for (String w : COMMON_JSON_WORDS) {
            if (w.equals(word)) {
                return true;
            }
        }
        return false;
    }
}
