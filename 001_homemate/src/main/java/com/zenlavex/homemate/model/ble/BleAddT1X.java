/*
 * Adds a Bluetooth door lock by scanning for it, connecting to it and registering it with the
 * server. startScanAdd checks network, server heartbeat, Bluetooth support and state, permissions
 * and location, then starts a timer whose ticks start a scan. The first advertiser whose name
 * contains DOORLOCK is connected. Once the link is ready, callbacks chain the steps: handshake,
 * device info, Zigbee join status, unbind, bind, key fetch from the lock, key upload, firmware
 * version upload and time sync. Values read early (zigbeeMac, modelId, nwkStatus, isPreset) are
 * kept in fields for the bind step, and results go to one OnBleAddListener.
 */
package com.zenlavex.homemate.model.ble;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.ble.DeviceInfoRequest;
import com.zenlavex.homemate.ble.HandShakeRequest;
import com.zenlavex.homemate.ble.JoinStatusRequest;
import com.zenlavex.homemate.ble.PrivateKeyRequest;
import com.zenlavex.homemate.ble.TimeSyncRequest;
import com.zenlavex.homemate.ble.core.BleSessionCache;
import com.zenlavex.homemate.ble.utils.BluetoothHelper;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.lock.response.BleQueryDeviceInfoResponse;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.reconnect.Reconnect;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DoorUserBindDao;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.model.DeleteDevice;
import com.zenlavex.homemate.model.DeviceBind;
import com.zenlavex.homemate.model.DeviceUnbind;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.model.firmwareupgrade.FirmwareVersionInfo;
import com.zenlavex.homemate.model.firmwareupgrade.UploadFirmwareVersion;
import com.zenlavex.homemate.model.location.LocationServiceUtil;
import com.zenlavex.homemate.model.lock.ble.BleLockQueryBindingRequest;
import com.zenlavex.homemate.model.lock.ble.BleLockUpdateSecretKeyRequest;
import com.zenlavex.homemate.sharedPreferences.DeviceInfoCache;
import com.zenlavex.homemate.uart.BleScanner;
import com.zenlavex.homemate.uart.UartBleManager;
import com.zenlavex.homemate.util.CountDownTimerUtil;
import com.zenlavex.homemate.util.GatewayTool;
import com.zenlavex.homemate.util.NetworkUtil;
import com.zenlavex.homemate.util.PermissionUtil;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 蓝牙添加网关
 */
public class BleAddT1X {

    /**
     * The what value of the only message this class posts to handler; sent 10 s after connect()
     * and removed in onDeviceReady, so it fires only if the lock never becomes ready.
     */
    private static final int CONNECT = 1;
    /**
     * Tick interval in milliseconds passed to CountDownTimerUtil; each tick tries to start a scan
     * while the adapter is on.
     */
    private static final int COUNT_DOWN_INTERVAL = 500;
    /**
     * Total scan-timer length in milliseconds; if no scan has started when it runs out, onFinish
     * reports onBleStateError.
     */
    private static final int COUNT_DOWN_TIMEOUT = 10 * 1000;
    /**
     * Checked all at once by PermissionUtil.hasPermissions in startScanAdd; if any is missing the
     * flow stops with onBlePermissionDenied.
     */
    private String[] permissionList = {
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};
    private Context context;
    /**
     * Non-null exactly while a scan timer is running; startCountDown uses it to refuse a second
     * timer, and onFinish and stopCountDown set it back to null.
     */
    private CountDownTimerUtil countDownTimer;
    private OnBleAddListener onBleAddListener;
    /**
     * The handshake, device info, join status and unbind objects, like deleteDevice and
     * uploadFirmwareVersion, are created on first use with their callback bound once and reused on
     * later runs; deviceBind, the key update and time sync objects are rebuilt on every call.
     */
    HandShakeRequest bleHandShakeRequest;
    DeviceInfoRequest bleQueryDeviceInfoRequest;
    JoinStatusRequest bleQueryJoinStatusRequest;
    TimeSyncRequest bleTimeSyncRequest;
    PrivateKeyRequest bleKeyRequest;
    UploadFirmwareVersion uploadFirmwareVersion;
    BleLockQueryBindingRequest bleLockQueryBindingRequest;
    BleLockUpdateSecretKeyRequest bleLockUpdateSecretKeyRequest;
    DeviceBind deviceBind;
    DeviceUnbind deviceUnbind;
    DeleteDevice deleteDevice;
    /**
     * Read by the shared deleteDevice callback; requestDeleteDevice sets it before each delete, so
     * true continues to requestDeviceInfo on success and false ignores the result.
     */
    private boolean deleteHandleResult;
    /**
     * Non-null means the scan listener is already registered; stopScan nulls it so the next scan
     * registers it again.
     */
    private BleScanner bleScanner;
    private BluetoothHelper bluetoothUtils;
    /**
     * Holds the endPoint value reported by the join status query; sent as isPreset in the bind
     * request.
     */
    private int isPreset;
    private String modelId;
    /**
     * Holds the joinStatus value from the join status query, sent as nwkStatus in the bind
     * request.
     */
    private int nwkStatus;
    /**
     * Zigbee MAC from the device info response; used as the unbind and bind target and, if no
     * local device exists, as the uid for the key upload.
     */
    private String zigbeeMac;

