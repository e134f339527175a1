// Stand-in for Nordic's scanner-compat ScanResult: the BLE device an advertisement came from.
package no.nordicsemi.android.support.v18.scanner;

import android.bluetooth.BluetoothDevice;

public class ScanResult {
    private final BluetoothDevice mDevice;

    public ScanResult(BluetoothDevice device) {
        mDevice = device;
    }

    public BluetoothDevice getDevice() {
        return mDevice;
    }
}
