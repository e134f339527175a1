package com.zenlavex.homemate.event;

/**
 * 修改密码的结果（cmd 36）。
 */
public class ModifyPasswordEvent extends BaseEvent {

    public ModifyPasswordEvent(int cmd, long serial, int result, String uid) {
        super(cmd, serial, uid, result);
    }
}
