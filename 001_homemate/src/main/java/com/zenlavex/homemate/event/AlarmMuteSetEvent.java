package com.zenlavex.homemate.event;

/**
 * 报警器静音设置的结果（cmd 152）。
 */
public class AlarmMuteSetEvent extends BaseEvent {

    public AlarmMuteSetEvent(int cmd, long serial, String uid, int result) {
        super(cmd, serial, uid, result);
    }
}
