/*
 * Watches connectivity broadcasts and tells registered listeners, on the main thread, when the
 * network type changes or the device moves to a different Wi-Fi network. The receiver compares
 * each broadcast with the static netState and lastSsid. When it decides a change happened, it
 * updates them and calls scheduleNotify. The main-looper handler then runs every listener and
 * restarts ViCenterService if it is not running. The singleton registers its receiver once, in the
 * constructor, and this class never unregisters it.
 */
package com.zenlavex.homemate.core;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.service.ViCenterService;
import com.zenlavex.homemate.service.ServiceStarter;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.WifiUtil;

import java.util.Set;

import org.apache.mina.util.ConcurrentHashSet;

/**
 * 网络变化帮助类(Monito the change of network.<BR>
 * 用来监视网络是否变化).
 */
public class NetChangeHelper {

    /**
     * 当前网络类型。
     */
    private static volatile NetState netState;
    /**
     * 上一次回调之后，当前wifi对应的ssid。
     */
    private static volatile String lastSsid;
    private static NetChangeHelper instance;
    /**
     * 上下文。
     */
    private Context context;

    private boolean enabled = true;
    /**
     * A set, so adding the same listener twice keeps one entry; it is concurrent, so add or remove
     * from another thread can run while the handler iterates.
     */
    private final Set<NetChangeListener> listeners;
    private Handler handler;
    /**
     * 监听网络变化的广播接收者。
     */
    private BroadcastReceiver receiver;

    private NetChangeHelper(Context context) {
        this.context = context;
        // The handler must exist before the receiver is registered, because onReceive calls
        // scheduleNotify, which posts to it.
        initHandler();
        initReceiver2();
        listeners = new ConcurrentHashSet<NetChangeListener>();
    }

    /**
     * The unlocked null check is a fast path; init repeats the check under the class lock, so
     * concurrent first calls build one instance.
     */
    public static NetChangeHelper getInstance(Context context) {
        if (instance == null) {
            init(context);
        }
        return instance;
    }

    private static synchronized void init(Context context) {
        if (instance == null) {
            instance = new NetChangeHelper(context);
        }
    }

    public void addListener(NetChangeListener netChangeListener) {
        if (netChangeListener != null) {
            listeners.add(netChangeListener);
        }
    }

    public void removeListener(NetChangeListener netChangeListener) {
        if (netChangeListener != null) {
            listeners.remove(netChangeListener);
        }
    }

    /**
     * 初始化广播接收者
     */
    private void initReceiver2() {
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                    int netType = NetUtil.judgeNetConnect(context);
                    NetState curNetState = toNetState(netType);
                    String ssid = null;
                    // 1: wifi
                    if (netType == 1) {
                        ssid = WifiUtil.getWifiSSID(NetChangeHelper.this.context);
                    }
                    // Any change of type notifies. For example, WIFI to GPRS stores GPRS and a
                    // null SSID.
                    if (netState != curNetState) {
                        // 如果当前网络状态改变，则通知其他界面做相应处理。
                        netState = curNetState;
                        lastSsid = ssid;
                        MyLogger.commLog().d("2g/3g/4g跟wifi(或者没有网络)间切换.ssid:" + ssid +
                                ",curNetState:" + curNetState);
                        scheduleNotify();
                    } else if (curNetState == NetState.WIFI) {

                        // 同一个wifi网络间切换。
                        // 如果上次的wifi-ssid不为空，则判断前后两次(上一次连接的和当前连接的)SSID是否相同。
                        if (lastSsid != null
                                && (StringUtil.isEmpty(ssid) || ssid.equals(lastSsid))) {
                            // 如果当前wifi-ssid跟上次的wifi-ssid一样，则不回调wifi变化通知
                            MyLogger.commLog().w("同一wifi间切换，不回调网络变化通知。sLastWifiSsid:" +
                                    lastSsid + ",curSsid:" + ssid);
                        } else {
                            // 两次WifiSSId不一样，表示切换了其他wifi，需要通知网络变化
                            MyLogger.commLog().d("不同wifi间切换，通知网络变化.sLastWifiSsid:" +
                                    lastSsid + ",curSsid:" + ssid);
                            // Reached for a repeated WIFI state only when lastSsid is null, or
                            // when the new SSID is non-empty and differs. With lastSsid A, ssid B
                            // notifies, while ssid A or an empty ssid does not. A repeated GPRS or
                            // DISCONNECT state never notifies.
                            netState = curNetState;
                            lastSsid = ssid;
                            scheduleNotify();
                        }
                    }
                }
            }

        };

        // Seeds the shared state from the current network, so a broadcast reporting the same state
        // as at registration does not notify; lastSsid is read here whatever the network type.
        netState = toNetState(NetUtil.judgeNetConnect(context));
        lastSsid = WifiUtil.getWifiSSID(context);

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(receiver, filter);
        MyLogger.commLog().d("initReceiver()-Register Network change broadcast receiver.");
    }

    /**
     * Maps NetUtil.judgeNetConnect codes: 1 to WIFI, 2 to GPRS, and every other value to
     * DISCONNECT.
     */
    private NetState toNetState(int netType) {
        // 1: wifi, 2: 移动网络, 其他: 断开
        NetState curNetState = NetState.DISCONNECT;
        if (netType == 1) {
            curNetState = NetState.WIFI;
        } else if (netType == 2) {
            curNetState = NetState.GPRS;
        }
        return curNetState;
    }

    /**
     * Debounces by dropping the pending message and posting a new one 200 ms out. For example,
     * three broadcasts 50 ms apart produce one dispatch, 200 ms after the last.
     */
    private void scheduleNotify() {
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 200);
    }

    /**
     * 初始化handler
     */
    @SuppressLint("HandlerLeak")
    private void initHandler() {
        handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        dispatchNetChange();
                        // After the listeners run, ViCenterService is started if it is not
                        // running, unless AppTool.isMixPadBySource() returns true.
                        if (!AppTool.isServiceRunning(context, ViCenterService.class.getName()) && !AppTool.isMixPadBySource()) {
                            MyLogger.kLog().d("VicenterService is not work,restart it.");
                            Intent intent = new Intent(context, ViCenterService.class);
                            intent.putExtra("intentSourcce", NetChangeHelper.class.getSimpleName());
                            ServiceStarter.startServiceSafely(context, intent);
                        }
                        break;
                }
            }
        };
    }

    private void dispatchNetChange() {
        notifyListeners();
    }

    private void notifyListeners() {
        MyLogger.commLog().d("mListeners:" + listeners);
        // Called only from the handler, so every onNetChanged runs on the main thread.
        for (NetChangeListener listener : listeners) {
            if (listener != null) {
                listener.onNetChanged();
            }
        }
    }

    public interface NetChangeListener {
        void onNetChanged();
    }

    enum NetState {
        WIFI, GPRS, DISCONNECT
    }
}
