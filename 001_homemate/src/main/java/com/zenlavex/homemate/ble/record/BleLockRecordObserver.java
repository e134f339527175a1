/*
 * Asks the server for a BLE lock's latest status records, at most once per pending delay for each
 * device. checkBleLockStatusChange schedules a main-thread message 1000 ms later, tagged with a
 * new what value that is stored per deviceId, unless that device's tagged message is still queued.
 * handleMessage clears the device's entry when the what values match, then sends a
 * StatusRecordRequest. When that request returns result 0 with records, it posts view events and
 * calls every registered listener. Pending requests are kept in mRequests until they answer, so
 * removing the last listener can stop them. mDeviceWhats and mMsgWhat are changed under the class
 * lock.
 */
package com.zenlavex.homemate.ble.record;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.StatusRecord;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.model.StatusRecordRequest;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.CollectionUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BleLockRecordObserver implements Handler.Callback {
    public interface OnBleLockRecordUpdateListener {
        void onBleLockRecordUpdate(Device device);
    }

    /**
     * 延迟让云端矫正BLE锁的状态。
     */
    private static final int DELAY_CHECK_BLELOCK_STATUS_TIME = 1000;
    private Handler mHandler;
    private static BleLockRecordObserver sBleLockStatusObserver;
    private Set<OnBleLockRecordUpdateListener> mOnBleLockRecordUpdateListeners = new HashSet<>();
    /**
     * K:设备的deviceId,V:发送的延迟消息的what值（默认值）。
     */
    private Map<String, Integer> mDeviceWhats = new HashMap<>();
    /**
     * Counter for message what values, raised before every schedule so each delayed message gets a
     * value not used before; the first scheduled message uses 2.
     */
    private volatile int mMsgWhat = 0x1;
    private List<BaseRequest> mRequests = new ArrayList<>();

    public BleLockRecordObserver() {
        mHandler = new Handler(Looper.getMainLooper(), this);
    }

    /**
     * Lazily creates one shared observer; the handler is bound to the main looper, so
     * handleMessage and the request callbacks run on the main thread.
     */
    public static BleLockRecordObserver getInstance() {
        if (sBleLockStatusObserver == null) {
            sBleLockStatusObserver = new BleLockRecordObserver();
        }
        return sBleLockStatusObserver;
    }

    /**
     * 检查BLE锁的状态是否改变。
     *
     * @param familyId 设备的familyId.
     * @param device   BLE锁。
     */
    public void checkBleLockStatusChange(String familyId, Device device) {
        synchronized (BleLockRecordObserver.class) {
            // Example: device A is scheduled with what 2, and a second call within 1000 ms finds
            // hasMessages(2) true, so nothing new is queued. Once that message has been handled, a
            // later call schedules a fresh one.
            if (mDeviceWhats.containsKey(device.getDeviceId())) {
                //已经有通知查询BLE锁状态的操作了。
                int msgWhat = mDeviceWhats.get(device.getDeviceId());
                //检查BLE锁的状态是否改变中（延迟操作的时候有可能BLE会变化了）。
                boolean checkingBleLockStatusChange = mHandler.hasMessages(msgWhat);
                if (checkingBleLockStatusChange) {
                    MyLogger.kLog().i("have check status action,do nothing.");
                } else {
                    mMsgWhat += 0x1;
                    mDeviceWhats.put(device.getDeviceId(), mMsgWhat);
                    //通知BLE锁的状态和云端当前的记录不符合，需要检查通知云端记录最新的BLE锁的记录。
                    delayNoticeCheckBleLockStatus(familyId, device, mMsgWhat);
                }
            } else {
                //可能云端从来没有记录过这个BLE锁。
                mMsgWhat += 0x1;
                mDeviceWhats.put(device.getDeviceId(), mMsgWhat);
                delayNoticeCheckBleLockStatus(familyId, device, mMsgWhat);
            }
        }
    }

    /**
     * The parameter named when is used as the message what, not as a time. The device travels as
     * msg.obj and the familyId travels in the data bundle.
     */
    private void delayNoticeCheckBleLockStatus(String familyId, Device device, int when) {
        Message msg = mHandler.obtainMessage(when);
        msg.obj = device;
        Bundle bundle = msg.getData();
        bundle.putString("familyId", familyId);
        msg.setData(bundle);
        mHandler.sendMessageDelayed(msg, DELAY_CHECK_BLELOCK_STATUS_TIME);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages that carry no Device are ignored, apart from returning false.
        if (msg.obj != null && msg.obj instanceof Device) {
            Device device = (Device) msg.obj;
            synchronized (BleLockRecordObserver.class) {
                //把识别标识告知能过，这样我们就知道云端的状态有没有跟上来了。
                Integer pendingWhat = mDeviceWhats.get(device.getDeviceId());
                // The entry is removed only when this message is the one currently tracked, so a
                // newer what value stored for the same device stays in place.
                if (pendingWhat != null && pendingWhat == msg.what) {
                    mDeviceWhats.remove(device.getDeviceId());
                }
            }
            String familyId = msg.getData().getString("familyId");
            StatusRecordRequest request = new StatusRecordRequest(ViHomeApplication.getContext()) {
                @Override
                public void onStatusRecordRequestResult(int result, List<StatusRecord> records, int currentMinSeq) {
                    // The request drops itself from mRequests on every result, success or not,
                    // before deciding whether to notify anyone.
                    mRequests.remove(this);
                    MyLogger.kLog().d("mRequests:" + mRequests + ",this:" + this);
                    if (result == 0 && CollectionUtils.isNotEmpty(records)) {
                        //有云端的记录数据了。
                        ViewEvent.postViewEvent("device");
                        //发送到UI希望更新最后一条记录的UI显示。
                        EventBus.getDefault().post(new ViewEvent(FamilyManager.getCurrentFamilyId(),
                                6, "messageLast", 0));
                        BleLockRecordObserver.this.callback(device);
                    }
                }
            };
            String uid = UserCache.getCurrentUserName(ViHomeApplication.getContext());
            request.requestLatestRecords(uid, familyId, device);
            // The request is added after it is sent; removeBleLockRecordUpdateListener reads this
            // list to stop pending requests.
            mRequests.add(request);
        }
        // Returning false lets the Handler's own handleMessage run after this callback, as
        // Handler.Callback defines.
        return false;
    }

    public void addBleLockRecordUpdateListener(OnBleLockRecordUpdateListener onBleLockRecordUpdateListener) {
        if (onBleLockRecordUpdateListener != null) {
            mOnBleLockRecordUpdateListeners.add(onBleLockRecordUpdateListener);
        }
    }

    public void removeBleLockRecordUpdateListener(OnBleLockRecordUpdateListener onBleLockRecordUpdateListener) {
        if (onBleLockRecordUpdateListener != null) {
            mOnBleLockRecordUpdateListeners.remove(onBleLockRecordUpdateListener);
        }
        // Pending requests are stopped only when the last listener leaves. They stay in mRequests
        // until their own result callback removes them.
        if (CollectionUtils.isEmpty(mOnBleLockRecordUpdateListeners) && CollectionUtils.isNotEmpty(mRequests)) {
            for (BaseRequest request : mRequests) {
                request.stopProcessResult();
            }
        }
    }

    private void callback(Device device) {
        // Listeners live in a HashSet, so a listener added twice is called once, and the call
        // order is not defined.
        for (OnBleLockRecordUpdateListener onBleLockRecordUpdateListener : mOnBleLockRecordUpdateListeners) {
            onBleLockRecordUpdateListener.onBleLockRecordUpdate(device);
        }
    }
}
