/*
 * Sends a sub-device type change for one Device, and writes that Device to the local table when
 * the reply's result is 0. The Device passed to startSetSubDeviceType is kept in mDevice, and
 * DeviceDao stores that object, not data from the reply. Failures raised before a reply become a
 * SetSubDeviceTypeEvent with command code 218, the code the handler checks.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.event.SetSubDeviceTypeEvent;

import de.greenrobot.event.EventBus;

public class SetSubDeviceTypeRequest extends BaseRequest {

	private static final String TAG = SetSubDeviceTypeRequest.class
			.getSimpleName();
	private Context mContext;
	private Device mDevice;

	public SetSubDeviceTypeRequest(Context context) {
		this.mContext = context;
	}

	/**
	 * 设置子设备类型
	 * 
	 * @param uid
	 *            用户id
	 * @param device
	 *            子设备device，主要获取uid,deviceId，type
	 */
	public void startSetSubDeviceType(String uid, Device device) {
		// A null device sends nothing and leaves mDevice unchanged.
		if (device != null) {
			this.mDevice = device;
			Command command = CommandFactory.createSubDeviceTypeCommand(
					mContext, uid, device.getUid(), device.getDeviceId(),
					device.getSubDeviceType());
			doRequestAsync(mContext, this, command);
		}
	}

	/**
	 * 处理设置子设备类型的返回结果
	 * 
	 * @param event
	 */
	public final void onEventMainThread(SetSubDeviceTypeEvent event) {
		long serial = event.getSerial();
		if (needProcess(serial) && event.getCmd() == 218) {
			unregisterEvent(this);
			// Returning here skips stopRequest and the listener, although the object is already
			// unregistered.
			if (isUpdateData(serial, event.getResult())) {
				return;
			}

			stopRequest(serial);
			int result = event.getResult();
			if (result == 0) {
				DeviceDao.getInstance().updateDevice(mDevice);
			}
			if (eventDataListener != null) {
				eventDataListener.onResultReturn(event);
			}
		} else {
			MyLogger.commLog().e("onEventMainThread()-Serial not equal." + "reSerial:"
					+ serial + ",serial:" + mSerials);
		}
	}

	@Override
	protected final void onAsyncException(String uid, long serial, int result) {
		SetSubDeviceTypeEvent setSubDeviceTypeEvent = new SetSubDeviceTypeEvent(
				218, serial, result);
		EventBus.getDefault().post(setSubDeviceTypeEvent);
	}
}
