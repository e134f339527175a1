/*
 * Holds one shared instance that sends a level-delay-time command for a device and, on success,
 * saves the delay and its enable flag as two device-setting rows. startLevelDelayTime builds both
 * settings in fields before sending, and onEventMainThread reads those fields later, so a second
 * start before the reply replaces what gets saved. Failures reach the same handler through
 * onAsyncException as an event with command code 118.
 */
package com.zenlavex.homemate.model;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.DeviceSetting;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.DeviceSettingDao;
import com.zenlavex.homemate.event.LevelDelayTimeEvent;

import de.greenrobot.event.EventBus;

/**
 * Description:(精准定时)
 */
public class LevelDelayTime extends BaseRequest {

    private static final String TAG = LevelDelayTime.class.getSimpleName();
    private int levelDalayTime;
    private DeviceSetting deviceSettingTime;
    private DeviceSetting deviceSettingEnable;
    private int isEnable;

    /**
     * Eagerly created singleton behind the private constructor below, so every caller shares the
     * pending settings and delay held in these fields.
     */
    private static LevelDelayTime ourInstance = new LevelDelayTime();

    public static LevelDelayTime getInstance() {

        return ourInstance;
    }

    private LevelDelayTime() {
    }


    public void startLevelDelayTime(String uid, String familyId, String deviceId, int
            levelDalayTime, boolean enable) {
        this.levelDalayTime = levelDalayTime;
        // Both settings are built now but are written only in onEventMainThread when the result is
        // 0. The enable flag is stored as the text from String.valueOf, for example "true", with
        // the BOOL ordinal as its type.
        deviceSettingTime = new DeviceSetting();
        deviceSettingTime.setDeviceId(deviceId);
        deviceSettingTime.setParamId("level_delay_time");
        deviceSettingTime.setParamType(DeviceSetting.ParmType.INT.ordinal());
        deviceSettingTime.setParamValue(String.valueOf(levelDalayTime));

        deviceSettingEnable = new DeviceSetting();
        deviceSettingEnable.setDeviceId(deviceId);
        deviceSettingEnable.setParamId("level_delay_enable");
        deviceSettingEnable.setParamType(DeviceSetting.ParmType.BOOL.ordinal());
        deviceSettingEnable.setParamValue(String.valueOf(enable));

        Command command = CommandFactory.levelDelayTime(mContext,
                familyId, uid, deviceId, levelDalayTime, enable);
        doRequestAsync(mContext, this, command);
    }


    public final void onEventMainThread(LevelDelayTimeEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == 118) {
            unregisterEvent(this);
            // When isUpdateData reports true, the handler returns after unregistering but before
            // it stops the request or calls back.
            if (isUpdateData(reSerial, event.getResult())) return;
            stopRequest(reSerial);
            if (event.getResult() == 0) {
                //保存到设备设置表
                DeviceSettingDao.getInstance().insertData(deviceSettingTime);
                DeviceSettingDao.getInstance().insertData(deviceSettingEnable);
            }
            onLevelDelayTimeResult(event.getUid(), event.getResult(), levelDalayTime);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." +
                    "reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    /**
     * Empty hook for subclasses. leveltime is the delay kept from the last start call, not a value
     * read from the event.
     */
    public void onLevelDelayTimeResult(String uid, int result, int leveltime) {

    }

    @Override
    protected final void onAsyncException(String uid, long serial, int exception) {
        EventBus.getDefault().post(new LevelDelayTimeEvent(118, serial, uid, exception));
    }
}
