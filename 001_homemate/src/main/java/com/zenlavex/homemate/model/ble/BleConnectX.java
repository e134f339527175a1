/*
 * Runs one process-wide flow that finds a Bluetooth lock by address, connects to it and prepares
 * it for use. startScan checks support, the adapter, permissions and location, then polls through
 * a countdown until a scan starts; a matching scan result triggers a connect guarded by a timeout
 * message. Once the link is ready, a chain runs: handshake, optional user sync, time sync and
 * optional device-info query, each started from the previous step's callback. It ends in
 * onBleConnected, which runs the pending IConnectTask. Every outcome goes to the single
 * IBleConnectListener, while the isConnected and isScaning flags track progress.
 */
package com.zenlavex.homemate.model.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.ble.DeviceInfoRequest;
import com.zenlavex.homemate.ble.HandShakeRequest;
import com.zenlavex.homemate.ble.TimeSyncRequest;
import com.zenlavex.homemate.ble.UserSyncRequest;
import com.zenlavex.homemate.ble.core.GatewayPassword;
import com.zenlavex.homemate.ble.utils.BluetoothHelper;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Gateway;
import com.zenlavex.homemate.bo.lock.request.BleUserSync;
import com.zenlavex.homemate.bo.lock.response.BleQueryDeviceInfoResponse;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.model.UploadDeviceDataRequest;
import com.zenlavex.homemate.model.location.LocationServiceUtil;
import com.zenlavex.homemate.sharedPreferences.DeviceInfoCache;
import com.zenlavex.homemate.uart.BleScanner;
import com.zenlavex.homemate.uart.UartBleManager;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.CountDownTimerUtil;
import com.zenlavex.homemate.util.PermissionUtil;
import com.zenlavex.homemate.util.SceneLinkageOperateTool;
import com.zenlavex.homemate.util.StringUtil;

import java.util.List;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

public class BleConnectX {

    /**
     * Used both as the countdown window for getting a scan started and as the delay before a
     * connect attempt is abandoned, both 10 seconds.
     */
    private static final int COUNT_DOWN_TIMEOUT = 10000;
    /**
     * Tick period of the countdown; each tick is one chance to start a scan.
     */
    private static final int COUNT_DOWN_INTERVAL = 1000;

    /**
     * Runs once after a successful connection; startScan replaces it on every call, and the
     * one-argument overload sets it to null.
     */
    protected IConnectTask connectTask;
    /**
     * Target MAC, compared case-insensitively against each scan result after
     * StringUtil.convertToMac normalises it.
     */
    private String scanAddress;
    private BleScanner bleScanner;
    private HandShakeRequest bleHandShakeRequest;
    private TimeSyncRequest bleTimeSyncRequest;
    private DeviceInfoRequest bleQueryDeviceInfoRequest;
    private UserSyncRequest bleUserSyncRequest;
    private BluetoothHelper bluetoothUtils;
    private boolean isConnected;
    private boolean isScaning;

    private IBleConnectListener bleConnectListener;
    private CountDownTimerUtil countDownTimer;


