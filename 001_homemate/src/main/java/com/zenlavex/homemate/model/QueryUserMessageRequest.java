/*
 * Sends a query-user-message command asynchronously and handles the reply, which arrives as a
 * QueryUserMessageEvent on the main thread through EventBus. queryUserMessageRequest builds the
 * command from the paging arguments and sends it with doRequestAsync. onEventMainThread accepts
 * only events that pass needProcess and carry command 172, then stops the request and unregisters.
 * On result 0 it stores the returned security and common messages and asks the home view to
 * refresh. Subclasses override onQueryUserMessageResult to receive the outcome. Failures from the
 * async layer are turned into the same event type.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.MessageCommon;
import com.zenlavex.homemate.bo.MessageSecurity;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.MessageCommonDao;
import com.zenlavex.homemate.dao.MessageSecurityDao;
import com.zenlavex.homemate.event.HomeViewRefreshEvent;
import com.zenlavex.homemate.event.QueryUserMessageEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class QueryUserMessageRequest extends BaseRequest {
    private Context mContext;

    public QueryUserMessageRequest(Context context) {
        // Only the application context is kept, so a passed-in Activity is not held by this
        // request.
        mContext = context.getApplicationContext();
    }

    public void queryUserMessageRequest(String userName, String familyId,
                                        String roomId, int maxSequence, int minSequence, int readCount) {
        MyLogger.commLog().i("startStatusRecordRequest():maxSequence=" + maxSequence + ",minSequence" + minSequence);
        Command command = CommandFactory.queryUserMessage(mContext, userName, familyId, roomId,
                maxSequence, minSequence, readCount);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(QueryUserMessageEvent event) {
        long serial = event.getSerial();
        if (!needProcess(serial)) {
            return;
        }
        // Other commands with a passing serial are ignored, and the request is not stopped for
        // them.
        if (event.getCmd() != 172) {
            return;
        }
        stopRequest(serial);
        unregisterEvent(this);
        int result = event.getResult();
        if (result == 0) {
            List<MessageSecurity> messageSecurityList = event.getMessageSecurityList();
            // Each list is saved only if present; a null list leaves its table untouched.
            if (messageSecurityList != null) {
                MessageSecurityDao securityDao = new MessageSecurityDao();
                securityDao.updateListData(messageSecurityList);
            }

            List<MessageCommon> messageCommonList = event.getMessageCommonList();
            if (messageCommonList != null) {
                MessageCommonDao securityDao = MessageCommonDao.getInstance();
                securityDao.updateListData(messageCommonList);
            }

            onQueryUserMessageResult(result, messageCommonList, messageSecurityList);
            // The refresh is posted only on success, after both lists are saved.
            EventBus.getDefault().post(new HomeViewRefreshEvent(3));
        } else {
            onQueryUserMessageResult(result, null, null);
        }
        // eventDataListener, if set, receives the raw event on success and failure alike.
        if (eventDataListener !=null) eventDataListener.onResultReturn(event);
    }

    public void stopQueryUserMessage() {
        stopRequest();
        unregisterEvent(this);
    }

    protected void onQueryUserMessageResult(int result, List<MessageCommon> commonList, List<MessageSecurity> sceneList) {
    }

    @Override
    protected void onAsyncException(String uid, long serial, int result) {
        // Failures are posted as command 172 with the given serial, so they go through
        // onEventMainThread like a server reply.
        EventBus.getDefault().post(new QueryUserMessageEvent(172, serial, result));
    }


}
