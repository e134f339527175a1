package com.zenlavex.homemate.model.distributionbox;

import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.DeviceSetting;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.DeviceSettingDao;
import com.zenlavex.homemate.event.ControllerOnOffEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 用电设备开关
 */

public class ControllerOnOff extends BaseRequest {

    private static ControllerOnOff ourInstance = new ControllerOnOff();

    public static ControllerOnOff getInstance() {
        return ourInstance;
    }

    /**
     * The setting each pending request stores on success, by serial.
     */
    private final Map<Long, DeviceSetting> deviceSettings = new ConcurrentHashMap<Long, DeviceSetting>();
    /**
     * The listener set when each pending request was sent, by serial, so that a later call does not
     * take an earlier call's result.
     */
    private final Map<Long, EventDataListener> listeners = new ConcurrentHashMap<Long, EventDataListener>();


    private ControllerOnOff() {
    }

    public void onOffController(String familyId, String uid, String deviceId, boolean enable) {

        // The setting is built before sending and kept under the command's serial, so the reply
        // handler stores the setting of the call it answers.
        DeviceSetting deviceSetting = new DeviceSetting();
        deviceSetting.setDeviceId(deviceId);
        deviceSetting.setParamId("enable_shutdown");
        deviceSetting.setParamType(DeviceSetting.ParmType.BOOL.ordinal());
        deviceSetting.setParamValue(String.valueOf(enable));

        Command command = CommandFactory.getControllerOnOffCommand(mContext, familyId, uid, deviceId, enable);
        deviceSettings.put(command.getSerial(), deviceSetting);
        if (eventDataListener != null) {
            listeners.put(command.getSerial(), eventDataListener);
        }
        doRequestAsync(mContext, this, command);
    }


    public final void onEventMainThread(ControllerOnOffEvent event) {
        long curSerial = event.getSerial();
        // Only replies carrying 155 are handled, the same number onAsyncException posts. This
        // instance is unregistered once no request awaits its reply.
        if (needProcess(curSerial) && event.getCmd() == 155) {
            if (isUpdateData(curSerial, event.getResult())) {
                return;
            }
            DeviceSetting deviceSetting = deviceSettings.remove(curSerial);
            EventDataListener listener = listeners.remove(curSerial);
            if (deviceSettings.isEmpty()) {
                unregisterEvent(this);
            }
            // The local setting is written only after a successful reply. A failure leaves the
            // stored settings unchanged.
            if (event.isSuccess()) {
                DeviceSettingDao.getInstance().insertData(deviceSetting);
            }
            stopRequest(curSerial);
            if (listener != null) {
                listener.onResultReturn(event);
            }


        }
    }

    @Override
    protected void onAsyncException(String uid, long serial, int result) {
        EventBus.getDefault().post(new ControllerOnOffEvent(155, serial, uid, result));
    }

}
