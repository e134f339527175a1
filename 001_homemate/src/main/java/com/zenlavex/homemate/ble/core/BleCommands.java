/*
 * Holds one shared BleCmdSpec for each BLE command the app sends, such as scan, pair, lock,
 * unlock, sync, ack and the three OTA stages. The getters return the same static instance on every
 * call, so a caller that changes a returned spec changes it for every later caller.
 * getCommandByCode is the one exception: it builds a new spec each time and assigns the requested
 * code through setCode. The four constructor numbers are passed as they stand, and their meaning
 * belongs to BleCmdSpec.
 */
package com.zenlavex.homemate.ble.core;

/**
 * Shared command specs for the BLE protocol.
 */
public class BleCommands {

    /**
     * These fields are package-visible and not final, so any class in this package can replace a
     * spec that the getters then hand out.
     */
    static BleCmdSpec scanCommand = new BleCmdSpec(1, 1, 0, 0);
    static BleCmdSpec connectCommand = new BleCmdSpec(2, 1, 0, 0);
    static BleCmdSpec pairCommand = new BleCmdSpec(3, 1, 0, 0);
    static BleCmdSpec unpairCommand = new BleCmdSpec(4, 1, 0, 0);
    static BleCmdSpec lockCommand = new BleCmdSpec(5, 1, 0, 0);
    static BleCmdSpec unlockCommand = new BleCmdSpec(6, 1, 0, 0);
    static BleCmdSpec statusCommand = new BleCmdSpec(7, 1, 0, 0);
    static BleCmdSpec settingCommand = new BleCmdSpec(8, 1, 0, 0);
    static BleCmdSpec resetCommand = new BleCmdSpec(9, 1, 0, 0);
    static BleCmdSpec syncCommand = new BleCmdSpec(10, 1, 0, 0);
    static BleCmdSpec queryCommand = new BleCmdSpec(11, 1, 0, 0);
    static BleCmdSpec updateCommand = new BleCmdSpec(12, 1, 0, 0);
    /**
     * The ack and OTA specs use first arguments outside the small run used by most other commands.
     */
    static BleCmdSpec ackCommand = new BleCmdSpec(170, 1, 0, 0);
    static BleCmdSpec otaCommand = new BleCmdSpec(241, 1, 0, 0);
    static BleCmdSpec otaPacketCommand = new BleCmdSpec(242, 1, 0, 0);
    static BleCmdSpec otaEndCommand = new BleCmdSpec(243, 1, 0, 0);
    static BleCmdSpec pingCommand = new BleCmdSpec(13, 1, 0, 0);
    static BleCmdSpec readCommand = new BleCmdSpec(14, 1, 0, 0);
    static BleCmdSpec writeCommand = new BleCmdSpec(90, 1, 0, 0);
    static BleCmdSpec cancelCommand = new BleCmdSpec(15, 1, 0, 0);
    static BleCmdSpec notifyCommand = new BleCmdSpec(17, 1, 0, 0);

    /**
     * Every member is static, so there is no need to create an instance.
     */
    public BleCommands() {
    }

    public static BleCmdSpec getScanCommand() {
        return scanCommand;
    }

    public static BleCmdSpec getPairCommand() {
        return pairCommand;
    }

    public static BleCmdSpec getUnpairCommand() {
        return unpairCommand;
    }

    public static BleCmdSpec getLockCommand() {
        return lockCommand;
    }

    public static BleCmdSpec getUnlockCommand() {
        return unlockCommand;
    }

    public static BleCmdSpec getSettingCommand() {
        return settingCommand;
    }

    public static BleCmdSpec getResetCommand() {
        return resetCommand;
    }

    public static BleCmdSpec getSyncCommand() {
        return syncCommand;
    }

    public static BleCmdSpec getQueryCommand() {
        return queryCommand;
    }

    public static BleCmdSpec getUpdateCommand() {
        return updateCommand;
    }

    public static BleCmdSpec getCancelCommand() {
        return cancelCommand;
    }

    public static BleCmdSpec getNotifyCommand() {
        return notifyCommand;
    }

    /**
     * Returns a new, unshared spec on each call. The code from the caller is set after
     * construction, so the value 161 passed to the constructor applies only until setCode runs.
     */
    public static BleCmdSpec getCommandByCode(int cmd) {
        BleCmdSpec spec = new BleCmdSpec(161, 0, 0, 0);
        spec.setCode(cmd);
        return spec;
    }

    public static BleCmdSpec getAckCommand() {
        return ackCommand;
    }

    public static BleCmdSpec getOtaCommand() {
        return otaCommand;
    }

    public static BleCmdSpec getOtaPacketCommand() {
        return otaPacketCommand;
    }

    public static BleCmdSpec getOtaEndCommand() {
        return otaEndCommand;
    }

}
