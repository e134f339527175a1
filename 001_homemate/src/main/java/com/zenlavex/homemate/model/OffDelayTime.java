package com.zenlavex.homemate.model;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceSetting;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceSettingDao;
import com.zenlavex.homemate.event.OffDelayTimeEvent;
import com.zenlavex.homemate.model.base.RequestConfig;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 灯光灭延时（cmd 119），成功后保存到设备设置表
 */
public class OffDelayTime extends BaseRequest {

    private static final int CMD_OFF_DELAY_TIME = 119;
    private DeviceSetting deviceSettingTime;
    private DeviceSetting deviceSettingEnable;

    /**
     * One shared instance. Its fields hold the last started request.
     */
    private static OffDelayTime ourInstance = new OffDelayTime();

    public static OffDelayTime getInstance() {
        return ourInstance;
    }

    private OffDelayTime() {
    }

    /**
     * @param userName     用户名
     * @param familyId     家庭id
     * @param deviceId     设备id
     * @param offDelayTime 灭延时时间
     * @param enable       是否开启
     */
    public void startOffDelayTime(String userName, String familyId, String deviceId, int offDelayTime, boolean enable) {
        deviceSettingTime = new DeviceSetting();
        deviceSettingTime.setDeviceId(deviceId);
        deviceSettingTime.setParamId("off_delay_time");
        deviceSettingTime.setParamType(DeviceSetting.ParmType.INT.ordinal());
        deviceSettingTime.setParamValue(String.valueOf(offDelayTime));

        deviceSettingEnable = new DeviceSetting();
        deviceSettingEnable.setDeviceId(deviceId);
        deviceSettingEnable.setParamId("off_delay_enable");
        deviceSettingEnable.setParamType(DeviceSetting.ParmType.BOOL.ordinal());
        deviceSettingEnable.setParamValue(String.valueOf(enable));

        // The command goes to the hub the device belongs to.
        Device device = DeviceDao.getInstance().getDevice(deviceId);
        String uid = device != null ? device.getUid() : null;
        Command command = null;
        try {
            JSONObject data = new JSONObject();
            data.put("uid", uid);
            data.put("userName", userName);
            data.put("familyId", familyId);
            data.put("deviceId", deviceId);
            data.put("offDelayTime", offDelayTime);
            data.put("enable", enable ? 1 : 0);
            command = CommandFactory.buildCommand(mContext, data, CMD_OFF_DELAY_TIME, CommandFactory.DEFAULT_SERIAL,
                    RequestConfig.getAllRequestStateConfig());
        } catch (JSONException e) {
            MyLogger.commLog().e(e);
        }
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(OffDelayTimeEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == CMD_OFF_DELAY_TIME) {
            unregisterEvent(this);
            if (isUpdateData(reSerial, event.getResult())) return;
            stopRequest(reSerial);
            if (event.getResult() == 0) {
                //保存到设备设置表
                DeviceSettingDao.getInstance().insertData(deviceSettingTime);
                DeviceSettingDao.getInstance().insertData(deviceSettingEnable);
            }
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." +
                    "reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int result) {
        EventBus.getDefault().post(new OffDelayTimeEvent(CMD_OFF_DELAY_TIME, serial, uid, result));
    }
}
