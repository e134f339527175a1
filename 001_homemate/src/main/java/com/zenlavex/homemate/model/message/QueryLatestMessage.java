/*
 * Lazily created singleton that fetches each family's latest messages from the server and fans the
 * result out to registered listeners. queryLatestMessageByFamilyId stops any running query, reads
 * the family's last update time from MessageLastDao and sends both to the shared QueryLastMessage
 * request. The request reports back through onResultReturn, because the constructor registers this
 * object as its listener. Every listener then gets either the message list or the error code.
 * release stops the request and drops all listeners, but the singleton itself stays in place, so
 * listeners must be added again.
 */
package com.zenlavex.homemate.model.message;

import android.content.Context;

import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.bo.MessageLast;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.dao.MessageLastDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.QueryLastMessageEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.model.QueryLastMessage;

import java.util.Iterator;
import java.util.List;

import org.apache.mina.util.ConcurrentHashSet;

public class QueryLatestMessage implements EventDataListener {
    /**
     * Created once and then reused; the Context given on the first call is kept for the life of
     * the instance.
     */
    private static QueryLatestMessage sQueryLatestMessage;
    private static final String LOCK = "queryLatestMessageLock";
    /**
     * A set, so adding the same listener twice registers it once; the concurrent set lets
     * listeners be added or removed from other threads while callbacks iterate.
     */
    private ConcurrentHashSet<OnQueryLatestMessageListener> mOnQueryLatestMessageListeners = new ConcurrentHashSet<>();
    private Context mContext;
    private QueryLastMessage mQueryLastMessage;
    private MessageLastDao mMessageLastDao;

    public interface OnQueryLatestMessageListener {
        /**
         * 获得最近的消息
         *
         * @param messageLastList 消息
         */
        void onLatestMessage(List<MessageLast> messageLastList);

        /**
         * 接口请求失败
         *
         * @param errorCode 错误码
         */
        void onQueryFail(int errorCode);
    }


    /**
     * 获取QueryLatestMessage单例
     */
    public static QueryLatestMessage getInstance(Context context) {
        // Double-checked creation under LOCK: later calls get the existing instance and their
        // context argument is ignored.
        if (sQueryLatestMessage == null) {
            synchronized (LOCK) {
                if (sQueryLatestMessage == null) {
                    sQueryLatestMessage = new QueryLatestMessage(context);
                }
            }
        }
        return sQueryLatestMessage;
    }

    private QueryLatestMessage(Context context) {
        mContext = context;
        mQueryLastMessage = new QueryLastMessage(context);
        // Without this registration onResultReturn would never be called and listeners would get
        // no results.
        mQueryLastMessage.setEventDataListener(this);
        mMessageLastDao = new MessageLastDao();
    }


    /**
     * 按家庭id查询最近消息
     */
    public void queryLatestMessageByFamilyId(String familyId) {
        // The previous query is stopped before the next one starts, so only one latest-message
        // request is running at a time.
        mQueryLastMessage.stopQuery();
        // The request is anchored to this family's stored update time, read fresh on every call.
        long lastQueryTime = mMessageLastDao.getLastUpdateTime(familyId);
        MyLogger.kLog().d("familyId:" + familyId + ",lastTime:" + lastQueryTime);
        mQueryLastMessage.queryLastMessage(familyId, lastQueryTime);
    }

    /**
     * stop query message last from server.
     */
    public void stopQuery() {
        mQueryLastMessage.stopQuery();
    }

    public void release() {
        // After this the instance still exists; a later query works, but nobody hears the result
        // until listeners are added again.
        BaseRequest.stopRequests(mQueryLastMessage);
        if (mOnQueryLatestMessageListeners != null) {
            mOnQueryLatestMessageListeners.clear();
        }
    }

    @Override
    public final void onResultReturn(BaseEvent event) {
        MyLogger.kLog().d(event);
        // Events of any other type are logged and then dropped.
        if (event instanceof QueryLastMessageEvent) {
            QueryLastMessageEvent qlmEvent = (QueryLastMessageEvent) event;
            int errorCode = qlmEvent.getResult();
            // A result of 0 is success; any other value goes to every listener unchanged as the
            // error code.
            if (errorCode == 0) {
                List<MessageLast> messageLastList = qlmEvent.getMessageList();
                callbackLatestMessage(messageLastList);
            } else {
                callbackFail(errorCode);
            }
        }
    }

    /**
     * Null listeners are ignored, so the dispatch loops only see entries added here.
     */
    public void addQueryLatestMessageListener(OnQueryLatestMessageListener listener) {
        if (listener != null) {
            mOnQueryLatestMessageListeners.add(listener);
        }
    }

    public void removeQueryLatestMessageListener(OnQueryLatestMessageListener listener) {
        if (listener != null) {
            mOnQueryLatestMessageListeners.remove(listener);
        }
    }

    /**
     * 返回最新消息
     */
    private void callbackLatestMessage(List<MessageLast> messageLastList) {
        // Does nothing when no listener is registered; every registered listener receives the same
        // list instance.
        if (mOnQueryLatestMessageListeners != null && !mOnQueryLatestMessageListeners.isEmpty()) {
            Iterator<OnQueryLatestMessageListener> iterator = mOnQueryLatestMessageListeners.iterator();
            OnQueryLatestMessageListener listener;
            while (iterator.hasNext()) {
                listener = iterator.next();
                if (listener != null) {
                    listener.onLatestMessage(messageLastList);
                }
            }
        }
    }

    private void callbackFail(int errorCode) {
        if (mOnQueryLatestMessageListeners != null && !mOnQueryLatestMessageListeners.isEmpty()) {
            Iterator<OnQueryLatestMessageListener> iterator = mOnQueryLatestMessageListeners.iterator();
            OnQueryLatestMessageListener listener;
            while (iterator.hasNext()) {
                listener = iterator.next();
                if (listener != null) {
                    listener.onQueryFail(errorCode);
                }
            }
        }
    }
}
