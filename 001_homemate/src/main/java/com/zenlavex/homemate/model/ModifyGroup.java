package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Group;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.dao.GroupDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.ModifyGroupEvent;
import com.zenlavex.homemate.model.base.RequestConfig;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改组。成功后更新本地的组名和组编号。
 */
public abstract class ModifyGroup extends BaseRequest {

    /**
     * No Cmd constant or dispatcher case exists for groups; the reply reaches this request as the
     * generic BaseEvent that the dispatcher posts for every cmd.
     */
    public static final int CMD_MODIFY_GROUP = 181;

    private String uid;
    private String groupId;
    private String groupName;

    public ModifyGroup(Context context) {
        mContext = context;
        cmd = CMD_MODIFY_GROUP;
    }

    public void modifyGroup(String uid, String familyId, String groupId, String groupName, int groupNo) {
        this.uid = uid;
        this.groupId = groupId;
        this.groupName = groupName;
        Command command = null;
        try {
            JSONObject data = new JSONObject();
            data.put("uid", uid);
            data.put("familyId", familyId);
            data.put("groupId", groupId);
            data.put("groupName", groupName);
            data.put("groupNo", groupNo);
            command = getCommand(data, RequestConfig.getAllRequestStateConfig());
        } catch (JSONException e) {
            MyLogger.commLog().e(e);
        }
        doRequestAsync(mContext, this, command);
    }

    @Override
    protected void onMainThreadSuccessResult(BaseEvent baseEvent) {
        // The stored row keeps its picture and takes the new name and the reply's groupNo.
        JSONObject json = baseEvent.getPayloadJson();
        JSONObject reply = json == null || json.optJSONObject("group") == null ? json : json.optJSONObject("group");
        List<Group> groups = GroupDao.getInstance().selAllGroups(uid);
        if (groups != null) {
            for (Group group : groups) {
                if (groupId != null && groupId.equals(group.getGroupId())) {
                    group.setGroupName(groupName);
                    group.setGroupNo(reply == null ? group.getGroupNo() : reply.optInt("groupNo", group.getGroupNo()));
                    GroupDao.getInstance().insertData(group);
                    break;
                }
            }
        }
        callback(baseEvent);
    }

    @Override
    protected void onMainThreadFailResult(BaseEvent baseEvent) {
        callback(baseEvent);
    }

    private void callback(BaseEvent baseEvent) {
        onModifyGroupResult(uid, baseEvent.getResult());
        if (eventDataListener != null) {
            ModifyGroupEvent event = new ModifyGroupEvent(uid, baseEvent.getCmd(), baseEvent.getSerial(),
                    baseEvent.getResult());
            event.setPayloadJson(baseEvent.getPayloadJson());
            eventDataListener.onResultReturn(event);
        }
    }

    public abstract void onModifyGroupResult(String uid, int result);
}