    /**
     * Bound to the main looper, so the connection timeout runs on the main thread whatever thread
     * posted it.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Connection timeout: drops the link and detaches the listener so a late ready
                // callback cannot start the handshake, then reports the failure.
                case CONNECT://连接超时
                    UartBleManager.getInstance().disconnect();
                    UartBleManager.getInstance().setConnectionListener(null);

                    if (onBleAddListener != null) {
                        onBleAddListener.onBleConnectFail();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 连接状态监听
     */
    private UartBleManager.UartConnectionListener onConnectStateChangeListener = new UartBleManager.UartConnectionListener() {

        @Override
        public void onDeviceConnecting(BluetoothDevice bluetoothDevice) {
            MyLogger.hlog().i("蓝牙连接中");
        }

        @Override
        public void onDeviceConnected(BluetoothDevice bluetoothDevice) {
            MyLogger.hlog().i("蓝牙连接成功");
        }

        @Override
        public void onDeviceReady(BluetoothDevice bluetoothDevice) {
            MyLogger.hlog().d();
            // Cancel the pending timeout first; otherwise it would fire mid-handshake and
            // disconnect the lock. The listener is cleared because only this first ready event
            // should start request().
            handler.removeMessages(CONNECT);
            UartBleManager.getInstance().setConnectionListener(null);
            request();
        }

        @Override
        public void onDeviceDisconnecting(BluetoothDevice bluetoothDevice) {
        }

        @Override
        public void onDeviceDisconnected(BluetoothDevice bluetoothDevice) {
        }

        @Override
        public void onDeviceNotSupported(BluetoothDevice bluetoothDevice) {
            MyLogger.hlog().w("该设备不支持蓝牙连接");
        }
    };

    /**
     * 蓝牙添加结果监听
     */
    public interface OnBleAddListener extends BleConnectCheckListener {

        /**
         * 网络未开启
         */
        void onNetNotOpen();

        /**
         * 服务器断网
         */
        void onNetDisconnect();

        /**
         * 蓝牙连接失败
         */
        void onBleConnectFail();

        /**
         * 绑定成功
         *
         * @param device
         */
        void onBindSuccess(Device device);

        /**
         * 绑定失败
         *
         * @param failType the fail type
         * @param code     the code
         * @param message  the message
         */
        void onBindFail(FailType failType, int code, String message);
    }

    /**
     * The context is kept for the network check and for the server and database operations in the
     * later steps.
     */
    public BleAddT1X(Context context) {
        this.context = context;
    }

    public void setOnBleAddListener(OnBleAddListener onBleAddListener) {
        this.onBleAddListener = onBleAddListener;
    }

