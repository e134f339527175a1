/*
 * Shares one family-member query among many listeners: a lazily created singleton owns a
 * QueryFamilyUsers whose result hook passes each reply on to every registered listener. Callers
 * register with addQueryFamilyMemberUsersListener, start a query with queryFamilyMemberUsers, and
 * call release to drop all listeners and stop pending requests on the wrapped query.
 */
package com.zenlavex.homemate.model.family;

import com.zenlavex.homemate.bo.FamilyMember;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName QueryFamilyMemberUsers
 */
public class QueryFamilyMemberUsers {

    /**
     * Created by the first getInstance call and returned by every later call; release does not
     * clear it, so the same instance is reused afterwards.
     */
    private static QueryFamilyMemberUsers sQueryFamilyMemberUsers;
    private QueryFamilyUsers mQueryFamilyUsers;

    /**
     * Kept in the order added; duplicates are not filtered, so a listener added twice is called
     * twice for each reply.
     */
    private List<OnQueryFamilyMemberUsersListener> mOnQueryFamilyMemberUsersListeners = new ArrayList<>();

    public static QueryFamilyMemberUsers getInstance() {
        if (sQueryFamilyMemberUsers == null) {
            sQueryFamilyMemberUsers = new QueryFamilyMemberUsers();
        }
        return sQueryFamilyMemberUsers;
    }

    private QueryFamilyMemberUsers() {
        // Overrides the empty result hook of QueryFamilyUsers and reorders its arguments to
        // (resultCode, list) for the listener interface.
        mQueryFamilyUsers = new QueryFamilyUsers() {
            @Override
            public void onQueryFamilyUserResult(List<FamilyMember> familyMemberList, int resultCode) {
                if (CollectionUtils.isNotEmpty(mOnQueryFamilyMemberUsersListeners)) {
                    for (OnQueryFamilyMemberUsersListener onQueryFamilyMemberUsersListener : mOnQueryFamilyMemberUsersListeners) {
                        if (onQueryFamilyMemberUsersListener != null) {
                            onQueryFamilyMemberUsersListener.onQueryFamilyMemberUserResult(resultCode, familyMemberList);
                        }
                    }
                }

            }
        };
    }

    /**
     * The first argument goes to QueryFamilyUsers as its user ID; the result comes back later
     * through the hook set up in the constructor, not as a return value.
     */
    public void queryFamilyMemberUsers(String userName, String familyId) {
        mQueryFamilyUsers.queryFamilyUsers(userName, familyId);
    }

    public void addQueryFamilyMemberUsersListener(OnQueryFamilyMemberUsersListener onQueryFamilyMemberUsersListener) {
        if (onQueryFamilyMemberUsersListener != null) {
            mOnQueryFamilyMemberUsersListeners.add(onQueryFamilyMemberUsersListener);
        }
    }

    public void removeQueryFamilyMemberUsersListener(OnQueryFamilyMemberUsersListener onQueryFamilyMemberUsersListener) {
        if (onQueryFamilyMemberUsersListener != null) {
            mOnQueryFamilyMemberUsersListeners.remove(onQueryFamilyMemberUsersListener);
        }
    }

    public void release() {
        // Listeners must be added again after release before another query reports anything.
        mOnQueryFamilyMemberUsersListeners.clear();
        BaseRequest.stopRequests(mQueryFamilyUsers);
    }

    public interface OnQueryFamilyMemberUsersListener {
        /**
         * 查询家庭成员回调
         *
         * @param resultCode       返回码
         * @param familyMemberList 查询到的家庭成员列表
         */
        void onQueryFamilyMemberUserResult(int resultCode, List<FamilyMember> familyMemberList);
    }

}
