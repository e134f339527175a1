/*
 * Pairs the cmd, serial and result given to BaseEvent with a uid and a RemoteBindEventAction. Only
 * the action has a setter, so it can be changed after construction while the uid stays fixed.
 */
package com.zenlavex.homemate.event.bindaction.remote;

import com.zenlavex.homemate.event.BaseEvent;

public class RemoteBindEvent extends BaseEvent {

    /**
     * This field shadows the inherited uid, and getUid returns this value.
     */
    private String uid;
    private RemoteBindEventAction action;

    /**
     * @param action  {@link RemoteBindEventAction}
     */
    public RemoteBindEvent(RemoteBindEventAction action,
                           String uid, int cmd, long serial, int result) {
        super(cmd, serial, result);
        this.action = action;
        this.uid = uid;
    }

    @Override
    public String getUid() {
        return uid;
    }

    public RemoteBindEventAction getAction() {
        return action;
    }

    public void setAction(RemoteBindEventAction action) {
        this.action = action;
    }

    @Override
    public String toString() {
        return "RemoteBindEvent{" +
                "uid='" + uid + '\'' +
                "action='" + action + '\'' +
                "} " + super.toString();
    }

}
