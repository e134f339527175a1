/*
 * Carries the result of a bind request on a remote: a uid, BaseEvent's cmd, serial and result, the
 * RemoteBind records that were bound and the BindFail records that were not. Both lists are stored
 * as the references passed in. They are set only in the constructor and are exposed through
 * getters.
 */
package com.zenlavex.homemate.event.bindaction.remote;

import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.RemoteBind;
import com.zenlavex.homemate.event.BaseEvent;

import java.util.List;

public class RemoteBindReportEvent extends BaseEvent {

    /**
     * This field shadows the inherited uid, and it is read through the overridden getUid.
     */
    private String uid;
    /**
     * 绑定成功的数据
     */
    private List<RemoteBind> successBinds;
    /**
     * 绑定失败的数据
     */
    private List<BindFail> failBinds;

    public RemoteBindReportEvent(String uid, int cmd, long serial, int result, List<RemoteBind> successBinds, List<BindFail> failBinds) {
        super(cmd, serial, result);
        this.uid = uid;
        this.successBinds = successBinds;
        this.failBinds = failBinds;
    }

    @Override
    public String getUid() {
        return uid;
    }

    public List<RemoteBind> getSuccessBinds() {
        return successBinds;
    }

    public List<BindFail> getFailBinds() {
        return failBinds;
    }

    @Override
    public String toString() {
        return "RemoteBindReportEvent{" +
                "uid='" + uid + '\'' +
                ", successBinds=" + successBinds +
                ", failBinds=" + failBinds +
                "} " + super.toString();
    }
}
