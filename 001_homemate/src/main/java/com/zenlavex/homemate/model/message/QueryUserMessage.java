/*
 * Singleton that asks the server for a family's security messages and for common messages, then
 * passes each result to registered listeners. All three query methods share one QueryData request
 * and stop the running user-message query first, so starting one kind of query stops whichever is
 * in progress. The starting sequence comes from the local databases, and for security messages
 * also from a per-family cached value. The constructor registers this object with the request, so
 * replies arrive in onResultReturn, which broadcasts either both message lists or the error code.
 */
package com.zenlavex.homemate.model.message;

import android.content.Context;

import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.bo.MessageCommon;
import com.zenlavex.homemate.bo.MessageSecurity;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.common.lib.sharedPreferences.BaseCache;
import com.zenlavex.homemate.dao.MessageCommonDao;
import com.zenlavex.homemate.dao.MessageSecurityDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.QueryUserMessageEvent;
import com.zenlavex.homemate.model.QueryData;

import java.util.Iterator;
import java.util.List;

import org.apache.mina.util.ConcurrentHashSet;

public class QueryUserMessage implements EventDataListener {
    private static QueryUserMessage sQueryUserMessage;
    private static final String LOCK = "QueryUserMessageLock";
    /**
     * Every request, security or common, asks for at most 20 messages.
     */
    private static final int MESSAGE_COMMON_MAX_NUM = 20;

    /**
     * A set, so a listener added twice is called once; iteration during dispatch tolerates
     * concurrent add and remove.
     */
    private ConcurrentHashSet<OnQueryMessageCommonListener> mOnQueryMessageCommonListeners = new ConcurrentHashSet<>();
    private QueryData mQueryUserMessageRequest;
    private Context mContext;
    private MessageSecurityDao mMessageSecurityDao;
    private MessageCommonDao mMessageCommonDao;

    /**
     * Overwritten by each queryLatestMessageCommon call.
     */
    private String userId;

    public interface OnQueryMessageCommonListener {
        /**
         * 返回查询结果
         *
         * @param messageSecurityList 安防消息
         * @param messageCommonList 新增通用消息
         */
        void onQuerySecuritySuccess(List<MessageSecurity> messageSecurityList,
                                    List<MessageCommon> messageCommonList);

        /**
         * 接口请求失败
         *
         * @param errorCode 错误码
         */
        void onQuerySecurityFail(int errorCode);
    }


    /**
     * 获取QueryUserMessage单例
     */
    public static QueryUserMessage getInstance(Context context) {
        // Double-checked creation: only the first caller's Context is kept.
        if (sQueryUserMessage == null) {
            synchronized (LOCK) {
                if (sQueryUserMessage == null) {
                    sQueryUserMessage = new QueryUserMessage(context);
                }
            }
        }
        return sQueryUserMessage;
    }

    private QueryUserMessage(Context context) {
        mContext = context;
        mQueryUserMessageRequest = new QueryData(context);
        mQueryUserMessageRequest.setEventDataListener(this);
        mMessageSecurityDao = new MessageSecurityDao();
        mMessageCommonDao = MessageCommonDao.getInstance();
    }

    /**
     * 查询安防消息
     */
    public void queryUserMessageSecurity(String familyId) {
        mQueryUserMessageRequest.stopQueryUserMessage();
        // -1 is the value sent when no usable starting sequence is found.
        int requestSequence = -1;
        //判断安防消息数据库中最大的sequence，与缓存的sequence比较
        MessageSecurity messageSecurity = mMessageSecurityDao.selLatestMessage(familyId);
        // The cache key is the familyId itself; -1 is returned when nothing is stored.
        int cacheSequence = BaseCache.getInt(familyId, -1);
        // Traced: database latest 120, cache 100 gives 120; database empty, cache 100 gives 100;
        // database empty and nothing cached gives -1; database 80, cache 100 matches neither
        // branch and stays -1.
        if (messageSecurity != null && messageSecurity.getSequence() > cacheSequence) {
            requestSequence = messageSecurity.getSequence();
        } else if (messageSecurity == null && cacheSequence != -1) {
            requestSequence = cacheSequence;
        }
        MyLogger.kLog().d("familyId:" + familyId + ",requestSequence:" + requestSequence);
        // An empty type string, the "messageSecurity" table name, -1 in the max-sequence slot and
        // the chosen sequence in the next slot, with a page size of 20.
        mQueryUserMessageRequest.queryUserMessageRequest(familyId, "", "messageSecurity", -1, requestSequence, MESSAGE_COMMON_MAX_NUM);
    }

