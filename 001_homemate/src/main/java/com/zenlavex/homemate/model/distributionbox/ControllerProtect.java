package com.zenlavex.homemate.model.distributionbox;

import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.DeviceSetting;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.DeviceSettingDao;
import com.zenlavex.homemate.event.ControllerProtectEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 配电箱漏电保护开关
 */

public class ControllerProtect extends BaseRequest {

    private static ControllerProtect ourInstance = new ControllerProtect();

    public static ControllerProtect getInstance() {
        return ourInstance;
    }

    /**
     * The three settings each pending request stores on success, by serial.
     */
    private final Map<Long, DeviceSetting[]> deviceSettings = new ConcurrentHashMap<Long, DeviceSetting[]>();
    /**
     * The listener set when each pending request was sent, by serial, so that a later call does not
     * take an earlier call's result.
     */
    private final Map<Long, EventDataListener> listeners = new ConcurrentHashMap<Long, EventDataListener>();


    private ControllerProtect() {
    }

    /**
     * Prepares three settings for the same device (the switch, the value and the time) before
     * sending and keeps them under the command's serial. They are stored together only when a
     * successful reply to this call arrives.
     */
    public void protectController(String familyId, String uid, String deviceId, boolean enable, int value, int time) {

        DeviceSetting enableProtect = new DeviceSetting();
        enableProtect.setDeviceId(deviceId);
        enableProtect.setParamId("enable_protect");
        enableProtect.setParamType(DeviceSetting.ParmType.BOOL.ordinal());
        enableProtect.setParamValue(String.valueOf(enable));

        DeviceSetting valueSetting = new DeviceSetting();
        valueSetting.setDeviceId(deviceId);
        valueSetting.setParamId("electric_value");
        valueSetting.setParamType(DeviceSetting.ParmType.INT.ordinal());
        valueSetting.setParamValue(String.valueOf(value));

        DeviceSetting timeSetting = new DeviceSetting();
        timeSetting.setDeviceId(deviceId);
        timeSetting.setParamId("eletric_time");
        timeSetting.setParamType(DeviceSetting.ParmType.INT.ordinal());
        timeSetting.setParamValue(String.valueOf(time));

        Command command = CommandFactory.getControllerProtectCommand(mContext, familyId, uid, deviceId, enable, value, time);
        deviceSettings.put(command.getSerial(), new DeviceSetting[]{enableProtect, valueSetting, timeSetting});
        if (eventDataListener != null) {
            listeners.put(command.getSerial(), eventDataListener);
        }
        doRequestAsync(mContext, this, command);
    }


    public final void onEventMainThread(ControllerProtectEvent event) {
        long curSerial = event.getSerial();
        // Only events with 156 are handled, the number onAsyncException also posts. This instance
        // is unregistered once no request awaits its reply.
        if (needProcess(curSerial) && event.getCmd() == 156) {
            if (isUpdateData(curSerial, event.getResult())) {
                return;
            }
            DeviceSetting[] settings = deviceSettings.remove(curSerial);
            EventDataListener listener = listeners.remove(curSerial);
            if (deviceSettings.isEmpty()) {
                unregisterEvent(this);
            }
            // All three rows of the call this replies to are written on success and none on
            // failure.
            if (event.isSuccess()) {
                DeviceSettingDao.getInstance().insertData(settings[0]);
                DeviceSettingDao.getInstance().insertData(settings[1]);
                DeviceSettingDao.getInstance().insertData(settings[2]);
            }
            stopRequest(curSerial);
            if (listener != null) {
                listener.onResultReturn(event);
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
