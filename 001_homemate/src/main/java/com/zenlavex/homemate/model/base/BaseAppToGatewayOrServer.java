/*
 * Base for request models that send Command payloads over the socket and hear replies as EventBus
 * events. doRequestAsync sends on a new thread. Replies reach onEventBackgroundThread, are kept
 * only if their cmd is accepted, and go on to onBackgroundThreadReport. Subclasses then call
 * callbackOnUIThread, which posts through the Handler to onUIThreadCallback. registerEvent must
 * run before replies are expected, and unregisterEvent empties the accepted set.
 */
package com.zenlavex.homemate.model.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.socket.MinaSocket;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

import org.apache.mina.util.ConcurrentHashSet;

public class BaseAppToGatewayOrServer implements Handler.Callback {
    private static final int WHAT_CALLBACK = 10001;

    /**
     * Extra accepted commands, added by registerEvent(subscriber, cmd) and cleared by
     * unregisterEvent; concurrent because background event threads read it.
     */
    private ConcurrentHashSet<Integer> mAcceptCmds = new ConcurrentHashSet<Integer>();
    protected int cmd = -1;
    protected EventDataListener eventDataListener;
    protected Context mContext;

    /**
     * Handler(Callback) binds to the Looper of the constructing thread, so callbacks reach the UI
     * thread only when this object is built there.
     */
    private Handler mHandler = new Handler(this);

    /**
     * For callers that fill their own Message and hand it to callbackOnUIThread(Message); the
     * preset what code lets handleMessage route it.
     */
    protected Message getCallbackMessage() {
        return mHandler.obtainMessage(WHAT_CALLBACK);
    }

    protected void callbackOnUIThread(Object data) {
        callbackOnUIThread(null, data, -1, -1);
    }

    /**
     * 在UI主线程回调结果，无需再判断当前是否为主线程，只需调用当前方法。
     *
     * @param arg1 arg1
     * @param arg2 arg2
     * @param data data
     */
    protected void callbackOnUIThread(Object data, int arg1, int arg2) {
        callbackOnUIThread(null, data, arg1, arg2);
    }

    /**
     * 在UI主线程回调结果，无需再判断当前是否为主线程，只需调用当前方法。
     *
     * @param bundle
     * @param arg1
     * @param arg2
     * @param data
     */
    protected void callbackOnUIThread(Bundle bundle, Object data, int arg1, int arg2) {
        Message message = mHandler.obtainMessage(WHAT_CALLBACK);
        message.arg1 = arg1;
        message.arg2 = arg2;
        message.obj = data;
        message.setData(bundle);
        callbackOnUIThread(message);
    }

    protected void callbackOnUIThread(Message message) {
        mHandler.sendMessage(message);
    }

    @Override
    public final boolean handleMessage(Message msg) {
        // Only WHAT_CALLBACK is dispatched; returning false lets the Handler's own handleMessage
        // run as well.
        switch (msg.what) {
            case WHAT_CALLBACK:
                onUIThreadCallback(msg);
                break;
        }
        return false;
    }

    protected void onUIThreadCallback(Message msg) {
    }

    protected void returnResult(String uid, int result, long serial, int thisCmd) {
    }

    /**
     * When a context is set and the network is off, it logs and returns with no callback; with no
     * context the check is skipped. A null command throws NullPointerException on the caller's
     * thread.
     */
    protected synchronized void doRequestAsync(final Command command) {
        if (mContext != null) {
            if (!NetUtil.isNetworkEnable(mContext)) {
                MyLogger.commLog().e("doRequestAsync()-Network disconnect.");
                return;
            }
        }
        if (command != null) {
            Thread requestAsync = new Thread() {
                @Override
                public void run() {
                    String uid = command.getUid();
                    byte[] data = command.getPayload();
                    // Example: a null or empty uid gives state 2 and target 1; any other uid gives
                    // state 0 with target left at 0. type is 1 either way.
                    boolean isGatewayRequest = StringUtil.isEmpty(uid);
                    RequestConfig requestConfig = new RequestConfig();
                    // onlyRequest
                    requestConfig.type = 1;
                    if (!isGatewayRequest) {
                        // all
                        requestConfig.state = 0;
                    } else {
                        // server
                        requestConfig.state = 2;
                        requestConfig.target = 1;
                    }
                    MinaSocket.send("server", data, requestConfig, command.getSerial());
                }
            };
            requestAsync.start();
        } else {
            MyLogger.commLog().e("doRequestAsync()-Can't obtain command.");
            throw new NullPointerException("Command is empty.");
        }
    }

    /**
     * 注册EventBus
     *
     * @param subscriber 所实现EventBus的类
     */
    protected void registerEvent(BaseAppToGatewayOrServer subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    /**
     * 注册EventBus
     *
     * @param subscriber 所实现EventBus的类
     * @param cmd        指定接收的命令
     */
    protected void registerEvent(BaseAppToGatewayOrServer subscriber, int cmd) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            try {
                EventBus.getDefault().register(subscriber);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Added even when the subscriber is already registered, so one subscriber can accept
        // several commands.
        mAcceptCmds.add(cmd);
    }

    /**
     * 取消注册EventBus
     */
    protected void unregisterEvent(BaseAppToGatewayOrServer subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            try {
                EventBus.getDefault().unregister(subscriber);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mAcceptCmds.clear();
    }

    public final void onEventBackgroundThread(BaseEvent event) {
        // greenrobot EventBus calls methods named onEventBackgroundThread off the main thread.
        // Example: cmd 15 with an empty set passes only events whose cmd is 15.
        if (event != null && (mAcceptCmds.contains(event.getCmd()) || cmd == event.getCmd())) {
            onBackgroundThreadReport(event);
        }
    }

    /**
     * 子类只需实现此方法即可，已经过滤了Cmd。
     * 在后台线程处理事件。
     *
     * @param event 事件
     */
    protected void onBackgroundThreadReport(BaseEvent event) {

    }

    public void setEventDataListener(EventDataListener eventDataListener) {
        this.eventDataListener = eventDataListener;
    }
}
