package com.zenlavex.homemate.model.distributionbox;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.DeviceSetting;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.DeviceSettingDao;
import com.zenlavex.homemate.event.ControllerOnOffEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

/**
 * 用电设备开关
 */

public class ControllerOnOff extends BaseRequest {

    private static ControllerOnOff ourInstance = new ControllerOnOff();

    public static ControllerOnOff getInstance() {
        return ourInstance;
    }

    private DeviceSetting deviceSetting;


    private ControllerOnOff() {
    }

    public void onOffController(String familyId, String uid, String deviceId, boolean enable) {

        // The setting is built before sending and held in a field so the reply handler can store
        // it. A second call before the reply replaces it.
        deviceSetting = new DeviceSetting();
        deviceSetting.setDeviceId(deviceId);
        deviceSetting.setParamId("enable_shutdown");
        deviceSetting.setParamType(DeviceSetting.ParmType.BOOL.ordinal());
        deviceSetting.setParamValue(String.valueOf(enable));

        Command command = CommandFactory.getControllerOnOffCommand(mContext, familyId, uid, deviceId, enable);
        doRequestAsync(mContext, this, command);
    }


    public final void onEventMainThread(ControllerOnOffEvent event) {
        long curSerial = event.getSerial();
        // Only replies carrying 155 are handled, the same number onAsyncException posts. This
        // instance is unregistered on the first matching reply.
        if (needProcess(curSerial) && event.getCmd() == 155) {
            unregisterEvent(this);
            if (isUpdateData(curSerial, event.getResult())) {
                return;
            }
            // The local setting is written only after a successful reply. A failure leaves the
            // stored settings unchanged.
            if (event.isSuccess()) {
                DeviceSettingDao.getInstance().insertData(deviceSetting);
            }
            stopRequest(curSerial);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }


        }
    }

    @Override
    protected void onAsyncException(String uid, long serial, int result) {
        EventBus.getDefault().post(new ControllerOnOffEvent(155, serial, uid, result));
    }

}
