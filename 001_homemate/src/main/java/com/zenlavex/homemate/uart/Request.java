package com.zenlavex.homemate.uart;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * One GATT operation waiting in the queue of {@link BleManager}.
 */
public final class Request {

    enum Type {
        WRITE,
        ENABLE_NOTIFICATIONS
    }

    final Type type;
    final BluetoothGattCharacteristic characteristic;
    final byte[] value;

    private Request(Type type, BluetoothGattCharacteristic characteristic, byte[] value) {
        this.type = type;
        this.characteristic = characteristic;
        this.value = value;
    }

    /**
     * Turns on notifications of the characteristic (local flag and its client configuration
     * descriptor).
     */
    public static Request newEnableNotificationsRequest(BluetoothGattCharacteristic characteristic) {
        return new Request(Type.ENABLE_NOTIFICATIONS, characteristic, null);
    }

    /**
     * Writes length bytes of value, starting at offset, to the characteristic.
     */
    public static Request newWriteRequest(BluetoothGattCharacteristic characteristic, byte[] value, int offset, int length) {
        byte[] part = new byte[length];
        System.arraycopy(value, offset, part, 0, length);
        return new Request(Type.WRITE, characteristic, part);
    }
}
