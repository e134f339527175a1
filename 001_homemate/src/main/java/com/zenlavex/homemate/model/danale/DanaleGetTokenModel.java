/*
 * Fetches an access token for a user id and app id and, on success, stores it per family before
 * reporting the event. A request goes out through doRequestAsync. Failures are posted as events
 * with code 148, and onEventMainThread treats them the same as replies. Only serials that
 * needProcess accepts and code 148 are handled. Each handled event stops the request, unregisters
 * this object and then reaches eventDataListener.
 */
package com.zenlavex.homemate.model.danale;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.camera.danale.DanaleSharePreference;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.danale.DanaleGetTokenEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.model.family.FamilyManager;

import de.greenrobot.event.EventBus;

/**大拿获取access_token处理类。
 */
public class DanaleGetTokenModel extends BaseRequest {
    private static DanaleGetTokenModel instance;

    private DanaleGetTokenModel(){
    }

    public static DanaleGetTokenModel getInstance(){
        if (instance == null) {
            instance = new DanaleGetTokenModel();
        }
        return instance;
    }

    /**
     * 获取大拿access_token
     *
     * @param userId      用户的Userid，即U-key.
     * @param appId       应用适用于预先分配的app_id
     */
    public void getDanaleAccessToken(String userId, String appId){
        Command command = CommandFactory.createGetToken(mContext, userId, appId);
        doRequestAsync(mContext,this,command);
    }


    @Override
    protected void onAsyncException(String uid, long serial, int result) {
        // The payload is null, so the token-saving branch in the handler must not see a success
        // for this event.
        DanaleGetTokenEvent event=new DanaleGetTokenEvent(148,serial,result,null);
        EventBus.getDefault().post(event);
    }

    public final void onEventMainThread(DanaleGetTokenEvent even) {
        long responseSerial = even.getSerial();
        if (!needProcess(responseSerial)) {
            return;
        }
        if (even.getCmd() == 148) {
            stopRequest(responseSerial);
            unregisterEvent(this);

            if (even.isSuccess()){
                DanaleGetTokenBean bean = even.getDanaleGetTokenBean();
                // The family id is read when the reply is handled, not when the request was sent.
                // If the family changes in between, the token is stored under the new family.
                String currentFamilyId = FamilyManager.getCurrentFamilyId();
                DanaleSharePreference.setDanaleAccessTokenByFamilyId(mContext,bean,currentFamilyId);

            }
            if (eventDataListener != null){
                // The listener runs after the token is saved, so it can read the stored token at
                // once.
                eventDataListener.onResultReturn(even);
            }

        }
    }
}
