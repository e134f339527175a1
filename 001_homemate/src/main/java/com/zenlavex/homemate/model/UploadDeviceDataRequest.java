/*
 * Sends a list of records to a device in pages of at most 20, one command per page, and sends the
 * next page only after the previous one succeeds. uploadRecord cuts the list into pages stored by
 * index in mPageRecordMap and sends page 0. Each success event moves mCurrentPageIndex on and
 * sends the next page, until the lookup returns an empty list. Then the request unregisters and
 * reports the last result. A failure on any page stops the chain and reports that page's result.
 * newInstance attaches a listener that, on result 0, copies the given timestamp to the device
 * found by its bluetooth address.
 */
package com.zenlavex.homemate.model;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分页上传设备数据请求
 *
 */
public class UploadDeviceDataRequest<T> extends BaseRequest {
    /**
     * Largest number of records sent in one page command.
     */
    private static final int PAGE_NUM = 20;
    private OnUploadStatusRecordListener mOnUploadStatusRecordListener;
    private Device mDevice;
    private volatile int mCurrentPageIndex = 0;
    private volatile int mTotalPage = 0;
    /**
     * Pages are subList views of the caller's list, so that list must not be structurally changed
     * while pages are still being sent.
     */
    private Map<Integer, List<T>> mPageRecordMap = new HashMap<>();

    public UploadDeviceDataRequest() {
        cmd = 251;
    }

    public static <T> UploadDeviceDataRequest<T> newInstance(final String blueExtAddr, final long timeStamp) {
        UploadDeviceDataRequest<T> uploadDeviceDataRequest = new UploadDeviceDataRequest<>();
        uploadDeviceDataRequest.setOnUploadStatusRecordListener(new OnUploadStatusRecordListener() {
            @Override
            public void onUploadStatusRecordResult(int result) {
                MyLogger.hlog().d("UploadDeviceDataRequest onUploadStatusRecordResult:" + result);
                // Only 0 means every page was uploaded; any other result leaves the device's
                // timestamp unchanged.
                if (result == 0) {
                    //上传数据成功，查找该蓝牙地址对应的设备。
                    Device device = DeviceDao.getInstance().getDeviceByColumn("blueExtAddr", blueExtAddr);
                    if (device != null) {
                        //将最新的时间戳同步到t1中。
                        DeviceSettingRequest.setT1UserUpdateTime(device.getExtAddr(), timeStamp);
                    }
                }
            }
        });
        return uploadDeviceDataRequest;
    }

    /**
     * 上传数据记录
     *
     * @param device 设备
     * @param data   上传数据
     */
    public synchronized void uploadRecord(Device device, List<T> data) {
        mDevice = device;
        int num = data.size();
        //获取分页数量
        mTotalPage = num % PAGE_NUM == 0 ? num / PAGE_NUM : (num / PAGE_NUM) + 1;
        mCurrentPageIndex = 0;
        mPageRecordMap.clear();
        for (int i = 0; i < mTotalPage; i++) {
            //分页上传。最后一页上传数量可能小于名单大小
            int lastIndex = (i + 1) * PAGE_NUM;
            if (num < lastIndex) {
                lastIndex = num;
            }
            List<T> pageList = data.subList(i * PAGE_NUM, lastIndex);
            mPageRecordMap.put(i, pageList);
        }
        // With an empty list there are no pages, getUploadRecords returns an empty list, and one
        // command is still sent with a page count of 0 and a page size of 0.
        List<T> pageList = getUploadRecords();
        uploadPageRecords(pageList);
    }

    private void uploadPageRecords(List<T> pageList) {
        int pageNum = PAGE_NUM;
        // pageNum ends up equal to pageList.size(), because no page holds more than PAGE_NUM
        // records.
        if (pageList.size() < PAGE_NUM) {
            pageNum = pageList.size();
        }
        Command command = CommandFactory.createUploadDataCommand(mContext, mDevice.getDeviceId(), mDevice.getDeviceType(), mTotalPage
                , mCurrentPageIndex, pageNum, pageList);
        doRequestAsync(mContext, UploadDeviceDataRequest.this, command);
    }

    /**
     * An index past the last page yields an empty list, which onMainThreadSuccessResult treats as
     * the end of the upload.
     */
    private synchronized List<T> getUploadRecords() {
        List<T> pageList = new ArrayList<>();
        if (mPageRecordMap.size() > mCurrentPageIndex) {
            pageList = mPageRecordMap.get(mCurrentPageIndex);
        }
        return pageList;
    }

    @Override
    protected void onMainThreadSuccessResult(BaseEvent baseEvent) {
        super.onMainThreadSuccessResult(baseEvent);
        synchronized (this) {
            // The index is changed under the same lock that uploadRecord and getUploadRecords
            // hold, so a new uploadRecord call cannot interleave with the increment.
            mCurrentPageIndex++;
        }
        List<T> pageList = getUploadRecords();
        MyLogger.kLog().i("上传给服务器的数据：" + pageList);
        // After the last page succeeds the index points past the map, so the chain ends and the
        // listener gets the last page's result.
        if (CollectionUtils.isEmpty(pageList)) {
            unregisterEvent(this);
            callback(baseEvent.getResult());
            return;
        }
        uploadPageRecords(pageList);
    }

    @Override
    protected void onMainThreadFailResult(BaseEvent baseEvent) {
        super.onMainThreadFailResult(baseEvent);
        // No later pages are sent after a failure, and the listener receives the failing result.
        unregisterEvent(this);
        callback(baseEvent.getResult());
    }

    private void callback(int result) {
        if (mOnUploadStatusRecordListener != null) {
            mOnUploadStatusRecordListener.onUploadStatusRecordResult(result);
        }
    }

    /**
     * 回调监听器
     *
     * @param mOnUploadStatusRecordListener
     */
    public void setOnUploadStatusRecordListener(OnUploadStatusRecordListener mOnUploadStatusRecordListener) {
        this.mOnUploadStatusRecordListener = mOnUploadStatusRecordListener;
    }

    /**
     * 上传状态回调
     */
    public interface OnUploadStatusRecordListener {

        /**
         * 上传数据到服务器的结果
         *
         * @param status 0 当前数据全部上传成功
         */
        public void onUploadStatusRecordResult(int status);
    }
}
