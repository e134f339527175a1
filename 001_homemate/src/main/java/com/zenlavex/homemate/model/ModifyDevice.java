/*
 * Sends a modify-device command (name, type, room, infrared device id, extension data, preset
 * flag) and mirrors the change into the local device table when the reply arrives. modify stores
 * the requested values in fields that onEventMainThread later merges into the stored device, where
 * sentinel values mean the field is left alone. A room change spreads to related devices found by
 * extended address or by parent type. A DATA_NOT_EXIST reply deletes the device locally, and
 * DEVICE_NOT_BIND_USERID calls GatewayTool.deleteWifiDeviceOrHub for the current family.
 */
package com.zenlavex.homemate.model;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.ModifyDeviceEvent;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.util.DeviceUtil;
import com.zenlavex.homemate.util.GatewayTool;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Description: (修改设备,包括名称修改，房间修改)
 */
public class ModifyDevice extends BaseRequest {
    /**
     * This field hides the inherited mContext within this class, so commands and local deletes use
     * the constructor's context.
     */
    private Context mContext;
    private String deviceName;
    private int deviceType;
    private String roomId;
    private String irDeviceId;
    private String deviceId;
    /**
     * -1 means the preset is left unchanged. A value of 0 or more is applied only to a device for
     * which ProductManager.isBLELock is true.
     */
    private int isPreSet;


    public ModifyDevice(Context context) {
        mContext = context;
    }

    /**
     * 修改设备是否是预置位
     *
     * @param uid
     * @param familyId
     * @param deviceId
     * @param isPreset
     */
    public static void modifyDevicePreset(String uid, String familyId, String deviceId, int
            isPreset) {
        ((ModifyDevice) new ModifyDevice(ViHomeApplication.getContext()) {
            // The anonymous subclass only logs the result. The cast to ModifyDevice lets the
            // static method call the private modify, which the anonymous subclass does not
            // inherit. An empty name, type -1 and a null room are values the handler treats as
            // unchanged, so the preset is what this call is meant to change.
            @Override
            public void onModifyDeviceResult(String uid, long serial, int result) {
                super.onModifyDeviceResult(uid, serial, result);
                MyLogger.hlog().d("the modify result is:" + uid + "," + result);
            }
        }).modify(uid, familyId, "", -1, null, "", deviceId, "", isPreset);
    }

    /**
     * 修改设备
     *
     * @param uid         设备所属用户id
     * @param familyId    家庭id
     * @param deviceName  设备名称
     * @param deviceType  设备类型
     * @param roomId      房间id
     * @param irDeviceId  红外设备id
     * @param deviceId    deviceId
     * @param extData     扩展字段
     */
    public void modify(String uid, String familyId, String deviceName,
                       int deviceType, String roomId, String irDeviceId,
                       String deviceId, String extData) {
        // This overload passes -1, so it never changes the preset flag.
        modify(uid, familyId, deviceName, deviceType, roomId, irDeviceId, deviceId, extData, -1);
    }

    /**
     * 修改设备
     *
     * @param uid         设备所属用户id
     * @param familyId    家庭id
     * @param deviceName  设备名称
     * @param deviceType  设备类型
     * @param roomId      房间id
     * @param irDeviceId  红外设备id
     * @param deviceId    deviceId
     * @param extData     扩展字段
     * @param isPreSet    预设（0-非预置点，1-预置点）
     */
    private void modify(String uid, String familyId, String deviceName,
                        int deviceType, String roomId, String irDeviceId,
                        String deviceId, String extData, int isPreSet) {

        // onEventMainThread reads these fields, so a second call before the reply replaces the
        // values merged into the device.
        this.deviceName = deviceName;
        this.deviceType = deviceType;
        this.irDeviceId = irDeviceId;
        this.deviceId = deviceId;
        this.roomId = roomId;
        this.isPreSet = isPreSet;
        Command command = CommandFactory.modifyDevice(mContext, uid, familyId, deviceId, deviceName,
                deviceType, roomId, irDeviceId, extData, isPreSet);
        doRequestAsync(mContext, this, command);
    }


