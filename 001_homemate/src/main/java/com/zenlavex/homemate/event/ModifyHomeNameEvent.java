package com.zenlavex.homemate.event;

/**
 * 修改家庭名称的结果（cmd 11）。
 */
public class ModifyHomeNameEvent extends BaseEvent {

    public ModifyHomeNameEvent(String uid, int cmd, long serial, int result) {
        super(cmd, serial, uid, result);
    }
}
