/*
 * Process-wide singleton that receives sensor data and sensor report events and forwards each one
 * to every registered OnFormalinCoReportListener. The instance is created lazily: get tests the
 * volatile field, and the synchronized initPropertyReport tests it again before constructing. The
 * constructor registers the instance for events, and nothing here unregisters it. Adding, removing
 * and iterating listeners all lock on the instance.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.api.listener.OnFormalinCoReportListener;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.event.SensorDataReportEvent;
import com.zenlavex.homemate.event.SensorReportEvent;
import com.zenlavex.homemate.model.base.BaseAppToGatewayOrServer;

import java.util.HashSet;
import java.util.Set;

public class FormalinCoReport extends BaseAppToGatewayOrServer {

    /**
     * A HashSet, so registering the same listener twice stores it only once.
     */
    private Set<OnFormalinCoReportListener> mReportListeners = new HashSet<>();
    private static volatile FormalinCoReport sPropertyReport;

    private FormalinCoReport(Context context) {
        // A null context is accepted only if mContext already holds one.
        if (context == null && mContext == null) {
            throw new NullPointerException("Context is null.Please call resetContext(Context context) first.");
        }
        if (context != null) {
            mContext = context;
        }
        registerEvent(this);
    }


    public static FormalinCoReport getInstance(Context context) {
        return get(context);
    }

    private static FormalinCoReport get(Context context) {
        // After the first creation the context argument is ignored, so the singleton keeps the
        // context it was built with.
        if (sPropertyReport == null) {
            initPropertyReport(context);
        }
        return sPropertyReport;
    }

    private synchronized static void initPropertyReport(Context context) {
        if (sPropertyReport == null) {
            sPropertyReport = new FormalinCoReport(context);
        }
    }

    public void registerPropertyReport(OnFormalinCoReportListener listener) {
        MyLogger.commLog().d("OnFormalinCoReportListener()-listener:" + listener);
        if (listener != null) {
            synchronized (this) {
                mReportListeners.add(listener);
            }
        }
    }

    public void unregisterPropertyReport(OnFormalinCoReportListener listener) {
        if (listener != null) {
            synchronized (this) {
                mReportListeners.remove(listener);
            }
        }
    }

    public final void onEventMainThread(SensorDataReportEvent dataReportEvent) {
        synchronized (this) {
            // Iteration holds the same lock as register and unregister, so other threads cannot
            // change the set during delivery.
            for (OnFormalinCoReportListener reportListener : mReportListeners) {
                if (reportListener != null) {
                    reportListener.reporData(dataReportEvent);
                }
            }
        }
    }

    /**
     * Same fan-out as above, calling reportEvent for report events instead of reporData.
     */
    public final void onEventMainThread(SensorReportEvent reportEvent) {
        synchronized (this) {
            for (OnFormalinCoReportListener reportListener : mReportListeners) {
                if (reportListener != null) {
                    reportListener.reportEvent(reportEvent);
                }
            }
        }
    }

}