    public final void onEventMainThread(ModifyDeviceEvent event) {
        long reSerial = event.getSerial();
        String uid = event.getUid();
        // Only the serial is checked here. The event's command code is not compared.
        if (needProcess(reSerial)) {
            unregisterEvent(this);
            if (isUpdateData(reSerial, event.getResult())) return;
            stopRequest(reSerial);
            DeviceDao deviceDao = DeviceDao.getInstance();
            // The device is looked up before the result is checked, so the DATA_NOT_EXIST
            // branch can reuse it.
            Device device = deviceDao.getDevice(deviceId);
            if (event.getResult() == 0) {
                if (device != null) {
                    // The type from before this update chooses the RF child branch below. For
                    // example, a device changing from type 30 to another type still updates the
                    // type-30 children.
                    int oldDeviceType = device.getDeviceType();
                    // An empty name, type -1, a null room or a null infrared id leaves that field
                    // as stored. Any other value that differs replaces it.
                    if (!deviceName.equals("") && !deviceName.equals(device.getDeviceName())) {
                        device.setDeviceName(deviceName);
                    }
                    if (deviceType != -1 && deviceType != device.getDeviceType()) {
                        device.setDeviceType(deviceType);
                    }
                    if (roomId != null && !roomId.equals(device.getRoomId())) {
                        device.setRoomId(roomId);
                    }
                    if (irDeviceId != null && !irDeviceId.equals(device.getIrDeviceId())) {
                        device.setIrDeviceId(irDeviceId);
                    }
                    //判断是否是预置点
                    if (ProductManager.isBLELock(device) && isPreSet >= 0) {
                        device.setIsPreset(isPreSet);
                    }
                    // Every branch saves the device. The first three then copy its room onto
                    // related devices and save each one. For type 11 or app device id 10, these
                    // are the devices from getIRSunDeviceByExtAddr. For old type 30 or 67, they
                    // are that type's devices under the same uid, except those
                    // isRFSonExcludeRemote accepts. For linked devices, isSkyRGBW devices and
                    // distribution boxes, they are every device at the same extended address.
                    if (device.getDeviceType() == 11 || device.getAppDeviceId() == 10) {
                        deviceDao.updateDevice(device);
                        List<Device> deviceList = deviceDao.getIRSunDeviceByExtAddr(device.getUid(),
                                device.getExtAddr());
                        for (Device device1 : deviceList) {
                            device1.setRoomId(device.getRoomId());
                            deviceDao.updateDevice(device1);
                        }
                    } else if (oldDeviceType == 30 || oldDeviceType == 67) {//rf子设备修改房间
                        deviceDao.updateDevice(device);
                        List<Device> deviceList = deviceDao.getAlloneOrRfChildDeviceByUid(device
                                .getUid(), oldDeviceType);
                        for (Device device1 : deviceList) {
                            if (!ProductManager.isRFSonExcludeRemote(device1)) {
                                device1.setRoomId(device.getRoomId());
                                deviceDao.updateDevice(device1);
                            }
                        }
                    } else if (DeviceUtil.isLinkedDevice(device.getDeviceType()) ||
                            ProductManager.isSkyRGBW(device) || DeviceUtil.isDistributionBox(device)) {
                        //房间更新，则所有子设备，都要更新房间
                        deviceDao.updateDevice(device);
                        List<Device> deviceList = deviceDao.getDevicesByExtAddr(device.getUid(), device.getExtAddr(), true);
                        for (Device device1 : deviceList) {
                            device1.setRoomId(device.getRoomId());
                            deviceDao.updateDevice(device1);
                        }
                    } else {
                        deviceDao.updateDevice(device);
                    }
                    // Posted only when a local device exists. A success with no local row changes
                    // nothing and posts no view event, but the callback below still runs.
                    ViewEvent.postViewEvent("device");// 发送事件消息
                }
            } else if (event.getResult() == ErrorCode.DATA_NOT_EXIST) {
                // Result DATA_NOT_EXIST removes the device locally even with no local row; a
                // placeholder carrying the id and type is built for the delete.
                if (device == null) {
                    device = new Device();
                    device.setDeviceId(deviceId);
                    device.setDeviceType(deviceType);
                }
                DeviceUtil.deleteSingleDevice(mContext, device);
                ViewEvent.postViewEvent("device");// 发送事件消息
            } else if (!TextUtils.isEmpty(uid) && event.getResult() == ErrorCode.DEVICE_NOT_BIND_USERID) {
                GatewayTool.deleteWifiDeviceOrHub(mContext, FamilyManager.getCurrentFamilyId(), uid);
                ViewEvent.postViewEvent("device");// 发送事件消息
            }
            // Runs for every accepted reply whatever the result, after the local changes above.
            onModifyDeviceResult(uid, reSerial, event.getResult());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." +
                    "reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    public void onModifyDeviceResult(String uid, long serial, int result) {

    }

    @Override
    protected final void onAsyncException(String uid, long serial, int exception) {
        // A failure becomes a ModifyDeviceEvent with command code 73, the exception code as its
        // result and an empty last field.
        EventBus.getDefault().post(new ModifyDeviceEvent(73, serial, exception, uid, ""));
    }
}
