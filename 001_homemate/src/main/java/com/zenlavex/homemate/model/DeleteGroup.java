package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.GroupMember;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.dao.GroupDao;
import com.zenlavex.homemate.dao.GroupMemberDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.DeleteGroupEvent;
import com.zenlavex.homemate.model.base.RequestConfig;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除组。成功后删除本地的组及其组员。
 */
public abstract class DeleteGroup extends BaseRequest {

    /**
     * No Cmd constant or dispatcher case exists for groups; the reply reaches this request as the
     * generic BaseEvent that the dispatcher posts for every cmd.
     */
    public static final int CMD_DELETE_GROUP = 182;

    private String uid;
    private String familyId;
    private String groupId;

    public DeleteGroup(Context context) {
        mContext = context;
        cmd = CMD_DELETE_GROUP;
    }

    public void deleteGroup(String uid, String familyId, String groupId) {
        this.uid = uid;
        this.familyId = familyId;
        this.groupId = groupId;
        Command command = null;
        try {
            JSONObject data = new JSONObject();
            data.put("uid", uid);
            data.put("familyId", familyId);
            data.put("groupId", groupId);
            command = getCommand(data, RequestConfig.getAllRequestStateConfig());
        } catch (JSONException e) {
            MyLogger.commLog().e(e);
        }
        doRequestAsync(mContext, this, command);
    }

    @Override
    protected void onMainThreadSuccessResult(BaseEvent baseEvent) {
        List<GroupMember> members = GroupMemberDao.getInstance().selGroupMembersByGroupId(uid, groupId);
        GroupMemberDao.getInstance().delGroupMembers(members);
        GroupDao.getInstance().delGroup(groupId);
        callback(baseEvent);
    }

    @Override
    protected void onMainThreadFailResult(BaseEvent baseEvent) {
        callback(baseEvent);
    }

    private void callback(BaseEvent baseEvent) {
        onDeleteGroupResult(uid, familyId, baseEvent.getResult());
        if (eventDataListener != null) {
            DeleteGroupEvent event = new DeleteGroupEvent(uid, groupId, baseEvent.getCmd(), baseEvent.getSerial(),
                    baseEvent.getResult());
            event.setPayloadJson(baseEvent.getPayloadJson());
            eventDataListener.onResultReturn(event);
        }
    }

    public abstract void onDeleteGroupResult(String uid, String familyId, int result);
}
