package com.zenlavex.homemate.api;

import android.content.Context;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.BrightnessControlEvent;
import com.zenlavex.homemate.model.BrightnessControl;
import com.zenlavex.homemate.model.ClearArmRequest;
import com.zenlavex.homemate.model.detector.AlarmLevelSet;
import com.zenlavex.homemate.model.detector.AlarmMuteSet;

/**
 * This class does not extend ZenlavexApi and its methods are instance methods. Each call builds a
 * new request object, so results from separate calls never share a listener.
 */
public class CoFormalinApi {

    /**
     * Taken from the application once, when the class is initialised, and shared by every request
     * built here.
     */
    protected static final Context context = ViHomeApplication.getAppContext();

    /**
     * 设置警戒值。
     *
     * @param dataListener DataListener对象
     */
    public void setArmLevel(String userName, String familyId, String deviceId, int smokeValue, int tempValue, BaseResultListener.DataListener dataListener) {
        AlarmLevelSet alarmLevelSet = new AlarmLevelSet(context);
        // The result is forwarded with null data. If dataListener is null the request is still
        // sent and the result is dropped.
        alarmLevelSet.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                if (dataListener != null) {
                    dataListener.onResultReturn(baseEvent, null);
                }
            }
        });
        alarmLevelSet.startAlarmLevelSet(userName, familyId, deviceId, smokeValue, tempValue);
    }

    /**
     * 灯光控制
     *
     * @param dataListener DataListener对象
     */
    public void setLight(String userName, String familyId, String deviceId, int isOpen, int brightness, BaseResultListener.DataListener dataListener) {
        // BrightnessControl reports through this overridden callback rather than a listener. Only
        // the event is forwarded; result and uid are ignored and the data argument is null.
        BrightnessControl brightnessControl = new BrightnessControl(context) {
            @Override
            public void onBrightnessControlResult(int result, String uid, BrightnessControlEvent event) {
                if (dataListener != null) {
                    dataListener.onResultReturn(event, null);
                }
            }
        };
        brightnessControl.startBrightnessControl(userName, familyId, deviceId, isOpen, brightness);
    }

    /**
     * 静音按钮 下发值。
     *
     * @param dataListener DataListener对象
     */
    public void setAlarmMute(String userName, String familyId, String deviceId, int detectorType, int muteValue, BaseResultListener.DataListener dataListener) {
        // Same pattern as setArmLevel. The event is forwarded as is with null data, and a null
        // dataListener only drops the result.
        AlarmMuteSet alarmMuteSet = new AlarmMuteSet(context);
        alarmMuteSet.setEventDataListener(new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                if (dataListener != null) {
                    dataListener.onResultReturn(baseEvent, null);
                }
            }
        });
        alarmMuteSet.startAlarmMuteSet(userName, familyId, deviceId, detectorType, muteValue);
    }

    /**
     * 清除警戒
     *
     * @param dataListener DataListener对象
     */
    public void clearArm(String userName, String familyId, int value1, BaseResultListener.DataListener dataListener) {
        // value1 is passed through unchanged. The result reaches dataListener with null data.
        ClearArmRequest clearArmRequest = new ClearArmRequest(context);
        clearArmRequest.setEventDataListener(new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                if (dataListener != null) {
                    dataListener.onResultReturn(baseEvent, null);
                }
            }
        });
        clearArmRequest.clearArm(userName, familyId, value1);
    }
}
