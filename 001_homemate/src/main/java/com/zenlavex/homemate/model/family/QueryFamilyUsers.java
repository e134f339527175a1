/*
 * Fetches a family's members, replaces the locally stored member rows for that family when the
 * reply succeeds, and then reports every accepted reply through two overridable hooks and
 * eventDataListener. The family ID from the call is kept in a field because the reply handler
 * needs it to delete the old rows.
 */
package com.zenlavex.homemate.model.family;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.FamilyMember;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.FamilyUsersDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.family.QueryFamilyUsersEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 查询家庭成员。
 */
public abstract class QueryFamilyUsers extends BaseRequest {

    /**
     * Overwritten by each queryFamilyUsers call; the handler reads familyId when a reply arrives,
     * so it holds the ID of the most recent call.
     */
    private String userId;
    private String familyId;

    /**
     * @param userId   用户ID
     * @param familyId 家庭ID
     */
    public void queryFamilyUsers(String userId, String familyId) {
        this.userId = userId;
        this.familyId = familyId;
        Command command = CommandFactory.newQueryFamilyUsersCommand(userId, familyId);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(QueryFamilyUsersEvent event) {
        long serial = event.getSerial();
        if (needProcess(serial) && event.getCmd() == 179) {
            stopRequest(serial);
            // Unlike the authority queries, this object unregisters from events as soon as one
            // reply is accepted.
            unregisterEvent(this);
            if (!isUpdateData(serial, event.getResult())) {
                List<FamilyMember> familyMemberList = event.getFamilyUsersList();
                if (event.isSuccess()) {
                    // Delete before update so members no longer in the reply do not remain stored;
                    // a failed reply leaves the stored rows untouched.
                    FamilyUsersDao.getInstance().deleteFamilyUser(familyId);
                    FamilyUsersDao.getInstance().updateListData(familyMemberList);
                }
                // Both hooks run for success and failure alike, so overriders must check the
                // result code themselves.
                onQueryFamilyUserResult(familyMemberList, event.getResult());
                onQueryFamilysResult(event);
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(event);
                }
            }
        }

    }

    /**
     * 查询家庭方法后的回调。
     */
    public void onQueryFamilysResult(BaseEvent event) {

    }

    /**
     * 查询家庭成员后的回调。
     */
    public void onQueryFamilyUserResult(List<FamilyMember> familyMemberList, int resultCode) {

    }

    @Override
    protected void onAsyncException(String uid, long serial, int result) {
        EventBus.getDefault().post(new QueryFamilyUsersEvent(
                new BaseEvent(179, serial, result)));
    }

}