    /**
     * 开始扫描添加流程
     */
    public void startScanAdd() {
        // Checks run in a fixed order and the first failing one reports its callback and ends the
        // flow; onBleNotSupport, onBleNotOpen and the other such callbacks are declared in
        // BleConnectCheckListener.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            if (onBleAddListener != null) {
                onBleAddListener.onNetNotOpen();
            }
            return;
        }
        if (!Reconnect.getInstance().canTestSearverHeartbeat()) {
            if (onBleAddListener != null) {
                onBleAddListener.onNetDisconnect();
            }
            return;
        }
        initBlueToothUtil();

        if (!bluetoothUtils.isBleSupported()) {
            if (onBleAddListener != null) {
                onBleAddListener.onBleNotSupport();
            }
            return;
        }
        if (!bluetoothUtils.isBluetoothEnabled()) {
            if (onBleAddListener != null) {
                onBleAddListener.onBleNotOpen();
            }
            return;
        }

        // 检测权限是否在manifest清单中都开启了
        if (!PermissionUtil.hasPermissions(context, permissionList)) {
            if (onBleAddListener != null) {
                onBleAddListener.onBlePermissionDenied();
            }
            return;
        }

        // 此处添加坐标位置检查
        if (!LocationServiceUtil.isOpenLocService(ViHomeApplication.getContext())) {
            MyLogger.hlog().w("位置权限被关闭");
            if (onBleAddListener != null) {
                onBleAddListener.onLocationNotOpen();
            }
        }
        // 断开之前连接的设备
        UartBleManager.getInstance().disconnect();
        startCountDown();
    }

    /**
     * 开始计时, 扫描附近的蓝牙设备
     */
    private void startCountDown() {
        // A second call while a timer runs is ignored, which also keeps the error retry in
        // scanBleDevices from stacking timers.
        if (countDownTimer != null) {
            MyLogger.hlog().i("startCountDown已经开始计时了");
            return;
        }

        initBlueToothUtil();

        // Checked again because this method is also entered from the scan error path, where the
        // adapter may since have been turned off.
        if (!bluetoothUtils.isBluetoothEnabled()) {
            if (onBleAddListener != null) {
                onBleAddListener.onBleNotOpen();
            }
            return;
        }
        countDownTimer = new CountDownTimerUtil(COUNT_DOWN_TIMEOUT, COUNT_DOWN_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                BluetoothAdapter bluetoothAdapter = bluetoothUtils.getBluetoothAdapter();
                MyLogger.hlog().e("CountDownTimer::onTick:" + millisUntilFinished);
                // A scan is attempted only when the adapter reports STATE_ON; ticks while it is
                // turning on simply wait for the next tick.
                if (bluetoothAdapter != null && bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
                    //扫描蓝牙设备
                    scanBleDevices();
                }
            }

            @Override
            public void onFinish() {
                // Cleared before the callback so a listener that restarts the flow from
                // onBleStateError can create a new timer.
                countDownTimer = null;
                if (onBleAddListener != null) {
                    onBleAddListener.onBleStateError();
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * 结束计时
     */
    private void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 停止添加流程
     */
    public void stopScan() {
        // Cancels the timer and stops and drops the scanner; a connection already in progress and
        // its pending timeout are not touched.
        stopCountDown();
        if (bleScanner != null) {
            bleScanner.stopScan();
            bleScanner = null;
        }
    }

    /**
     * 初始化蓝牙助手
     */
    private void initBlueToothUtil() {
        if (bluetoothUtils == null) {
            bluetoothUtils = new BluetoothHelper();
        }
    }

    /**
     * 扫描蓝牙设备
     */
    private void scanBleDevices() {
        // The scanner comes from a shared instance, so the listener is set only when this object
        // first obtains it after creation or after stopScan.
        if (bleScanner == null) {
            bleScanner = BleScanner.getInstance();
            bleScanner.setScanListener(new BleScanner.BleScanListener() {
                @Override
                public void onScanStop() {
                }

                @Override
                public void onScanFailed(int errorCode) {
                }

                @Override
                public void onBatchScanResults(List<ScanResult> results) {
                    MyLogger.hlog().i("onBatchScanResults:" + results);
                    if (results != null) {
                        // Results are walked in order and the first match wins; the break leaves
                        // any later DOORLOCK devices in the same batch unconnected.
                        for (ScanResult scanResult : results) {
                            // 获取扫描到的蓝牙对象
                            BluetoothDevice device = scanResult.getDevice();
                            // 获取扫描到的设备名
                            String name = device.getName();
                            MyLogger.hlog().i("deviceName:" + name + "," + device.getAddress());

                            // Devices without a name are skipped, which also avoids calling
                            // contains on a null name.
                            if (!StringUtil.isEmpty(name)) {
                                // 判断设备名包含子字符串"DOORLOCK"
                                if (name.contains("DOORLOCK")) {
                                    // Scanning stops before connect, and the listener is attached
                                    // before connect so the ready event reaches
                                    // onConnectStateChangeListener.
                                    bleScanner.stopScan();
                                    UartBleManager.getInstance().setConnectionListener(onConnectStateChangeListener);
                                    UartBleManager.getInstance().connect(device);
                                    // Arms the 10 s connection timeout handled in handler;
                                    // onDeviceReady removes it.
                                    handler.sendEmptyMessageDelayed(CONNECT, 10 * 1000);
                                    break;
                                }
                            }
                        }
                    }
                }

                @Override
                public void onScanTimeOut() {
                    // A scan timeout counts as failure only when nothing got connected, so a
                    // timeout arriving after a successful connect is ignored.
                    if (!UartBleManager.getInstance().isConnected()) {
                        if (onBleAddListener != null) {
                            onBleAddListener.onBleConnectFail();
                        }
                    }
                }
            });
        }
        // Stops any scan still running before starting a fresh one.
        bleScanner.stopScan();

        MyLogger.hlog().i("=====开始扫描======");
        try {
            bleScanner.startScan();
            // Once a scan has started the retry timer is no longer needed, so it is cancelled from
            // inside its own tick; the session cache is cleared so the handshake starts without a
            // cached uid.
            stopCountDown();

            BleSessionCache.clear();
        } catch (Exception e) {
            // On failure the timer is still set, so startCountDown returns at its guard and the
            // running timer tries again on its next tick until the 10 s run out.
            startCountDown();
            MyLogger.hlog().e(e);
        }
    }

    /**
     * 请求操作
     */
    private void request() {
        // Entry point after the link is ready; every later step is started from the previous
        // step's callback.
        requestHandShake();
    }

    /**
     * 请求握手
     */
    private void requestHandShake() {
        MyLogger.hlog().i("=====开始握手======");
        // Created once with a fixed callback, so each run's handshake result goes through
        // handleResult.
        if (bleHandShakeRequest == null) {
            bleHandShakeRequest = new HandShakeRequest();
            bleHandShakeRequest.setListener(new HandShakeRequest.HandShakeCallback() {
                @Override
                public void onHandShake(int resultCode) {
                    handleResult(resultCode);
                }
            });
        }
        bleHandShakeRequest.requestHandShake();
    }

    /**
     * 请求设备信息
     */
    private void requestDeviceInfo() {
        MyLogger.hlog().i("=====查询设备信息======");
        if (bleQueryDeviceInfoRequest == null) {
            bleQueryDeviceInfoRequest = new DeviceInfoRequest();
            bleQueryDeviceInfoRequest.setCallback(new DeviceInfoRequest.DeviceInfoCallback() {
                @Override
                public void onQueryResult(int resultCode, BleQueryDeviceInfoResponse response) {
                    // Result 0 caches the response under the connected Bluetooth address, which
                    // updateBleVersion later reads back; a null response still proceeds, leaving
                    // zigbeeMac and modelId at their previous values.
                    if (resultCode == 0) {
                        DeviceInfoCache.saveDeviceInfo(UartBleManager.getInstance().getConnectedAddress(), response);
                        if (response != null) {
                            zigbeeMac = response.getZigbeeMAC();
                            modelId = response.getModelID();
                        }
                        requestJoinStatus();
                    } else {
                        if (onBleAddListener != null) {
                            onBleAddListener.onBleConnectFail();
                        }
                    }
                }
            });
        }
        bleQueryDeviceInfoRequest.queryDeviceInfo();
    }

    /**
     * 请求绑定关系
     */
    private void requestQueryBind(String blueExtAddr) {
        MyLogger.hlog().i("=====查询绑定关系======");

        if (bleLockQueryBindingRequest == null) {
            bleLockQueryBindingRequest = new BleLockQueryBindingRequest();
            bleLockQueryBindingRequest.setOnBleLockQueryBindingListener(new BleLockQueryBindingRequest.OnBleLockQueryBindingListener() {
                @Override
                public void onQueryBinding(int resultCode, String uid, String blueExtAddr) {
                    // The binding query always ends the flow as a BLE failure: code 207 when the
                    // reported uid is empty, 208 otherwise, with that uid passed as the message.
                    int code = TextUtils.isEmpty(uid) ? 207 : 208;
                    onBindFail(FailType.BLE, code, uid);
                }
            });
        }
        bleLockQueryBindingRequest.request(blueExtAddr);
    }

    /**
     * 处理蓝牙返回的握手结果
     */
    private void handleResult(int resultCode) {
        String blueExtAddr = UartBleManager.getInstance().getConnectedAddress();
        String uid = BleSessionCache.getCachedAddress();
        // The branch depends on the handshake code and on whether the session cache holds a uid.
        // For example code 0 with no uid goes on to the device info query, and code 2 with a uid
        // removes the local gateway, clears the cache and deletes the device before retrying from
        // device info. Any code other than 0, 2 or 3 reports onBleConnectFail.
        switch (resultCode) {
            case 0:
                if (StringUtil.isEmpty(uid)) {
                    requestDeviceInfo();
                } else {
                    requestQueryBind(blueExtAddr);
                }
                break;
            case 2:
                if (StringUtil.isEmpty(uid)) {
                    requestQueryBind(blueExtAddr);
                } else {
                    GatewayDao.getInstance().delGateway(context, blueExtAddr);
                    BleSessionCache.clear();
                    requestDeleteDevice(blueExtAddr, true);
                }

                break;
            case 3:
                requestQueryBind(blueExtAddr);

                break;
            default:
                if (onBleAddListener != null) {
                    onBleAddListener.onBleConnectFail();
                }
                break;
        }
    }

    /**
     * 请求查询门锁zigbee是否有主机
     */
    private void requestJoinStatus() {
        MyLogger.hlog().i("=====查询门锁zigbee是否有主机======");
        if (bleQueryJoinStatusRequest == null) {
            bleQueryJoinStatusRequest = new JoinStatusRequest();
            bleQueryJoinStatusRequest.setCallback(new JoinStatusRequest.JoinStatusCallback() {
                @Override
                public void onSetSsidReport(int resultCode, String uid, int nwkStatus, int endPoint) {
                }

                @Override
                public void onQueryJoinStatus(int resultCode, int joinStatus, int endPoint) {
                    // Result processing stops on the first report so a repeated report cannot
                    // start a second unbind.
                    bleQueryJoinStatusRequest.stopProcessResult();
                    nwkStatus = joinStatus;
                    // ErrorCode.TIMEOUT is handled like success, so a lock that does not answer
                    // still goes on to unbind and bind, with the nwkStatus and isPreset values
                    // passed in this callback.
                    if (resultCode == 0 || resultCode == ErrorCode.TIMEOUT) {
                        isPreset = endPoint;
                        requestBleDeviceUnBind(zigbeeMac);
                    } else {
                        UartBleManager.getInstance().disconnect();
                        if (onBleAddListener != null) {
                            onBleAddListener.onBleConnectFail();
                        }
                    }
                }
            });
        }
        bleQueryJoinStatusRequest.requestStatus();
    }

    /**
     * 请求解绑
     */
    private void requestBleDeviceUnBind(String zigbeeMac) {
        MyLogger.hlog().i("=====开始取消绑定======zigbeeMac:" + zigbeeMac);
        if (deviceUnbind == null) {
            // The callback reads the zigbeeMac field rather than the method parameter; both hold
            // the same value here because requestJoinStatus passes the field.
            deviceUnbind = new DeviceUnbind() {
                @Override
                public void onUnbindResult(String uid, long requestId, final int resultCode) {
                    super.onUnbindResult(uid, requestId, resultCode);
                    String familyId = FamilyManager.getCurrentFamilyId();
                    // Local records are removed for both the Zigbee MAC and the Bluetooth address,
                    // together with door user bindings on that extAddr, before binding again.
                    GatewayTool.deleteWifiDeviceOrHub(context, familyId, BleAddT1X.this.zigbeeMac);
                    GatewayTool.deleteWifiDeviceOrHub(context, familyId, UartBleManager.getInstance().getConnectedAddress());

                    DoorUserBindDao.getInstance().deleteDataByColumn("extAddr", BleAddT1X.this.zigbeeMac);
                    BleSessionCache.clear();
                    MyLogger.hlog().i("解绑结果:" + resultCode);
                    // 无论成功与否,都继续往下走
                    String mac = UartBleManager.getInstance().getConnectedAddress();
                    requestDeviceBind(mac);
                }
            };
        }

        deviceUnbind.unBind(context, zigbeeMac);
    }

    /**
     * 请求删除设备
     */
    private void requestDeleteDevice(String blueExtAddr, boolean handleResult) {
        MyLogger.hlog().i("=====开始删除设备======blueExtAddr:" + blueExtAddr);
        // Without a local lock record there is nothing to delete: with handleResult true the flow
        // goes straight on to the device info query, otherwise it just returns.
        Device device = DeviceDao.getInstance().getBleLockByBlueExtAddr(blueExtAddr);
        if (device == null) {
            if (handleResult) {
                requestDeviceInfo();
            }
            return;
        }
        if (deleteDevice == null) {
            deleteDevice = new DeleteDevice(context) {
                @Override
                public void onDeleteDeviceResult(String uid, long requestId, final int resultCode) {
                    super.onDeleteDeviceResult(uid, requestId, resultCode);
                    if (deleteHandleResult) {
                        if (resultCode == 0 || resultCode == ErrorCode.DATA_NOT_EXIST) {
                            requestDeviceInfo();
                        } else {
                            onBindFail(FailType.SERVER, resultCode);
                        }
                    }
                }
            };
        }
        // Any pending result of an earlier delete is dropped before the flag changes, so the flag
        // applies only to this request.
        deleteDevice.stopProcessResult();
        deleteHandleResult = handleResult;
        deleteDevice.delete(device.getUid(), device.getUserName(), device.getDeviceId(), device.getExtAddr(), device.getBlueExtAddr(), device.getDeviceType());
    }

    /**
     * 请求设备绑定(注册设备)
     */
    private void requestDeviceBind(final String mac) {
        MyLogger.hlog().i("=====开始绑定======mac:" + mac);
        // An earlier bind is stopped and replaced so its callback cannot fire alongside the new
        // one.
        if (deviceBind != null) {
            deviceBind.stopBind();
            deviceBind = null;
        }
        deviceBind = new DeviceBind() {
            @Override
            public void onBindResult(String uid, long requestId, int resultCode) {
                if (resultCode == 0) {
                    requestKey();
                } else {
                    onBindFail(FailType.SERVER, resultCode);
                }
            }
        };
        // If building the extra data throws, the error is only printed and the bind still runs
        // with the fields added so far.
        JSONObject extraData = new JSONObject();
        try {
            extraData.put("blueExtAddr", mac);
            extraData.put("modelId", modelId);
            extraData.put("nwkStatus", nwkStatus);
            extraData.put("isPreset", isPreset);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The server bind is keyed by the Zigbee MAC, and the Bluetooth address travels in
        // extraData as blueExtAddr.
        deviceBind.bindBleDevice(context, zigbeeMac, extraData);
    }

    /**
     * 请求门锁密钥
     */
    private void requestKey() {
        if (bleKeyRequest == null) {
            bleKeyRequest = new PrivateKeyRequest();
            bleKeyRequest.setListener(new PrivateKeyRequest.PrivateKeyCallback() {
                @Override
                public void onRequestKeyResult(int resultCode, String key) {
                    // A key is fetched from the lock only after a successful bind; a failure here
                    // is reported as a BLE fail with the lock's result code.
                    if (resultCode == 0) {
                        updateSecretKey(key);
                    } else {
                        onBindFail(FailType.BLE, resultCode);
                    }
                }
            });
        }
        bleKeyRequest.requestPrivateKey();
    }

    /**
     * 同步密钥到服务器
     */
    private void updateSecretKey(String key) {
        if (bleLockUpdateSecretKeyRequest != null) {
            bleLockUpdateSecretKeyRequest.stopProcessResult();
            bleLockUpdateSecretKeyRequest = null;
        }
        bleLockUpdateSecretKeyRequest = new BleLockUpdateSecretKeyRequest();
        final String blueExtAddr = UartBleManager.getInstance().getConnectedAddress();
        // The device is looked up before the upload so both the uid below and the later
        // onBindSuccess use the same record, which may be null if none is stored locally.
        final Device device = DeviceDao.getInstance().getBleLockByBlueExtAddr(blueExtAddr);
        bleLockUpdateSecretKeyRequest.setOnBleLockUpdateSecretKeyListener(new BleLockUpdateSecretKeyRequest.OnBleLockUpdateSecretKeyListener() {
            @Override
            public void onUpdateSecretKey(int resultCode) {
                MyLogger.hlog().e("the result is:" + resultCode);
                // On success the firmware version upload runs alongside the time sync; the flow
                // does not wait for its answer.
                if (resultCode == 0) {
                    updateBleVersion();
                    MyLogger.commLog().d("onBindResult- device: " + device);
                    requestTimeSync(device);
                } else {
                    String mac = UartBleManager.getInstance().getConnectedAddress();
                    // On failure the local record is deleted with handleResult false, so its
                    // outcome does not restart the flow, and the bind fails with the server's
                    // code.
                    requestDeleteDevice(mac, false);
                    onBindFail(FailType.SERVER, resultCode);
                }
            }
        });
        // Falls back to the Zigbee MAC as uid when no local device record exists for the connected
        // address.
        String uid = zigbeeMac;
        if (device != null) {
            uid = device.getUid();
        }
        bleLockUpdateSecretKeyRequest.request(uid, blueExtAddr, key);
    }

    /**
     * 请求时间同步
     *
     * @param device the device
     */
    private void requestTimeSync(final Device device) {
        if (bleTimeSyncRequest != null) {
            bleTimeSyncRequest.stopProcessResult();
            bleTimeSyncRequest = null;
        }
        bleTimeSyncRequest = new TimeSyncRequest();
        bleTimeSyncRequest.setCallback(new TimeSyncRequest.TimeSyncCallback() {
            @Override
            public void onTimeSync(int resultCode) {
                MyLogger.hlog().d("time sync result:" + resultCode + ",device:" + device);
                // Success is reported whatever the time sync resultCode is, after posting a
                // "device" view event.
                ViewEvent.postViewEvent("device");
                if (onBleAddListener != null) {
                    onBleAddListener.onBindSuccess(device);
                }
            }
        });
        bleTimeSyncRequest.syncTime();
    }

    /**
     * 更新蓝牙版本信息到服务器
     */
    private void updateBleVersion() {
        if (uploadFirmwareVersion == null) {
            uploadFirmwareVersion = new UploadFirmwareVersion();
        }
        uploadFirmwareVersion.stopProcessResult();
        List<FirmwareVersionInfo> infos = new ArrayList<FirmwareVersionInfo>();
        String blueExtAddr = UartBleManager.getInstance().getConnectedAddress();
        BleQueryDeviceInfoResponse response = DeviceInfoCache.getDeviceInfo(blueExtAddr);
        // Nothing is uploaded when no device info was cached for this address, so the upload
        // depends on a successful requestDeviceInfo earlier in the run.
        if (response != null) {
            // The field names sent do not match the response getters: hardwareVersion carries the
            // Zigbee version, softwareVersion the BLE version, coordinatorVersion the hardware
            // version and systemVersion the MCU version.
            infos.add(getVerInfo("hardwareVersion", response.getZigbeeVersion()));
            infos.add(getVerInfo("softwareVersion", response.getBleVersion()));
            infos.add(getVerInfo("coordinatorVersion", response.getHardwareVersion()));
            infos.add(getVerInfo("systemVersion", response.getMcuVerion()));
            uploadFirmwareVersion.setOnQueryFirwareVersion(new UploadFirmwareVersion.OnUploadFirwareVersionListener() {
                @Override
                public void onQueryFirwareVersion(BaseEvent event) {
                    MyLogger.hlog().v("updateBleVersion:" + event);
                }
            });
            uploadFirmwareVersion.query(blueExtAddr, infos);
        }
    }

    /**
     * Gets ver info.
     *
     * @param type    the type
     * @param version the version
     * @return the ver info
     */
    private FirmwareVersionInfo getVerInfo(String type, String version) {
        FirmwareVersionInfo firmwareVersionInfo = new FirmwareVersionInfo();
        firmwareVersionInfo.setType(type);
        firmwareVersionInfo.setVersion(version);
        return firmwareVersionInfo;
    }

    /**
     * Bind fail.
     *
     * @param failType      the fail type
     * @param errorCode 错误码
     */
    private void onBindFail(FailType failType, int errorCode) {
        // Overload for errors without extra text; passes an empty message to the listener.
        if (onBleAddListener != null) {
            onBleAddListener.onBindFail(failType, errorCode, "");
        }
    }

    /**
     * Bind fail.
     *
     * @param failType      the fail type
     * @param code 错误码
     * @param uid  绑定ID
     */
    private void onBindFail(FailType failType, int code, String uid) {
        // Overload used by the binding query, where the third argument carries the uid reported by
        // the lock.
        if (onBleAddListener != null) {
            onBleAddListener.onBindFail(failType, code, uid);
        }
    }

}
