/*
 * Result event for modifying a group. cmd, serial and result go to BaseEvent, while uid is held in
 * this class and returned by the overridden getUid.
 */
package com.zenlavex.homemate.event;

/**
 * Description:修改组信息event
 */
public class ModifyGroupEvent extends BaseEvent {

    private String uid;

    public ModifyGroupEvent(String uid, int cmd, long serial, int result) {
        super(cmd, serial, result);
        this.uid = uid;
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public String toString() {
        return "ModifyGroupEvent{" +
                "uid='" + uid + '\'' +
                "} " + super.toString();
    }
}
