/*
 * Sends a join-as-admin command for a user and family, then waits for the reply on the main thread
 * through EventBus. The handler acts only on events whose serial passes needProcess and whose cmd
 * is 232. It stops the request, then calls onJoinFamilyAsAdminResult and the optional listener.
 * Async failures are posted as a JoinFamilyAsAdminEvent with the same cmd, so they take the same
 * path as a server reply. The handler itself never calls unregisterEvent; stopRequestMessage does
 * that.
 */
package com.zenlavex.homemate.model.family;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.family.JoinFamilyAsAdminEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

public abstract class JoinFamilyAsAdmin extends BaseRequest {
    private String familyId;

    public void joinFamilyAsAdmin(String userId, String familyId) {
        Command command = CommandFactory.createJoinFamilyAsAdminCommand(userId, familyId);
        this.familyId = familyId;
        doRequestAsync(mContext, this, command);
    }

    /**
     * An event for which isUpdateData returns true ends after stopRequest, so neither the subclass
     * callback nor the listener sees it.
     */
    public final void onEventMainThread(final JoinFamilyAsAdminEvent event) {
        final long serial = event.getSerial();
        if (needProcess(serial)) {
            // 判断否时自己命令JoinFamilyAsAdminEvent事件
            if (event.getCmd() != 232) {
                return;
            }
            stopRequest(serial);
            if (isUpdateData(serial, event.getResult())) {
                return;
            }
            onJoinFamilyAsAdminResult(event);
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
     * 以管理员身份加入家庭的结果回调，由实现类去实现
     *
     * @param event JoinFamilyAsAdminEvent
     */
    public abstract void onJoinFamilyAsAdminResult(final BaseEvent event);

    @Override
    protected void onAsyncException(String uid, long serial, int result) {
        // The failure carries cmd 232, the caller's uid and the result code, so it passes the cmd
        // filter above like a real reply.
        EventBus.getDefault().post(new JoinFamilyAsAdminEvent(new BaseEvent(232,
                serial, uid, result)));
    }
}
