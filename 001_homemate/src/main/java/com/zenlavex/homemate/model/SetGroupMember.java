package com.zenlavex.homemate.model;

import android.content.Context;

import com.google.gson.Gson;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.GroupMember;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.dao.GroupMemberDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.SetGroupMemberEvent;
import com.zenlavex.homemate.model.base.RequestConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置组成员：添加和删除组内设备。成功后更新本地组员。
 */
public abstract class SetGroupMember extends BaseRequest {

    /**
     * No Cmd constant or dispatcher case exists for groups; the reply reaches this request as the
     * generic BaseEvent that the dispatcher posts for every cmd.
     */
    public static final int CMD_SET_GROUP_MEMBER = 183;

    private String uid;
    private String groupId;
    private List<GroupMember> addList;
    private List<GroupMember> deleteList;

    public SetGroupMember(Context context) {
        mContext = context;
        cmd = CMD_SET_GROUP_MEMBER;
    }

    public void setGroupMember(String uid, String familyId, String groupId, List<GroupMember> addList,
                               List<GroupMember> deleteList) {
        this.uid = uid;
        this.groupId = groupId;
        this.addList = addList;
        this.deleteList = deleteList;
        Command command = null;
        try {
            Gson gson = new Gson();
            JSONObject data = new JSONObject();
            data.put("uid", uid);
            data.put("familyId", familyId);
            data.put("groupId", groupId);
            data.put("addList", new JSONArray(gson.toJson(addList != null ? addList : new ArrayList<GroupMember>())));
            data.put("deleteList", new JSONArray(gson.toJson(deleteList != null ? deleteList : new ArrayList<GroupMember>())));
            command = getCommand(data, RequestConfig.getAllRequestStateConfig());
        } catch (JSONException e) {
            MyLogger.commLog().e(e);
        }
        doRequestAsync(mContext, this, command);
    }

    @Override
    protected void onMainThreadSuccessResult(BaseEvent baseEvent) {
        // The lists in the reply carry the ids the server gave; without them the sent lists count.
        List<GroupMember> added = parseMembers(baseEvent.getPayloadJson(), "addSuccessList", addList);
        List<GroupMember> deleted = parseMembers(baseEvent.getPayloadJson(), "deleteSuccessList", deleteList);
        if (deleted != null && !deleted.isEmpty()) {
            GroupMemberDao.getInstance().delGroupMembers(deleted);
        }
        if (added != null && !added.isEmpty()) {
            List<GroupMember> members = new ArrayList<>();
            for (GroupMember member : added) {
                if (member.getGroupMemberId() == null) {
                    // Without an id from the server the row can't be stored.
                    continue;
                }
                member.setGroupId(groupId);
                if (member.getUid() == null) {
                    member.setUid(uid);
                }
                members.add(member);
            }
            GroupMemberDao.getInstance().updateGroupMembers(members);
        }
        callback(baseEvent);
    }

    private static List<GroupMember> parseMembers(JSONObject json, String key, List<GroupMember> sent) {
        if (json != null && json.optJSONArray(key) != null) {
            GroupMember[] members = new Gson().fromJson(json.optJSONArray(key).toString(), GroupMember[].class);
            List<GroupMember> list = new ArrayList<>();
            if (members != null) {
                for (GroupMember member : members) {
                    list.add(member);
                }
            }
            return list;
        }
        return sent;
    }

    @Override
    protected void onMainThreadFailResult(BaseEvent baseEvent) {
        callback(baseEvent);
    }

    private void callback(BaseEvent baseEvent) {
        onSetGroupMemberResult(uid, baseEvent.getResult());
        if (eventDataListener != null) {
            SetGroupMemberEvent event = new SetGroupMemberEvent(uid, baseEvent.getCmd(), baseEvent.getSerial(),
                    baseEvent.getResult());
            event.setPayloadJson(baseEvent.getPayloadJson());
            eventDataListener.onResultReturn(event);
        }
    }

    public abstract void onSetGroupMemberResult(String uid, int result);
}
