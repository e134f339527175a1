package com.zenlavex.homemate.uart;

import android.bluetooth.BluetoothDevice;

/**
 * Callback to be implemented to execute some code on various events.
 */
public interface UartDataListener extends BleEventListener {
    /**
     * 当新数据被接收并通知
     *
     * @param device {@link BluetoothDevice} 数据已从中接收。
     * @param data   信息取向
     */
    void onDataReceived(BluetoothDevice device, byte[] data);

    /**
     * 当数据成功写入时被称为。
     *
     * @param device {@link BluetoothDevice} 我们写的是谁
     * @param data   消息取向
     */
    void onDataWritten(BluetoothDevice device, byte[] data);

    /**
     * 数据 "update progress" 时被调用
     *
     * @param bytesSent
     * @param totalBytes
     */
    void onWriteProgress(BluetoothDevice device, long bytesSent, long totalBytes);
}
