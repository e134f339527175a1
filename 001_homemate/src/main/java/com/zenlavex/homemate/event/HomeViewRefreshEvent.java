package com.zenlavex.homemate.event;

import java.io.Serializable;

/**
 * 通知首页刷新的 EventBus 事件（与 ViewEvent 一样不继承 BaseEvent）。
 * type：1 房间变化，2 家庭变化，3 消息变化。
 */
public class HomeViewRefreshEvent implements Serializable {
    private int type;

    public HomeViewRefreshEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
