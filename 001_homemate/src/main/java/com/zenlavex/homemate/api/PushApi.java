/*
 * Provides two static push entry points. One sends a message-push switch request and relays the
 * reply to the caller. The other registers a listener for incoming info pushes. Both use a Context
 * held in a class-level field that hides the inherited one.
 */
package com.zenlavex.homemate.api;

import android.content.Context;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.api.listener.OnInfoPushListener;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.SetMessagePushEvent;
import com.zenlavex.homemate.model.SetMessagePush;
import com.zenlavex.homemate.model.push.InfoPush;

/**
 * 推送api
 */

public class PushApi extends ZenlavexApi {
    /**
     * Read once, when the class is initialised, from getAppContext. Because it is static final, a
     * later initHomeMateSDK cannot replace it the way it replaces ZenlavexApi.context.
     */
    protected static final Context context = ViHomeApplication.getAppContext();


    /**
     * 设置消息推送开关.
     *
     * @param messagePush          the push content.{@link MessagePush}<br/>
     * @param baseResultListener   receives the event together with the push type and the {@link MessagePush}.<br/>
     */
    public static void setMessagePush(MessagePush messagePush, final BaseResultListener.DataListListener baseResultListener) {
        // The overridden result hook only calls stopProcessResult. The caller's data comes through
        // the event listener set below.
        SetMessagePush setPush = new SetMessagePush() {
            @Override
            public void onSetMessagePushResult(int result, MessagePush messagePush) {
                stopProcessResult();
            }
        };
        setPush.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                // A null listener or an event of any other type is dropped silently. A
                // SetMessagePushEvent is forwarded with its type and its MessagePush as the two
                // extra arguments.
                if (baseResultListener != null && event instanceof SetMessagePushEvent) {
                    SetMessagePushEvent setMessagePushEvent = (SetMessagePushEvent) event;
                    baseResultListener.onResultReturn(event, setMessagePushEvent.getType(), setMessagePushEvent.getMessagePush());
                }
            }
        });
        setPush.setMessagePush(messagePush);
    }


    /**
     * 信息推送.
     * <p>注册信息推送监听</p>
     *
     * @param onInfoPushListener 信息推送监听
     */

    public static void infoPush(OnInfoPushListener onInfoPushListener) {
        // Registration goes through the InfoPush singleton, obtained with this class's own
        // context.
        InfoPush.getInstance(context).registerInfoPush(onInfoPushListener);
    }

}
