package com.zenlavex.homemate.event;

/**
 * 修改昵称的结果（cmd 70）。
 */
public class ModifyNicknameEvent extends BaseEvent {

    public ModifyNicknameEvent(int cmd, long serial, int result) {
        super(cmd, serial, result);
    }
}
