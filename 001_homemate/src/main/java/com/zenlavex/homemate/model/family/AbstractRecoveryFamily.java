/*
 * Restores a deleted family by sending an asynchronous command built by CommandFactory, then
 * reports the outcome to the abstract onRecoveryFamilyResult and to any eventDataListener. Replies
 * arrive as RecoveryFamilyEvent on the main thread. When the async layer fails locally,
 * onAsyncException posts its own RecoveryFamilyEvent with cmd 256, so failures follow the same
 * handling path as replies.
 */
package com.zenlavex.homemate.model.family;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.family.RecoveryFamilyEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

/**
 * 恢复已经删除的家庭
 */
public abstract class AbstractRecoveryFamily extends BaseRequest {
	public AbstractRecoveryFamily() {

	}
	@Override
	protected void onAsyncException(String uid, long serial, int result) {
		// Carries the request serial, so needProcess in the handler matches this failure to the
		// pending request.
		EventBus.getDefault().post(new RecoveryFamilyEvent(new BaseEvent(256,  serial, result)));
	}

	/**
	 * 恢复已经删除的家庭
	 */
	public void recoveryFamily(String userId, String familyId) {
		Command command = CommandFactory.createRecoveryFamilyCommand(userId, familyId);
		doRequestAsync(mContext, this, command);
	}

	public final void onEventMainThread(RecoveryFamilyEvent event) {
		long serial = event.getSerial();
		// Acts only on events whose serial needProcess accepts and whose cmd is 256. Stopping the
		// request and unregistering come first, so a later duplicate is not handled again.
		if (needProcess(serial)) {
			if (event.getCmd() == 256){
				stopRequest(serial);
				unregisterEvent(this);
				// When isUpdateData returns true, neither onRecoveryFamilyResult nor the listener
				// is called.
				if (isUpdateData(serial, event.getResult())) {
					return;
				}
				onRecoveryFamilyResult(event);
				if (eventDataListener != null) {
					eventDataListener.onResultReturn(event);
				}
			}
		}
	}

	/**
	 * 恢复删除的家庭 返回结果给对应的进行人
	 *
	 * @param baseEvent
	 */
	public abstract void onRecoveryFamilyResult(BaseEvent baseEvent);

	/**
	 * 取消注册，释放资源
	 */
	public void stopRequestMessage() {
		// Stops pending requests and unregisters, so no later RecoveryFamilyEvent reaches this
		// object.
		stopRequest();
		unregisterEvent(this);
	}

}
