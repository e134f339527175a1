package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Security;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.SecurityDao;
import com.zenlavex.homemate.event.NewSecurityEvent;
import com.zenlavex.homemate.model.base.RequestConfig;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安防布撤防请求（cmd 117），服务器转给家庭内的主机，回复中带有离线主机列表
 */
public abstract class NewSecurityRequest extends BaseRequest {

    private static final int CMD_NEW_SECURITY = 117;
    private String familyId;
    private int securityMode;

    public NewSecurityRequest(Context context) {
        mContext = context;
    }

    /**
     * @param familyId     家庭id
     * @param userName     用户名
     * @param gatewayUid   主机uid
     * @param requestCode  请求类型
     * @param remindType   提醒类型
     * @param securityMode 安防模式
     */
    public void startSecurityRequest(String familyId, String userName, String gatewayUid, int requestCode,
                                     int remindType, int securityMode) {
        this.familyId = familyId;
        this.securityMode = securityMode;
        Command command = null;
        try {
            JSONObject data = new JSONObject();
            data.put("familyId", familyId);
            data.put("userName", userName);
            data.put("uid", gatewayUid);
            data.put("requestCode", requestCode);
            data.put("remindType", remindType);
            data.put("securityMode", securityMode);
            command = CommandFactory.buildCommand(mContext, data, CMD_NEW_SECURITY, CommandFactory.DEFAULT_SERIAL,
                    RequestConfig.getOnlyRemoteConfig());
        } catch (JSONException e) {
            MyLogger.commLog().e(e);
        }
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(NewSecurityEvent event) {
        long serial = event.getSerial();
        if (needProcess(serial) && event.getCmd() == CMD_NEW_SECURITY) {
            unregisterEvent(this);
            if (isUpdateData(serial, event.getResult())) return;
            stopRequest(serial);
            Security security = SecurityDao.getInstance().selSecurity(familyId, securityMode);
            onSecurityRequestResult(familyId, event.getResult(), security, event.getHubCount(), event.getOffList());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + serial + ",serial:" + mSerials);
        }
    }

    /**
     * @param familyId     家庭id
     * @param result       结果
     * @param security     本地的安防
     * @param hubCount     主机数
     * @param offLineList  离线主机的uid
     */
    public abstract void onSecurityRequestResult(String familyId, int result, Security security, int hubCount,
                                                 ArrayList<String> offLineList);

    @Override
    protected final void onAsyncException(String uid, long serial, int result) {
        EventBus.getDefault().post(new NewSecurityEvent(CMD_NEW_SECURITY, serial, familyId, result, 0,
                new ArrayList<String>()));
    }
}
