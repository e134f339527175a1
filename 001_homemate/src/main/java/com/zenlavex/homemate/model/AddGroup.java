package com.zenlavex.homemate.model;

import android.content.Context;

import com.google.gson.Gson;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Group;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.dao.GroupDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.base.RequestConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加组。回复中的组保存到本地后回调。
 */
public abstract class AddGroup extends BaseRequest {

    /**
     * No Cmd constant or dispatcher case exists for groups; the reply reaches this request as the
     * generic BaseEvent that the dispatcher posts for every cmd.
     */
    public static final int CMD_ADD_GROUP = 180;

    private String uid;

    public AddGroup(Context context) {
        mContext = context;
        cmd = CMD_ADD_GROUP;
    }

    /**
     * 添加组
     *
     * @param uid       主机uid
     * @param familyId  家庭id
     * @param groupName 组名
     * @param groupNo   组编号
     */
    public void addGroup(String uid, String familyId, String groupName, int groupNo) {
        this.uid = uid;
        Command command = null;
        try {
            JSONObject data = new JSONObject();
            data.put("uid", uid);
            data.put("familyId", familyId);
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
        Group group = null;
        JSONObject json = baseEvent.getPayloadJson();
        if (json != null) {
            JSONObject groupJson = json.optJSONObject("group");
            if (groupJson == null) {
                groupJson = json;
            }
            group = new Gson().fromJson(groupJson.toString(), Group.class);
            if (group != null && group.getGroupId() != null) {
                if (group.getUid() == null) {
                    group.setUid(uid);
                }
                GroupDao.getInstance().insertData(group);
            }
        }
        callback(baseEvent, group);
    }

    @Override
    protected void onMainThreadFailResult(BaseEvent baseEvent) {
        callback(baseEvent, null);
    }

    private void callback(BaseEvent baseEvent, Group group) {
        onAddGroupResult(uid, group, baseEvent.getResult());
        if (eventDataListener != null) {
            eventDataListener.onResultReturn(baseEvent);
        }
    }

    public abstract void onAddGroupResult(String uid, Group group, int result);
}
