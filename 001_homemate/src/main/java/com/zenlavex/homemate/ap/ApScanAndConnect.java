/*
 * Drives a scan-then-connect cycle for an AP Wi-Fi that matches defaultSSid and reports progress
 * through the abstract callbacks, all run on the Looper of the thread that built the object.
 * start() returns at once if already connected. Otherwise it registers a network-change receiver,
 * arms a 30 s timeout and starts a worker thread that scans, asks ApWifiHelper to connect, or
 * sleeps 3 s and rescans. Network changes, delayed retries and scan results come back as Handler
 * messages, and handleMessage either confirms the connection through isConnected() or starts a new
 * worker. The volatile isCanceled and isTimeout flags, shared by the worker and the Handler, are
 * what end the worker loop.
 */
package com.zenlavex.homemate.ap;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenlavex.homemate.common.lib.log.MyLogger;

/**
 * 扫描wifi并连接
 */
public abstract class ApScanAndConnect implements Handler.Callback, NetChangeReceiver.NetChangedListener {

    private static final String TAG = ApScanAndConnect.class.getSimpleName();
    /**
     * Message codes handled in handleMessage; only WHAT_TIMEOUT and WHAT_DELAY_RETRY are ever
     * posted with a real delay.
     */
    private static final int WHAT_START_SCAN = 0;
    private static final int WHAT_SCAN_EMPTY = 1;
    private static final int WHAT_START_CONNECT = 2;
    private static final int WHAT_CONNECTED = 3;
    private static final int WHAT_TIMEOUT = 4;
    /*** 延时重试 */
    private static final int WHAT_DELAY_RETRY = 5;
    /*** 配置超时 */
    private static final int TIMEOUT = 30000;
    /*** 超时扫描时间间隔 */
    private static final int TIMEOUT_SCAN_INTERVAL = 3000;
    /**
     * Value scanWifiNameStartWith returns when it finds no Wi-Fi; the worker then posts
     * WHAT_SCAN_EMPTY and exits.
     */
    public static final String SSID_EMPTY = "empty";

    private Context context;
    private Handler mHandler;
    private ApWifiHelper apWifiHelper;
    private NetChangeReceiver netChangeReceiver;
    /**
     * Volatile because the Handler thread writes these flags while the worker thread reads them at
     * the top of its loop.
     */
    private volatile boolean isCanceled = false;
    private volatile boolean isTimeout = false;
    private String defaultSSid = null;
    /**
     * Start time of the last scan, used to keep scans at least 5 s apart; it begins at 0, so the
     * first check always passes.
     */
    private long startAutoConnectTime;

    public ApScanAndConnect(Context context) {
        this.context = context;
        apWifiHelper = new ApWifiHelper(this.context);
        // Handler(this) binds to the constructing thread's Looper, so that thread must have one,
        // and every abstract callback runs there.
        mHandler = new Handler(this);
    }


    /**********************接口************************/

    /**
     * 开始扫描
     *
     */
    public abstract void onStartScan();

    /**
     * 扫描不到AP wifi
     * <p>
     * 可能需要暂停配置，没有wifi,不能进行配置。
     */
    public abstract void onScanEmpty();

    /**
     * 开始连接
     *
     */
    public abstract void onStartConnect(String ssid);

    /**
     * 连接成功
     *
     * @param dhcpIp ap ip
     */
    public abstract void onConnected(String ssid, String dhcpIp);

    /**
     * 超时
     */
    public abstract void onTimeout();

    /************************开始**************************/

    /**
     * 开始扫描
     *
     * @param defaultSSid 默认的SSid
     */
    public void start(String defaultSSid) {
        // Stored before isConnected() because isAPConnected checks against it.
        this.defaultSSid = defaultSSid;
        // When already connected, isConnected() has already called onConnected and unregistered,
        // so nothing else starts.
        if (!isConnected()) {
            MyLogger.wulog().i("未连接成功，主动去连接");
            register();
            this.isCanceled = false;
            this.isTimeout = false;
            // Drops any timeout or retry left from an earlier run before the new 30 s timeout is
            // armed.
            this.mHandler.removeCallbacksAndMessages(null);
            this.mHandler.sendEmptyMessageDelayed(WHAT_TIMEOUT, TIMEOUT);
            sendMyMessage(WHAT_START_SCAN, null, 0);
            scanAndConnect();
        }
    }

    /**
     * 已连接
     */
    private boolean isConnected() {
        // Besides answering, a true result clears every pending message (including the timeout),
        // calls onConnected and unregisters the receiver; start, WHAT_CONNECTED and
        // WHAT_DELAY_RETRY all rely on these side effects.
        if (null != apWifiHelper && apWifiHelper.isAPConnected(defaultSSid)) {
            if (null != mHandler) {
                mHandler.removeCallbacksAndMessages(null);
            }

            try {
                WifiInfo wifiInfo = apWifiHelper.getWifiInfo();
                MyLogger.wulog().i(null != wifiInfo ? "wifi bssid=" + wifiInfo.getBSSID() : "wifi bssid is null");
                // Exceptions from the helper or from the subclass's onConnected are logged only;
                // the method still reports connected.
                onConnected(apWifiHelper.getSSID(), apWifiHelper.getDhcpIp());
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }

            unregister();

            MyLogger.wulog().i("认为已经连接成功了");
            return true;
        }

        return false;
    }

