package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.SecLeftCallCount;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.SecLeftCallCountDao;
import com.zenlavex.homemate.event.GetSecurityCallCountEvent;
import com.zenlavex.homemate.model.base.RequestConfig;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取安防剩余呼叫次数（cmd 132），成功后保存到本地
 */
public class GetSecurityCallCount extends BaseRequest {

    private static final int CMD_GET_SECURITY_CALL_COUNT = 132;

    public GetSecurityCallCount(Context context) {
        mContext = context;
    }

    /**
     * @param familyId 家庭id
     */
    public void startGetSecurityCallCount(String familyId) {
        Command command = null;
        try {
            JSONObject data = new JSONObject();
            data.put("familyId", familyId);
            command = CommandFactory.buildCommand(mContext, data, CMD_GET_SECURITY_CALL_COUNT,
                    CommandFactory.DEFAULT_SERIAL, RequestConfig.getOnlyRemoteConfig());
        } catch (JSONException e) {
            MyLogger.commLog().e(e);
        }
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(GetSecurityCallCountEvent event) {
        long serial = event.getSerial();
        if (needProcess(serial) && event.getCmd() == CMD_GET_SECURITY_CALL_COUNT) {
            stopRequest(serial);
            unregisterEvent(this);
            SecLeftCallCount secLeftCallCount = event.getSecLeftCallCount();
            if (event.getResult() == 0 && secLeftCallCount != null) {
                new SecLeftCallCountDao().insertData(secLeftCallCount);
            }
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + serial + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int result) {
        EventBus.getDefault().post(new GetSecurityCallCountEvent(CMD_GET_SECURITY_CALL_COUNT, serial, result, null));
    }
}
