/*
 * Event holding only the cmd, serial, uid and result, all handed straight to BaseEvent; it adds no
 * fields or methods.
 */
package com.zenlavex.homemate.event.tsmart;

import com.zenlavex.homemate.event.BaseEvent;

/**
 * 注释：透传命令请求返回事件
 */

public class DataToDeviceEvent extends BaseEvent{

    public DataToDeviceEvent(int cmd, long serial, String uid, int result) {
        super(cmd, serial, uid, result);
    }
}
