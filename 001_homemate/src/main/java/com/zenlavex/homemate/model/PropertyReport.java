package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.api.listener.OnNewPropertyReportListener;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.event.PropertyReportEvent;
import com.zenlavex.homemate.model.base.BaseAppToGatewayOrServer;

import java.util.HashSet;
import java.util.Set;

/**
 * 设备属性上报（cmd 42）：把分发器已写入本地的设备状态转给所有注册的监听器。
 * One instance per process, registered on the event bus when created.
 */
public class PropertyReport extends BaseAppToGatewayOrServer {

    private Set<OnNewPropertyReportListener> mReportListeners = new HashSet<>();
    private static volatile PropertyReport sPropertyReport;

    private PropertyReport(Context context) {
        if (context == null && mContext == null) {
            throw new NullPointerException("Context is null.");
        }
        if (context != null) {
            mContext = context;
        }
        registerEvent(this);
    }

    public static PropertyReport getInstance(Context context) {
        if (sPropertyReport == null) {
            init(context);
        }
        return sPropertyReport;
    }

    private synchronized static void init(Context context) {
        if (sPropertyReport == null) {
            sPropertyReport = new PropertyReport(context);
        }
    }

    public void registerNewPropertyReport(OnNewPropertyReportListener listener) {
        MyLogger.commLog().d("registerNewPropertyReport()-listener:" + listener);
        if (listener != null) {
            synchronized (this) {
                mReportListeners.add(listener);
            }
        }
    }

    public void unregisterNewPropertyReport(OnNewPropertyReportListener listener) {
        if (listener != null) {
            synchronized (this) {
                mReportListeners.remove(listener);
            }
        }
    }

    public final void onEventMainThread(PropertyReportEvent event) {
        Set<OnNewPropertyReportListener> listeners;
        synchronized (this) {
            listeners = new HashSet<>(mReportListeners);
        }
        for (OnNewPropertyReportListener listener : listeners) {
            listener.onNewPropertyReport(event.getDevice(), event.getDeviceStatus(), event.getPayloadData());
        }
    }
}
