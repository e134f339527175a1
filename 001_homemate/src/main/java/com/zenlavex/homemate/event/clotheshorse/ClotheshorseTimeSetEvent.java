package com.zenlavex.homemate.event.clotheshorse;

import com.zenlavex.homemate.event.BaseEvent;

/**
 * 晾衣架时间设置的结果（cmd 101）。
 */
public class ClotheshorseTimeSetEvent extends BaseEvent {

    public ClotheshorseTimeSetEvent(String uid, int cmd, long serial, int result) {
        super(cmd, serial, uid, result);
    }
}
