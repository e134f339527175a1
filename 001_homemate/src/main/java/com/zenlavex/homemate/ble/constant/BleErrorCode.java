/*
 * Lists the numeric result codes that BLE lock operations report, from plain success or failure
 * through join, user, fingerprint, flash and OTA errors to link-state codes. Each constant is an
 * int, and the short casts leave every value unchanged because all of them fit in a short. For
 * example, 0x142 stays 322 and 0xE0 stays 224. Callers compare a received status with these
 * constants, so two names with the same value cannot be told apart.
 */
package com.zenlavex.homemate.ble.constant;

public class BleErrorCode {

    /**
     * Zero means success; every other constant here marks a specific failure or state.
     */
    public static final int SUCCESS = (short) 0x00;
    public static final int FAIL = (short) 0x01;
    public static final int KEY_TYPE_ERROR = (short) 0x02;
    public static final int KEY_VALUE_ERROR = (short) 0x03;
    public static final int DATA_ERROR = (short) 0x04;
    public static final int OPERATE_TIMEOUT = (short) 0x05;
    public static final int DEVICE_READY = (short) 0x06;
    public static final int STOP_DEVICE_JOIN = (short) 0x10;
    public static final int DEVICE_JOIN_TIMEOUT = (short) 0x11;
    public static final int CLEAR_DEVICE_JOIN = (short) 0x12;
    public static final int IS_SERVER_ONLINE = (short) 0x13;
    public static final int IS_LOCAL_ONLINE = (short) 0x14;
    public static final int IS_LOCAL_OFFLINE = (short) 0x15;
    public static final int IS_LOCAL_DEVICE_JOIN = (short) 0x16;
    public static final int NO_HUB = (short) 0x17;
    public static final int USER_NOT_EXIST = (short) 0x20;
    public static final int USER_ID_OUT_OF_BAND = (short) 0x21;
    public static final int TEMP_USER_ID_OUT_OF_BAND = (short) 0x22;
    public static final int FINGER_INDEX_OUT_OF_BAND = (short) 0x23;
    public static final int PWD_INDEX_OUT_OF_BAND = (short) 0x24;
    public static final int CUR_FINGER_INPUT_EXIST = (short) 0x25;
    public static final int CUR_FINGER_INPUT_SUCCESS = (short) 0x30;
    public static final int CUR_FINGER_INPUT_FAIL = (short) 0x31;
    public static final int FINGER_INPUT_TIME_OUT = (short) 0x32;
    /**
     * 0xE0 to 0xE2 are reused further down by WRITE_EEPROM_ERROR, WRITE_FLASH_ERROR and
     * RECEIVE_DATA_ORVETIME, so a status of 0xE1 matches both DATA_CHECK_ERROR and
     * WRITE_FLASH_ERROR.
     */
    public static final int EARSE_ROM_ERROR = (short) 0xE0;
    public static final int DATA_CHECK_ERROR = (short) 0xE1;
    public static final int WRITE_ROM_FAIL = (short) 0xE2;
    /**
     * Shares 0xE3 with PARAMETER_ERROR below.
     */
    public static final int WRITE_ROM_UNNORAML = (short) 0xE3;
    public static final int FLASH_ERROR = (short) 0xE5;
    public static final int OTA_PACKET_TIMEOUT = (short) 0xE6;
    /**
     * At 322 this is the only constant above one byte, so it cannot be sent as a single-byte
     * status.
     */
    public static final int TIMEOUT = (short) 0x142;
    /**
     * These codes carry no short cast, but the int values are the same as they would be with one.
     */
    public static final int BLE_NOT_CONNECTED = 0xc9;
    public static final int BLE_NOT_OPEN = 0xca;
    public static final int COMMAND_EMPTY = 0xce;
    public static final int BLE_SHOULD_RESET = 0xcf;
    public static final int BLE_BINDED = 0xd0;
    public static final int WRITE_EEPROM_ERROR = 0xe0;
    public static final int WRITE_FLASH_ERROR = 0xe1;
    public static final int RECEIVE_DATA_ORVETIME = 0xe2;
    public static final int PARAMETER_ERROR = 0xe3;
    public static final int PERMISSION_ERROR = 0xe4;
}