    /**
     * 查询通用消息，根据最新sequence查询
     */
    public void queryLatestMessageCommon(String userId, String familyId) {
        this.userId = userId;
        mQueryUserMessageRequest.stopQueryUserMessage();
        // Latest stored common message for this user and family; with none stored the request goes
        // out with sequence -1.
        MessageCommon messageCommon = mMessageCommonDao.selLatestMessage(userId, familyId);
        int sequence = -1;
        if (messageCommon != null) {
            sequence = messageCommon.getSequence();
        }

        MyLogger.aLog().d("userId:" + userId + ",sequence:" + sequence);
        // Same argument layout as the security query, but with the type filter "-1" (all types)
        // and the "messageCommon" table.
        mQueryUserMessageRequest.queryUserMessageRequest(familyId, String.valueOf(MessageConstant.COMMON_MESSAGE_TYPE_ALL), "messageCommon", -1, sequence, MESSAGE_COMMON_MAX_NUM);
    }

    /**
     * 通用消息查询，根据最大sequence查询
     */
    public void queryMessageCommon(String familyId, int maxSequence) {
        mQueryUserMessageRequest.stopQueryUserMessage();
        MyLogger.aLog().d("familyId:" + familyId + ",maxSequence:" + maxSequence);

        // Here the caller's maxSequence goes in the fourth slot and the fifth is -1, so the query
        // is bounded from above rather than by the latest stored sequence.
        mQueryUserMessageRequest.queryUserMessageRequest(familyId, String.valueOf(MessageConstant.COMMON_MESSAGE_TYPE_ALL), "messageCommon", maxSequence, -1, MESSAGE_COMMON_MAX_NUM);
    }

    /**
     * stop query user message from server.
     */
    public void stopQuery() {
        mQueryUserMessageRequest.stopQueryUserMessage();
    }


    @Override
    public final void onResultReturn(BaseEvent event) {
        MyLogger.kLog().d(event);
        // Events of other types are logged and ignored.
        if (event instanceof QueryUserMessageEvent) {
            QueryUserMessageEvent qlmEvent = (QueryUserMessageEvent) event;
            int errorCode = qlmEvent.getResult();
            // On success, listeners get both lists from the event, whether the request was for
            // security or for common messages.
            if (errorCode == 0) {
                callbackMessageSecurity(qlmEvent.getMessageSecurityList(),qlmEvent.getMessageCommonList());
            } else {
                callbackFail(errorCode);
            }
        }
    }


    /**
     * Null is ignored; a listener stays registered until removed, because nothing in this class
     * clears the set.
     */
    public void addQueryMessageCommonListener(OnQueryMessageCommonListener listener) {
        if (listener != null) {
            mOnQueryMessageCommonListeners.add(listener);
        }
    }

    public void removeQueryMessageCommonListener(OnQueryMessageCommonListener listener) {
        if (listener != null) {
            mOnQueryMessageCommonListeners.remove(listener);
        }
    }

    /**
     * Skips the loop when no listener is registered and calls each non-null listener with the same
     * two list instances.
     */
    private void callbackMessageSecurity(List<MessageSecurity> messageSecurityList,List<MessageCommon>messageCommonList) {
        if (mOnQueryMessageCommonListeners != null && !mOnQueryMessageCommonListeners.isEmpty()) {
            Iterator<OnQueryMessageCommonListener> iterator = mOnQueryMessageCommonListeners.iterator();
            OnQueryMessageCommonListener listener;
            while (iterator.hasNext()) {
                listener = iterator.next();
                if (listener != null) {
                    listener.onQuerySecuritySuccess(messageSecurityList,messageCommonList);
                }
            }
        }
    }

    /**
     * Passes the nonzero result code unchanged to every registered listener.
     */
    private void callbackFail(int errorCode) {
        if (mOnQueryMessageCommonListeners != null && !mOnQueryMessageCommonListeners.isEmpty()) {
            Iterator<OnQueryMessageCommonListener> iterator = mOnQueryMessageCommonListeners.iterator();
            OnQueryMessageCommonListener listener;
            while (iterator.hasNext()) {
                listener = iterator.next();
                if (listener != null) {
                    listener.onQuerySecurityFail(errorCode);
                }
            }
        }
    }
}
