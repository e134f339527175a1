/*
 * Parses the push sent to the inviter's devices when an invitee answers a family invitation.
 * processData first runs the base parse, then reads the joined family ID, family name, join ID and
 * result from the JSON data. It sets the activities for the notification, the message list and the
 * dialog, and then asks AppTool to reload the user's family info. getMsgKey keys the message by
 * invite ID for info type 32 and by join ID for every other type.
 */
package com.zenlavex.homemate.model.family;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.model.push.InfoPushMsg;
import com.zenlavex.homemate.util.AppTool;

import java.io.Serializable;

import org.json.JSONObject;

/**
 *  被邀请者回应受邀，将数据同步到邀请者设备
 */
public class FamilyInviteResponsePushMsg extends InfoPushMsg implements Serializable {
    private static final long serialVersionUID = -8661791629711030737L;
    public static final transient String FAMILY_JOIN_ID = "familyJoinId";//家庭加入ID，用户加入或退出家庭都不一样
    public static final transient String RESULT = "result";//新的家庭加入操作结果

    private String familyJoinId;//家庭加入ID，用户加入或退出家庭都不一样
    private String familyName;
    private String joinFamilyId;//被邀请者加入的家庭ID
    /**
     * Holds -1 after processData when the payload has no usable "result", and 0 on a new object
     * before processData runs.
     */
    private int result;//家庭加入操作结果，缺省为-1

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getJoinFamilyId() {
        return joinFamilyId;
    }

    public void setJoinFamilyId(String joinFamilyId) {
        this.joinFamilyId = joinFamilyId;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getFamilyJoinId() {
        return familyJoinId;
    }

    public void setFamilyJoinId(String familyJoinId) {
        this.familyJoinId = familyJoinId;
    }

    /**
     * 家庭邀请Id
     */
    private String familyInviteId;

    /**
     * processData never reads an invite ID from the payload, so this stays null unless
     * setFamilyInviteId is called.
     */
    public String getFamilyInviteId() {
        return familyInviteId;
    }

    public void setFamilyInviteId(String familyInviteId) {
        this.familyInviteId = familyInviteId;
    }

    @Override
    public void processData() {
        super.processData();
        JSONObject jsonObject = getJsonObjectData();
        if (jsonObject != null) {
            // The payload's "familyId" is stored here as the family that was joined; the base
            // class's family ID is left as parsed by super.processData.
            setJoinFamilyId(jsonObject.optString("familyId"));
            setFamilyName(jsonObject.optString("familyName"));
            setFamilyJoinId(jsonObject.optString(FAMILY_JOIN_ID));
            // The fallback of -1 covers a missing "result" key and a value that cannot be read as
            // a number.
            setResult(jsonObject.optInt(RESULT, -1));
            setNotificationActivityUrl("com.zenlavex.homemate.common.main.MainActivity");
            setMsgActivityUrl("com.zenlavex.homemate.common.main.MainActivity");
            setShowDialogActivityUrl("com.zenlavex.homemate.common.infopush.PushDialogActivity");
            setShowDialogAfterEnterApp(true);
            setShowDialogOnApp(true);
            // Family info is reloaded only when JSON data is present, and only after all fields
            // above have been set.
            AppTool.getUserFamilyInfo(ViHomeApplication.getAppContext());
        }
    }

    @Override
    public String getMsgKey() {
        // For type 32 this returns familyInviteId, which is null unless it was set by hand. Every
        // other type, including 35, returns the join ID.
        if (getInfoType() == 32) {
            return getFamilyInviteId();
        }
        return getFamilyJoinId();
    }

    @Override
    public String toString() {
        return "FamilyInvitePushMsg{" +
                "familyJoinId='" + familyJoinId + '\'' +
                ", familyName='" + familyName + '\'' +
                ", familyId='" + joinFamilyId + '\'' +
                ", result='" + result + '\'' +
                log() +
                "} ";
    }
}
