/*
 * Passes clothes-horse status reports from the event bus on to registered listeners. A single
 * instance is created lazily on the first getInstance call and registers itself for events in its
 * constructor. Context arguments given to later calls are ignored. Listeners are kept in a set
 * guarded by the instance lock, and onEventMainThread hands each one the event's
 * ClotheShorseStatus when its uid is not empty.
 */
package com.zenlavex.homemate.model.clotheshorse;

import android.content.Context;

import com.zenlavex.homemate.api.listener.OnClotheShorseStatusReportListener;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.event.clotheshorse.ClotheShorseStatusReportEvent;
import com.zenlavex.homemate.model.base.BaseAppToGatewayOrServer;
import com.zenlavex.homemate.util.StringUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * Description : 晒衣架状态上报。
 */
public class ClotheShorseStatusReport extends BaseAppToGatewayOrServer {

    private static final String TAG = ClotheShorseStatusReport.class.getSimpleName();

    /**
     * volatile, together with the synchronized re-check in initClotheShorseStatusReport, ensures
     * that only one instance is built even when threads race on the first call.
     */
    private static volatile ClotheShorseStatusReport sClotheShorseStatusReport;

    private Set<OnClotheShorseStatusReportListener> mClotheShorseStatusReportListeners = new HashSet<OnClotheShorseStatusReportListener>();

    public static ClotheShorseStatusReport getInstance(Context context) {
        return getObj(context);
    }

    private static ClotheShorseStatusReport getObj(Context context) {
        if (sClotheShorseStatusReport == null) {
            initClotheShorseStatusReport(context);
        }
        return sClotheShorseStatusReport;
    }

    private synchronized static void initClotheShorseStatusReport(Context context) {
        if (sClotheShorseStatusReport == null) {
            sClotheShorseStatusReport = new ClotheShorseStatusReport(context);
        }
    }

    private ClotheShorseStatusReport(Context context) {
        // With a null argument, the inherited mContext must already be set, or construction fails.
        if (context == null && mContext == null) {
            throw new NullPointerException("Context is null." + "Please call resetContext(Context context) first.");
        }
        if (context != null) {
            mContext = context;
        }
        registerEvent(this);
    }

    public void registerClotheShorseStatusReport(OnClotheShorseStatusReportListener clotheShorseStatusReportListener) {
        MyLogger.commLog().d("registerClotheShorseStatusReport()-listener:" + clotheShorseStatusReportListener);
        synchronized (this) {
            // Duplicates collapse in the set; a null listener is accepted here but skipped on
            // dispatch.
            mClotheShorseStatusReportListeners.add(clotheShorseStatusReportListener);
        }
    }

    public void unregisterClotheShorseStatusReport(OnClotheShorseStatusReportListener clotheShorseStatusReportListener) {
        if (clotheShorseStatusReportListener != null) {
            synchronized (this) {
                mClotheShorseStatusReportListeners.remove(clotheShorseStatusReportListener);
            }
        }
    }

    public final void onEventMainThread(ClotheShorseStatusReportEvent event) {
        if (!StringUtil.isEmpty(event.getClotheShorseStatus().getUid())) {
            synchronized (this) {
                MyLogger.commLog().d("onEventMainThread()-mClotheShorseStatusReportListeners:" + mClotheShorseStatusReportListeners);
                // Listeners must not register or unregister from inside the callback. The same
                // thread holds the lock while iterating, and changing a HashSet during iteration
                // throws ConcurrentModificationException.
                for (OnClotheShorseStatusReportListener clotheShorseStatusReportListener : mClotheShorseStatusReportListeners) {
                    if (clotheShorseStatusReportListener != null) {
                        clotheShorseStatusReportListener.onClotheShorseStatusReport(event.getClotheShorseStatus());
                    }
                }
            }
        }
    }
}
