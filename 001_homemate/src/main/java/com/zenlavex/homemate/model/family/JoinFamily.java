/*
 * Abstract request that asks the server to add a user to a family. joinFamily sends the command
 * through doRequestAsync. The reply arrives as a JoinFamilyEvent with cmd 226, checked by serial.
 * A successful reply first posts HomeViewRefreshEvent(2), then calls onJoinFamilyResult and
 * eventDataListener. A failed async send posts an event built the same way with cmd 226.
 */
package com.zenlavex.homemate.model.family;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.HomeViewRefreshEvent;
import com.zenlavex.homemate.event.family.JoinFamilyEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

/**
 * 被邀请者进入家庭
 */
public abstract class JoinFamily extends BaseRequest {
    private String familyId;

    public void joinFamily(String userId, String familyId) {
        Command command = CommandFactory.joinFamily(userId, familyId);
        this.familyId = familyId;
        doRequestAsync(mContext, this, command);
    }


    public final void onEventMainThread(JoinFamilyEvent event) {
        long serial = event.getSerial();
        if (!needProcess(serial)) {
            return;
        }
        final int cmd = event.getCmd();
        if (cmd == 226) {
            // The request is stopped, but unlike InviteFamily this handler does not unregister
            // itself from the bus.
            stopRequest(serial);
            if (isUpdateData(serial, event.getResult())) {
                return;
            }
            if (event.isSuccess()) {
                // The refresh event is posted only on success and before the subclass callback, so
                // the home view starts refreshing first.
                EventBus.getDefault().post(new HomeViewRefreshEvent(2));
            }
            onJoinFamilyResult(event);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        }
    }

    /**
     * 被邀请者进入家庭的回调函数
     *
     * @param baseEvent 回调对象
     */
    public abstract void onJoinFamilyResult(BaseEvent baseEvent);

    @Override
    protected void onAsyncException(String uid, long serial, int result) {
        // Carries cmd 226 and the request's serial, so the failure reaches onEventMainThread like
        // a server reply.
        JoinFamilyEvent joinFamilyEvent = new JoinFamilyEvent(new BaseEvent(226, serial, uid, result));
        EventBus.getDefault().post(joinFamilyEvent);
    }

}
