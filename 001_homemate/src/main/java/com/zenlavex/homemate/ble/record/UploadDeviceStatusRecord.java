/*
 * Uploads a lock's records to the server in pages of 20 using command 251. uploadRecord splits the
 * list into pages keyed by index and sends page 0. Each successful response advances the index and
 * sends the next page. When no page is left, it unregisters and reports the last event's result.
 * Any failure unregisters and reports that failure's result at once.
 */
package com.zenlavex.homemate.ble.record;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 云端上传设备状态统一处理类。
 */
public class UploadDeviceStatusRecord extends BaseRequest {

    private static final int PAGE_NUM = 20;
    private Device mDevice;
    //一共多少页
    private volatile int mTotalPage = 0;
    //从0开始。
    private volatile int mCurrentPageIndex = 0;
    /**
     * Pages are keyed from 0 to mTotalPage - 1; mCurrentPageIndex selects the page to send.
     */
    private Map<Integer, List<BleLockRecord>> mPageRecordMap = new HashMap<>();
    private OnUploadStatusRecordListener mOnUploadStatusRecordListener;

    public UploadDeviceStatusRecord() {
        cmd = 251;
    }

    public synchronized void uploadRecord(Device device, List<BleLockRecord> records) {
        this.mDevice = device;
        int recordCount = records.size();
        //需要处理多少页。
        mTotalPage = recordCount % PAGE_NUM == 0 ? recordCount / PAGE_NUM : (recordCount / PAGE_NUM + 1);
        mCurrentPageIndex = 0;
        mPageRecordMap.clear();

        int fromIndex;
        int toIndex;
        for (int i = 0; i < mTotalPage; i++) {
            fromIndex = i * PAGE_NUM;
            toIndex = (i + 1) * PAGE_NUM;
            if (recordCount < toIndex) {
                toIndex = recordCount;
            }
            // subList returns views backed by the caller's list, so that list must not change
            // while pages are still being sent.
            List<BleLockRecord> item = records.subList(fromIndex, toIndex);
            mPageRecordMap.put(i, item);
        }
        List<BleLockRecord> uploadRecords = getUploadRecords();
        uploadPageRecords(uploadRecords);
    }

    private void uploadPageRecords(List<BleLockRecord> uploadRecords) {
        // The last page reports its real size, for example 5 out of 45; every other page reports
        // 20.
        int pageSize = PAGE_NUM;
        if (uploadRecords.size() < PAGE_NUM) {
            pageSize = uploadRecords.size();
        }
        Command command = CommandFactory.createUploadDeviceStatusRecordCommand(mContext, mDevice.getDeviceId(),
                mDevice.getDeviceType(), mTotalPage, mCurrentPageIndex, pageSize, uploadRecords);
        // The command carries the total page count and the current index, so the server can place
        // each page.
        doRequestAsync(mContext, this, command);
    }

    private synchronized List<BleLockRecord> getUploadRecords() {
        List<BleLockRecord> uploadRecords = new ArrayList<>();
        // An index past the last page returns an empty list, and the success handler reads that as
        // "all pages sent".
        if (mPageRecordMap.size() > mCurrentPageIndex) {
            uploadRecords = mPageRecordMap.get(mCurrentPageIndex);
        }
        return uploadRecords;
    }

    @Override
    protected void onMainThreadSuccessResult(BaseEvent event) {
        super.onMainThreadSuccessResult(event);
        synchronized (this) {
            // The index is advanced under the same lock that getUploadRecords and uploadRecord
            // use.
            mCurrentPageIndex += 1;
        }
        List<BleLockRecord> uploadRecords = getUploadRecords();
        MyLogger.kLog().i("上传给服务器的数据：" + uploadRecords);
        if (CollectionUtils.isEmpty(uploadRecords)) {
            unregisterEvent(this);
            callback(event.getResult());
        } else {
            uploadPageRecords(uploadRecords);
        }
    }

    @Override
    protected void onMainThreadFailResult(BaseEvent event) {
        super.onMainThreadFailResult(event);
        unregisterEvent(this);
        callback(event.getResult());
    }

    private void callback(int result) {
        if (mOnUploadStatusRecordListener != null) {
            mOnUploadStatusRecordListener.onUploadStatusRecordResult(result);
        }
    }

    public void setOnUploadStatusRecordListener(OnUploadStatusRecordListener onUploadStatusRecordListener) {
        this.mOnUploadStatusRecordListener = onUploadStatusRecordListener;
    }

    public interface OnUploadStatusRecordListener {
        void onUploadStatusRecordResult(int result);
    }
}
