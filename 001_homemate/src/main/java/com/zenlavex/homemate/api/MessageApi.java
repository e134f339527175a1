/*
 * Asks for a page of the family's user messages, one method for service notices (messageSecurity)
 * and one for common messages (messageCommon). Each call builds its own QueryData with a one-off
 * listener, so separate requests do not share callbacks; the result reaches the caller's listener
 * as an event, never as a list.
 */
package com.zenlavex.homemate.api;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.QueryData;

public class MessageApi extends ZenlavexApi {

    /**
     * 获取服务通知
     *
     * @param familyId
     * @param startLocation 距离最新消息消息条数
     * @param minCount      获取条数
     * @param newMessage    最新的message
     * @param listener      监听
     */
    public static void getMessageSecurity(String familyId, int startLocation, int minCount, int newMessage, final BaseResultListener.DataListListener listener) {
        QueryData qd = new QueryData(context);
        qd.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                if (listener != null) {
                    // The list argument is always null here; callers must read the result from
                    // event.
                    listener.onResultReturn(event, null);
                }
            }
        });
        // minCount and startLocation are passed in the reverse of the parameter order; the second
        // argument is an empty string here.
        qd.queryUserMessageRequest(familyId, "", "messageSecurity", minCount, startLocation, newMessage);
    }

    /**
     * 获取公共消息
     *
     * @param familyId
     * @param startLocation 距离最新消息消息条数
     * @param minCount      获取条数
     * @param newMessage    最新的message
     */
    public static void getMessageCommon(String familyId, int startLocation, int minCount, int newMessage, final BaseResultListener.DataListListener listener) {
        QueryData qd = new QueryData(context);
        qd.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                if (listener != null) {
                    listener.onResultReturn(event, null);
                }
            }
        });
        // String.valueOf(-1) gives "-1", in the place where the notice query passes an empty
        // string.
        qd.queryUserMessageRequest(familyId, String.valueOf(-1), "messageCommon", minCount, startLocation, newMessage);
    }
}
