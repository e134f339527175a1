/*
 * Keeps the phone's geofence for the current family in step with location automations and reports
 * fence entry and exit to the server. Calls to checkLocationAutomation come from outside, from
 * ViewEvent table changes and from successful automation commands. Each posts a delayed message,
 * and repeated calls within the delay collapse into one check. handleMessage runs doCheck on a
 * pool thread. doCheck removes all fences when there is no family or no location condition for
 * this phone; otherwise it queries the user's geofences, and that callback creates, recreates or
 * removes the fence. HMGeofence then calls onGeofenceChanged, which reports IN and OUT for the
 * current family, throttled per family by the report-time map. release undoes every registration
 * and clears the singleton.
 */
package com.zenlavex.homemate.model.automation;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.amap.api.fence.GeoFence;
import com.amap.api.location.DPoint;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.common.lib.ZenlavexThreadPool;
import com.zenlavex.homemate.common.lib.PhoneUniqueId;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.callback.CmdCallback;
import com.zenlavex.homemate.core.callback.CmdDispatcher;
import com.zenlavex.homemate.dao.LinkageConditionDao;
import com.zenlavex.homemate.data.Conf;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.model.family.ReportFamilyGeofence;
import com.zenlavex.homemate.model.family.UserTerminalInfo;
import com.zenlavex.homemate.model.location.geofence.HMGeofence;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.DateUtil;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Description:位置自动化管理器
 * 需要做的内容
 * 1、检测是否添加了位置自动化，如果没有，移除所有地理围栏
 * 2、获取用户的地理围栏列表，添加当前家庭的地理围栏
 * 3、当地理围栏的状态改变的时候，上报到服务器
 * 4、当位置自动化列表发生改变的时候，重新检测位置自动化
 * <p>
 **/

