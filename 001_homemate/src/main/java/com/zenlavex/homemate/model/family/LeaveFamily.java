/*
 * Sends a leave-family command and handles the reply on the main thread. Events are filtered by
 * needProcess on the serial and by cmd 203, and the request is stopped and unregistered. On
 * success the family is deleted from FamilyDao and HomeViewRefreshEvent(2) is posted.
 * onLeaveFamilyResult and the listener are then told of the result, whether it succeeded or
 * failed. Failures raised in the async layer are posted as a LeaveFamilyEvent with cmd 203, so
 * they reach the same handler.
 */
package com.zenlavex.homemate.model.family;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.FamilyDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.HomeViewRefreshEvent;
import com.zenlavex.homemate.event.family.LeaveFamilyEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

public abstract class LeaveFamily extends BaseRequest {
    /**
     * Set on each leaveFamily call and read by the success handler to pick the row to delete; a
     * second call before the reply replaces it.
     */
    private String familyId;

    public void leaveFamily(String userId, String familyId) {
        Command command = CommandFactory.createLeaveFamilyCommand(userId, familyId);
        this.familyId = familyId;
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(final LeaveFamilyEvent event) {
        final long serial = event.getSerial();
        if (needProcess(serial)) {
            // 判断否时自己命令LeaveFamilyEvent事件
            if (event.getCmd() != 203) {
                return;
            }
            stopRequest(serial);
            unregisterEvent(this);
            if (isUpdateData(serial, event.getResult())) {
                return;
            }
            // The local row is deleted before the refresh event and the callbacks, so they run
            // after FamilyDao no longer holds that family.
            if (event.isSuccess()) {
                FamilyDao.getInstance().deleteFamily(familyId);
                EventBus.getDefault().post(new HomeViewRefreshEvent(2));
            }
            onLeaveFamilyResult(event);
            if (eventDataListener != null) {
                //发送事件，通知界面更新
                eventDataListener.onResultReturn(event);
            }
        }
    }

    public void stopRequestMessage() {
        stopRequest();
        unregisterEvent(this);
    }

    /**
     * 退出家庭的结果回调，由实现类去实现
     *
     * @param event LeaveFamilyEvent
     */
    public abstract void onLeaveFamilyResult(final BaseEvent event);

    @Override
    protected void onAsyncException(String uid, long serial, int result) {
        EventBus.getDefault().post(new LeaveFamilyEvent(new BaseEvent(203,
                serial, uid, result)));
    }
}
