/*
 * Sends a new order for a family's devices and, on success, stores each device's position as a
 * sort_weight setting. sortController builds these settings before sending and keeps them in one
 * shared list. The reply handler, on a successful event carrying 154, passes that list to the DAO.
 * Each call clears the list first, so the weights written are those of the most recent call.
 */
package com.zenlavex.homemate.model.distributionbox;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.DeviceSetting;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.DeviceSettingDao;
import com.zenlavex.homemate.event.ControllerSortEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 用电设备排序
 */

public class ControllerSort extends BaseRequest {
    private static ControllerSort ourInstance = new ControllerSort();

    public static ControllerSort getInstance() {
        return ourInstance;
    }

    /**
     * Each sortController call replaces the entries in this list.
     */
    private List<DeviceSetting> deviceSettings = new ArrayList<>();

    private ControllerSort() {
    }

    public void sortController(String familyId, String uid, List<String> deviceIds) {
        Command command = CommandFactory.getControllerSortCommand(mContext, familyId, uid, deviceIds);
        // The command is built from deviceIds before the list is rebuilt. Clearing drops the
        // previous call's settings.
        deviceSettings.clear();
        for (int i = 0; i < deviceIds.size(); i++) {
            DeviceSetting deviceSetting = new DeviceSetting();
            deviceSetting.setDeviceId(deviceIds.get(i));
            deviceSetting.setParamId("sort_weight");
            deviceSetting.setParamType(DeviceSetting.ParmType.INT.ordinal());
            // Weights are 1-based list positions: deviceIds [d1, d2, d3] gives d1=1, d2=2, d3=3.
            deviceSetting.setParamValue(String.valueOf(i + 1));
            deviceSettings.add(deviceSetting);
        }
        doRequestAsync(mContext, this, command);
    }


    public final void onEventMainThread(ControllerSortEvent event) {
        long curSerial = event.getSerial();
        // 154 is also the number onAsyncException posts, so failures reach this branch.
        if (needProcess(curSerial) && event.getCmd() == 154) {
            // Unregistering precedes the isUpdateData check, so an early return still ends
            // delivery to this instance.
            unregisterEvent(this);
            if (isUpdateData(curSerial, event.getResult())) {
                return;
            }
            // A failed reply writes nothing, but the listener is still told below.
            if (event.isSuccess()) {
                DeviceSettingDao.getInstance().updateListData(deviceSettings);
            }
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        }
    }

    @Override
    protected void onAsyncException(String uid, long serial, int result) {
        // Posts a failure event with the same serial so the handler above reports it.
        EventBus.getDefault().post(new ControllerSortEvent(154, serial, uid, result));
    }


}
