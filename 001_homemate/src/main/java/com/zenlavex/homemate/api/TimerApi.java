/*
 * Static front for device timers and timer groups, offering add, modify, delete and switch for
 * each kind. Every method builds a fresh request on this class's own context, attaches a listener
 * and starts the request, and the reply returns asynchronously. Only createTimingTask wraps the
 * listener, to unpack the created Timing; the rest install the caller's listener directly.
 * Device-timer calls pass deviceId before familyId, while group calls take a TimingGroup with its
 * task list or just a uuid.
 */
package com.zenlavex.homemate.api;

import android.content.Context;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.bo.TimingGroup;
import com.zenlavex.homemate.event.AddTimerEvent;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.ActivateTimer;
import com.zenlavex.homemate.model.ActivateTimingGroup;
import com.zenlavex.homemate.model.AddTimer;
import com.zenlavex.homemate.model.AddTimingGroup;
import com.zenlavex.homemate.model.DeleteTimer;
import com.zenlavex.homemate.model.DeleteTimingGroup;
import com.zenlavex.homemate.model.ModifyTimer;
import com.zenlavex.homemate.model.ModifyTimingGroup;

import java.util.List;

/**
 * 定时器api
 */
public class TimerApi extends ZenlavexApi {
    /**
     * Hides ZenlavexApi.context and is fixed at class load from getAppContext, so SDK
     * initialisation does not change it.
     */
    protected static final Context context = ViHomeApplication.getAppContext();

    /**
     * The class is static only.
     */
    private TimerApi() {
    }

    /**
     * The caller gets the event plus the Timing read from an AddTimerEvent, as the single extra
     * argument.
     */
    public static void createTimingTask(String familyId, String deviceId, final Timing timing, final BaseResultListener.DataListener baseResultListener) {
        // The hook receives the new timingId but is empty, so that id reaches the caller only if
        // the event carries it.
        AddTimer addTimer = new AddTimer(context) {
            @Override
            public void onAddTimerResult(String uid, long serial, int result, String timingId) {

            }
        };
        addTimer.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                // Other event types and a null listener are dropped without notice.
                if (baseResultListener != null && baseEvent instanceof AddTimerEvent) {
                    AddTimerEvent addTimerEvent = (AddTimerEvent) baseEvent;
                    baseResultListener.onResultReturn(baseEvent, addTimerEvent.getTiming());
                }
            }
        });
        // deviceId goes in the first slot, before familyId, the reverse of this method's parameter
        // order.
        addTimer.startAddTiming(deviceId, familyId, timing);
    }

    /**
     * 修改定时器.
     *
     * @param familyId           家庭id.
     * @param deviceId           设备id.
     * @param timing             修改的定时器.
     * @param baseResultListener          作为接收回调结果的监听器
     */
    public static void modifyTimingTask(String familyId, String deviceId, Timing timing, BaseResultListener baseResultListener) {
        ModifyTimer modifyTimer = new ModifyTimer(context) {
            @Override
            public void onModifyTimerResult(String uid, long serial, int result) {
            }
        };
        // The listener is installed directly, with no null check or type filter here.
        modifyTimer.setEventDataListener(baseResultListener);
        modifyTimer.startModifyTiming(deviceId, familyId, timing);
    }

    /**
     * 删除定时器.
     *
     * @param familyId           家庭id.
     * @param deviceId           设备id.
     * @param timing             删除的定时器.
     * @param baseResultListener          作为接收回调结果的监听器
     */
    public static void deleteTimingTask(String familyId, String deviceId, Timing timing, BaseResultListener baseResultListener) {
        DeleteTimer deleteTimer = new DeleteTimer(context) {
            @Override
            public void onDeleteTimerResult(String uid, long serial, int result) {
            }
        };
        deleteTimer.setEventDataListener(baseResultListener);
        // This uses the same deviceId-then-familyId order as add and modify.
        deleteTimer.startDeleteTimer(deviceId, familyId, timing);
    }


    /**
     * 定时器开关
     *
     * @param deviceId  生效的deviceId
     * @param familyId  生效的familyId
     * @param onoff     设置开或关
     * @param timerId   需要操作的定时器id
     * @param timerType 需要操作的定时器类型
     * @param baseResultListener   作为接收回调结果的监听器
     */
    public static void activateTimingTask(String deviceId, String familyId, int onoff, String timerId, int timerType, BaseResultListener baseResultListener) {
        // The typed hook gets serial and result but is empty.
        ActivateTimer activateTimer = new ActivateTimer(context) {
            @Override
            public void onActivateTimerResult(String uid, long serial, int result) {
            }
        };
        activateTimer.setEventDataListener(baseResultListener);
        // deviceId in the uid slot, as in the other timer calls; the type picks the command, onoff
        // is the pause flag.
        activateTimer.startActivateTimer(deviceId, familyId, timerType, timerId, onoff);
    }

    /**
     * 添加模板定时器
     *
     * @param timingGroup         定时器模板
     * @param cronList            任务信息列表
     * @param baseResultListener  作为接收回调结果的监听器
     */
    public static void createModelTimingTask(TimingGroup timingGroup, List<Timing> cronList, BaseResultListener baseResultListener) {
        // The group result hooks take only serial and result, and each is left empty.
        AddTimingGroup addTimingGroup = new AddTimingGroup(context) {

            @Override
            public void onAddTimingGroupResult(long serial, int result) {

            }
        };

        addTimingGroup.setEventDataListener(baseResultListener);
        // The template and its task list go to the request unchanged.
        addTimingGroup.startAddTimingGroup(timingGroup, cronList);
    }

    /**
     * 修改模板定时器
     *
     * @param timingGroup         定时器模板
     * @param cronList            任务信息列表
     * @param baseResultListener  作为接收回调结果的监听器
     */
    public static void modifyModelTimingTask(TimingGroup timingGroup, List<Timing> cronList, BaseResultListener baseResultListener) {
        ModifyTimingGroup modifyTimingGroup = new ModifyTimingGroup(context) {
            @Override
            public void onModifyTimingGroupResult(long serial, int result) {

            }
        };
        modifyTimingGroup.setEventDataListener(baseResultListener);
        // Modify follows the same shape as add, taking the template and its task list.
        modifyTimingGroup.startModifyTimingGroup(timingGroup, cronList);
    }

    /**
     * 删除模板定时器
     *
     * @param uuid               模板定时器uuid
     * @param baseResultListener 作为接收回调结果的监听器
     */
    public static void deleteModelTimingTask(String uuid, BaseResultListener baseResultListener) {
        DeleteTimingGroup deleteTimingGroup = new DeleteTimingGroup(context) {
            @Override
            public void onDeleteTimingGroupResult(long serial, int result) {

            }
        };
        deleteTimingGroup.setEventDataListener(baseResultListener);
        // Only the uuid identifies the group to delete.
        deleteTimingGroup.startDeleteTimingGroup(uuid);
    }

    /**
     * 定时器模板开关
     *
     * @param uuid               模板定时器uuid
     * @param enable  是否开关
     * @param baseResultListener 作为接收回调结果的监听器
     */
    public static void activateModelTimingTask(String uuid, int enable, BaseResultListener baseResultListener) {
        ActivateTimingGroup activateTimingGroup = new ActivateTimingGroup(context) {
            @Override
            public void onActivateTimingGroupResult(long serial, int result, String groupId) {

            }
        };
        activateTimingGroup.setEventDataListener(baseResultListener);
        // enable is passed straight through, with no range check here.
        activateTimingGroup.startActivateTimingGroup(uuid, enable);

    }
}
