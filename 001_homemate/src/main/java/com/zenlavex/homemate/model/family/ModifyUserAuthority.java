/*
 * Sends a command that changes a user's authority in a family, with an isAuthored value and a list
 * of options, and reports the reply on the main thread. Only events whose serial passes
 * needProcess and whose cmd is 260 are handled. The request is stopped, and unless isUpdateData
 * returns true, onModifyAuthroityUserResult and the optional listener receive the event. Nothing
 * is written locally.
 */
package com.zenlavex.homemate.model.family;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.authority.AuthorityOption;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.family.ModifyAuthroityUserEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

import java.util.List;

public abstract class ModifyUserAuthority extends BaseRequest {

    /**
     * The option list goes into a single command, so one reply covers all its options.
     */
    public void modifyUserAuthority(String familyId, String oprateUid, int isAuthored, List<AuthorityOption> authorityOptions) {
        Command command = CommandFactory.createModifyUserAuthorityCommand(familyId, oprateUid, isAuthored, authorityOptions);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(final ModifyAuthroityUserEvent event) {
        final long serial = event.getSerial();
        if (needProcess(serial)) {
            // 判断否时自己命令ModifyAuthroityUserEvent事件
            if (event.getCmd() != 260) {
                return;
            }
            stopRequest(serial);
            if (isUpdateData(serial, event.getResult())) {
                return;
            }
            onModifyAuthroityUserResult(event);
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
     * 用户权限操作类的回调
     *
     * @param event ModifyAuthroityUserEvent
     */
    public abstract void onModifyAuthroityUserResult(final BaseEvent event);

    @Override
    protected void onAsyncException(String uid, long serial, int result) {
        // The failure carries cmd 260 and no uid, so it passes the cmd filter in onEventMainThread
        // and reaches the callback.
        EventBus.getDefault().post(new ModifyAuthroityUserEvent(
                260, serial, result));
    }
}
