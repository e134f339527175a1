/*
 * Wraps an existing BaseEvent, copied through super(baseEvent), and adds remote-bind data. The
 * constructor chosen decides which fields are set: a RemoteBind alone, a RemoteBind plus the id of
 * a bind to delete, or only a bind id. Fields that constructor does not set stay null.
 */
package com.zenlavex.homemate.event.bindaction.remote;

import com.zenlavex.homemate.bo.RemoteBind;
import com.zenlavex.homemate.event.BaseEvent;

public class NRemoteBindEvent extends BaseEvent {

    private RemoteBind remoteBind;
    private String deleteRemoteBindId;
    private String remoteBindId;

    public NRemoteBindEvent(BaseEvent baseEvent, RemoteBind remoteBind) {
        super(baseEvent);
        this.remoteBind = remoteBind;
    }

    public NRemoteBindEvent(BaseEvent baseEvent, RemoteBind remoteBind, String deleteRemoteBindId) {
        super(baseEvent);
        this.remoteBind = remoteBind;
        this.deleteRemoteBindId = deleteRemoteBindId;
    }

    public NRemoteBindEvent(BaseEvent baseEvent, String remoteBindId) {
        super(baseEvent);
        this.remoteBindId = remoteBindId;
    }

    /**
     * This class declares no uid of its own, so this returns the uid field inherited from
     * BaseEvent.
     */
    @Override
    public String getUid() {
        return uid;
    }

    public RemoteBind getRemoteBind() {
        return remoteBind;
    }

    public String getDeleteRemoteBindId() {
        return deleteRemoteBindId;
    }

    public String getRemoteBindId() {
        return remoteBindId;
    }

    @Override
    public String toString() {
        return "NRemoteBindEvent{" +
                "uid='" + uid + '\'' +
                "} " + super.toString();
    }
}
