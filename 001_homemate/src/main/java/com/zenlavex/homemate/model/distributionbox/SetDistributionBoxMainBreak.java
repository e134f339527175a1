/*
 * Singleton that sets a distribution box's general gate and, after a successful reply, records the
 * value as a general_gate TEXT setting for the device. The row is built in the reply handler from
 * fields written by the most recent call, not by the call being answered. The handler stays
 * registered until unregisterEvent() is called.
 */
package com.zenlavex.homemate.model.distributionbox;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.DeviceSetting;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.DeviceSettingDao;
import com.zenlavex.homemate.event.SetDistributionBoxMainBreakEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

/**
 * Des:设置配电箱总开关
 */
public class SetDistributionBoxMainBreak extends BaseRequest {

    private static SetDistributionBoxMainBreak ourInstance = new SetDistributionBoxMainBreak();
    /**
     * Arguments of the last call, read when a reply is handled. A second call before the reply
     * replaces them.
     */
    private String deviceId;
    private String generalGate;

    private SetDistributionBoxMainBreak() {
    }

    public static SetDistributionBoxMainBreak getInstance() {
        return ourInstance;
    }

    public void setDistributionBoxMainBreak(String familyId, String uid, String deviceId,String generalGate) {

        // Stored before sending so the values are in place when the reply handler reads them.
        this.deviceId = deviceId;
        this.generalGate = generalGate;

        Command command = CommandFactory.getSetDistributionBoxMainBreakCommand(mContext, familyId, uid, deviceId,generalGate);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(SetDistributionBoxMainBreakEvent event) {
        long curSerial = event.getSerial();
        if (needProcess(curSerial)) {
            if (isUpdateData(curSerial, event.getResult())) {
                return;
            }
            // The request is stopped before the setting is stored and before the listener is
            // called.
            stopRequest(curSerial);
            if(event.isSuccess()){
                DeviceSetting deviceSetting = new DeviceSetting();
                deviceSetting.setDeviceId(deviceId);
                deviceSetting.setParamId("general_gate");
                deviceSetting.setParamType(DeviceSetting.ParmType.TEXT.ordinal());
                // The gate value is stored as text exactly as passed in.
                deviceSetting.setParamValue(generalGate);
                DeviceSettingDao.getInstance().insertData(deviceSetting);
            }
            if(eventDataListener != null){
                eventDataListener.onResultReturn(event);
            }


            }
        }

        @Override
        protected void onAsyncException (String uid, long serial,int result){
            // Posts a failure event with the same serial so onEventMainThread reports it to the
            // listener.
            EventBus.getDefault().post(new SetDistributionBoxMainBreakEvent(169, serial, uid, result));
        }

        public void unregisterEvent () {
            unregisterEvent(this);
        }
}
