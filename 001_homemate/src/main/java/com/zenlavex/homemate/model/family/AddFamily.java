/*
 * Adds a family by sending a CommandFactory add-family command asynchronously and waiting for an
 * AddFamilyEvent with cmd 173 on the main thread. A matching event ends the request and
 * unregisters this object. On success, the returned family is stored locally and a
 * HomeViewRefreshEvent(2) is posted; after that, the abstract onAddFamilyResult and any
 * eventDataListener run. onAsyncException posts an AddFamilyEvent with no family, so local
 * failures reach the same handler.
 */
package com.zenlavex.homemate.model.family;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.FamilyDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.HomeViewRefreshEvent;
import com.zenlavex.homemate.event.family.AddFamilyEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.sharedPreferences.UserCache;

import de.greenrobot.event.EventBus;

/**
 * 功能描述
 * 添加家庭
 * Command.
 * <pre>
 * 输入参数
 *  	<li>familyName 家庭名称 String</li>
 *   	<li>userId       用户ID  String</li>
 * </pre>
 */

public abstract class AddFamily extends BaseRequest {

	/**
	 * 添加家庭的方法
	 *
	 * @param familyName 家庭名称
	 * @param userId     用户ID
	 */
	public void addFamily(String familyName, String userId) {
		Command command = CommandFactory.createAddFamilyCommand(familyName, userId);
		doRequestAsync(mContext, this, command);
	}

	public final void onEventMainThread(AddFamilyEvent addFamilyEvent) {
		// A null event gives serial 0, and the null check in the next condition stops any further
		// handling.
		long serial = addFamilyEvent != null ? addFamilyEvent.getSerial() : 0;
		if (needProcess(serial) && addFamilyEvent != null) {
			if (addFamilyEvent.getCmd() == 173) {
				stopRequest(serial);
				unregisterEvent(this);
				// When isUpdateData returns true, the local insert and both callbacks are skipped.
				if (isUpdateData(serial, addFamilyEvent.getResult())) {
					return;
				}
				//添加家庭成功后，更新
				if (addFamilyEvent != null && addFamilyEvent.isSuccess()) {
					Family family = addFamilyEvent.getFamily();
					if (family != null) {
						//用户id
						family.setUserid(UserCache.getCurrentUserId(mContext));
						FamilyDao.getInstance().insertData(family);
					}

					//通知 家庭列表刷新
					EventBus.getDefault().post(new HomeViewRefreshEvent(2));
				}
				// Runs after the local insert and refresh post, so the callback sees the updated
				// local data.
				onAddFamilyResult(addFamilyEvent);
				if (eventDataListener != null) {
					eventDataListener.onResultReturn(addFamilyEvent);
				}
			}
		}
	}

	/**
	 * 取消注册，释放资源
	 */
	public void stopRequestMessage() {
		stopRequest();
		unregisterEvent(this);
	}

	/**
	 * 添加家庭的回调方法
	 *
	 * @param baseEvent
	 */
	public abstract void onAddFamilyResult(BaseEvent baseEvent);

	@Override
	protected void onAsyncException(String uid, long serial, int result) {
		// Passes null for the family, so even the success branch would have nothing to insert.
		EventBus.getDefault().post(new AddFamilyEvent(new BaseEvent(173, serial, uid, result), null));
	}
}
