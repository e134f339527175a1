/*
 * Reports, on the main thread, whether the server socket is connected, to two listener lists.
 * requestNetState posts a message. handleMessage reads MinaSocket.isServerConnected and tells
 * every plain listener. Page listeners hear only when the current result or the cached
 * NetworkStatusCache state is connected. Both lists are plain ArrayLists that the handler iterates
 * on the main looper.
 */
package com.zenlavex.homemate.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.sharedPreferences.NetworkStatusCache;
import com.zenlavex.homemate.socket.MinaSocket;

import java.util.ArrayList;
import java.util.List;

/**
 * Network status notifier.
 */
public class NetStateNotifier implements Handler.Callback {
    private static final int MSG_NOTIFY = 1;
    private static NetStateNotifier instance;
    private Handler handler;
    private volatile int stateCode = 0;
    private List<PageNetStateListener> pageListeners = new ArrayList<>();
    private List<NetStateListener> listeners = new ArrayList<>();

    private NetStateNotifier() {
        handler = new Handler(Looper.getMainLooper(), this);
    }

    public static NetStateNotifier getInstance() {
        if (instance == null) {
            instance = new NetStateNotifier();
        }
        return instance;
    }

    public void addNetStateListener(NetStateListener listener) {
        listeners.add(listener);
    }

    public void removeNetStateListener(NetStateListener listener) {
        listeners.remove(listener);
    }

    public void addPageNetStateListener(PageNetStateListener listener) {
        pageListeners.add(listener);
    }

    public void removePageNetStateListener(PageNetStateListener listener) {
        pageListeners.remove(listener);
    }

    public void requestNetState() {
        Message message = handler.obtainMessage(MSG_NOTIFY);
        // A non-zero arg1 would make handleMessage report disconnected whatever the socket state;
        // this method always sends 0.
        message.arg1 = 0;
        handler.sendMessage(message);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_NOTIFY) {
            // Drops requests still queued behind this one, so a burst of requestNetState calls
            // yields one round of callbacks.
            handler.removeMessages(MSG_NOTIFY);
            boolean isSocketConnected = MinaSocket.isServerConnected();
            boolean isNetworkConnected = isSocketConnected && msg.arg1 == 0;
            for (NetStateListener listener : listeners) {
                if (listener != null) {
                    listener.onNetState(isNetworkConnected);
                }
            }

            // A page hears "disconnected" only while the cache still says connected. When both the
            // current and the cached state are disconnected, page listeners are skipped, so
            // repeats are not delivered.
            if (isNetworkConnected || NetworkStatusCache.isNetworkConnected()) {
                //上一次网络状态或当前页有外网，进行回调网络状态。
                for (PageNetStateListener pageListener : pageListeners) {
                    if (pageListener != null) {
                        pageListener.onPageNetState(isNetworkConnected);
                    }
                }
            } else {
                //上一次网络状态：无外网，当前页无外网，不回调网络状态。
                MyLogger.kLog().w("上一次网络状态：无外网，当前页无外网，不回调网络状态。");
            }
        }
        // Returning false lets the Handler fall through to its own handleMessage, which is not
        // overridden here.
        return false;
    }

    public interface NetStateListener {
        void onNetState(boolean isNetworkConnected);
    }

    public interface PageNetStateListener {
        void onPageNetState(boolean isNetworkConnected);
    }

}
