/*
 * Fetches a device's status records from the hardware in pages, stores every returned page through
 * StatusRecordDao, and reports the outcome to the subclass through onStatusRecordRequestResult.
 * requestLatestRecords starts from the newest record held locally, and the
 * startStatusRecordRequest overloads record the request parameters and send the command. Replies
 * arrive in onEventMainThread, which can send a follow-up request itself. A request with
 * maxSequence above 0 and minSequence -1 is a refresh: while each reply comes back full and holds
 * newer sequences, the next page is requested and the callback is held back. Async failures are
 * posted as command 130 events with no records, so they go through the same handler.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.StatusRecord;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.StatusRecordDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.StatusRecordEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 状态记录请求
 */
public abstract class StatusRecordRequest extends BaseRequest {

    /**
     * 分页查询每页查询的记录数
     */
    public static final int PAGE_NUM = 20;
    /**
     * Holds the application context, so this request does not keep the caller's own context
     * reachable.
     */
    private Context mContext;
    /**
     * The three refresh fields are -1 when no refresh chain is active, and are read and written
     * together inside synchronized (this).
     */
    private volatile long mRefreshSerial = -1;
    private volatile int mRefreshDataCount = -1;
    private volatile int mRefreshMaxSequence = -1;
    /**
     * Kept from the latest start call and passed back to the callback as currentMinSeq.
     */
    private int minSequence;
    /**
     * Kept so that chained refresh requests reuse the record type of the first request.
     */
    private int type;
    /**
     * These ids are kept so that the handler can send chained requests without the caller.
     */
    private String mUid;
    private String mFamilyId;

    private String mDeviceId;

    public StatusRecordRequest(Context context) {
        this.mContext = context.getApplicationContext();
    }

    /**
     * 从本地读取最新的状态,如果本地无数据，则从硬件查询最新记录
     *
     * @param familyId 当前家庭Id
     * @param device   设备
     */
    public void requestLatestRecords(String uid, String familyId, Device device) {
        /***从本地查询最新的设备记录**/
        StatusRecord record = StatusRecordDao.getInstance().selLatestStatusRecordWithDeletedByDeviceId(familyId, device, 0);
        // A null record means nothing is stored locally, so the request goes out with minSequence
        // -1.
        MyLogger.kLog().d("Load latest data." + record);
        int maxSequence = record != null ? record.getSequence() : -1;
        // Example: if the newest local record has sequence 57, this sends maxSequence -1,
        // minSequence 57 and a page of 20, which does not start refresh mode.
        startStatusRecordRequest(device.getUid(), familyId, uid, device.getDeviceId(), -1, maxSequence, PAGE_NUM);
    }

    /**
     * 发送获取状态记录数据请求<br/>
     * Send the request of getting status record data, type = 0
     *
     * @param familyId    当前家庭的Id
     * @param deviceId    当前设备的Id
     * @param maxSequence 该条记录开始的sequence
     * @param minSequence 该条记录结束的sequence
     */
    public void startStatusRecordRequest(String uid, String familyId, String userName, String deviceId, int maxSequence, int minSequence, int dataCount) {
        startStatusRecordRequest(uid, familyId, userName, deviceId, maxSequence, minSequence, dataCount, 0);
    }

