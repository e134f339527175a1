/*
 * Looks up nicknames for a list of user ids and returns them as a DanaleSearchUserNameEvent. The
 * lookup command is sent asynchronously, and failures are posted on the bus with code 137 so one
 * handler covers both cases. The handler drops serials that needProcess rejects and any other
 * code. A matching event stops the request, unregisters this object, logs the name list on success
 * and calls eventDataListener.
 */
package com.zenlavex.homemate.model.danale;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.danale.DanaleSearchUserNameEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

import java.util.List;

/**大拿根据UserId找昵称处理类。
 */
public class DanaleSearcheUserNameModel extends BaseRequest {
    private static DanaleSearcheUserNameModel instance;

    public static DanaleSearcheUserNameModel getInstance(){
        if (instance == null) {
            instance = new DanaleSearcheUserNameModel();
        }
        return instance;
    }

    private DanaleSearcheUserNameModel(){
    }

    /**
     * 根据多个用户的userId查找对应的昵称。
     *
     * @param userIdList 要查找的UserId。
     */
    public void searchUserNameByDanaleAccessToken(List<String> userIdList) {
        // The whole id list goes into one command, so one reply covers every id.
        Command command = CommandFactory.createSearchUserName(mContext, userIdList);
        doRequestAsync(mContext, this, command);
    }

    @Override
    protected void onAsyncException(String uid, long serial, int result) {
        // Failure events use the same code 137 as the handler check and carry no name list.
        DanaleSearchUserNameEvent event=new DanaleSearchUserNameEvent(137,serial,result,null);
        EventBus.getDefault().post(event);
    }

    public final void onEventMainThread(DanaleSearchUserNameEvent even) {
        long responseSerial = even.getSerial();
        if (!needProcess(responseSerial)) {
            return;
        }
        if (even.getCmd() == 137) {
            stopRequest(responseSerial);
            unregisterEvent(this);

            if (even.isSuccess()){
                MyLogger.jLog().d(even.getUserNameList());
            }
            if (eventDataListener != null){
                eventDataListener.onResultReturn(even);
            }

        }
    }
}
