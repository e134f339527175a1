/*
 * Base for requests whose final answer comes later as a separate property report rather than as
 * the direct reply. startTimeout registers the subclass's listener with BlePropertyReport and
 * posts message 1, delayed by ssidDelayTime, on a main-looper handler. stopTimeout removes that
 * message and unregisters the listener. If the message fires first, a report is built whose type
 * matches the listener's interface, with status ErrorCode.TIMEOUT and the subclass's cmd. It is
 * handed to the listener as if the lock had sent it, so subclasses handle success and timeout in
 * one path.
 */
package com.zenlavex.homemate.ble;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenlavex.homemate.ble.listener.OnAddFingerReportListener;
import com.zenlavex.homemate.ble.listener.OnPropertyReportListener;
import com.zenlavex.homemate.ble.listener.OnScanSsidReportListener;
import com.zenlavex.homemate.ble.listener.OnSetSsidReportListener;
import com.zenlavex.homemate.bo.lock.response.AddFingerReport;
import com.zenlavex.homemate.bo.lock.response.PropertyReport;
import com.zenlavex.homemate.bo.lock.response.ScanSsidReport;
import com.zenlavex.homemate.bo.lock.response.SetSsidReport;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.data.ErrorCode;

public abstract class PropertyReportRequest<T> extends BleRequest<T> {

    /**
     * Report wait in milliseconds, 10000 by default.
     */
    private int ssidDelayTime = 10 * 1000;
    private Handler timeoutHandler;

    /**
     * @param ssidDelayTime This unit is ms
     */
    public void setSsidDelayTime(int ssidDelayTime) {
        // Zero or negative values are logged and ignored, and the previous wait stays in force.
        if (ssidDelayTime <= 0) {
            MyLogger.hlog().w("the ssidDeleyTime must greater than 0");
            return;
        }

        this.ssidDelayTime = ssidDelayTime;
    }

    public int getSsidDelayTime() {
        return ssidDelayTime;
    }

    private void initTimeoutHandler() {
        if (timeoutHandler == null) {
            // Created lazily on the main looper, so the timeout report is always delivered on the
            // main thread.
            timeoutHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 1://发送超时
                            // Unregisters the listener before delivering the timeout report, so a
                            // real report arriving now cannot be handled a second time.
                            stopTimeout();
                            if (getReportListener() != null) {
                                OnPropertyReportListener listener = getReportListener();
                                PropertyReport report = null;
                                // The first matching interface wins, so a listener that implements
                                // several report interfaces gets a SetSsidReport.
                                if (listener instanceof OnSetSsidReportListener) {
                                    report = new SetSsidReport();
                                } else if (listener instanceof OnAddFingerReportListener) {
                                    report = new AddFingerReport();
                                } else if (listener instanceof OnScanSsidReportListener) {
                                    report = new ScanSsidReport();
                                } else {
                                    report = new PropertyReport();
                                }
                                report.setStatus(ErrorCode.TIMEOUT);
                                report.setCmd(getCmd());
                                getReportListener().onPropertyReport(report);
                            }
                            break;
                    }
                }
            };
        }
    }

    /**
     * The listener registered for reports and given the timeout report; subclasses return
     * themselves.
     */
    protected abstract OnPropertyReportListener getReportListener();

    @Override
    public void stopProcessResult() {
        super.stopProcessResult();
        stopTimeout();
    }

    // 消息1：等待上报超时
    protected void startTimeout() {
        initTimeoutHandler();
        // Clears any pending timer first, so calling this again restarts the full wait instead of
        // stacking timeouts.
        stopTimeout();
        timeoutHandler.removeMessages(1);
        timeoutHandler.sendEmptyMessageDelayed(1, ssidDelayTime);
        BlePropertyReport.getInstance().registerPropertyReport(getReportListener());
    }

    protected void stopTimeout() {
        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(1);
        }
        BlePropertyReport.getInstance().unregisterPropertyReport(getReportListener());
    }


    /**
     * The command code stamped on timeout reports so listeners can match them.
     */
    protected abstract int getCmd();
}
