package com.zenlavex.homemate.model.push;

import java.io.Serializable;

/**
 * 通知界面关闭与此推送消息相同的消息视图。
 */
public class CloseMsgViewEvent implements Serializable {
    private InfoPushMsg infoPushMsg;

    public CloseMsgViewEvent(InfoPushMsg infoPushMsg) {
        this.infoPushMsg = infoPushMsg;
    }
}
