/*
 * Asks for a family's LAN communication settings with command code 282 and stores the returned
 * family id and key in FamilyUdpCache. startQueryLanCommunication sends the request
 * asynchronously. The success and failure handlers both unregister from events and share
 * dealResult, which reports the result code to an optional listener.
 */
package com.zenlavex.homemate.model.lan;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.sharedPreferences.FamilyUdpCache;
import com.zenlavex.homemate.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class QueryLanCommunication extends BaseRequest  {

    private OnQueryLanCommunicationListener mOnQueryLanCommunicationListener;
    public QueryLanCommunication(Context context) {
        super();
        mContext = context;
        cmd = 282;
    }

    /**
     * 查询局域网配置
     *
     * @param familyId 家庭id
     */
    public void startQueryLanCommunication(String familyId) {
        // The family id goes into the command, but the reply's familyId, not this argument,
        // decides the cache entry.
        Command command =CommandFactory.createQueryLanCommunicationCommand(mContext, familyId);
        doRequestAsync(mContext, this, command);
    }


    @Override
    protected void onMainThreadSuccessResult(BaseEvent event) {
        unregisterEvent(this);
        dealResult(event);
    }

    @Override
    protected void onMainThreadFailResult(BaseEvent event) {
        unregisterEvent(this);
        MyLogger.kLog().d("this:" + this);
        dealResult(event);
    }



    private void dealResult(BaseEvent event) {
        JSONObject data = event.getPayloadJson();

        JSONArray dataList = null;

        // Only a zero result with a payload is read, and a failure still reaches the listener
        // below with its code.
        if(event.getResult() == 0 && data!=null){

            String familyId = data.optString("familyId");
            String cryptKey = data.optString("cryptKey");
            int cryptMethod = data.optInt("cryptMethod");

            // Both values must be non-empty, so a reply with an empty key leaves any cached key
            // untouched.
            if(!StringUtil.isEmpty(familyId) && !StringUtil.isEmpty(cryptKey)){
                FamilyUdpCache.saveFamilyUdpInfo(familyId,cryptKey);
            }

            MyLogger.sLog().d("familyId = "+familyId);
        }

        if (mOnQueryLanCommunicationListener != null) {
            mOnQueryLanCommunicationListener.onQueryLanCommunication(event.getResult());
        }
    }



    /**
     * The field is read only when the reply is handled, so a listener set after that point misses
     * it.
     */
    public void setOnQueryLanCommunicationListener(OnQueryLanCommunicationListener onQueryLanCommunicationListener) {
        mOnQueryLanCommunicationListener = onQueryLanCommunicationListener;
    }

    public interface OnQueryLanCommunicationListener {
        public void onQueryLanCommunication(int resultCode);
    }

    public static final String JSON_KEY_Data_ARRAY="dataList";

}
