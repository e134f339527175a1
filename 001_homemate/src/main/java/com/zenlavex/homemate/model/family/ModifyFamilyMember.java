/*
 * Sends a command that sets a member's nickname in a family and handles the reply on the main
 * thread. Events pass only when needProcess accepts the serial and the cmd is 207. The request is
 * then stopped and unregistered. On success the new nickname is written to FamilyUsersDao, and
 * then onModifyMemberFamilyResult and the optional listener run. onAsyncException posts failures
 * as a ModifyFamilyMemberEvent with cmd 207, so they reach the same handler.
 */
package com.zenlavex.homemate.model.family;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.FamilyUsersDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.family.ModifyFamilyMemberEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

public abstract class ModifyFamilyMember extends BaseRequest {

    /**
     * These two fields keep the latest call's arguments so the success handler can update the
     * local name; a new call before the reply overwrites them.
     */
    private String familyUserid;
    private String nickNameInFamily;

    public void modifyFamilyMember(String familyUserid, String nickNameInFamily) {
        this.familyUserid = familyUserid;
        this.nickNameInFamily = nickNameInFamily;

        Command command = CommandFactory.createModifyFamilyMemberCommand(familyUserid, nickNameInFamily);

        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(final ModifyFamilyMemberEvent event) {
        final long serial = event.getSerial();
        if (needProcess(serial)) {
            if (event.getCmd() != 207) {
                return;
            }
            stopRequest(serial);
            // The unregister happens before the isUpdateData check, so it runs even when that
            // check ends handling.
            unregisterEvent(this);
            if (isUpdateData(serial, event.getResult())) {
                return;
            }

            if (event.isSuccess()) {
                // The local nickname changes only on success and before the callbacks, so they see
                // the updated row.
                FamilyUsersDao.getInstance().updFamilyUserName(familyUserid, nickNameInFamily);
            }

            onModifyMemberFamilyResult(event);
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
     * 修改家庭成员昵称的回调
     *
     * @param event ModifyFamilyMemberEvent
     */
    public abstract void onModifyMemberFamilyResult(final BaseEvent event);

    @Override
    protected void onAsyncException(String uid, long serial, int result) {
        // The second argument is null because a failure has no extra data; cmd 207 lets it pass
        // the filter above.
        EventBus.getDefault().post(new ModifyFamilyMemberEvent(new BaseEvent(
                207, serial, uid, result), null));
    }
}