    /**
     * All four permissions must be granted, or startScan reports onBlePermissionDenied and stops.
     */
    private String[] permissionList = {
            "android.permission.BLUETOOTH",
            "android.permission.BLUETOOTH_ADMIN",
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION"
    };
    /**
     * 连接超时消息
     */
    private static final int CONNECT = 1;
    /**
     * 连接超时处理
     */
    private Handler connectHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Fires only if onDeviceReady did not remove the message within COUNT_DOWN_TIMEOUT
                // of the connect call. The link is torn down and the listener detached before the
                // failure is reported, so a late ready event cannot restart the chain.
                case CONNECT:
                    UartBleManager.getInstance().disconnect();
                    UartBleManager.getInstance().setConnectionListener(null);
                    onBleConnectFail();
                    break;
            }
        }
    };

    private BleConnectX() {

    }

    public static BleConnectX getInstance() {
        return LazyHolder.INSTANCE;
    }

    private static class LazyHolder {
        /**
         * Built on first getInstance() call; the JVM's class initialisation gives a single
         * instance without explicit locking.
         */
        private static final BleConnectX INSTANCE = new BleConnectX();
    }

    private void initBlueToothUtil() {
        if (bluetoothUtils == null) {
            bluetoothUtils = new BluetoothHelper();
        }
    }

    public void setBleConnectListener(IBleConnectListener listener) {
        this.bleConnectListener = listener;
    }

    public void startScan(String address) {
        startScan(address, null);
    }

    public void startScan(String address, IConnectTask connectTask) {
        this.connectTask = connectTask;
        this.scanAddress = address;
        initBlueToothUtil();
        // Support is checked before the adapter state, so a device without Bluetooth always gets
        // onBleNotSupport rather than onBleNotOpen.
        if (!bluetoothUtils.isBleSupported()) {
            isConnected = false;
            isScaning = false;
            if (bleConnectListener != null) {
                bleConnectListener.onBleNotSupport();
            }
            stopBleScan();
            return;
        }
        if (!bluetoothUtils.isBluetoothEnabled()) {
            isConnected = false;
            isScaning = false;
            if (bleConnectListener != null) {
                bleConnectListener.onBleNotOpen();
            }
            stopBleScan();
            return;
        }
        if (!PermissionUtil.hasPermissions(ViHomeApplication.getContext(), permissionList)) {
            if (bleConnectListener != null) {
                bleConnectListener.onBlePermissionDenied();
            }
            stopBleScan();
            return;
        }
        // If the lock at the same address is already connected, scanning is skipped and the
        // handshake starts at once. onBleScanStart is still sent, so the listener sees the usual
        // sequence.
        if (UartBleManager.getInstance().isConnected()) {
            String connectedMac = UartBleManager.getInstance().getConnectedAddress();
            if (!StringUtil.isEmpty(connectedMac) && connectedMac.equals(address)) {
                stopBleScan();
                isConnected = false;
                isScaning = true;
                if (bleConnectListener != null) {
                    bleConnectListener.onBleScanStart();
                }
                requestHandShake();
            } else {
                // Any other existing link is dropped before scanning for the new address.
                UartBleManager.getInstance().disconnect();
                boolean isLocationOpen = LocationServiceUtil.isOpenLocService(ViHomeApplication.getContext());
                // With location services off, no countdown starts and nothing further happens
                // until startScan is called again.
                if (!isLocationOpen) {
                    MyLogger.hlog().w("位置权限被关闭");
                    if (bleConnectListener != null) {
                        bleConnectListener.onLocationNotOpen();
                    }
                } else {
                    startCountDown();
                }
            }
        } else {
            UartBleManager.getInstance().disconnect();
            boolean isLocationOpen = LocationServiceUtil.isOpenLocService(ViHomeApplication.getContext());
            if (!isLocationOpen) {
                MyLogger.hlog().w("位置权限被关闭");
                if (bleConnectListener != null) {
                    bleConnectListener.onLocationNotOpen();
                }
            } else {
                startCountDown();
            }
        }
    }

    /**
     * The countdown is a retry window, not a scan timeout: each tick tries to start a scan if the
     * adapter is on, and a successful start cancels the countdown. For example, if the adapter
     * reaches STATE_ON three seconds in, the next tick starts the scan and the remaining seven
     * seconds are discarded.
     */
    private void startCountDown() {
        stopCountDown();
        initBlueToothUtil();
        countDownTimer = new CountDownTimerUtil(COUNT_DOWN_TIMEOUT, COUNT_DOWN_INTERVAL) {

            @Override
            public void onTick(long millisUntilFinished) {
                BluetoothAdapter adapter = bluetoothUtils.getBluetoothAdapter();
                MyLogger.hlog().e("CountDownTimer::onTick:" + millisUntilFinished);
                if (adapter != null) {
                    if (adapter.getState() == BluetoothAdapter.STATE_ON) {
                        scanBleDevices();
                    }
                }
            }

            @Override
            public void onFinish() {
                isConnected = false;
                isScaning = false;
                if (bleConnectListener != null) {
                    bleConnectListener.onBleStateError();
                }
            }
        };
        countDownTimer.start();
    }

    private void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void scanBleDevices() {
        if (bleScanner == null) {
            bleScanner = BleScanner.getInstance();
        }
        // Any scan still running is stopped and the listener replaced before a new scan starts, so
        // results from an earlier scan are never handled with stale state.
        bleScanner.stopScan();
        bleScanner.setScanListener(new BleScanner.BleScanListener() {
            @Override
            public void onBatchScanResults(List<ScanResult> scanResults) {
                MyLogger.hlog().i("onBatchScanResults:" + scanResults);
                if (scanResults != null && scanResults.size() > 0) {
                    for (ScanResult result : scanResults) {
                        BluetoothDevice device = result.getDevice();
                        String mac = StringUtil.convertToMac(device.getAddress());
                        String deviceName = device.getName();
                        MyLogger.hlog().i("deviceName:" + deviceName + ":" + mac + "<-->" + scanAddress);
                        // The first result whose address matches wins; break ignores the rest of
                        // the batch. Results with an empty address never match.
                        if (!StringUtil.isEmpty(mac) && mac.equalsIgnoreCase(scanAddress)) {
                            stopBleScan();
                            UartBleManager.getInstance().setConnectionListener(onConnectStateChangeListener);
                            UartBleManager.getInstance().connect(device);
                            // Arms the connect timeout; onDeviceReady removes it, otherwise the
                            // handler fails the attempt.
                            connectHandler.sendEmptyMessageDelayed(CONNECT, COUNT_DOWN_TIMEOUT);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onScanFailed(int errorCode) {

            }

            @Override
            public void onScanTimeOut() {
                MyLogger.hlog().w("扫描蓝牙超时");
                // The failure is reported before the link is dropped.
                onBleScanTimeout();
                UartBleManager.getInstance().disconnect();
            }

            @Override
            public void onScanStop() {

            }
        });
        try {
            bleScanner.startScan();
            isConnected = false;
            isScaning = true;
            if (bleConnectListener != null) {
                bleConnectListener.onBleScanStart();
            }
            // A scan is now running, so the retry countdown is no longer needed.
            stopCountDown();
        } catch (Exception e) {
            // After a failed start, the running window keeps retrying on its next tick.
            if (countDownTimer == null) {
                // If the countdown has already been stopped, a fresh 10-second window is started
                // so that scanning keeps being retried.
                startCountDown();
            }
            MyLogger.hlog().e(e);
        }
    }

    /**
     * Stops both the retry countdown and any running scan, and drops the scanner so the next scan
     * fetches it again.
     */
    private void stopBleScan() {
        stopCountDown();
        if (bleScanner != null) {
            bleScanner.stopScan();
            bleScanner = null;
        }
    }

    private UartBleManager.UartConnectionListener onConnectStateChangeListener = new UartBleManager.UartConnectionListener() {

        @Override
        public void onDeviceConnecting(BluetoothDevice device) {
            MyLogger.hlog().i("蓝牙连接中");
        }

        @Override
        public void onDeviceConnected(BluetoothDevice device) {
            MyLogger.hlog().i("蓝牙连接成功");
        }

        @Override
        public void onDeviceDisconnecting(BluetoothDevice device) {

        }

        @Override
        public void onDeviceDisconnected(BluetoothDevice device) {

        }

        @Override
        public void onDeviceReady(BluetoothDevice device) {
            MyLogger.hlog().d();
            //停止延时
            connectHandler.removeMessages(CONNECT);
            // Detached before the handshake, so later link events from this connection no longer
            // reach this listener.
            UartBleManager.getInstance().setConnectionListener(null);
            requestHandShake();
        }

        @Override
        public void onDeviceNotSupported(BluetoothDevice device) {
            MyLogger.hlog().w("该设备不支持蓝牙连接");
        }
    };

    /**
     * 停止连接
     */
    public void stopScan() {
        // Ends scanning, the countdown, pending handshake, user-sync, time-sync and device-info results,
        // timeout messages and the connection listener. An existing BLE link is not disconnected
        // here.
        stopBleScan();
        if (bleHandShakeRequest != null) {
            bleHandShakeRequest.stopProcessResult();
            bleHandShakeRequest = null;
        }
        if (bleUserSyncRequest != null) {
            bleUserSyncRequest.stopProcessResult();
            bleUserSyncRequest = null;
        }
        if (bleTimeSyncRequest != null) {
            bleTimeSyncRequest.stopProcessResult();
            bleTimeSyncRequest = null;
        }
        if (bleQueryDeviceInfoRequest != null) {
            bleQueryDeviceInfoRequest.stopProcessResult();
            bleQueryDeviceInfoRequest = null;
        }
        connectHandler.removeCallbacksAndMessages(null);
        stopCountDown();
        UartBleManager.getInstance().setConnectionListener(null);
    }

    /**
     * 设备握手
     */
    private void requestHandShake() {
        bleHandShakeRequest = new HandShakeRequest();
        bleHandShakeRequest.setListener(new HandShakeRequest.HandShakeCallback() {
            @Override
            public void onHandShake(int resultCode) {
                handleResult(resultCode);
            }
        });
        bleHandShakeRequest.requestHandShake();
    }

    /**
     * 查询门锁基本信息并缓存
     */
    private void requestDeviceInfo() {
        bleQueryDeviceInfoRequest = new DeviceInfoRequest();
        bleQueryDeviceInfoRequest.setCallback(new DeviceInfoRequest.DeviceInfoCallback() {
            @Override
            public void onQueryResult(int resultCode, BleQueryDeviceInfoResponse response) {
                final String bleAddress = UartBleManager.getInstance().getConnectedAddress();
                // The response is cached under the connected address whatever resultCode says, and
                // the flow then completes as connected.
                DeviceInfoCache.saveDeviceInfo(bleAddress, response);
                onBleConnected();
            }
        });
        bleQueryDeviceInfoRequest.queryDeviceInfo();
    }

    /**
     * 校时
     *
     * @param cacheInfo 门锁基本信息缓存
     */
    private void requestTimeSync(final String cacheInfo) {
        // Result processing of an earlier time sync is stopped so that only this one continues the
        // chain.
        if (bleTimeSyncRequest != null) {
            bleTimeSyncRequest.stopProcessResult();
            bleTimeSyncRequest = null;
        }
        bleTimeSyncRequest = new TimeSyncRequest();
        bleTimeSyncRequest.setCallback(new TimeSyncRequest.TimeSyncCallback() {
            @Override
            public void onTimeSync(int resultCode) {
                // The time-sync result code is ignored. An empty cacheInfo means no gateway
                // password is set, so device info is queried and cached before completing;
                // otherwise the connection completes directly.
                if (StringUtil.isEmpty(cacheInfo)) {
                    requestDeviceInfo();
                } else {
                    onBleConnected();
                }
            }
        });
        bleTimeSyncRequest.syncTime();
    }

    /**
     * 同步门锁用户，有用户数据时上传记录
     *
     * @param cacheInfo 门锁基本信息缓存
     */
    private void requestUserSync(final String cacheInfo) {
        if (bleUserSyncRequest != null) {
            bleUserSyncRequest.stopProcessResult();
            bleUserSyncRequest = null;
        }
        final String blueExtAddr = UartBleManager.getInstance().getConnectedAddress();
        // Locks that cannot sync users skip straight to time sync, so the chain still completes.
        if (!isT1SupportSync(blueExtAddr)) {
            MyLogger.hlog().d("门锁版本较低，不同步门锁用户");
            requestTimeSync(cacheInfo);
            return;
        }
        bleUserSyncRequest = new UserSyncRequest();
        bleUserSyncRequest.setCallback(new UserSyncRequest.UserSyncCallback() {
            @Override
            public void onUserSync(int resultCode, long updateTime, List<BleUserSync.BleUserAuth> userAuths) {
                // Records are uploaded only on success with a non-empty user list, but time sync
                // follows in every case.
                if (resultCode == 0) {
                    Device device = DeviceDao.getInstance().getDeviceByColumn("blueExtAddr", blueExtAddr);
                    if (!CollectionUtils.isEmpty(userAuths)) {
                        UploadDeviceDataRequest.<BleUserSync.BleUserAuth>newInstance(blueExtAddr, updateTime).uploadRecord(device, userAuths);
                    }
                }
                requestTimeSync(cacheInfo);
            }
        });
        bleUserSyncRequest.syncUsers(blueExtAddr);
    }

    /**
     * 处理握手结果，根据结果码执行不同的处理
     * 结果码为2时：没有缓存信息则认证失败，有缓存信息则提示没有该设备数据
     *
     * @param resultCode 握手结果码
     */
    private void handleResult(int resultCode) {
        // The current gateway password doubles as the cacheInfo passed down the chain, and for
        // code 2 it decides between auth failure and missing data.
        String currentPassword = GatewayPassword.getCurrentPassword();
        switch (resultCode) {
            // Only code 0 continues the setup chain; every other code disconnects and ends the
            // flow.
            case 0:
                requestUserSync(currentPassword);
                break;
            case 2:
                UartBleManager.getInstance().disconnect();
                if (StringUtil.isEmpty(currentPassword)) {
                    onBleAuthFail();
                } else {
                    onDataNotExist();
                }
                break;
            // Code 3 behaves exactly like the default branch.
            case 3:
                onBleAuthFail();
                UartBleManager.getInstance().disconnect();
                break;
            default:
                onBleAuthFail();
                UartBleManager.getInstance().disconnect();
                break;
        }
    }

    /**
     * 是否支持门锁同步
     *
     * @param blueAddress 蓝牙地址
     * @return true 支持， False 不支持
     */
    private boolean isT1SupportSync(String blueAddress) {
        if (StringUtil.isEmpty(blueAddress)) {
            return false;
        }
        // A T1C device always supports sync. Otherwise the address is used as a gateway uid, and
        // that gateway's system version decides; without a gateway the answer is false.
        Device device = DeviceDao.getInstance().getDeviceByColumn("blueExtAddr", blueAddress);
        boolean isT1c = ProductManager.isT1C(device);
        if (isT1c) {
            return true;
        }
        Gateway gateway = GatewayDao.getInstance().selGatewayByUid(blueAddress);
        if (gateway != null) {
            return SceneLinkageOperateTool.isT1SupportSync(gateway.getSystemVersion());
        }
        return false;
    }

    /**
     * 蓝牙连接失败时回调
     */
    protected void onBleConnectFail() {
        isConnected = false;
        isScaning = false;
        if (bleConnectListener != null) {
            bleConnectListener.onBleConnectFail();
        }
    }

    /**
     * 蓝牙认证失败后回调
     */
    protected void onBleAuthFail() {
        isConnected = false;
        isScaning = false;
        if (bleConnectListener != null) {
            bleConnectListener.onBleAuthFail();
        }
    }

    /**
     * 数据不存在
     */
    protected void onDataNotExist() {
        isConnected = false;
        isScaning = false;
        if (bleConnectListener != null) {
            bleConnectListener.onDataNotExists();
        }
    }

    /**
     * 蓝牙扫描超时
     */
    protected void onBleScanTimeout() {
        isConnected = false;
        isScaning = false;
        if (bleConnectListener != null) {
            bleConnectListener.onBleScanTimeout();
        }
    }

    /**
     * 蓝牙连接成功回调
     */
    protected void onBleConnected() {
        // Listener and task run before the flags change, so code inside them that calls
        // isConnected() or isScaning() still sees the earlier values.
        if (bleConnectListener != null) {
            bleConnectListener.onBleConnect();
        }
        if (connectTask != null) {
            connectTask.execute();
        }
        isScaning = false;
        isConnected = true;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public boolean isScaning() {
        return isScaning;
    }

    public interface IBleConnectListener extends BleConnectCheckListener {

        /**
         * 蓝牙扫描开始
         */
        void onBleScanStart();

        /**
         * 蓝牙扫描超时
         */
        void onBleScanTimeout();

        /**
         * 定位服务关闭
         */
        @Override
        void onLocationNotOpen();

        /**
         * 蓝牙连接失败
         */
        void onBleConnectFail();

        /**
         * 蓝牙设备握手失败
         */
        void onBleAuthFail();

        /**
         * 数据不存在
         */
        void onDataNotExists();

        /**
         * 连接成功
         */
        void onBleConnect();
    }

    /**
     * Work to run once the lock is connected and prepared; execute() is called from
     * onBleConnected.
     */
    public interface IConnectTask {
        void execute();
    }

}
