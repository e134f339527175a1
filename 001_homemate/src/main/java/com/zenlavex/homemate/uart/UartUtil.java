package com.zenlavex.homemate.uart;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * Byte formatting for the UART log lines.
 */
public class UartUtil {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * For example {0x55, 0xAA, 0x0D} gives "55AA0D"; null gives "".
     */
    public static String toHexString(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return sb.toString();
    }

    /**
     * The current value of the characteristic as hex.
     */
    public static String toHexString(BluetoothGattCharacteristic characteristic) {
        return characteristic == null ? "" : toHexString(characteristic.getValue());
    }

    /**
     * For example {0x55, 0xAA, 0x0D} gives "55 AA 0D"; null gives "null".
     */
    public static String bytesToString(byte[] data) {
        if (data == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(data.length * 3);
        for (int i = 0; i < data.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(HEX[(data[i] >> 4) & 0x0F]).append(HEX[data[i] & 0x0F]);
        }
        return sb.toString();
    }
}
