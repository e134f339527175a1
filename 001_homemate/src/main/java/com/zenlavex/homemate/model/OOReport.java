package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.data.TableName;
import com.zenlavex.homemate.event.OOReportEvent;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.model.base.BaseAppToGatewayOrServer;

/**
 * 设备/主机上下线上报（cmd 53）。状态已由分发器写入本地，这里通知界面刷新设备状态。
 * One instance per process, registered on the event bus when created.
 */
public class OOReport extends BaseAppToGatewayOrServer {

    private static volatile OOReport sOOReport;

    private OOReport(Context context) {
        if (context == null && mContext == null) {
            throw new NullPointerException("Context is null.Please call ressetContext(Context context) first.");
        }
        if (context != null) {
            mContext = context;
        }
        registerEvent(this);
    }

    public static OOReport getInstance(Context context) {
        if (sOOReport == null) {
            init(context);
        }
        return sOOReport;
    }

    private synchronized static void init(Context context) {
        if (sOOReport == null) {
            sOOReport = new OOReport(context);
        }
    }

    /**
     * 更新使用的context
     */
    public void ressetContext(Context context) {
        if (context != null) {
            mContext = context;
        }
    }

    public final void onEventMainThread(OOReportEvent event) {
        MyLogger.commLog().d("OOReport:" + event);
        ViewEvent.postViewEvent(TableName.DEVICE_STATUS);
    }
}
