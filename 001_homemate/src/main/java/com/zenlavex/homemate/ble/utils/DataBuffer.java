/*
 * Growable byte array with a separate logical length, used as a FIFO: append adds at the tail,
 * copyHead copies a prefix and discardBytes shifts the rest down to index 0. clear resets only the
 * length and leaves old bytes in place, because every read is bounded by length.
 */
package com.zenlavex.homemate.ble.utils;

/**
 * 收到的数据源先会先缓存于此
 */
public class DataBuffer {

    /**
     * Starts at 10 bytes and only grows; length counts the valid bytes at the front.
     */
    private byte[] buffer = new byte[10];
    private int length;


    /***
     * 将新收到的数据拼接到缓存buffer的末尾
     * @param src
     */
    public void append(byte[] src) {
        if (null == src || 0 == src.length) {
            return;
        }
        //append操作后的长度
        int dstLength = length + src.length;
        // append后的长度是否小于原来的buffer长度
        if (dstLength <= buffer.length) {
            System.arraycopy(src, 0, buffer, length, src.length);
            length += src.length;
        } else {
            int newMax = buffer.length;
            // 动态扩容数组的容量（每次*1.5）
            while (newMax <= dstLength) {
                // Grows by 1.5 with the fraction truncated until the capacity exceeds the needed
                // size: 8 stored plus 5 new needs 13, so 10 grows to 15.
                newMax *= 1.5;
            }
            byte newBuffer[] = new byte[newMax];
            System.arraycopy(buffer, 0, newBuffer, 0, length);
            buffer = newBuffer;
            System.arraycopy(src, 0, buffer, length, src.length);
            length += src.length;
        }
    }


    /**
     * 复制前索引个字节
     *
     * @param index
     * @return null が返す場合がある
     */
    public byte[] copyHead(int index) {
        // Returns null for 0 or for more than length, so getAll on an empty buffer is null.
        if (0 < index && index <= length) {
            byte[] newBuffer = new byte[index];
            System.arraycopy(buffer, 0, newBuffer, 0, index);
            return newBuffer;
        }
        return null;
    }

    /**
     * 丢弃前index个字节
     *
     * @param index，0时丢弃所有字节
     */
    public void discardBytes(int index) {
        // Zero, negative or oversized counts discard everything, e.g. discardBytes(40) on 30 bytes
        // leaves 0.
        if (0 >= index || index > length) {
            index = length;
        }
        System.arraycopy(buffer, index, buffer, 0, length - index);
        length -= index;
    }


    public void clear() {
        length = 0;
    }

    public int size() {
        return length;
    }

    public byte[] getAll() {
        return copyHead(length);
    }
}
