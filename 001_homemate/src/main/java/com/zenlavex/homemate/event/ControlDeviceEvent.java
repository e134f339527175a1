/*
 * Device-control result event that keeps its own private uid field, hiding BaseEvent's, and an
 * optional Action. getUid, setUid and this toString all use the local uid. Code that reads the
 * protected uid through a BaseEvent reference sees the base field instead, because Java fields are
 * not overridden.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.Action;

public class ControlDeviceEvent extends BaseEvent {

    private String uid;

    private Action action;

    public ControlDeviceEvent(String uid, int cmd, long serial, int result) {
        super(cmd, serial, result);
        this.uid = uid;
    }

    /**
     * Chains to the four-argument constructor, then adds the action.
     */
    public ControlDeviceEvent(String uid, int cmd, long serial, int result,Action action) {
        this(uid,cmd,serial,result);
        this.action = action;
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public void setUid(String uid) {
        this.uid = uid;
    }

    public Action getAction() {
        return action;
    }

    @Override
    public String toString() {
        return "ControlDeviceEvent{" +
                "uid='" + uid + '\'' +
                ", action=" + action +
                "} " + super.toString();
    }
}