    /**
     * 发送获取状态记录数据请求<br/>
     * Send the request of getting status record data.
     *
     * @param familyId    当前家庭的Id
     * @param deviceId    当前设备的Id
     * @param maxSequence 该条记录开始的sequence
     * @param minSequence 该条记录结束的sequence
     * @param type        记录类型
     */
    public void startStatusRecordRequest(String uid, String familyId, String userName, String deviceId, int maxSequence, int minSequence, int dataCount, int type) {
        MyLogger.commLog().i("startStatusRecordRequest():maxSequence=" + maxSequence + ",minSequence" + minSequence);
        mDeviceId =deviceId;
        mFamilyId =familyId;
        mUid =uid;
        this.minSequence = minSequence;
        this.type = type;
        Command command = CommandFactory.createStatusRecordCommand(mContext, uid, familyId, userName, deviceId, maxSequence, minSequence, dataCount, type);
        // Synchronized so that the serial, page size and max sequence change together, as the
        // event handler reads them under the same lock.
        synchronized (this) {
            // Example: maxSequence 100 with minSequence -1 starts refresh mode, while any other
            // pair clears the fields so a later reply cannot chain.
            if (maxSequence > 0 && minSequence == -1) {
                mRefreshSerial = command.getSerial();
                mRefreshDataCount = dataCount;
                mRefreshMaxSequence = maxSequence;
            } else {
                mRefreshSerial = -1;
                mRefreshDataCount = -1;
                mRefreshMaxSequence = -1;
            }
        }
        // The reply comes back as a StatusRecordEvent carrying this command's serial.
        doRequestAsync(mContext, this, command);
    }

    /**
     * 状态记录请求结果
     *
     * @param result         请求结果
     * @param records        状态记录集
     * @param currentMinSeq  当前请求的最小sequence
     */
    public abstract void onStatusRecordRequestResult(int result, List<StatusRecord> records, int currentMinSeq);

    public final void onEventMainThread(StatusRecordEvent event) {
        long reSerial = event.getSerial();
        // Only events for a serial this request is still waiting on and for command 130 are
        // handled.
        if (needProcess(reSerial) && event.getCmd() == 130) {
            stopRequest(event.getSerial());
            int result = event.getResult();
            boolean requestMoreData = false;
            if (result == 0) {
                List<StatusRecord> statusRecords = event.statusRecordList;
                if (statusRecords != null) {
                    // Each page is saved before the chaining decision, so pages that never reach
                    // the callback still end up in the local store.
                    StatusRecordDao.getInstance().updateStatusRecord(statusRecords);
                    synchronized (this) {
                        // Chaining needs a reply to the current refresh command with a full page,
                        // for example 20 records when 20 were asked for.
                        if (reSerial == mRefreshSerial && statusRecords.size() >= mRefreshDataCount) {
                            int newMaxSequence = mRefreshMaxSequence;
                            for (StatusRecord statusRecord : statusRecords) {
                                // Example: with mRefreshMaxSequence 100 and records 101 to 120,
                                // newMaxSequence becomes 120 and the next page starts from 120; if
                                // no record is above 100 the chain ends.
                                newMaxSequence = Math.max(statusRecord.getSequence(), newMaxSequence);
                            }
                            if (newMaxSequence > mRefreshMaxSequence) {
                                mRefreshMaxSequence = newMaxSequence;
                                requestMoreData = true;
                                String name = UserCache.getCurrentUserName(mContext);
                                // The monitor is re-entrant, so this nested call can take the lock
                                // again and replace mRefreshSerial with the new command's serial.
                                startStatusRecordRequest(mUid, mFamilyId, name, mDeviceId, mRefreshMaxSequence, -1, mRefreshDataCount, type);
                            }
                        }
                    }
                }
            }
            // Reached on a failure, a short page or no newer sequence; the refresh state is
            // cleared before the result is reported.
            if (!requestMoreData) {
                mRefreshSerial = -1;
                mRefreshDataCount = -1;
                mRefreshMaxSequence = -1;
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(event);
                }
                // Only this last reply's records are passed on; earlier chained pages are in the
                // local store only.
                onStatusRecordRequestResult(result, event.statusRecordList, minSequence);
            }
        }
    }

    @Override
    protected void onAsyncException(String uid, long serial, int errorResult) {
        // The record list is null, so the handler skips the store step and reports errorResult.
        StatusRecordEvent statusRecordEvent = new StatusRecordEvent(new BaseEvent(130, serial, errorResult), null);
        EventBus.getDefault().post(statusRecordEvent);
    }

    /**
     * Stop query record.
     */
    public void stopQueryRecord() {
        // Stops the pending requests and unregisters this object from events, which also ends any
        // refresh chain.
        stopRequest();
        unregisterEvent(this);
    }
}
