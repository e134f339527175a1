/*
 * Looks up the platform Bluetooth service and answers capability questions about it. The
 * constructor takes the application context, resolves the BluetoothManager and its adapter, and
 * catches any exception, so the object stays usable with a null adapter. Support means API level
 * 18 (JELLY_BEAN_MR2) or higher plus the BLE system feature. Every query degrades to false, null
 * or an empty list when support is missing.
 */
package com.zenlavex.homemate.ble.utils;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.common.lib.log.MyLogger;

import java.util.ArrayList;
import java.util.List;

public final class BluetoothHelper {

    private final Context context;
    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public BluetoothHelper() {
        context = ViHomeApplication.getContext();
        try {
            // Null when BLE is unsupported, leaving bluetoothAdapter null so isBluetoothEnabled
            // reports false.
            bluetoothManager = getBluetoothManager();
            if (bluetoothManager != null) {
                bluetoothAdapter = bluetoothManager.getAdapter();
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.hlog().e(e);
        }
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return bluetoothAdapter;
    }

    public boolean hasBleFeature() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public boolean isBluetoothEnabled() {
        if (bluetoothAdapter == null) {
            return false;
        }
        return bluetoothAdapter.isEnabled();
    }

    public boolean isBleSupported() {
        if (isSdkSupported()) {
            return hasBleFeature();
        } else {
            return false;
        }
    }

    public boolean isSdkSupported() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Caches the manager on first success; on devices below API 18 or without the BLE feature it
     * returns null and caches nothing.
     */
    public BluetoothManager getBluetoothManager() {
        if (isBleSupported()) {
            if (bluetoothManager == null) {
                if (context != null) {
                    bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
                }
            }
            return bluetoothManager;
        }
        return null;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public List<BluetoothDevice> getConnectedDevices() {
        // A fresh list is returned even when no manager is available, so callers get an empty list
        // rather than null.
        List<BluetoothDevice> bluetoothDevices = new ArrayList<>();
        BluetoothManager bluetoothManager = getBluetoothManager();
        if (bluetoothManager != null) {
            bluetoothDevices.addAll(bluetoothManager.getConnectedDevices(BluetoothGatt.GATT));
        }
        return bluetoothDevices;
    }
}
