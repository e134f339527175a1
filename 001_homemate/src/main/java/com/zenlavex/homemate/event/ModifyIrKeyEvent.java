package com.zenlavex.homemate.event;

/**
 * 修改遥控按键的结果（cmd 64）。
 */
public class ModifyIrKeyEvent extends BaseEvent {

    public ModifyIrKeyEvent(int cmd, long serial, int result) {
        super(cmd, serial, result);
    }
}
