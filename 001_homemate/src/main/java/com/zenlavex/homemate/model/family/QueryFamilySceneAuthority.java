/*
 * Asks for a user's scene permissions in a family and passes the reply to the abstract
 * onQuerySceneAuthorityResult, then to the optional eventDataListener. queryFamilySceneAuthority
 * sends the command asynchronously; the reply, or a failure built locally in onAsyncException,
 * arrives as a QueryFamilySceneAuthroityEvent on the main thread.
 */
package com.zenlavex.homemate.model.family;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.family.QueryFamilySceneAuthroityEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

/**
 * 查询家庭场景权限。
 *
 */
public abstract class QueryFamilySceneAuthority extends BaseRequest {

    /**
     * 查询家庭场景权限。
     *
     * @param userId   用户ID
     * @param familyId 家庭ID
     */
    public void queryFamilySceneAuthority(String userId, String familyId) {
        Command command = CommandFactory.newQueryFamilySceneAuthorityCommand(userId, familyId);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(QueryFamilySceneAuthroityEvent event) {
        long serial = event.getSerial();
        // Accepts only events whose serial needProcess approves and whose cmd is 259, the number
        // onAsyncException also uses, so a local failure takes the same path as a reply.
        if (needProcess(serial) && event.getCmd() == 259) {
            stopRequest(serial);
            // The request is already stopped here; if isUpdateData returns true, both callbacks
            // are skipped.
            if (!isUpdateData(serial, event.getResult())) {
                onQuerySceneAuthorityResult(event);
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(event);
                }
            }
        }
    }

    /**
     * 查询家庭场景权限结果。
     */
    public abstract void onQuerySceneAuthorityResult(BaseEvent event);

    public void stopRequestMessage() {
        stopRequest();
        unregisterEvent(this);
    }

    @Override
    protected void onAsyncException(String uid, long serial, int result) {
        // Wraps the failure result in a normal event so subscribers cannot tell it apart from a
        // failed reply.
        EventBus.getDefault().post(new QueryFamilySceneAuthroityEvent(
                new BaseEvent(259, serial, result)));
    }

}
