/*
 * Supplies the serial numbers and CRC32 checksums used when framing lock commands. getSerial draws
 * a random serial that SerialTracker has not recently seen, and the CRC helpers return a byte
 * array's CRC32 either as a little-endian hex string or as the raw long value.
 */
package com.zenlavex.homemate.ble.utils;

import com.zenlavex.homemate.ble.core.serial.SerialTracker;
import com.zenlavex.homemate.common.lib.log.MyLogger;

import java.util.zip.CRC32;

public class AppTool {

    /**
     * 产生随机数
     */
    public static synchronized int getSerial() {
        // Synchronized so two callers cannot draw and check serials at the same time. It makes at
        // most five draws: a draw that SerialTracker reports as already sent is logged and
        // retried, and after the fifth draw the last value is returned even if it was a repeat.
        int serial = 0;
        SerialTracker serialTracker = SerialTracker.getInstance();
        for (int i = 0; i < 5; i++) {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
            }
            // Math.random() is in [0,1), so this yields an integer from 1 to 65536.
            serial = (int) (Math.random() * 65536 + 1);
            boolean hasSameSerial = serialTracker.hasSendSerial(serial);
            if (hasSameSerial) {
                MyLogger.commLog().e("getSerial()-3min内使用过serial:" + serial);
            } else {
                break;
            }
        }
        return serial;
    }

    /***
     * 计算CRC32
     */
    public static String getCrc32Little(byte[] data) {
        if (data == null) {
            return null;
        }
        CRC32 crc32 = new CRC32();
        crc32.update(data);
        long crc32Value = crc32.getValue();
        String crcHex = Long.toHexString(crc32Value).toUpperCase();
        StringBuffer stringBuffer = new StringBuffer();
        // Long.toHexString drops leading zeros, so padding to eight digits keeps four whole bytes.
        // For example, 0x1A2B3C becomes 001A2B3C, and the byte reversal below turns it into
        // 3C2B1A00.
        int len = 8 - crcHex.length();
        for (int i = 0; i < len; i++) {
            stringBuffer.append("0");
        }
        stringBuffer.append(crcHex);
        int totalLength = stringBuffer.length() / 2;
        StringBuffer bigStringBuffer = new StringBuffer();
        // 按字节倒序，得到小端的十六进制串
        for (int j = 0; j < totalLength; j++) {
            String str = stringBuffer.substring((totalLength - 1 - j) * 2, (totalLength - j) * 2);
            bigStringBuffer.append(str);
        }
        return bigStringBuffer.toString();
    }

    /***
     * 获取CRC32值
     */
    public static long getCrc32Value(byte[] data) {
        if (data == null) {
            return 0;
        }
        CRC32 crc32 = new CRC32();
        crc32.update(data);
        return crc32.getValue();
    }
}
