/*
 * Reads a BLE lock's records and uploads them to the server, in three steps. readBleLockRecord
 * starts a remote-only heartbeat. A heartbeat result of 0 creates a BleReadRecordRequest that
 * reads the records from the device, and a non-empty record list goes to UploadDeviceStatusRecord,
 * whose result reaches the listener through onUploadBleLockRecordResult. A non-zero heartbeat or
 * read result, or an empty record list, reaches the listener through onReadBleLockRecordFail
 * instead. stop halts both the read stage and the upload stage.
 */
package com.zenlavex.homemate.ble.record;

import android.content.Context;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.model.heartbeat.Heartbeat;
import com.zenlavex.homemate.util.CollectionUtils;

import java.util.List;

/**
 * BLE锁的记录读取。
 */
public class BleLockRecordModel implements BleReadRecordRequest.OnBleLockReadRecordListener
        , UploadDeviceStatusRecord.OnUploadStatusRecordListener {

    private Context mContext;
    private Heartbeat mHeartbeat;
    private BleReadRecordRequest mBleReadRecordRequest;
    private Device mDevice;
    private UploadDeviceStatusRecord mUploadDeviceStatusRecord;
    private OnUploadBleLockRecordListener mOnUploadBleLockRecordListener;


    public BleLockRecordModel(Context context, Device device) {
        mContext = context;
        this.mDevice = device;
        mHeartbeat = new Heartbeat(context) {
            @Override
            public void onServerHeartbeatResult(int result) {
                super.onServerHeartbeatResult(result);
                MyLogger.kLog().d("result:" + result);
                stopProcessResult();
                // Only a zero heartbeat result moves on to reading, and each successful heartbeat
                // gets a fresh read request with this model as its listener.
                if (result == 0) {
                    mBleReadRecordRequest = new BleReadRecordRequest();
                    mBleReadRecordRequest.setOnBleLockReadRecordListener(BleLockRecordModel.this);
                    mBleReadRecordRequest.readRecord(mDevice);
                } else {
                    callbackReadResult(result);
                }
            }


        };
    }


    public void readBleLockRecord() {
        // Stops any earlier read request before a new heartbeat round begins.
        stopRead();
        RequestConfig requestConfig = RequestConfig.getOnlyRemoteConfig();
        //BLE蓝牙锁只测试远程心跳。
        requestConfig.state = 2;
        requestConfig.type = 2;
        requestConfig.target = 1;
        mHeartbeat.startServerHeartbeat(requestConfig);
    }


    @Override
    public void onReadRecordResult(int result, List<BleLockRecord> bleLockRecords) {
        MyLogger.kLog().d("result:" + result + ",bleLockRecords:" + bleLockRecords);
        if (result == 0) {
            if (CollectionUtils.isNotEmpty(bleLockRecords)) {
                stopUpload();
                // The uploader is created on first use and then reused across reads; stopUpload
                // above runs first on the existing instance.
                if (mUploadDeviceStatusRecord == null) {
                    mUploadDeviceStatusRecord = new UploadDeviceStatusRecord();
                    mUploadDeviceStatusRecord.setOnUploadStatusRecordListener(this);
                }
                mUploadDeviceStatusRecord.uploadRecord(mDevice, bleLockRecords);
            } else {
                // An empty read is still reported through onReadBleLockRecordFail, but with result
                // 0, so a listener must treat 0 there as "nothing to upload" rather than as an
                // error.
                callbackReadResult(0);
            }
        } else {
            // A non-zero read result is passed on unchanged.
            callbackReadResult(result);
        }
    }

    @Override
    public void onUploadStatusRecordResult(int result) {
        // When the upload finishes, both stages are stopped before the result is forwarded.
        stopRead();
        stopUpload();
        callbackUploadResult(result);
    }

    private void stopRead() {
        if (mBleReadRecordRequest != null) {
            mBleReadRecordRequest.stopProcessResult();
        }
    }

    private void stopUpload() {
        if (mUploadDeviceStatusRecord != null) {
            mUploadDeviceStatusRecord.stopProcessResult();
        }
    }

    public void stop() {
        stopRead();
        stopUpload();
    }

    private void callbackReadResult(int result) {
        if (mOnUploadBleLockRecordListener != null) {
            mOnUploadBleLockRecordListener.onReadBleLockRecordFail(result);
        }
    }

    private void callbackUploadResult(int result) {
        if (mOnUploadBleLockRecordListener != null) {
            mOnUploadBleLockRecordListener.onUploadBleLockRecordResult(result);
        }
    }


    public void setOnUploadBleLockRecordListener(OnUploadBleLockRecordListener onUploadBleLockRecordListener) {
        this.mOnUploadBleLockRecordListener = onUploadBleLockRecordListener;
    }

    public interface OnUploadBleLockRecordListener {
        void onReadBleLockRecordFail(int result);

        void onUploadBleLockRecordResult(int result);
    }
}
