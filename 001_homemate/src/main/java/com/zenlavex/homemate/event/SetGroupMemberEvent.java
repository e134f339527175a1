/*
 * Result event for setting group members. cmd, serial and result go to BaseEvent, while uid is
 * stored here and returned by the overridden getUid.
 */
package com.zenlavex.homemate.event;

/**
 * Description:设置组成员event
 */
public class SetGroupMemberEvent extends BaseEvent {

    private String uid;

    public SetGroupMemberEvent(String uid, int cmd, long serial, int result) {
        super(cmd, serial, result);
        this.uid = uid;
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public String toString() {
        return "SetGroupMemberEvent{" +
                "uid='" + uid + '\'' +
                "} " + super.toString();
    }
}
