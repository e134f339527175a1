/*
 * Parses a push payload that tells the current user they were invited into a family or left one,
 * and sets it up to show a dialog. processData lets InfoPushMsg parse the common fields first. It
 * then copies the family fields from the JSON data and names the activities that the notification,
 * the message list and the dialog open. getMsgKey chooses which identifier keys the message, based
 * on the info type. toString adds the base class's log() text at the end.
 */
package com.zenlavex.homemate.model.family;

import com.zenlavex.homemate.model.push.InfoPushMsg;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 本人被邀请入家庭或退出家庭时，需要弹窗提示
 */
public class FamilyInvitePushMsg extends InfoPushMsg implements Serializable {
    private static final long serialVersionUID = 6248582517524627851L;
    /**
     * Key names for the payload; getMsgKey returns the values read under FAMILY_INVITE_ID and
     * FAMILY_JOIN_ID as the message key.
     */
    public static final transient String TYPE = "type";
    public static final transient String FAMILY_INVITE_ID = "familyInviteId";//家庭邀请ID，邀请用户时一次创建一个
    public static final transient String FAMILY_JOIN_ID = "familyJoinId";//家庭加入ID，用户加入或退出家庭都不一样

    private String phone;//手机号
    private String email;//邮箱
    /**
     * Filled from the payload's "familyId" key. It is kept apart from the base class's family ID,
     * which processData sets to the locally current family instead.
     */
    private String inviteFamilyId;//家庭ID，接收者是被邀请人，那么家庭ID是当将加入的家庭Id，若接收者是家庭管理员，那么是其家庭ID
    private String inviteUserId;//用户ID
    private String familyName;//家庭名称
    private String userName;//邀请者用户名
    private String familyInviteId;//家庭邀请ID
    private String familyJoinId;//家庭加入ID，用户加入或退出家庭都不一样

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getInviteFamilyId() {
        return inviteFamilyId;
    }

    public void setInviteFamilyId(String inviteFamilyId) {
        this.inviteFamilyId = inviteFamilyId;
    }

    public String getInviteUserId() {
        return inviteUserId;
    }

    public void setInviteUserId(String inviteUserId) {
        this.inviteUserId = inviteUserId;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFamilyInviteId() {
        return familyInviteId;
    }

    public void setFamilyInviteId(String familyInviteId) {
        this.familyInviteId = familyInviteId;
    }

    public String getFamilyJoinId() {
        return familyJoinId;
    }

    public void setFamilyJoinId(String familyJoinId) {
        this.familyJoinId = familyJoinId;
    }

    @Override
    public void processData() {
        // The base parse runs first. The fields below are filled only when JSON data is present;
        // otherwise they keep their earlier values, which are null on a fresh object.
        super.processData();
        JSONObject jsonObject = getJsonObjectData();
        if (jsonObject != null) {
            // optString returns an empty string for a missing key, so a payload without "phone"
            // leaves phone as "" rather than null.
            setPhone(jsonObject.optString("phone"));
            setEmail(jsonObject.optString("email"));
            setInviteFamilyId(jsonObject.optString("familyId"));
            setInviteUserId(jsonObject.optString("userId"));
            setFamilyName(jsonObject.optString("familyName"));
            setUserName(jsonObject.optString("userName"));
            setFamilyInviteId(jsonObject.optString(FAMILY_INVITE_ID));
            setFamilyJoinId(jsonObject.optString(FAMILY_JOIN_ID));
            // The notification and the message list both open the main activity, while the dialog
            // opens the family-invite dialog activity, and both dialog flags are set to true.
            setNotificationActivityUrl("com.zenlavex.homemate.common.main.MainActivity");
            setMsgActivityUrl("com.zenlavex.homemate.common.main.MainActivity");
            setShowDialogActivityUrl("com.zenlavex.homemate.user.family.FamilyInviteDialogActivity");
            setShowDialogAfterEnterApp(true);
            setShowDialogOnApp(true);
            // Tags the message with the family that is current on this device, not with the
            // payload's family, which is stored in inviteFamilyId.
            setFamilyId(FamilyManager.getCurrentFamilyId());
        }
    }

    @Override
    public String getMsgKey() {
        // Info type 35 uses the join ID and 31 uses the invite ID; any other type falls back to
        // the base key. For example, type 31 with familyInviteId "a1" returns "a1".
        if (getInfoType() == 35) {
            return getFamilyJoinId();
        } else if (getInfoType() == 31) {
            return getFamilyInviteId();
        }
        return super.getMsgKey();
    }

    @Override
    public String toString() {
        return "FamilyInvitePushMsg{" +
                "phone='" + phone + '\'' +
                ", email='" + email + '\'' +
                ", inviteFamilyId='" + inviteFamilyId + '\'' +
                ", familyJoinId='" + familyJoinId + '\'' +
                ", inviteUserId='" + inviteUserId + '\'' +
                ", familyName='" + familyName + '\'' +
                ", userName='" + userName + '\'' +
                ", familyInviteId='" + familyInviteId + '\'' +
                log() +
                "} ";
    }
}
