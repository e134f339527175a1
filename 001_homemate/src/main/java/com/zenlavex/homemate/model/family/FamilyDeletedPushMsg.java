/*
 * Handles a push saying a family was removed from, or left by, a user. processData reads familyId,
 * userId and familyName from the push data and points the notification and message at the main
 * activity. It sets the flags that show a dialog both on entering the app and while inside it. It
 * then picks the dialog activity from infoType: 33 gives the deleted-family dialog and 34 gives
 * the quit-family dialog. toString prints the three values and appends the parent's log().
 */
package com.zenlavex.homemate.model.family;

import com.zenlavex.homemate.model.push.InfoPushMsg;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 家庭授权已删除推送
 * "data":
 * {
 * "familyId":"",
 * "userId":"",
 * "familyName":""
 * }
 */
public class FamilyDeletedPushMsg extends InfoPushMsg implements Serializable {
    /**
     * Filled only by processData from the push's "familyId" key.
     */
    private String delFamilyId;//家庭id
    private String delUserId;
    private String delFamilyName;

    /**
     * 删除的家庭Id
     *
     * @return
     */
    public String getDelFamilyId() {
        return delFamilyId;
    }

    /**
     * 设置需要删除的家庭Id
     *
     * @param delFamilyId 删除的家庭ID
     */
    public void setDelFamilyId(String delFamilyId) {
        this.delFamilyId = delFamilyId;
    }


    /**
     * 获取需要删除家庭下的用户Id
     *
     * @return 用户id
     */
    public String getDelUserId() {
        return delUserId;
    }

    /**
     * 设置需要删除的家庭下的用户id
     *
     * @param delUserId 用户id
     */
    public void setDelUserId(String delUserId) {
        this.delUserId = delUserId;
    }

    /**
     * 获取需要删除的家庭名字
     *
     * @return 需要删除的家庭名字
     */
    public String getDelFamilyName() {
        return delFamilyName;
    }

    /**
     * 设置需要删除的家庭名字
     *
     * @param delFamilyName 需要删除的家庭名字
     */
    public void setDelFamilyName(String delFamilyName) {
        this.delFamilyName = delFamilyName;
    }

    @Override
    public void processData() {
        // The parent's processData runs before the push's JSON data is read below.
        super.processData();
        JSONObject jsonObject = this.getJsonObjectData();
        if (jsonObject != null) {
            // optString returns "" for a missing key, so these fields are never null after this
            // point.
            this.setDelFamilyId(jsonObject.optString("familyId"));
            this.setDelUserId(jsonObject.optString("userId"));
            this.setDelFamilyName(jsonObject.optString("familyName"));
            this.setNotificationActivityUrl("com.zenlavex.homemate.common.main.MainActivity");
            this.setMsgActivityUrl("com.zenlavex.homemate.common.main.MainActivity");
            /*
             * 设置进入app时显示dialog
             */
            this.setShowDialogAfterEnterApp(true);
            /*
             * 设置在app中显示dialog
             */
            this.setShowDialogOnApp(true);
            // For an infoType other than 33 or 34, this method sets no dialog activity, although
            // the dialog flags above are still set.
            if (getInfoType() == 33) {
                //设置显示的dialog关联的Activity,根据infoType来判断显示哪个dialog
                this.setShowDialogActivityUrl("com.zenlavex.homemate.user.family.FamilyDeletedDialogActivity");
            } else if (getInfoType() == 34) {
                //设置显示的dialog关联的Activity,根据infoType来判断显示哪个dialog
                this.setShowDialogActivityUrl("com.zenlavex.homemate.user.family.QuitFamilyDialogActivity");
            }
        }
    }

    /**
     * Prints the three values, then appends log() from the parent class.
     */
    @Override
    public String toString() {
        return "FamilyDeletedPushMsg{" +
                "delFamilyId='" + delFamilyId + '\'' +
                ", delUserId='" + delUserId + '\'' +
                ", delFamilyName='" + delFamilyName + '\'' +
                (log()) +
                "} ";
    }


}
