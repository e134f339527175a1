/*
 * Holds constants for firmware upgrades: the firmware type names and the int flags for new-version
 * and forced-upgrade state.
 */
package com.zenlavex.homemate.model.firmwareupgrade;

public class FirmwareConstant {
    /**新的协处理器版本*/
    public static final String FIRMWARE_TYPE_ZIGBEE = "zigbee";
    /**新的蓝牙版本*/
    public static final String FIRMWARE_TYPE_BLUETOOTH = "bluetooth";
    /**新的主控MCU版本*/
    public static final String FIRMWARE_TYPE_MCU = "mcu";
    /**新的主机版本*/
    public static final String FIRMWARE_TYPE_HOST = "host";

    /**无新版本*/
    public static final int FIRMWARE_TYPE_NO_NEW_VERSION = 0;
    /**有新版本*/
    public static final int FIRMWARE_UPDATE_HAS_NEW_VERSION = 1;
    /**强制*/
    public static final int FIRMWARE_FORCE_UPDATE = 1;
    /**非强制*/
    public static final int FIRMWARE_NOT_FORCE_UPDATE = 0;
}
