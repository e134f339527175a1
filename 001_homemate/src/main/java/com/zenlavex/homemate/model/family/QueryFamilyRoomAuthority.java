/*
 * Asks for a user's room permissions in a family and delivers the reply to the abstract
 * onQueryRoomAuthorityResult and then to the optional eventDataListener. queryFamilyRoomAuthority
 * sends the command asynchronously; the reply, or a failure built locally in onAsyncException,
 * arrives as a QueryFamilyRoomAuthroityEvent on the main thread.
 */
package com.zenlavex.homemate.model.family;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.family.QueryFamilyRoomAuthroityEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

/**
 * 查询房间权限。
 *
 */
public abstract class QueryFamilyRoomAuthority extends BaseRequest {

    /**
     * 查询房间权限。
     *
     * @param userId   用户ID
     * @param familyId 家庭ID
     */
    public void queryFamilyRoomAuthority(String userId, String familyId) {
        Command command = CommandFactory.newQueryFamilyRoomAuthorityCommand(userId, familyId);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(QueryFamilyRoomAuthroityEvent event) {
        long serial = event.getSerial();
        // Accepts only events whose serial needProcess approves and whose cmd is 234, the same
        // number onAsyncException posts, so local failures pass the same filter as replies.
        if (needProcess(serial) && event.getCmd() == 234) {
            stopRequest(serial);
            // The request is stopped first; when isUpdateData returns true, neither the subclass
            // hook nor eventDataListener is called.
            if (!isUpdateData(serial, event.getResult())) {
                onQueryRoomAuthorityResult(event);
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(event);
                }
            }
        }
    }

    /**
     * 查询房间权限结果。
     */
    public abstract void onQueryRoomAuthorityResult(BaseEvent event);

    /**
     * Stops pending requests and unregisters from events, so no later reply reaches
     * onQueryRoomAuthorityResult.
     */
    public void stopRequestMessage() {
        stopRequest();
        unregisterEvent(this);
    }

    @Override
    protected void onAsyncException(String uid, long serial, int result) {
        EventBus.getDefault().post(new QueryFamilyRoomAuthroityEvent(
                new BaseEvent(234, serial, result)));
    }

}
