/*
 * Registers one geofence per family with the AMap GeoFenceClient and receives its trigger
 * broadcasts. It passes each enter or leave report, and each create result, to every registered
 * OnHMGeofenceListener. A single instance holds the client, the receiver, the listener list and a
 * Handler with two timers. createGeofences starts a 5 second timeout that pauses the fences if no
 * report arrives. The first report inside that window instead pauses the fences and starts a 5
 * minute loop that resumes them again and again. removeAllGeofences and stop undo the registration
 * and clear both timers.
 */
package com.zenlavex.homemate.model.location.geofence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceClient;
import com.amap.api.fence.GeoFenceListener;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.model.automation.QueryUserGeofence;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HMGeofence implements Handler.Callback, GeoFenceListener {

    /**
     * Used both for the client's PendingIntent and for the IntentFilter in createGeofences, so the
     * two must stay identical or triggers never reach mGeoFenceReceiver.
     */
    public static final String GEOFENCE_BROADCAST_ACTION = "com.location.apis.geofencedemo.broadcast";
    public static final int CIRCLE_RADIUS = 200;
    /**
     * 地理围栏创建到触发的时间不超过此值时，不处理此上报
     */
    private static final int NOT_HANDLE_GEOFENCE_TIME = 1;// ms
    /**
     * 收到上报并暂停地理围栏后，重新激活地理围栏的间隔
     */
    private static final int EXECUTE_GEOFENCE_TIME = 5 * 60 * 1000;// ms 5分钟
    /**
     * 创建地理围栏超时时长
     */
    private static final int CREATE_GEOFENCE_TIMEOUT = 5 * 1000;// ms 5秒钟

    /**
     * Handler message codes. WHAT_CHECK_GEOFENCE drives the repeating resume loop;
     * WHAT_CREATE_GEOFENCE is the timeout started by createGeofences.
     */
    private static final int WHAT_CHECK_GEOFENCE = 1;
    private static final int WHAT_CREATE_GEOFENCE = 2;
    /**
     * Created lazily by getHMGeofence and never replaced.
     */
    private static HMGeofence sHMGeofence;
    private GeoFenceClient mGeoFenceClient;
    private Context mContext;
    /**
     * Built with this as its Callback, so both message codes end in handleMessage on the Looper of
     * the thread that first calls getHMGeofence.
     */
    private Handler mHandler;
    /**
     * key = familyId, value = 最后一次创建地理围栏时间
     */
    private Map<String, Long> mCreateGeoFenceTimes = new HashMap<>();

    /**
     * 判断地理围栏创建时间是否小于1ms
     *
     * @param customId
     * @return
     */
    private boolean isLessMinTime(String customId) {
        // The entry is removed on the first check, so only the first report after creation is
        // compared. Example: fence created at 1000 ms, report at 1001 ms gives a 1 ms gap, which
        // is at most NOT_HANDLE_GEOFENCE_TIME, so it is dropped; a report at 1002 ms is handled.
        // Later reports find no entry and return false.
        if (mCreateGeoFenceTimes.containsKey(customId)) {
            final long creatGeoFenceTime = mCreateGeoFenceTimes.remove(customId);
            if (creatGeoFenceTime > 0 && (System.currentTimeMillis() - creatGeoFenceTime) <= NOT_HANDLE_GEOFENCE_TIME) {
                return true;
            }
        }
        return false;
    }

    /**
     * 接收地理围栏触发广播，回调监听接口；
     * 创建地理围栏后超时前收到上报时，暂停地理围栏执行，待EXECUTE_GEOFENCE_TIME后重新激活。
     */
    private BroadcastReceiver mGeoFenceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter also lets connectivity broadcasts reach this receiver; they fail the
            // action check below and are ignored.
            String action = intent.getAction();
            // 接收广播
            if (action.equals(GEOFENCE_BROADCAST_ACTION)) {
                // The client puts the status, custom id, fence id and GeoFence object into the
                // extras; the custom id is the familyId passed to addGeoFence.
                Bundle bundle = intent.getExtras();
                /* 获取事件类型*/
                int status = bundle.getInt(GeoFence.BUNDLE_KEY_FENCESTATUS);
                //获取自定义的围栏标识
                String customId = bundle.getString(GeoFence.BUNDLE_KEY_CUSTOMID);
                //获取围栏ID
                String fenceId = bundle.getString(GeoFence.BUNDLE_KEY_FENCEID);
                // 获取围栏对象
                GeoFence fence = bundle.getParcelable(GeoFence.BUNDLE_KEY_FENCE);
                MyLogger.kLog().i("地理围栏触发：status:" + getAction(status) + ",customId(familyId):" + customId
                        + ",fenceId:" + fenceId + ",fence:" + fence + ",mGeoFenceReceiver:" + mGeoFenceReceiver
                        + ",HMGeofence:" + HMGeofence.this);
                // Runs before listeners are called, so a dropped report also leaves the create
                // timeout untouched.
                if (isLessMinTime(customId)) {
                    MyLogger.kLog().d("地理围栏创建到触发时间小于" + NOT_HANDLE_GEOFENCE_TIME + " ms，不处理此结果。");
                    return;
                }

                if (CollectionUtils.isNotEmpty(mOnHMGeofenceListeners)) {
                    MyLogger.kLog().d("mOnHMGeofenceListeners:" + mOnHMGeofenceListeners);
                    for (OnHMGeofenceListener onHMGeofenceListener : mOnHMGeofenceListeners) {
                        if (onHMGeofenceListener != null) {
                            onHMGeofenceListener.onGeofenceChanged(customId, fenceId, status, fence);
                        }
                    }
                } else {
                    MyLogger.kLog().w("没有监听接口，无法回调结果。mOnHMGeofenceListeners:" + mOnHMGeofenceListeners);
                }
                // 创建地理围栏后收到广播时，暂停地理围栏，EXECUTE_GEOFENCE_TIME ms 后再激活。
                if (mHandler.hasMessages(WHAT_CREATE_GEOFENCE)) {
                    // A pending WHAT_CREATE_GEOFENCE means this is the first report since the last
                    // createGeofences; the timeout is cancelled, fences are paused and the 5
                    // minute resume loop starts.
                    mHandler.removeMessages(WHAT_CREATE_GEOFENCE);
                    pauseGeofence();
                    checkGeofenceDelayTime();
                }
            }
        }
    };

    private String getAction(int status) {
        String action;
        // Only used for logging: 1 is shown as arriving home, 2 as leaving home, any other value
        // as the bare number.
        if (status == 1) {
            action = ("回家" + "(" + status + ")");
        } else if (status == 2) {
            action = ("离家" + "(" + status + ")");
        } else {
            action = status + "";
        }
        return action;
    }

    private HMGeofence() {
        // The client is tied to the application context, so the singleton does not hold an
        // activity.
        mContext = ViHomeApplication.getContext();
        mGeoFenceClient = new GeoFenceClient(mContext);
        mHandler = new Handler(this);
    }

    public static HMGeofence getHMGeofence() {
        if (sHMGeofence == null) {
            sHMGeofence = new HMGeofence();
        }
        return sHMGeofence;
    }

    /**
     * 移除所有的地理围栏
     */
    public void removeAllGeofences() {
        MyLogger.kLog().d("移除所有的地理围栏");
        // Removes fences from the client, stops broadcast delivery, then drops all pending
        // messages.
        mGeoFenceClient.removeGeoFence();
        unregisterGeoFenceReceiver();
        // A null token clears every pending message, so both the create timeout and the resume
        // loop stop.
        mHandler.removeCallbacksAndMessages(null);
    }

    public GeoFence getGeoFence(String customId) {
        // Linear search returning the first fence whose custom id matches, or null when none match
        // or the list is empty.
        List<GeoFence> list = mGeoFenceClient.getAllGeoFence();
        if (CollectionUtils.isNotEmpty(list)) {
            for (GeoFence geoFence : list) {
                if (StringUtil.isEqual(customId, geoFence.getCustomId())) {
                    return geoFence;
                }
            }
        }
        return null;
    }

    /**
     * 创建地理围栏
     *
     * @param familyGeofences
     */
    public void createGeofences(List<QueryUserGeofence.FamilyGeofence> familyGeofences) {
        try {
            // Reports are wanted for both entering and leaving a fence.
            mGeoFenceClient.setActivateAction(GeoFenceClient.GEOFENCE_IN
                    | GeoFenceClient.GEOFENCE_OUT);
            /**
             * 设置地理围栏的触发监听
             */

            mGeoFenceClient.setGeoFenceListener(this);
            /**
             * 设置地理围栏的触发PendingIntent广播,Android原生的Intent机制。
             */
            mGeoFenceClient.createPendingIntent(GEOFENCE_BROADCAST_ACTION);
            // The filter matches connectivity changes plus the geofence action; only the geofence
            // action is acted on.
            IntentFilter filter = new IntentFilter(
                    ConnectivityManager.CONNECTIVITY_ACTION);

            filter.addAction(GEOFENCE_BROADCAST_ACTION);
            // Android 13 and later accept an export flag at registration; here the receiver is
            // marked not exported.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(mGeoFenceReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(mGeoFenceReceiver, filter);
            }
        } catch (Exception e) {
            // A setup failure is only logged; the timeout and the addGeoFence calls below still
            // run.
            MyLogger.kLog().e(e);
        }
        // Removing first keeps exactly one timeout pending, restarted from now on each call.
        mHandler.removeMessages(WHAT_CREATE_GEOFENCE);
        mHandler.sendEmptyMessageDelayed(WHAT_CREATE_GEOFENCE, CREATE_GEOFENCE_TIMEOUT);
        // All fences in one call share this timestamp. For example, two families added at 5000 ms
        // both get 5000 ms as their creation time in mCreateGeoFenceTimes.
        long currentTime = System.currentTimeMillis();
        for (QueryUserGeofence.FamilyGeofence familyGeofence : familyGeofences) {
            mCreateGeoFenceTimes.put(familyGeofence.familyId, currentTime);
            // The familyId becomes the fence's custom id, which comes back in the trigger
            // broadcast and in getGeoFence lookups.
            mGeoFenceClient.addGeoFence(familyGeofence.getDPoint(),
                    familyGeofence.getRadius(), familyGeofence.familyId);
        }
    }

    private void unregisterGeoFenceReceiver() {
        try {
            // Android throws when the receiver is not registered, for example when stop runs
            // before createGeofences; that case is only logged.
            mContext.unregisterReceiver(mGeoFenceReceiver);
        } catch (Exception e) {
            MyLogger.kLog().w(e.getMessage());
        }
    }

    /**
     * Callbacks receive reports on the thread where the receiver and the client's create listener
     * are invoked.
     */
    public interface OnHMGeofenceListener {
        /**
         * 地理围栏创建完成
         *
         * @param geoFenceList
         * @param errorCode    1:地理围栏创建完成，未设置或没有地理围栏
         *                     0：地理围栏创建完成，创建完成
         */
        void onGeoFenceCreateFinished(List<GeoFence> geoFenceList, int errorCode);

        /**
         * 地理围栏范围变化监听接口
         *
         * @param customId
         * @param fenceId
         * @param status
         * @param fence
         */
        void onGeofenceChanged(String customId, String fenceId, int status, GeoFence fence);
    }

    /**
     * Filled by addHMGeofenceListener without nulls or duplicates; emptied only by stop.
     */
    private List<OnHMGeofenceListener> mOnHMGeofenceListeners = new ArrayList<>();

    /**
     * 有地理围栏时，恢复地理围栏执行
     */
    public void resumeGeofence() {
        if (mGeoFenceClient != null) {
            // Resuming is skipped when the client holds no fences, so the resume loop does nothing
            // after all fences are removed.
            if (CollectionUtils.isNotEmpty(mGeoFenceClient.getAllGeoFence())) {
                mGeoFenceClient.resumeGeoFence();
            } else {
                MyLogger.kLog().d("没有设置地理围栏，不需要启动地理围栏");
            }
        }
    }

    /**
     * 设置地理围栏暂停
     */
    public void pauseGeofence() {
        // Pausing an already paused client is skipped and logged as a warning.
        if (mGeoFenceClient != null && !mGeoFenceClient.isPause()) {
            mGeoFenceClient.pauseGeoFence();
        } else {
            MyLogger.kLog().w("无法暂停地理围栏。mGeoFenceClient:" + mGeoFenceClient);
        }
    }

    private void checkGeofenceDelayTime() {
        // Remove then send so only one resume check is ever pending.
        mHandler.removeMessages(WHAT_CHECK_GEOFENCE);
        mHandler.sendEmptyMessageDelayed(WHAT_CHECK_GEOFENCE, EXECUTE_GEOFENCE_TIME);

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each check resumes the fences and schedules the next one, repeating every 5 minutes
        // until removeAllGeofences clears the handler.
        if (msg.what == WHAT_CHECK_GEOFENCE) {
            MyLogger.kLog().d("准备激活地理围栏");
            resumeGeofence();
            checkGeofenceDelayTime();
        } else if (msg.what == WHAT_CREATE_GEOFENCE) {
            MyLogger.kLog().w("超时时间内没有收到地理围栏上报的数据，暂停地理围栏执行");
            // No report arrived within CREATE_GEOFENCE_TIMEOUT after createGeofences, so the
            // fences are paused; only the resume loop, once started by a report, brings them back.
            pauseGeofence();
        }
        // Returning false lets Handler.handleMessage run as well; the plain Handler built in the
        // constructor adds nothing there.
        return false;
    }

    /**
     * 设置地理围栏回调接口
     *
     * @param onHMGeofenceListener
     */
    public void addHMGeofenceListener(OnHMGeofenceListener onHMGeofenceListener) {
        // Duplicates are detected with equals, so one listener added twice is called once per
        // report.
        if (onHMGeofenceListener != null && !mOnHMGeofenceListeners.contains(onHMGeofenceListener)) {
            mOnHMGeofenceListeners.add(onHMGeofenceListener);
        }
    }

    /**
     * 注销地理围栏回调接口
     *
     * @param onHMGeofenceListener
     */
    public void removeHMGeofenceListener(OnHMGeofenceListener onHMGeofenceListener) {
        if (onHMGeofenceListener != null) {
            mOnHMGeofenceListeners.remove(onHMGeofenceListener);
        }
    }

    /**
     * 停止地理围栏
     */
    public void stop() {
        // Clears the fences and timers first, then drops every listener, so nothing more is
        // delivered.
        removeAllGeofences();
        mOnHMGeofenceListeners.clear();
    }

    @Override
    public void onGeoFenceCreateFinished(List<GeoFence> list, int i, String s) {
        MyLogger.kLog().d("list:" + list + ",i:" + i + ",s:" + s);
        if (CollectionUtils.isNotEmpty(mOnHMGeofenceListeners)) {
            for (OnHMGeofenceListener onHMGeofenceListener : mOnHMGeofenceListeners) {
                if (onHMGeofenceListener != null) {
                    // Only GeoFence.ADDGEOFENCE_SUCCESS maps to 0; any other library code becomes
                    // 1.
                    onHMGeofenceListener.onGeoFenceCreateFinished(list, (i == GeoFence.ADDGEOFENCE_SUCCESS) ? 0 : 1);
                }
            }
        }
    }
}
