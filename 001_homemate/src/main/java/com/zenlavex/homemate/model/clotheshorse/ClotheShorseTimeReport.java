/*
 * Passes clothes-horse timer reports from the event bus on to registered listeners, using the same
 * lazy singleton and listener-set scheme as the status report class. The first getInstance call
 * creates the instance and registers it for events. onEventMainThread passes the event's
 * ClotheShorseTime to every non-null listener when its uid is not empty.
 */
package com.zenlavex.homemate.model.clotheshorse;

import android.content.Context;

import com.zenlavex.homemate.api.listener.OnClotheShorseTimeReportListener;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.event.clotheshorse.ClotheShorseTimeReportEvent;
import com.zenlavex.homemate.model.base.BaseAppToGatewayOrServer;
import com.zenlavex.homemate.util.StringUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * description :晒衣架定时上报时间
 */
public class ClotheShorseTimeReport extends BaseAppToGatewayOrServer {
    private static final String TAG = ClotheShorseTimeReport.class.getSimpleName();

    /**
     * Holds the one ClotheShorseTimeReport. volatile, together with the locked re-check in
     * initClotheShorseTimeReport, keeps construction to a single instance.
     */
    private static volatile ClotheShorseTimeReport sClotheShorseStatusReport;

    private Set<OnClotheShorseTimeReportListener> mClotheShorseTimeReportListeners = new HashSet<OnClotheShorseTimeReportListener>();

    public static ClotheShorseTimeReport getInstance(Context context) {
        return getObj(context);
    }

    private static ClotheShorseTimeReport getObj(Context context) {
        if (sClotheShorseStatusReport == null) {
            initClotheShorseTimeReport(context);
        }
        return sClotheShorseStatusReport;
    }

    private synchronized static void initClotheShorseTimeReport(Context context) {
        if (sClotheShorseStatusReport == null) {
            sClotheShorseStatusReport = new ClotheShorseTimeReport(context);
        }
    }

    private ClotheShorseTimeReport(Context context) {
        // A null context is accepted only when the inherited mContext is already set.
        if (context == null && mContext == null) {
            throw new NullPointerException("Context is null." + "Please call resetContext(Context context) first.");
        }
        if (context != null) {
            mContext = context;
        }
        registerEvent(this);
    }

    public void registerClotheShorseTimeReport(OnClotheShorseTimeReportListener listener) {
        MyLogger.commLog().d("registerClotheShorseTimeReport()-listener:" + listener);
        synchronized (this) {
            // There is no null check here; null entries are skipped at dispatch.
            mClotheShorseTimeReportListeners.add(listener);
        }
    }

    public void unregisterClotheShorseTimeReport(OnClotheShorseTimeReportListener listener) {
        if (listener != null) {
            synchronized (this) {
                mClotheShorseTimeReportListeners.remove(listener);
            }
        }
    }

    public final void onEventMainThread(ClotheShorseTimeReportEvent event) {
        // Events whose timer data has an empty uid are dropped.
        if (!StringUtil.isEmpty(event.getClotheShorseTime().getUid())) {
            synchronized (this) {
                MyLogger.commLog().d("onEventMainThread()-mClotheShorseTimeReportListeners:" + mClotheShorseTimeReportListeners);
                // Iterates under the instance lock, so a listener that changes the set from its
                // own callback would trigger ConcurrentModificationException.
                for (OnClotheShorseTimeReportListener listener : mClotheShorseTimeReportListeners) {
                    if (listener != null) {
                        listener.onClotheShorseTimeReport(event.getClotheShorseTime());
                    }
                }
            }
        }
    }
}
