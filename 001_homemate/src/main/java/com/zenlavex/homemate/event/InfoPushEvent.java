/*
 * Wraps a single InfoPushMsg so it can travel as an event; unlike most events here it does not
 * extend BaseEvent.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.model.push.InfoPushMsg;

/**
 * 推送通知事件
 */
public class InfoPushEvent {
    /**
     * 消息实体
     */
    private InfoPushMsg infoPushMsg;
    public InfoPushEvent(InfoPushMsg infoPushMsg) {
        this.infoPushMsg=infoPushMsg;
    }

    public InfoPushMsg getInfoPushMsg(){
        return infoPushMsg;
    }
}
