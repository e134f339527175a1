package com.zenlavex.homemate.ble.utils;

public class BytesUtil {

    /**
     * 小端写入int
     *
     * @param value  要写入的值
     * @param dest   被写入的目标数值
     * @param offset dest写入起点
     * @param length 写入长度
     */
    public static void writeIntLittleEndian(int value, byte[] dest, int offset, int length) {
        // The low byte is written first. For example, 0x1234 with length 2 writes 34 12.
        for (int i = 0; i < length; i++) {
            dest[offset + i] = (byte) ((value >> (i * 8)) & 0xff);

        }
    }

    /**
     * 小端读取int值
     *
     * @param src    数据源
     * @param offset 读取起点
     * @param length 读取长度
     * @return 读取到的值
     */
    public static int readIntLittleEndian(byte[] src, int offset, int length) {
        // With length 4, a top byte of 0x80 or more yields a negative value.
        int value = 0;
        for (int i = 0; i < length; i++) {
            value += (src[offset + i] & 0xff) << (i * 8);
        }
        return value;
    }
}
