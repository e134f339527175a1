package com.zenlavex.homemate.uart;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.common.lib.log.MyLogger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

/**
 * BLE scan that reports the devices seen in batches every REPORT_DELAY ms and ends by itself after
 * SCAN_TIMEOUT ms. Callbacks run on the main thread.
 */
public class BleScanner {

    private static final long REPORT_DELAY = 500;
    private static final long SCAN_TIMEOUT = 10 * 1000;

    private static final BleScanner instance = new BleScanner();

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Results since the last batch, one per address.
     */
    private final Map<String, ScanResult> pendingResults = new LinkedHashMap<>();
    private BleScanListener scanListener;
    private BluetoothLeScanner scanner;
    private boolean scanning;

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, android.bluetooth.le.ScanResult result) {
            addResult(result);
        }

        @Override
        public void onBatchScanResults(List<android.bluetooth.le.ScanResult> results) {
            if (results != null) {
                for (android.bluetooth.le.ScanResult result : results) {
                    addResult(result);
                }
            }
        }

        @Override
        public void onScanFailed(final int errorCode) {
            MyLogger.hlog().e("onScanFailed:" + errorCode);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    finishScan();
                    if (scanListener != null) {
                        scanListener.onScanFailed(errorCode);
                    }
                }
            });
        }
    };

    private final Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            List<ScanResult> batch;
            synchronized (pendingResults) {
                batch = new ArrayList<>(pendingResults.values());
                pendingResults.clear();
            }
            if (scanning) {
                handler.postDelayed(this, REPORT_DELAY);
            }
            if (!batch.isEmpty() && scanListener != null) {
                scanListener.onBatchScanResults(batch);
            }
        }
    };

    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (scanning) {
                stopScan();
                if (scanListener != null) {
                    scanListener.onScanTimeOut();
                }
            }
        }
    };

    public static BleScanner getInstance() {
        return instance;
    }

    private BleScanner() {
    }

    public void setScanListener(BleScanListener scanListener) {
        this.scanListener = scanListener;
    }

    /**
     * @throws IllegalStateException when Bluetooth is off or has no LE scanner
     */
    public synchronized void startScan() {
        if (scanning) {
            return;
        }
        BluetoothAdapter adapter = getAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            throw new IllegalStateException("bluetooth is not enabled");
        }
        BluetoothLeScanner leScanner = adapter.getBluetoothLeScanner();
        if (leScanner == null) {
            throw new IllegalStateException("no bluetooth le scanner");
        }
        synchronized (pendingResults) {
            pendingResults.clear();
        }
        ScanSettings settings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .build();
        leScanner.startScan(null, settings, scanCallback);
        scanner = leScanner;
        scanning = true;
        handler.postDelayed(reportTask, REPORT_DELAY);
        handler.postDelayed(timeoutTask, SCAN_TIMEOUT);
        MyLogger.hlog().i("scan started");
    }

    /**
     * Stops a running scan and reports onScanStop; does nothing when no scan runs.
     */
    public synchronized void stopScan() {
        if (!scanning) {
            return;
        }
        try {
            scanner.stopScan(scanCallback);
        } catch (Exception e) {
            // The adapter may have been turned off meanwhile.
            MyLogger.hlog().e(e);
        }
        finishScan();
        if (scanListener != null) {
            scanListener.onScanStop();
        }
    }

    private synchronized void finishScan() {
        scanning = false;
        scanner = null;
        handler.removeCallbacks(reportTask);
        handler.removeCallbacks(timeoutTask);
        synchronized (pendingResults) {
            pendingResults.clear();
        }
    }

    private void addResult(android.bluetooth.le.ScanResult result) {
        if (result == null || result.getDevice() == null) {
            return;
        }
        ScanResult scanResult = new ScanResult(result.getDevice(), null, result.getRssi(), result.getTimestampNanos());
        synchronized (pendingResults) {
            pendingResults.put(result.getDevice().getAddress(), scanResult);
        }
    }

    private BluetoothAdapter getAdapter() {
        Context context = ViHomeApplication.getContext();
        BluetoothManager manager = context == null ? null
                : (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager != null ? manager.getAdapter() : null;
    }

    /**
     * Scan events, delivered on the main thread.
     */
    public interface BleScanListener {
        void onBatchScanResults(List<ScanResult> results);

        void onScanFailed(int errorCode);

        /**
         * The scan ran SCAN_TIMEOUT ms and was stopped.
         */
        void onScanTimeOut();

        void onScanStop();
    }
}
