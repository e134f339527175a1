/*
 * Sends a notification-authority query for a family, an authority type and an object id, then
 * reports the reply on the main thread. Only events whose serial passes needProcess and whose cmd
 * is 276 are handled. The request is stopped and unregistered, and unless isUpdateData returns
 * true, the event goes to onQueryNotificationAuthorityResult and the optional listener. The result
 * is passed on as-is, with no local storage.
 */
package com.zenlavex.homemate.model.family;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.family.QueryNotificationAuthEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

public abstract class QueryCustomNotificationAuthority extends BaseRequest {
    public static final transient String AUTHORITYTYPE = "authorityType";
    public static final int AUTHORITYTYPE_SCENE = 3;

    public static final transient String OBJID = "objId";
    public static final int AUTHORITYTYPE_LINKAGE = 4;
    public void stopRequestMessage() {
        stopRequest();
        unregisterEvent(this);
    }

    /**
     * The arguments go unchanged into one command, and the reply is handled in onEventMainThread.
     */
    public void queryNotificationAuthority(String family, int authorityType,String objId) {
        Command command = CommandFactory.createQueryNotificationAuthorityCommand(family, authorityType,objId);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(final QueryNotificationAuthEvent event) {
        final long serial = event.getSerial();
        if (needProcess(serial)) {
            if (event.getCmd() != 276) {
                return;
            }
            stopRequest(serial);
            // Unregistering comes before the isUpdateData check, so it runs even when handling
            // stops there.
            unregisterEvent(this);
            if (isUpdateData(serial, event.getResult())) {
                return;
            }
            onQueryNotificationAuthorityResult(event);
            if (eventDataListener != null) {
                //发送事件，通知界面更新
                eventDataListener.onResultReturn(event);
            }
        }
    }

    /**
     * QueryNotificationAuthority结果回调，由实现类去实现
     * @param event QueryNotificationAuthEvent
     */
    public abstract void onQueryNotificationAuthorityResult(final BaseEvent event);

    @Override
    protected void onAsyncException(String uid, long serial, int result) {
        // Uses cmd 276 so the failure reaches onQueryNotificationAuthorityResult. No uid is
        // carried.
        EventBus.getDefault().post(new QueryNotificationAuthEvent(
                (new BaseEvent(276, serial, result))));
    }
}
