/*
 * Keeps an in-memory map of push messages keyed by messageId, so that only the newest message for
 * each message key stays cached. cacheMsg first drops the entries that share the new message's key
 * and then stores the new one; one eagerly built instance is shared through getInstance.
 */
package com.zenlavex.homemate.cache;

import android.text.TextUtils;

import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.model.push.InfoPushMsg;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 推送消息缓存，用于过滤重复消息。
 */
public class PushMsgCache {

    /**
     * Keyed by messageId; ConcurrentHashMap rejects null keys and values, so a message with a null
     * messageId makes put throw.
     */
    private volatile ConcurrentHashMap<String, InfoPushMsg> msgCache = new ConcurrentHashMap<>();
    private static PushMsgCache instance = new PushMsgCache();

    public static PushMsgCache getInstance() {
        return instance;
    }

    private PushMsgCache() {
    }

    /**
     * 移除已存在消息key对应的消息缓存,然后缓存消息
     *
     * @param msg
     */
    public void cacheMsg(InfoPushMsg msg) {
        if (msg != null) {
            String key = msg.getMsgKey();
            if (!TextUtils.isEmpty(key)) {
                /**
                 * 获取缓存中对应key的messageId,用于在缓存中移除对应messageId的缓存
                 */
                List<String> list = new ArrayList<>();
                for (Map.Entry<String, InfoPushMsg> entry : msgCache.entrySet()) {
                    InfoPushMsg infoPushMsg = entry.getValue();
                    if (key.equals(infoPushMsg.getMsgKey())) {
                        list.add(infoPushMsg.getMessageId());
                        MyLogger.kLog().d("Cache have same msg." + infoPushMsg);
                    }
                }
                for (String messageid : list) {
                    msgCache.remove(messageid);
                }
            }
            MyLogger.kLog().d("Cache msg " + msg);
            msgCache.put(msg.getMessageId(), msg);
        }
    }
}
