/*
 * Listens, between acceptEvent and stop, for the learning outcome delivered as a
 * StartLearningResultEvent. On success it saves the learned DeviceIr, then answers the sender and
 * reports the result. No serial check is made, so the first such event after registering is
 * handled and the object then unregisters itself. acceptEvent must be called again to receive the
 * next one.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.DeviceIr;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.dao.DeviceIrDao;
import com.zenlavex.homemate.event.StartLearningResultEvent;
import com.zenlavex.homemate.model.base.BaseAppToGatewayOrServer;

public abstract class StartLearningResult extends BaseAppToGatewayOrServer {

	private static final String TAG = StartLearningResult.class.getSimpleName();
	private DeviceIrDao mDeviceIrDao;

	public StartLearningResult(Context context) {
		// The context passed in only has to be non-null, because the application context is stored
		// instead.
		if (context == null) {
			throw new NullPointerException(
					"Context is null.Please call getInstance(Context context) first.");
		}
		this.mContext = ViHomeApplication.getAppContext();
		mDeviceIrDao = DeviceIrDao.getInstance();
	}

	/**
	 * 注册学习结果事件
	 */
	public void acceptEvent() {
		registerEvent(this);
	}

	/**
	 * 停止监听学习结果
	 */
	public void stop() {
		unregisterEvent(this);
	}

	/**
	 * 处理学习结果，处理后取消注册
	 * 
	 * @param event
	 * @see #onStartLearningResult(int)
	 */
	public final void onEventMainThread(StartLearningResultEvent event) {
		MyLogger.commLog().d("onStartLearningResult() - event = " + event);
		String uid = event.getUid();
		long serial = event.getSerial();
		int result = event.getResult();
		if (result == 0) {
			DeviceIr deviceIr = event.getDeviceIr();
			mDeviceIrDao.updateData(deviceIr);
		}
		// Answers the event through returnResult with the event's uid, command code and serial,
		// before the listener and the callback run.
		returnResult(uid, event.getCmd(), serial, 0);
		if (eventDataListener != null) {
			eventDataListener.onResultReturn(event);
		}
		onStartLearningResult(result);
		unregisterEvent(this);
	}

	/**
	 * 学习结果
	 * 
	 * @param result
	 *            0表示学习成功，其他失败
	 */
	public abstract void onStartLearningResult(int result);

}
