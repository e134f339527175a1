package com.zenlavex.homemate.model.distributionbox;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.DeviceSetting;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.DeviceSettingDao;
import com.zenlavex.homemate.event.ControllerProtectEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

/**
 * 配电箱漏电保护开关
 */

public class ControllerProtect extends BaseRequest {

    private static ControllerProtect ourInstance = new ControllerProtect();

    public static ControllerProtect getInstance() {
        return ourInstance;
    }

    private DeviceSetting enableProtect, valueSetting, timeSetting;


    private ControllerProtect() {
    }

    /**
     * Prepares three settings for the same device (the switch, the value and the time) before
     * sending. They are stored together only when a successful reply arrives.
     */
    public void protectController(String familyId, String uid, String deviceId, boolean enable, int value, int time) {

        enableProtect = new DeviceSetting();
        enableProtect.setDeviceId(deviceId);
        enableProtect.setParamId("enable_protect");
        enableProtect.setParamType(DeviceSetting.ParmType.BOOL.ordinal());
        enableProtect.setParamValue(String.valueOf(enable));

        valueSetting = new DeviceSetting();
        valueSetting.setDeviceId(deviceId);
        valueSetting.setParamId("electric_value");
        valueSetting.setParamType(DeviceSetting.ParmType.INT.ordinal());
        valueSetting.setParamValue(String.valueOf(value));

        timeSetting = new DeviceSetting();
        timeSetting.setDeviceId(deviceId);
        timeSetting.setParamId("eletric_time");
        timeSetting.setParamType(DeviceSetting.ParmType.INT.ordinal());
        timeSetting.setParamValue(String.valueOf(time));

        Command command = CommandFactory.getControllerProtectCommand(mContext, familyId, uid, deviceId, enable, value, time);
        doRequestAsync(mContext, this, command);
    }


    public final void onEventMainThread(ControllerProtectEvent event) {
        long curSerial = event.getSerial();
        // Only events with 156 are handled, the number onAsyncException also posts. This instance
        // is unregistered on the first matching reply.
        if (needProcess(curSerial) && event.getCmd() == 156) {
            unregisterEvent(this);
            if (isUpdateData(curSerial, event.getResult())) {
                return;
            }
            // All three rows are written on success and none on failure. A new call made before
            // the reply replaces the three fields that get stored here.
            if (event.isSuccess()) {
                DeviceSettingDao.getInstance().insertData(enableProtect);
                DeviceSettingDao.getInstance().insertData(valueSetting);
                DeviceSettingDao.getInstance().insertData(timeSetting);
            }
            stopRequest(curSerial);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }


        }
    }

    /**
     * A failure is posted as a 156 event so that it goes through the same handler as a reply.
     */
    @Override
    protected void onAsyncException(String uid, long serial, int result) {
        EventBus.getDefault().post(new ControllerProtectEvent(156, serial, uid, result));
    }

}
