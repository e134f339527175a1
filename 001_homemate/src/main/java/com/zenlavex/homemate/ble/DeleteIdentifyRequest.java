/*
 * Deletes one fingerprint or password item on the lock and reports two stages to IdentifyCallback.
 * First the command result arrives in onDeleteIdentifyInfo; then, for fingerprints, a later
 * property report with code 164 arrives in onPropertyReport. deleteIdentify stops any earlier
 * request before sending. A successful fingerprint result calls startTimeout, and the matching
 * report calls stopTimeout.
 */
package com.zenlavex.homemate.ble;

import com.zenlavex.homemate.ble.listener.OnPropertyReportListener;
import com.zenlavex.homemate.ble.utils.BleCmdBuilder;
import com.zenlavex.homemate.ble.utils.DoorUserBindHelper;
import com.zenlavex.homemate.bo.lock.BleEvent;
import com.zenlavex.homemate.bo.lock.response.BleAddIdentifyInfoResponse;
import com.zenlavex.homemate.bo.lock.response.PropertyReport;

import de.greenrobot.event.EventBus;

/**
 * 介绍：删除门锁身份识别信息
 */
public class DeleteIdentifyRequest extends PropertyReportRequest<BleAddIdentifyInfoResponse> implements OnPropertyReportListener {
    /**
     * Item name from the last deleteIdentify call; it selects the fingerprint case and is handed
     * back with the report.
     */
    private String itemName;

    public void deleteIdentify(int type, String itemName) {
        this.itemName = itemName;
        //先停止之前的处理结果
        stopProcessResult();
        doRequestAsync(this, BleCmdBuilder.buildDeleteIdentifyCmd(type, itemName));
    }

    @Override
    protected OnPropertyReportListener getReportListener() {
        return this;
    }

    private IdentifyCallback callback;

    public void setCallback(IdentifyCallback callback) {
        this.callback = callback;
    }

    //删除指纹或密码回调结果
    protected void onDeleteIdentifyResult(int status, BleAddIdentifyInfoResponse response) {
        // Without a callback nothing happens, not even the timeout start. The timestamp is 0 when
        // no response was parsed.
        if (callback != null) {
            if (status == 0 && DoorUserBindHelper.isFinger(itemName)) {
                startTimeout();
            }
            long timestamp = 0;
            if (response != null) {
                timestamp = response.getTimestamp();
            }
            callback.onDeleteIdentifyInfo(status, timestamp);
        }
    }

    /**
     * 向主线程发消息
     *
     * @param mac
     * @param serial
     * @param status
     */
    @Override
    protected final void onAsyncException(String mac, long serial, int status) {
        // Local failures and timeouts are posted with command code 11, whereas getCmd returns 164,
        // the code that onPropertyReport matches.
        BleEvent event = new BleEvent(serial, "");
        event.setCmd(11);
        event.setMac(mac);
        event.setStatus(status);
        EventBus.getDefault().post(event);
    }

    @Override
    protected int getCmd() {
        return 164;
    }

    @Override
    protected void onMainThreadResult(int status, BleAddIdentifyInfoResponse response) {
        onDeleteIdentifyResult(status, response);
    }

    @Override
    public void onPropertyReport(PropertyReport report) {
        // The item name passed back is the one given to deleteIdentify, not one read from the report.
        if (report != null && report.getCmd() == 164) {
            stopTimeout();
            long timestamp = report.getTimestamp();
            if (callback != null) {
                callback.onPropertyReport(report.getStatus(), itemName, timestamp);
            }
        }
    }


    public interface IdentifyCallback {
        void onPropertyReport(int status, String itemName, long timestamp);

        void onDeleteIdentifyInfo(int status, long timestamp);
    }
}
