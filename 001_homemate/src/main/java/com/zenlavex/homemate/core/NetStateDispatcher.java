/*
 * Dispatches network-state checks on the main thread: a singleton posts a message to a main-looper
 * Handler, which reads the socket state and notifies two lists. Listeners get every result, while
 * callbacks get it only when connected or when the stored previous state was connected.
 */
package com.zenlavex.homemate.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.sharedPreferences.ExternalNetPrefs;
import com.zenlavex.homemate.socket.MinaSocket;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络状态刷新派发
 */

public class NetStateDispatcher implements Handler.Callback {
    private static NetStateDispatcher instance;
    private Handler handler;
    private volatile int delayFlag = 0;
    private List<NetStateCallback> stateCallbacks = new ArrayList<>();
    private List<NetStateListener> stateListeners = new ArrayList<>();

    private NetStateDispatcher() {
        // The main looper makes handleMessage, and so every listener and callback, run on the UI
        // thread whichever thread requests a check.
        handler = new Handler(Looper.getMainLooper(), this);
    }

    public static NetStateDispatcher getInstance() {
        if (instance == null) {
            instance = new NetStateDispatcher();
        }
        return instance;
    }

    public interface NetStateCallback {
        void onNetState(boolean isConnect);
    }

    public interface NetStateListener {
        void onNetState(boolean isConnect);
    }

    /**
     * arg1 1 makes this check report the actual socket state.
     */
    public void requestStateCheck() {
        Message msg = handler.obtainMessage(1);
        msg.arg1 = 1;
        handler.sendMessage(msg);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Drops queued duplicate checks so a burst of requests yields one dispatch.
                handler.removeMessages(1);
                // With arg1 0 the result is always connected; with arg1 1 it depends only on the
                // socket.
                boolean netConnect = MinaSocket.isServerConnected() || (msg.arg1 == 0);
                for (NetStateListener listener : stateListeners) {
                    if (listener != null) {
                        listener.onNetState(netConnect);
                    }
                }
                // A disconnected result after a stored disconnected state skips callbacks and only
                // logs a warning.
                if (netConnect || ExternalNetPrefs.isLastConnected()) {
                    for (NetStateCallback callback : stateCallbacks) {
                        if (callback != null) {
                            callback.onNetState(netConnect);
                        }
                    }
                } else {
                    MyLogger.kLog().w("上一次网络状态：无外网，当前页无外网，不回调网络状态。");
                }
                break;
        }
        // Returning false lets the Handler still run its own handleMessage afterwards.
        return false;
    }
}
