/*
 * Handles a push saying a user's role in a family changed. processData reads familyId, familyName
 * and userType from the push data, sets the activity names used for the notification, the message
 * and the dialog, and records the family currently in control. It saves the family's previous
 * local user type, then writes the new type to FamilyDao. Further action happens only when the
 * pushed family is the current one: userType 1 fetches the user's family info, while any other
 * value posts a home refresh and asks for a new login. In every case, the dialog flags are set and
 * earlier views of the same message are closed.
 */
package com.zenlavex.homemate.model.family;

import android.content.Context;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.dao.FamilyDao;
import com.zenlavex.homemate.event.HomeViewRefreshEvent;
import com.zenlavex.homemate.model.login.LoginParam;
import com.zenlavex.homemate.model.push.InfoPushMsg;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.LoadUtil;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 家庭权限变化推送
 * <pre>
 *   "data": {
 *   "familyId":100001,
 *   "familyName":"广东云家庭",
 *   "userType":1
 *   }
 */

public class FamilyAuthorityChangedPushMsg extends InfoPushMsg implements  Serializable{

    /**
     * The family id from the push data. isSameFamily compares it with curFamilyId.
     */
    private String dataFamilyId;//家庭id
    private String familyName;
    private int userType;
    /**
     * The local user type before this push is applied. It stays 0 if the family is not stored
     * locally.
     */
    private int curUserType;
    /**
     * The family that FamilyManager reports as current when the push is processed.
     */
    private String curFamilyId;//当前控制的familyId


    public String getDataFamilyId() {
        return dataFamilyId;
    }

    public void setDataFamilyId(String dataFamilyId) {
        this.dataFamilyId = dataFamilyId;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getCurUserType() {
        return curUserType;
    }

    public void setCurUserType(int curUserType) {
        this.curUserType = curUserType;
    }

    @Override
    public String getCurFamilyId() {
        return curFamilyId;
    }

    @Override
    public void setCurFamilyId(String curFamilyId) {
        this.curFamilyId = curFamilyId;
    }

    @Override
    public boolean isSameFamily() {
        return this.isSameFamily(getCurFamilyId(), getDataFamilyId());
    }

    /**
     * For example, infoType 5 with family "100001" gives the key "5_100001".
     */
    @Override
    public String getMsgKey() {
        return getInfoType() + "_" + getDataFamilyId();
    }

    @Override
    public void processData() {
        super.processData();
        JSONObject jsonObject = this.getJsonObjectData();
        // If the push has no JSON data, none of the steps below run.
        if (jsonObject != null) {
            Context context =  ViHomeApplication.getContext();
            this.setDataFamilyId(jsonObject.optString("familyId"));
            this.setFamilyName(jsonObject.optString("familyName"));
            // A missing userType becomes -1, which falls into the non-1 branch below.
            this.setUserType(jsonObject.optInt("userType", -1));
            this.setNotificationActivityUrl("com.zenlavex.homemate.common.main.MainActivity");
            this.setMsgActivityUrl("com.zenlavex.homemate.common.main.MainActivity");
            this.setShowDialogActivityUrl("com.zenlavex.homemate.common.infopush.PushDialogActivity");
            this.setCurFamilyId(FamilyManager.getCurrentFamilyId());//设置当前管理的家庭
            // The old type must be read before updateFamilyUserType overwrites it. Otherwise
            // curUserType would hold the new value.
            Family family = FamilyDao.getInstance().getFamily(getDataFamilyId());

            if (family != null)
                curUserType = family.getUserType();
            //修改家庭权限
            FamilyDao.getInstance().updateFamilyUserType(getDataFamilyId(),getUserType());
            // For a different family, the local type is updated but nothing is refreshed and no
            // login is requested.
            if (isSameFamily()) {
                //权限改为管理员，立即获取家庭信息
                if (getUserType() == 1) {
                    AppTool.getUserFamilyInfo(ViHomeApplication.getAppContext());
                } else {
                    //家庭权限变化，刷新主界面
                    EventBus.getDefault().post(new HomeViewRefreshEvent(2));
                    //通知重新登录
                    LoadUtil.noticeLogin(context, LoginParam.getCurrentLoginServerParam(context), FamilyAuthorityChangedPushMsg.class.getSimpleName());
                }

            } else {
                MyLogger.kLog().w("Not the same family,only query user family info.");
            }
            // These dialog flags and closeSameMessageView run in both branches.
            this.setShowDialogAfterEnterApp(true);
            this.setShowDialogOnApp(true);
            closeSameMessageView();
        }
    }

    /**
     * The pieces are joined without separators between dataFamilyId and curFamilyId, and the
     * result ends with log() from the parent class.
     */
    @Override
    public String toString() {
        return "FamilyAuthorityChangedPushMsg{" +
                "dataFamilyId='" + dataFamilyId + '\'' +
                "curFamilyId='" + curFamilyId + '\'' +
                ",familyName='" + familyName + '\'' +
                ",userType='" + userType + '\'' +
                ",curUserType='" + curUserType + '\'' +
                (log()) +
                "} ";
    }
}