public class LocationAutomation implements Handler.Callback,
        CmdCallback, HMGeofence.OnHMGeofenceListener {

    /**
     * 处理检测位置自动化消息的事件类型
     */
    private static final int WHAT_CHECK_LOCATION_AUTOMATION = 1;
    /**
     * 延时检查位置自动化的时间
     */
    private static final int TIME_CHECK_LOCATION_AUTOMATION = 2000;
    /**
     * 同一个家庭上报地理围栏之前需要的最小时间（秒）
     */
    private static final int TIME_REPORT_MIN = 300;


    /**
     * Application context, used to read the current user id and this phone's unique id.
     */
    private Context mContext;
    private static LocationAutomation sLocationAutomation;
    /**
     * Built with this class as its callback, so delayed check messages end up in handleMessage.
     */
    private Handler mHandler;
    private HMGeofence mHMGeofence;
    /**
     * Anonymous subclass set up in initUserGeofence; its result drives creation or removal of the
     * fence.
     */
    private QueryUserGeofence mQueryUserGeofence;
    /**
     * Anonymous subclass set up in initReportGeofence; a successful result records report times.
     */
    private ReportFamilyGeofence mReportFamilyGeofence;

    /**
     * Family id mapped to the UTC seconds of the last successful report. The report callback fills
     * it, isLessMinReportTime reads it, and onGeofenceChanged clears the entry before each new
     * report.
     */
    private ConcurrentHashMap<String, Integer> mFamilyReportGeogenceTimes = new ConcurrentHashMap<>(5);

    /**
     * Handler(Callback) binds to the calling thread's Looper, so the first getInstance call must
     * come from a thread that has one.
     */
    private LocationAutomation() {
        mContext = ViHomeApplication.getContext();
        mHMGeofence = HMGeofence.getHMGeofence();
        mHandler = new Handler(this);

        // Both request objects are created here, before any check or geofence callback can use
        // them.
        initUserGeofence();
        initReportGeofence();
        CmdDispatcher.getInstance().registerCallback(this);
        try {
            // greenrobot EventBus throws if the same subscriber registers twice, so that case is
            // only logged.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            MyLogger.kLog().w("多次注册同一个eventbus");
        }

    }

    /**
     * Lazily created single instance; release sets it back to null, so the next call builds a
     * fresh one and registers again.
     */
    public static LocationAutomation getInstance() {
        if (sLocationAutomation == null) {
            sLocationAutomation = new LocationAutomation();
        }

        return sLocationAutomation;
    }

    /**
     * 检查是否有需要添加、移除、重新创建已有的位置自动化
     */
    public void checkLocationAutomation() {
        // When the feature is off, no check is scheduled and existing fences are left as they are.
        if (Conf.isSupportLocationAutomation()) {
            MyLogger.kLog().d("Start to check location automation after " + TIME_CHECK_LOCATION_AUTOMATION + " ms");
            // Skips posting if a check is already pending. For example, three triggers within 2000
            // ms give one doCheck, 2000 ms after the first trigger.
            if (!mHandler.hasMessages(WHAT_CHECK_LOCATION_AUTOMATION)) {
                mHandler.sendEmptyMessageDelayed(WHAT_CHECK_LOCATION_AUTOMATION, TIME_CHECK_LOCATION_AUTOMATION);
            }
        } else {
            MyLogger.kLog().d("不支持位置自动化功能，不做任何处理");
        }
    }


    /**
     * 做位置自动化的检测
     * 1、判断当前手机所在家庭是否有位置自动化，如果没有，则删除所有地理围栏，否则需要做步骤2
     * 2、查询当前用户的地理围栏列表，根据结果创建或重新创建当前家庭的地理围栏
     */
    private void doCheck() {
        MyLogger.kLog().d("Start to check location automation.");
        // The DAO read runs on the thread pool, off the handler thread.
        ZenlavexThreadPool.getInstance().submitTask(new Runnable() {
            @Override
            public void run() {
                String familyId = FamilyManager.getCurrentFamilyId();
                // No current family means there is nothing to guard, so every fence is removed.
                if (TextUtils.isEmpty(familyId)) {
                    MyLogger.kLog().w("当前账号没有创建家庭，结束.familyId:" + familyId);
                    // 移除所有地理围栏
                    mHMGeofence.removeAllGeofences();
                } else {
                    // Selects only location conditions tied to both this family and this phone's
                    // unique id.
                    List<?> linkageConditionList = LinkageConditionDao.getInstance()
                            .selLocationLinkageConditions(familyId, PhoneUniqueId.getPhoneUniqueId(mContext));
                    if (CollectionUtils.isEmpty(linkageConditionList)) {
                        MyLogger.kLog().d(familyId + "家庭下没有当前手机位置相关的自动化");
                        // 当前家庭没有当前手机位置相关的自动化，删除所有地理围栏
                        mHMGeofence.removeAllGeofences();
                    } else {
                        MyLogger.kLog().d(familyId + "家庭下有当前手机位置相关的自动化，查询终端围栏");
                        // 查询用户当前终端的围栏信息
                        String userId = UserCache.getCurrentUserId(mContext);
                        // The outcome arrives asynchronously in the onQueryUserGeofenceResult
                        // override from initUserGeofence.
                        mQueryUserGeofence.queryUserGeofence(userId, PhoneUniqueId.getPhoneUniqueId(mContext));
                    }
                }
            }
        });
    }

    private void initUserGeofence() {
        mQueryUserGeofence = new QueryUserGeofence() {
            @Override
            public void onQueryUserGeofenceResult(int result, List<FamilyGeofence> familyGeofences) {
                // A failed query only logs, so any fence already created stays in place.
                if (result == 0) {
                    FamilyGeofence familyGeofence = getCurrentFamilyGeofence(familyGeofences);
                    if (familyGeofence != null) {
                        // Looks up an existing fence by family id, so a fence from an earlier run
                        // is compared instead of rebuilt.
                        GeoFence geoFence = mHMGeofence.getGeoFence(familyGeofence.familyId);
                        if (geoFence == null) {
                            // 创建地理围栏
                            MyLogger.kLog().w("当前没有创建地理围栏，准备创建地理围栏。familyGeofence:" + familyGeofence);
                            createGeofence(familyGeofence);
                        } else {
                            if (isGeofenceChanged(familyGeofence, geoFence)) {
                                // 移除当前地理围栏，重新创建
                                MyLogger.kLog().d("地理围栏数据已改变，重新创建地理围栏");
                                createGeofence(familyGeofence);
                            } else {
                                MyLogger.kLog().d("地理围栏数据没有变化，不需要重新创建地理围栏");
                                // 已创建地理围栏，不用重新创建
                            }
                        }
                    } else {
                        // 当前家庭没有设置围栏信息，移除地理围栏
                        mHMGeofence.removeAllGeofences();
                        MyLogger.kLog().w("当前家庭没有设置地理围栏，不创建地理围栏。familyGeofences：" + familyGeofences);
                    }
                } else {
                    MyLogger.kLog().w("查询用户地理围栏失败。result:" + result);
                }
            }
        };
    }

    private void initReportGeofence() {
        mReportFamilyGeofence = new ReportFamilyGeofence() {
            @Override
            public void onReportFamilyGeofenceResult(int result, List<UserTerminalInfo> userTerminalInfoList) {
                MyLogger.kLog().d("上报地理围栏结果。result:" + result + ",userTerminalInfoList:" + userTerminalInfoList);
                // Only a successful, non-empty response stamps report times. After a failed report
                // no entry exists, so the next IN or OUT event is sent without waiting.
                if (result == 0 && CollectionUtils.isNotEmpty(userTerminalInfoList)) {
                    for (UserTerminalInfo info : userTerminalInfoList) {
                        if (info != null) {
                            mFamilyReportGeogenceTimes.put(info.familyId, DateUtil.getUTCTime());
                        }
                    }
                }
            }
        };
    }

    private void createGeofence(final QueryUserGeofence.FamilyGeofence familyGeofence) {
        MyLogger.kLog().d("Start to create geofence." + familyGeofence);
        // Removing everything first leaves at most this one family's fence active.
        mHMGeofence.removeAllGeofences();//移除所有地理围栏
        // Registers this object for create and change callbacks each time a fence is built.
        mHMGeofence.addHMGeofenceListener(this);

        List<QueryUserGeofence.FamilyGeofence> familyGeofenceList = new ArrayList<>(1);
        familyGeofenceList.add(familyGeofence);
        mHMGeofence.createGeofences(familyGeofenceList);
    }


    /**
     * 获取当前家庭对应的地理围栏
     *
     * @param familyGeofences
     * @return
     */
    private QueryUserGeofence.FamilyGeofence getCurrentFamilyGeofence(List<QueryUserGeofence.FamilyGeofence> familyGeofences) {
        // Returns the first entry whose family id equals the current family, or null when none
        // matches.
        String curFamilyId = FamilyManager.getCurrentFamilyId();
        for (QueryUserGeofence.FamilyGeofence geofence : familyGeofences) {
            if (StringUtil.isEqual(curFamilyId, geofence.familyId)) {
                return geofence;
            }
        }
        return null;
    }

    /**
     * 地理围栏是否有变化，true为有变化,false为没有变化
     *
     * @param familyGeofence
     * @param geoFence
     * @return
     */
    private boolean isGeofenceChanged(QueryUserGeofence.FamilyGeofence familyGeofence, GeoFence geoFence) {
        // Starts as changed, so null inputs, a missing center or an unparsable center all lead to
        // recreation.
        boolean changed = true;
        if (familyGeofence == null || geoFence == null) {
            MyLogger.kLog().e("数据异常，无法判断地理围栏是否变化。familyGeofence:" + familyGeofence + ",geoFence:" + geoFence);
        } else {
            // 判断半径是否有改变
            int curRadius = (int) geoFence.getRadius();
            int newRadius = familyGeofence.getRadius();
            if (curRadius == newRadius) {
                // 判断经纬度是否有改变
                DPoint dPoint = geoFence.getCenter();
                DPoint newDPoint = familyGeofence.getDPoint();
                if (dPoint != null && newDPoint != null) {
                    // Coordinates are compared with exact double equality, so any difference in
                    // the parsed values counts as a change.
                    if (dPoint.getLatitude() == newDPoint.getLatitude() &&
                            dPoint.getLongitude() == newDPoint.getLongitude()) {
                        changed = false;
                        MyLogger.kLog().d("地理围栏数据没有变化");
                    } else {
                        MyLogger.kLog().d("地理围栏数据已改变");
                    }
                } else {
                    MyLogger.kLog().w("有数据为空，无法继续判断地理围栏是否变化。dPoint:" + dPoint + ",newDPoint:" + newDPoint);
                }
            } else {
                MyLogger.kLog().d("地理围栏半径不一样。curRadius:" + curRadius + ",familyGeofence:" + familyGeofence);
            }
        }
        return changed;
    }


    @Override
    public final void onGeoFenceCreateFinished(List<GeoFence> geoFenceList, int errorCode) {
        MyLogger.kLog().d("完成创建地理围栏。errorCode:" + errorCode + ",geoFenceList:" + geoFenceList);
        // 创建地理围栏完成

    }


    /**
     * 是否小于上报围栏的最小时间
     *
     * @param familyId
     * @return true为小于，false为大于
     */
    private boolean isLessMinReportTime(String familyId) {
        // Stays false when no report time is stored or when reading it throws. For example, a last
        // report at 1000 s and now 1250 s gives 250 < 300, so true; at 1300 s the gap of 300 is
        // not less than 300, so false.
        boolean flag = false;
        if (mFamilyReportGeogenceTimes.containsKey(familyId)) {
            try {
                int lastReportTime = mFamilyReportGeogenceTimes.get(familyId);
                int currentTimeSeconds = DateUtil.getUTCTime();
                if (currentTimeSeconds - lastReportTime < TIME_REPORT_MIN) {
                    flag = true;
                }
            } catch (Exception e) {
                MyLogger.kLog().w(e.getMessage());
            }
        }
        return flag;
    }

    @Override
    public final void onGeofenceChanged(String familyId, String fenceId, int status, GeoFence geoFence) {
        String curFamilyId = FamilyManager.getCurrentFamilyId();
        // Only entering or leaving the fence is reported; every other status is ignored.
        if (status == GeoFence.STATUS_IN || status == GeoFence.STATUS_OUT) {
            // Events for a fence of another family are dropped even if that fence still exists.
            if (StringUtil.isEqual(familyId, curFamilyId)) {
                // 避免短时间内重复上报地理围栏
                if (isLessMinReportTime(familyId)) {
                    MyLogger.kLog().w("上一次上报地理围栏时间与当前要上报时间间隔时间小于" + TIME_REPORT_MIN
                            + "秒，不上报地理围栏触发。familyId:" + familyId);
                } else {
                    // The entry is removed before sending, so the minimum interval is measured
                    // again only after the report callback succeeds.
                    if (mFamilyReportGeogenceTimes.containsKey(familyId)) {
                        mFamilyReportGeogenceTimes.remove(familyId);
                    }

                    MyLogger.kLog().i("地理围栏触发。familyId:" + familyId + ",fenceId:" + fenceId + ",status:" + status + ",geoFence:" + geoFence);
                    // 进入或者离开围栏
                    UserTerminalInfo userTerminalInfo = new UserTerminalInfo();
                    userTerminalInfo.familyId = familyId;
                    userTerminalInfo.identifier = PhoneUniqueId.getPhoneUniqueId(mContext);
                    userTerminalInfo.value = status;
                    // The fence JSON uses the same longitude, latitude and radius keys that
                    // FamilyGeofence parses, with coordinates written as strings.
                    DPoint dPoint = geoFence.getCenter();
                    try {
                        int radius = (int) geoFence.getRadius();
                        JSONObject json = new JSONObject();
                        json.put("longitude", dPoint.getLongitude() + "");
                        json.put("latitude", dPoint.getLatitude() + "");
                        json.put("radius", radius);
                        userTerminalInfo.geofence = json.toString();
                    } catch (JSONException e) {
                        MyLogger.kLog().e(e);
                    }
                    List<UserTerminalInfo> userTerminalInfoList = new ArrayList<>();
                    userTerminalInfoList.add(userTerminalInfo);
                    String userId = UserCache.getCurrentUserId(mContext);
                    // 上报地理位置
                    mReportFamilyGeofence.reportFamilyGeofence(userId, userTerminalInfoList);
                }
            } else {
                MyLogger.kLog().w("地理围栏触发的家庭不是当前家庭，不处理地理围栏结果。familyId:" + familyId + ",curFamilyId:" + curFamilyId);
            }
        } else {
            MyLogger.kLog().d("地理围栏触发，非IN和OUT动作，不处理");
        }
    }

    /**
     * 释放相关的资源
     */
    public void release() {
        MyLogger.kLog().d("释放位置自动化资源");
        // Cancels any pending query or report so their callbacks stop touching this instance.
        BaseRequest.stopRequests(mReportFamilyGeofence, mQueryUserGeofence);
        // 销毁地理围栏中的所有对象
        mHMGeofence.removeAllGeofences();
        mHMGeofence.removeHMGeofenceListener(this);
        // Passing null drops every pending check message and callback on this handler.
        mHandler.removeCallbacksAndMessages(null);
        try {
            EventBus.getDefault().unregister(LocationAutomation.this);
        } catch (Exception e) {
            MyLogger.kLog().d("注销eventbus异常");
        }
        CmdDispatcher.getInstance().unregisterCallback(this);
        // Clearing the singleton makes getInstance build a new, fully registered instance next
        // time.
        sLocationAutomation = null;
    }

    /**
     * greenrobot EventBus delivers this method on the main thread by its name. Changes to the
     * linkage, linkageCondition or family tables schedule a new check.
     */
    public final void onEventMainThread(ViewEvent event) {
        List<String> tableNames = event.tableNames;
        if (CollectionUtils.isNotEmpty(tableNames)) {
            if (tableNames.contains("linkage") || tableNames.contains("linkageCondition") ||
                    tableNames.contains("family")) {
                MyLogger.kLog().d(tableNames + " changed,start to check position automation.");
                // 检测位置自动化
                checkLocationAutomation();
            }
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case WHAT_CHECK_LOCATION_AUTOMATION:
                doCheck();
                break;
        }
        // Returning false lets Handler.handleMessage also run, which does nothing for a plain
        // Handler.
        return false;
    }

    @Override
    public void onCmdCallback(int cmd, int result, long serial, JSONObject payloadJsonObj) {
        // Only successful commands in the automation set trigger a check; failures and other
        // commands are ignored.
        if (result == 0 && isAutomationCmd(cmd)) {
            MyLogger.kLog().d("收到自动化相关接口结果，检测是否需要添加地理围栏。cmd:" + cmd);
            checkLocationAutomation();
        }
    }

    /**
     * 是否为自动化相关的命令
     */
    private boolean isAutomationCmd(int cmd) {
        // The command numbers treated as automation changes.
        return cmd == 164
                || cmd == 165
                || cmd == 166
                || cmd == 167;
    }


}
