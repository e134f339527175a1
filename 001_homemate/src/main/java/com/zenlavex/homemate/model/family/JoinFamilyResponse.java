/*
 * Sends a join-family response command built from a join record id and an accept value, then
 * handles the reply on the main thread. Only events whose serial passes needProcess and whose cmd
 * is 227 are handled. The request is stopped and unregistered, and on success
 * HomeViewRefreshEvent(2) is posted. After that the handler calls onJoinFamilyResponse and the
 * optional listener. onAsyncException posts failures as the same event type with cmd 227, so they
 * go through the same handler.
 */
package com.zenlavex.homemate.model.family;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.HomeViewRefreshEvent;
import com.zenlavex.homemate.event.family.JoinFamilyResponseEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

public abstract class JoinFamilyResponse extends BaseRequest {
    private String familyJoinId;

    public void joinFamilyResponse(String familyJoinId, int accept) {
        Command command = CommandFactory.createJoinFamilyResponseCommand(familyJoinId, accept);
        this.familyJoinId = familyJoinId;
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(final JoinFamilyResponseEvent event) {
        final long serial = event.getSerial();
        if (needProcess(serial)) {
            // 判断否时自己命令JoinFamilyResponseEvent事件
            if (event.getCmd() != 227) {
                return;
            }
            stopRequest(serial);
            // unregisterEvent runs before the isUpdateData check, so it happens even when that
            // check ends the handler early.
            unregisterEvent(this);
            if (isUpdateData(serial, event.getResult())) {
                return;
            }
            if (event.isSuccess()) {
                // The refresh is posted only on success, and before the subclass callback and
                // listener run.
                EventBus.getDefault().post(new HomeViewRefreshEvent(2));
            }
            onJoinFamilyResponse(event);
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
     * 加入家庭请求响应的结果回调，由实现类去实现
     *
     * @param event JoinFamilyResponseEvent
     */
    public abstract void onJoinFamilyResponse(final BaseEvent event);

    @Override
    protected void onAsyncException(String uid, long serial, int result) {
        EventBus.getDefault().post(new JoinFamilyResponseEvent(new BaseEvent(227,
                serial, uid, result)));
    }
}
