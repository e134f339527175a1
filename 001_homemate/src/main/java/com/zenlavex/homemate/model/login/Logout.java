package com.zenlavex.homemate.model.login;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.LogoutEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.model.base.RequestConfig;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退出登录（cmd 56）：注销服务器登录或vicenter登录
 */
public class Logout extends BaseRequest {

    private static final int CMD_LOGOUT = 56;

    public Logout(Context context) {
        mContext = context;
    }

    /**
     * 注销服务器登录
     *
     * @param userName 用户名
     */
    public void logoutServer(String userName) {
        startLogout(userName, null, 0);
    }

    /**
     * 注销vicenter登录
     *
     * @param userName 用户名
     * @param email    用户邮箱
     * @param type     注销类型
     */
    public void logoutVicenter(String userName, String email, int type) {
        startLogout(userName, email, type);
    }

    private void startLogout(String userName, String email, int type) {
        Command command = null;
        try {
            JSONObject data = new JSONObject();
            data.put("userName", userName);
            if (email != null) {
                data.put("email", email);
            }
            data.put("type", type);
            command = CommandFactory.buildCommand(mContext, data, CMD_LOGOUT, CommandFactory.DEFAULT_SERIAL,
                    RequestConfig.getOnlyRemoteConfig());
        } catch (JSONException e) {
            MyLogger.commLog().e(e);
        }
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(LogoutEvent event) {
        long serial = event.getSerial();
        if (needProcess(serial) && event.getCmd() == CMD_LOGOUT) {
            stopRequest(serial);
            unregisterEvent(this);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + serial + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int result) {
        EventBus.getDefault().post(new LogoutEvent(uid, CMD_LOGOUT, serial, result));
    }
}
