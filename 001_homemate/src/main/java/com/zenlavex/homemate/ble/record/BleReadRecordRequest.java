/*
 * Reads a lock's records page by page. readRecord resets all state and sends a read command built
 * from the latest record time collected so far, starting at 0. Each non-empty successful page is
 * merged into the collected list, with duplicates dropped by time, and triggers another read from
 * the new latest time. Reading ends when the device returns an empty page. A failure after some
 * pages still reports 0 with what was collected. Pages that fail to go past the collected maximum
 * time are counted, and at READ_SAME_RECORD_TIME_NUM such pages reading stops with result 10505
 * and a null list.
 */
package com.zenlavex.homemate.ble.record;

import com.zenlavex.homemate.ble.BleRequest;
import com.zenlavex.homemate.ble.utils.BleCmdBuilder;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取BLE锁的开锁记录。
 */
public class BleReadRecordRequest extends BleRequest<BleRecordResponse> {

    public interface OnBleLockReadRecordListener {
        /**
         * 读取BLE锁的记录。
         *
         * @param result result
         */
        public void onReadRecordResult(int result, List<BleLockRecord> bleLockRecords);
    }

    private Device mDevice;
    private List<BleLockRecord> mAllBleLockRecords = new ArrayList<>();
    public static final int READ_SAME_RECORD_TIME_NUM = 3;
    private int mLatestTime = 0;
    private OnBleLockReadRecordListener mOnBleLockReadRecordListener;
    private volatile int mSameRecordTimeNum = 0;

    public void readRecord(Device device) {
        this.mDevice = device;
        mAllBleLockRecords.clear();
        mLatestTime = 0;
        mSameRecordTimeNum = 0;
        doRequest();
    }

    /**
     * 向BLE锁请求开锁记录的数据。
     */
    private void doRequest() {
        // getLatestTime also stores its result in mLatestTime, so the next command always asks
        // from the largest time seen so far.
        mLatestTime = getLatestTime();
        doRequestAsync(this, BleCmdBuilder.buildReadRecordCmd(mLatestTime));
    }

    @Override
    protected void onMainThreadResult(int result, BleRecordResponse response) {
        MyLogger.kLog().d("result:" + result + ",response:" + response);
        if (result == 0) {
            List<BleLockRecord> bleLockRecords = response.getBleLockRecords();
            if (CollectionUtils.isEmpty(bleLockRecords)) {
                //没有记录数据，可以认为数据读取完成。
                callback(result, mAllBleLockRecords);
            } else {
                //判断有没有读到相同的记录（防止BLE锁的数据读取有问题）。
                boolean needStopRead = isNeedStopRead(bleLockRecords);
                if (needStopRead) {
                    MyLogger.kLog().e("读取到相同记录的门锁.\nbleLockRecords:" + bleLockRecords
                            + "\nmAllBleLockRecords:" + mAllBleLockRecords);
                    // This is the only path that hands the listener a null list rather than the
                    // collected records.
                    callback(10505, null);
                } else {
                    addToRecordList(bleLockRecords);
                    doRequest();
                }
            }
        } else if (CollectionUtils.isEmpty(mAllBleLockRecords)) {
            // A failure before any page arrived passes the device's code with the empty collected
            // list.
            callback(result, mAllBleLockRecords);
        } else {
            //有部分数据，认为读取完成。
            callback(0, mAllBleLockRecords);
        }
    }

    /**
     * BLE锁返回的记录中最晚的时间。
     *
     * @return 最晚的时间。
     */
    private int getLatestTime() {
        // mLatestTime starts the max, so it never decreases during one read.
        for (BleLockRecord bleLockRecord : mAllBleLockRecords) {
            mLatestTime = Math.max(mLatestTime, bleLockRecord.getTime());
        }
        return mLatestTime;
    }

    /**
     * BLE锁返回的记录合并到总的记录中。
     *
     * @param bleLockRecords 收到读取BLE锁开锁记录的通知。
     */
    private void addToRecordList(List<BleLockRecord> bleLockRecords) {
        List<BleLockRecord> waitToAddRecord = new ArrayList<>();
        for (BleLockRecord bleLockRecord : bleLockRecords) {
            boolean findSame = false;
            for (BleLockRecord record : mAllBleLockRecords) {
                // Records are treated as equal when their times match. A new record is checked
                // only against earlier pages, so two records with the same time in one page are
                // both added.
                if (record.getTime() == bleLockRecord.getTime()) {
                    findSame = true;
                    break;
                }
            }
            if (!findSame) {
                waitToAddRecord.add(bleLockRecord);
            }
        }
        mAllBleLockRecords.addAll(waitToAddRecord);
    }

    /**
     * 获取最大的时间戳。
     *
     * @param bleLockRecords BLE锁返回的单页记录。
     * @return 最大的时间戳。
     */
    private int getMaxRecordTime(List<BleLockRecord> bleLockRecords) {
        // An empty list yields 0.
        int maxRecordTime = 0;
        for (BleLockRecord waitToDealRecord : bleLockRecords) {
            maxRecordTime = Math.max(waitToDealRecord.getTime(), maxRecordTime);
        }
        return maxRecordTime;
    }

    /**
     * 判断BLE锁的记录有没有是否有问题。
     * 当单页记录的最大时间不大于总记录的最大时间的次数达到READ_SAME_RECORD_TIME_NUM时，认为BLE锁有问题，应该停止读取记录。
     *
     * @param recordList 单页读取的记录。
     * @return true 需要停止读取。
     * false 不需要停止读取。
     */
    private boolean isNeedStopRead(List<BleLockRecord> recordList) {
        boolean needStopRead = false;
        int allMaxRecordTime = getMaxRecordTime(mAllBleLockRecords);
        int recordListMaxTime = getMaxRecordTime(recordList);
        // An equal maximum also counts. Example: the collected maximum is 1200 and a page's
        // maximum is 1200, so the count becomes 1. The count is never reset during a read, so any
        // three such pages stop it, even if they are not consecutive.
        if (allMaxRecordTime >= recordListMaxTime) {
            mSameRecordTimeNum += 0x1;
            if (mSameRecordTimeNum >= READ_SAME_RECORD_TIME_NUM) {
                //读取最新记录的操作读到的数据一直都没有变化，认为读取的数据有问题，停止读取。
                needStopRead = true;
            } else {
                needStopRead = false;
            }
        } else {
            needStopRead = false;
        }
        return needStopRead;
    }

    private void callback(int result, List<BleLockRecord> bleLockRecords) {
        if (mOnBleLockReadRecordListener != null) {
            mOnBleLockReadRecordListener.onReadRecordResult(result, bleLockRecords);
        }
    }

    public void setOnBleLockReadRecordListener(OnBleLockReadRecordListener onBleLockReadRecordListener) {
        this.mOnBleLockReadRecordListener = onBleLockReadRecordListener;
    }
}
