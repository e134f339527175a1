/*
 * Queries the lock's network join status with an ack command and passes the status code, join
 * state and paired flag to the callback. When the query succeeds with join state 19 or 20, it
 * registers for property reports and waits ssidDelayTime (10 s by default) for an SSID-set report.
 * When that report arrives, or a timeout report is made in its place, its status, uid and version
 * are passed on together with the paired value saved from the query. Failed background tasks post
 * a BleEvent with cmd 6.
 */
package com.zenlavex.homemate.ble;

import com.zenlavex.homemate.ble.listener.OnPropertyReportListener;
import com.zenlavex.homemate.ble.listener.OnSetSsidReportListener;
import com.zenlavex.homemate.ble.utils.BleCmdBuilder;
import com.zenlavex.homemate.bo.lock.BleEvent;
import com.zenlavex.homemate.bo.lock.response.BleQueryJoinStatusResponse;
import com.zenlavex.homemate.bo.lock.response.PropertyReport;
import com.zenlavex.homemate.bo.lock.response.SetSsidReport;

import de.greenrobot.event.EventBus;

/**
 * 入网状态查询
 */
public class JoinStatusRequest extends PropertyReportRequest<BleQueryJoinStatusResponse> implements OnSetSsidReportListener {

    public interface JoinStatusCallback {
        /**
         * 入网状态查询结果
         *
         * @param status   状态码
         * @param joinStat 入网状态
         * @param paired   配对状态
         */
        void onQueryJoinStatus(int status, int joinStat, int paired);

        void onSetSsidReport(final int status, final String uid, final int paired, int versionId);
    }

    /**
     * Remembers the paired flag from the last query so the later SSID report, which carries none,
     * can return it.
     */
    private int paired = 0;
    private JoinStatusCallback callback;

    public void requestStatus() {
        // Cancels any wait left over from an earlier query before sending a new one.
        stopProcessResult();
        doRequestAsync(this, BleCmdBuilder.buildAckCmd());
    }

    @Override
    protected OnPropertyReportListener getReportListener() {
        return this;
    }

    public void setCallback(JoinStatusCallback callback) {
        this.callback = callback;
    }

    protected void handleResult(int status, BleQueryJoinStatusResponse response) {
        int joinStat = 0;
        if (response != null) {
            joinStat = response.getNwkStatus();
            paired = response.getParied();
            // State 23 forces paired to 0, whatever the lock reported.
            if (joinStat == 23){
                paired = 0;
            }
        }
        if (callback != null) {
            // The report wait starts only when a callback is set, because otherwise nobody would
            // receive the outcome.
            if (status == 0 && (joinStat == 20 || joinStat == 19)) {
                startTimeout();
            }
            callback.onQueryJoinStatus(status, joinStat, paired);
        }
    }

    @Override
    protected final void onAsyncException(String mac, long serial, int status) {
        BleEvent bleEvent = new BleEvent(serial, "");
        bleEvent.setCmd(6);
        bleEvent.setMac(mac);
        bleEvent.setStatus(status);
        EventBus.getDefault().post(bleEvent);
    }

    public void handleSetSsidReport(final SetSsidReport report) {
        // Stops the timer and unregisters the listener, so each wait yields at most one report.
        stopTimeout();
        if (callback != null) {
            callback.onSetSsidReport(report.getStatus(), report.getUid(), paired, report.getVersionId());
        }
    }

    @Override
    protected int getCmd() {
        return 163;
    }

    @Override
    protected void onMainThreadResult(int status, BleQueryJoinStatusResponse result) {
        handleResult(status, result);
    }

    @Override
    public void onPropertyReport(PropertyReport response) {
        // Every report delivered here is treated as a SetSsidReport. The base timeout handler
        // builds that type for this class because it implements OnSetSsidReportListener, and
        // stamps it with cmd 163.
        this.handleSetSsidReport((SetSsidReport) response);
    }
}
