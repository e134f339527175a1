/*
 * Sends the lock command 106 that cancels an authorized unlock, keeping each request's
 * authorizedUnId by command serial. When the reply event arrives, a success deletes that unlock
 * from AuthUnlockDao. The result is then passed to eventDataListener. Async failures are posted as
 * an event of the same type, so they take the same path.
 */
package com.zenlavex.homemate.model.lock;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.AuthUnlockDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.lock.AuthCancelUnlockEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class AuthCancelUnlockModel extends BaseRequest {

    private static AuthCancelUnlockModel ourInstance = new AuthCancelUnlockModel();

    /**
     * Maps command serial to the authorizedUnId sent with it; an entry is removed only when its
     * reply is a success.
     */
    private Map<Long,String> mAuthorizedUnlockIds=new HashMap<>();


    public static AuthCancelUnlockModel getInstance() {
        return ourInstance;
    }

    private AuthCancelUnlockModel() {
    }

    public void startCancelAuthUnlock(String uid,String userId,String authorizedUnId){
        Command command = CommandFactory.createAuthCancelUnlockCommand(mContext,uid,userId,authorizedUnId);
        // The entry is stored before the request is sent, so the reply handler can find it by
        // serial.
        mAuthorizedUnlockIds.put(command.getSerial(),authorizedUnId);
        doRequestAsync(mContext,this,command);
    }


    public final void onEventMainThread(AuthCancelUnlockEvent event) {
        long serial = event.getSerial();
        if (!needProcess(serial)) {
            return;
        }
        if (event.getCmd() != 106) {
            return;
        }
        // Deregistration happens before the isUpdateData check, so even a reply that stops here
        // ends event delivery to this model.
        unregisterEvent(this);
        if (isUpdateData(serial, event.getResult())) return;
        stopRequest(serial);
        // 结果码26按成功处理
        if (event.getResult() == ErrorCode.DATA_NOT_EXIST) {
            // The result is rewritten before the success check and before the listener sees the
            // event.
            event.setResult(0);
        }
        if (event.isSuccess()){
            String authorizedUnId = mAuthorizedUnlockIds.remove(serial);
            AuthUnlockDao.getInstance().delAuthUnlockByAuthorizedUnlockId(authorizedUnId);
        }
        if (eventDataListener != null) {
            eventDataListener.onResultReturn(event);
        }
    }

    @Override
    protected void onAsyncException(String uid, long serial, int responseCode) {
        // Posts a command 106 event carrying responseCode, so failures reach onEventMainThread
        // like server replies.
        EventBus.getDefault().post(new AuthCancelUnlockEvent(106, serial, uid, responseCode));
    }
}