    /**
     * 扫描并连接AP
     */
    private void scanAndConnect() {
        // Every call starts a new thread. Each branch ends the thread except an empty scan result,
        // which sleeps and loops.
        new Thread() {
            @Override
            public void run() {
                MyLogger.wulog().i("isCanceled=" + isCanceled + "isTimeout=" + isTimeout);
                while (!isCanceled && !isTimeout) {
                    if (apWifiHelper == null) {
                        return;
                    }

                    // Example: a scan began 2000 ms ago, so WHAT_DELAY_RETRY is posted for 3000 ms
                    // later and this thread exits; the Handler then starts a fresh one.
                    long scanInterval = System.currentTimeMillis() - startAutoConnectTime;// 时间间隔，小于5s，不扫描连接
                    if (scanInterval < 5000) {
                        MyLogger.wulog().i("时间间隔小于5s，延时重试");
                        mHandler.sendEmptyMessageDelayed(WHAT_DELAY_RETRY, 5000 - scanInterval);
                        return;
                    }

                    startAutoConnectTime = System.currentTimeMillis();
                    String ssid = null;
                    try {
                        // A null result makes equals throw; the catch below logs it and the thread
                        // ends without posting any message.
                        ssid = apWifiHelper.scanWifiNameStartWith(defaultSSid);
                        if (ssid.equals(SSID_EMPTY)) {// 没有wifi
                            sendMyMessage(WHAT_SCAN_EMPTY, null, 0);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        MyLogger.commLog().e(e);
                        return;
                    }

                    // Connection is requested once and the thread exits; success is seen only when
                    // onNetChanged posts WHAT_CONNECTED, otherwise the 30 s timeout fires.
                    if (!TextUtils.isEmpty(ssid)) {// 扫到同名wifi
                        sendMyMessage(WHAT_START_CONNECT, ssid, 0);
                        try {
                            apWifiHelper.autoConnectAp(ssid);
                        } catch (Exception e) {
                            e.printStackTrace();
                            MyLogger.commLog().e(e);
                        }
                        return;
                    } else {
                        try {
                            sleep(TIMEOUT_SCAN_INTERVAL);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            MyLogger.commLog().e(e);
                            return;
                        }
                    }
                }
            }
        }.start();
    }

    private void register() {
        // Unregistering first keeps repeated start() calls from leaving an extra receiver
        // registered.
        unregister();
        netChangeReceiver = new NetChangeReceiver(context);
        netChangeReceiver.register(this);
    }

    private void unregister() {
        if (null != netChangeReceiver) {
            netChangeReceiver.unregister();
            netChangeReceiver = null;
        }
    }

    public void cancel() {
        // The worker sees this flag only at the top of its loop, so a scan or connect already
        // under way still completes.
        isCanceled = true;
        mHandler.removeCallbacksAndMessages(null);
        unregister();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_START_SCAN:
                onStartScan();
                break;
            case WHAT_SCAN_EMPTY:
                // - 不能配置
                cancel(); // 退出扫描连接循环
                onScanEmpty();
                mHandler.removeCallbacksAndMessages(null);
                break;
            case WHAT_CONNECTED:
                // 未连接上AP则重新扫描连接
                if (!isConnected()) {
                    scanAndConnect();
                }
                break;
            case WHAT_START_CONNECT:
                onStartConnect((String) msg.obj);
                break;
            case WHAT_TIMEOUT:
                // 注意 扫描连接线程不能立即暂停
                isTimeout = true; // 超时，不能再扫描连接
                onTimeout();
                break;
            case WHAT_DELAY_RETRY:
                if (!isConnected() && !isTimeout) { // 超时不能再继续连接
                    scanAndConnect();
                    break;
                }
                MyLogger.wulog().i("不在重试连接");
                break;
        }
        return true;
    }

    @Override
    public void onNetChanged(NetworkInfo netInfo) {
        // Only Wi-Fi CONNECTED events before the timeout are forwarded, and always through the
        // Handler so the check runs on its thread.
        if (!isTimeout && null != netInfo && netInfo.getType() == ConnectivityManager.TYPE_WIFI
                && netInfo.getState() == NetworkInfo.State.CONNECTED) {// 有数据
            sendMyMessage(WHAT_CONNECTED, null, 0);
        }
    }

    /**
     * Every caller passes a delay of 0, so the message goes to the back of the queue behind
     * anything already due.
     */
    private void sendMyMessage(int what, Object object, int delayMillis) {
        Message message = mHandler.obtainMessage();
        message.what = what;
        message.obj = object;
        mHandler.sendMessageDelayed(message, delayMillis);
    }
}
