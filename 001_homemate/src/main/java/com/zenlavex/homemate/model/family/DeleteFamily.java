/*
 * Deletes a family by sending a CommandFactory delete command asynchronously and waiting for a
 * DeleteFamilyEvent with cmd 175 on the main thread. deleteFamily records the family id, because
 * the reply handler uses it to remove the local row. When the event matches, the request stops and
 * the object unregisters. On success, the local family is deleted and a HomeViewRefreshEvent(2) is
 * posted before onDeleteFamilyResult and any eventDataListener run. onAsyncException posts its own
 * DeleteFamilyEvent, so local failures reach the same handler.
 */
package com.zenlavex.homemate.model.family;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.FamilyDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.HomeViewRefreshEvent;
import com.zenlavex.homemate.event.family.DeleteFamilyEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

/**
 * 功能描述
 * 删除家庭
 * Command.
 * <pre>
 * 输入参数
 *   <li>userId String 用户ID</li>
 *   <li>familyId String 家庭ID</li>
 * </pre>
 */

public abstract class DeleteFamily extends BaseRequest {
    /**
     * Set by deleteFamily and read when the reply arrives. If deleteFamily is called again before
     * the reply, the new id replaces the first one, and the local delete removes that later
     * family.
     */
    public String familyId;

    public void deleteFamily(String userId, String familyId) {
        Command command = CommandFactory.createDeleteFamilyCommand(userId, familyId);
        this.familyId = familyId;
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(DeleteFamilyEvent deleteFamilyEvent) {
        long serial = deleteFamilyEvent.getSerial();
        if (needProcess(serial)) {
            // Only events with cmd 175 whose serial needProcess accepts are handled.
            if (deleteFamilyEvent.getCmd() == 175) {
                stopRequest(serial);
                unregisterEvent(this);
                // When isUpdateData returns true, the local delete and both callbacks are skipped.
                if (isUpdateData(serial, deleteFamilyEvent.getResult())) {
                    return;
                }
                //家庭删除成功后，删除本地家庭并通知刷新
                if (deleteFamilyEvent.isSuccess()) {
                    // The local row is removed before the refresh event is posted, so refreshed
                    // views no longer show the family.
                    FamilyDao.getInstance().deleteFamily(familyId);
                    EventBus.getDefault().post(new HomeViewRefreshEvent(2));
                }
                onDeleteFamilyResult(deleteFamilyEvent);
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(deleteFamilyEvent);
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
     * 删除家庭的回调方法
     *
     * @param baseEvent
     */
    public abstract void onDeleteFamilyResult(BaseEvent baseEvent);

    @Override
    protected void onAsyncException(String uid, long serial, int result) {
        // Local failures take the same path as server replies and carry the request serial.
        EventBus.getDefault().post(new DeleteFamilyEvent(new BaseEvent(175, serial, uid, result)));
    }
}
