/*
 * Sends one message-push setting and, once the matching reply arrives, stores it and copies its
 * isPush flag to related push records according to its type. setMessagePush records each request's
 * type under its command serial in mTypes. This lets onAsyncException post a failure event that
 * carries the type and command code 97, the code onEventMainThread checks. On a successful reply
 * the returned MessagePush is written through MessagePushDao before the type-specific update and
 * before the onSetMessagePushResult callback.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.MessagePushDao;
import com.zenlavex.homemate.event.SetMessagePushEvent;
import com.zenlavex.homemate.model.family.FamilyCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public abstract class SetMessagePush extends BaseRequest {
    private Context mContext;
    private MessagePush messagePush;
    private MessagePushDao messagePushDao;
    /**
     * Maps each command serial to the push type requested. Entries are added in setMessagePush and
     * read back by serial in onAsyncException.
     */
    private ConcurrentHashMap<Long, Integer> mTypes = new ConcurrentHashMap<>();

    public SetMessagePush() {
        mContext = ViHomeApplication.getAppContext();
        messagePushDao = new MessagePushDao();
    }

    /**
     * 设置消息推送
     */
    public void setMessagePush(MessagePush messagePush) {
        this.messagePush = messagePush;
        Command command = CommandFactory.createMessagePushCommand(mContext, messagePush);
        command.getRequestConfig().state = 2;
        mTypes.put(command.getSerial(), messagePush.getType());
        doRequestAsync(mContext, this, command);
    }

    public String getDeviceId() {
        if (messagePush != null) {
            return messagePush.getTaskId();
        }
        return null;
    }

    /**
     * 处理设置消息推送的返回结果
     *
     * @param event
     * @see #onSetMessagePushResult(int, MessagePush)
     */
    public final void onEventMainThread(SetMessagePushEvent event) {
        long serial = event.getSerial();
        // The listener is notified before the database is updated. This handler does not
        // unregister, so the object stays registered for later replies.
        if (needProcess(serial) && event.getCmd() == 97) {
            stopRequest(serial);
            MyLogger.commLog().d("onEventMainThread()-TimerPushEvent:" + event);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
            String userId = UserCache.getCurrentUserId(mContext);
            String familyId = FamilyCache.getCurrentFamilyId();
            int type = event.getType();
            int result = event.getResult();
            MessagePush messagePush = event.getMessagePush();
            if (result == 0) {
                messagePushDao.insertData(messagePush);
                int isPush = messagePush.getIsPush();

                // Type 2 copies isPush onto every type-3 record of the current user and family.
                // Types 1, 3 and 17 go through updateParentMessagePush. Any other type only stores
                // the returned record.
                if (type == 1) {
                    updateParentMessagePush(userId, familyId, isPush);
                } else if (type == 2) {
                    //更新所有设备消息推送
                    List<MessagePush> pushes = messagePushDao.getUserMessagePushesByType(userId, familyId, 3);
                    for (MessagePush push : pushes) {
                        push.setIsPush(isPush);
                    }
                    messagePushDao.updateListData(pushes);

                } else if (type == 3 || type == 17) {
                    updateParentMessagePush(userId, familyId, isPush);
                }
            }
            // Runs for every accepted reply. On failure, messagePush is whatever the event
            // carries, which is null for events built by onAsyncException.
            onSetMessagePushResult(result, messagePush);
        } else {
            MyLogger.commLog().e("onEventMainThread()-sendSerial:" + mSerials + " not contains serverSerial:" + serial);
        }
    }

    /**
     * 更新家庭、用户消息推送
     *
     * @param userId 用户Id
     * @param familyId 家庭Id
     * @param isPush 是否推送
     */
    private void updateParentMessagePush(String userId, String familyId, int isPush) {
        // Turning a push on (isPush 1) leaves the type-2 parent untouched. Any other value, for
        // example 0, is written into the parent record through insertData, if such a record
        // exists.
        if (isPush == 1) {
            return;
        }
        MessagePush push = messagePushDao.getParentsMessagePushByType(userId, familyId, 2);
        if (push != null) {
            push.setIsPush(isPush);
            messagePushDao.insertData(push);
        }
    }

    /**
     * 设置消息推送的结果
     *
     * @param result 结果码
     */
    public abstract void onSetMessagePushResult(int result, MessagePush messagePush);

    @Override
    protected final void onAsyncException(String uid, long serial, int result) {
        // Falls back to type 0 when no type was recorded for this serial, so the failure event
        // still has a defined type.
        int type = 0;
        if (mTypes != null && mTypes.get(serial)!= null) {
            type = mTypes.get(serial);
        }
        SetMessagePushEvent setMessagePushEvent = new SetMessagePushEvent(97, serial, result, type, null);
        EventBus.getDefault().post(setMessagePushEvent);
    }
}
