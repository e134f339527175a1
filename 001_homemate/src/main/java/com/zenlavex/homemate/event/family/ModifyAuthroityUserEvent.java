package com.zenlavex.homemate.event.family;

import com.zenlavex.homemate.event.BaseEvent;

/**
 * 修改用户权限的结果（cmd 260）。
 */
public class ModifyAuthroityUserEvent extends BaseEvent {

    public ModifyAuthroityUserEvent(int cmd, long serial, int result) {
        super(cmd, serial, result);
    }
}
