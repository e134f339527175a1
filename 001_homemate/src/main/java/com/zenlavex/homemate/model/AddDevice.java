/*
 * Adds a device in one of three ways. A standard device uses cmd 17, while standalone devices and
 * RF child devices both use cmd 115. Each start method stores the uid and the expected cmd, then
 * sends the command built by CommandFactory. On a successful reply, a device that ProductManager
 * classes as standalone or RF-hub child gets the current user name. The device is then inserted,
 * and a "device" view event is posted. The subclass callback receives the device type, or -1 when
 * the reply carries no device.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.AddDeviceEvent;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;

import de.greenrobot.event.EventBus;

/**
 * 添加设备
 */
public abstract class AddDevice extends BaseRequest {

    private Context mContext;
    /**
     * The uid of the last start call, passed back to onAddDeviceResult.
     */
    private String mUid;
    /**
     * The cmd of the last start call. Only the failure path reads it, because the reply handler
     * accepts both 17 and 115 regardless of which start method ran.
     */
    private int cmd;

    public AddDevice(Context mContext) {
        this.mContext = mContext;
    }

    public void startAddDevice(String uid, String familyId, String deviceId,
                               int deviceType, String deviceSn, String password, String firmwareVersion) {
        this.mUid = uid;
        //消息的cmd
        cmd = 17;
        Command command = CommandFactory.createAddDeviceCommand(mContext,
                uid, familyId, deviceId, deviceType, deviceSn, password, firmwareVersion, "zenlavex");
        doRequestAsync(mContext, this, command);
    }

    /**
     * 添加独立设备
     */
    public void startAddAlloneDevice(String uid, String familyId, String deviceId,
                                     int deviceType, String deviceName, String password, String firmwareVersion, String linkmodel) {
        this.mUid = uid;
        // Standalone and RF child additions share 115, so a reply alone does not show which kind
        // of start produced it.
        cmd = 115;
        Command command = CommandFactory.createAddAlloneDeviceCommand(mContext
                , uid, familyId, deviceId, deviceType, deviceName, password, firmwareVersion, linkmodel);
        doRequestAsync(mContext, this, command);
    }

    /**
     * 添加RF子设备
     */
    public void startAddRfSonDevice(String uid, String familyId, int gatewayDeviceType, String deviceId,
                                    int deviceType, String password, String address, String channelIndex, String hubDeviceId) {
        this.mUid = uid;
        // Same cmd as the standalone path.
        cmd = 115;
        Command command = CommandFactory.createAddRfSonDeviceCommand(mContext
                , uid, familyId, gatewayDeviceType, deviceId, deviceType, password, address, channelIndex, hubDeviceId);
        doRequestAsync(mContext, this, command);
    }

    @SuppressWarnings("unused")
    public final void onEventMainThread(AddDeviceEvent reply) {
        long reSerial = reply.getSerial();
        // Because this checks for either code instead of the stored cmd, a cmd 115 reply with a
        // serial that needProcess accepts is handled even after startAddDevice.
        if (needProcess(reSerial) && (reply.getCmd() == 17 || reply.getCmd() == 115)) {
            unregisterEvent(this);
            if (isUpdateData(reSerial, reply.getResult())) {
                return;
            }
            stopRequest(reSerial);
            Device device = reply.getDevice();
            if (reply.getResult() == 0) {
                // The user name is set before the insert, so the stored row carries it.
                if (ProductManager.isAlloneOrRfHubSunDevice(device)) {
                    device.setUserName(UserCache.getCurrentUserName(mContext));
                }
                DeviceDao.getInstance().insertData(device);
                // The view event is posted only after a successful insert.
                ViewEvent.postViewEvent("device");
            }
            // For example, the failure path posts a null device, so deviceType arrives as -1.
            onAddDeviceResult(mUid, reSerial, reply.getResult(), device == null ? -1 : device.getDeviceType());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(reply);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial
                    + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(final String uid, final long serial, final int resultCode) {
        int result = resultCode;
        if (resultCode == ErrorCode.TIMEOUT) {
            // A TIMEOUT from the async layer is reported as TIMEOUT_AD.
            result = ErrorCode.TIMEOUT_AD;
        }
        // The event uses the stored cmd, so it carries 17 or 115 according to the last start call;
        // both pass the handler's check.
        EventBus.getDefault().post(new AddDeviceEvent(cmd, serial, result, null));
    }

    public abstract void onAddDeviceResult(String uid, long reSerial, int result,
                                           int deviceType);
}
