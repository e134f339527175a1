/*
 * Asks the device given by uid and deviceId to start learning, and passes the immediate reply to
 * onStartLearningResult. The handler accepts only serials that needProcess approves, with command
 * code 25. onAsyncException posts that same code, so local failures reach the same callback. The
 * command is built with the application context held in mContext.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.StartLearningEvent;

import de.greenrobot.event.EventBus;

public abstract class StartLearning extends BaseRequest {
	private static final String TAG = StartLearning.class.getSimpleName();
	private Context mContext = ViHomeApplication.getAppContext();

	public StartLearning(Context context) {
	}

	/**
	 * 请求开始学习
	 * 
	 * @param uid
	 * @param deviceId
	 * @param serial
	 * @param address
	 * @param type
	 * @param remoteNickname
	 * @param deviceTypeName
	 */
	public void startStartLearning(String uid, String deviceId, String serial,
			String address, int type, String remoteNickname,
			String deviceTypeName) {
		Command command = CommandFactory.createLearningCommand(mContext, uid,
				deviceId, serial, address, type, remoteNickname, deviceTypeName);
		doRequestAsync(mContext, this, command);
	}

	/**
	 * Drops the bus registration and the pending request. After this call, replies are no longer
	 * delivered to this object.
	 */
	public void cancel() {
		unregisterEvent(this);
		stopRequest();
	}

	/**
	 * 处理开始学习的返回结果
	 * 
	 * @param event
	 * @see #onStartLearningResult(String, long, int)
	 */
	public final void onEventMainThread(StartLearningEvent event) {
		long serial = event.getSerial();
		if (needProcess(serial) && event.getCmd() == 25) {
			unregisterEvent(this);
			// A reply claimed by isUpdateData ends here, after unregistering, without stopping the
			// request or calling back.
			if (isUpdateData(serial, event.getResult())) {
				return;
			}
			stopRequest(serial);
			onStartLearningResult(event.getUid(), serial, event.getResult());
			if (eventDataListener != null) {
				eventDataListener.onResultReturn(event);
			}
		} else {
			MyLogger.commLog().e("onEventMainThread()-Serial not equal." + "reSerial:"
					+ serial + ",serial:" + mSerials);
		}
	}

	/**
	 * 开始学习的结果
	 * 
	 * @param uid
	 * @param serial
	 * @param result
	 *            结果码
	 */
	public abstract void onStartLearningResult(String uid, long serial,
			int result);

	@Override
	protected final void onAsyncException(String uid, long serial, int result) {
		// In this event's constructor uid comes first, before the command code, serial and result.
		StartLearningEvent event = new StartLearningEvent(uid, 25, serial, result);
		EventBus.getDefault().post(event);
	}
}
