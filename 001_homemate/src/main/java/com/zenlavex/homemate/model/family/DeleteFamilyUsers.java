/*
 * Removes one member from a family through an asynchronous CommandFactory command and waits for a
 * DeleteFamilyUserEvent with cmd 202 on the main thread. A matching event stops the request and
 * unregisters this object. When the result is 0, the member row is deleted from FamilyUsersDao;
 * then the abstract onDeleteFamilyMembersResult and any eventDataListener run. onAsyncException
 * posts a DeleteFamilyUserEvent with a null member id, so local failures take the same path.
 */
package com.zenlavex.homemate.model.family;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.FamilyUsersDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.family.DeleteFamilyUserEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

/**
 * 描述
 * 删除家庭成员
 * <p>
 * 输入参数
 * familyUserId      String 家庭用户ID
 */
public abstract class DeleteFamilyUsers extends BaseRequest {

    /**
     * 删除家庭成员
     *
     * @param familyUserId 家庭用户id
     */
    public void deleteFamilyUsers(String familyUserId) {
        Command command = CommandFactory.createDeleteFamilyUserCommand(familyUserId);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(DeleteFamilyUserEvent deleteFamilyUserEvent) {
        long serial = deleteFamilyUserEvent.getSerial();
        if (needProcess(serial)) {
            // Only cmd 202 events whose serial needProcess accepts are processed.
            if (deleteFamilyUserEvent.getCmd() == 202) {
                stopRequest(serial);
                unregisterEvent(this);
                // When isUpdateData returns true, the local delete and both callbacks are skipped.
                if (isUpdateData(serial, deleteFamilyUserEvent.getResult())) {
                    return;
                }
                if (deleteFamilyUserEvent.getResult() == 0) {
                    // Deletes by the family user id carried in the event, not the id passed to
                    // deleteFamilyUsers.
                    FamilyUsersDao.getInstance().deleteFamilyUserByFamilyUserId(deleteFamilyUserEvent.getFamilyUserId());
                }

                onDeleteFamilyMembersResult(deleteFamilyUserEvent);
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(deleteFamilyUserEvent);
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
     * 删除家庭成员结果
     *
     * @param baseEvent
     */
    public abstract void onDeleteFamilyMembersResult(BaseEvent baseEvent);


    @Override
    protected void onAsyncException(String uid, long serial, int result) {
        // The member id passed here is null, so the reported event identifies no member.
        EventBus.getDefault().post(new DeleteFamilyUserEvent(new BaseEvent(202, serial, uid, result), null));
    }
}
