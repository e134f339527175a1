/*
 * Carries the outcome of a delete-bind request on a remote: a uid, the cmd, serial and result
 * handed to BaseEvent, the ids whose bindings were removed and the BindFail entries for those that
 * failed. Every value is set once in the constructor and is only read after that.
 */
package com.zenlavex.homemate.event.bindaction.remote;

import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.event.BaseEvent;

import java.util.List;

public class DeleteRemoteBindReportEvent extends BaseEvent {

    /**
     * This private field shadows the uid inherited from BaseEvent, and the overridden getUid
     * returns this one.
     */
    private String uid;

    /**
     * 删除绑定成功的编号
     */
    private List<String> bindIds;

    /**
     * 删除绑定失败的数据
     */
    private List<BindFail> failBinds;

    public DeleteRemoteBindReportEvent(String uid, int cmd, long serial, int result, List<String> bindIds, List<BindFail> failBinds) {
        super(cmd, serial, result);
        this.uid = uid;
        this.bindIds = bindIds;
        this.failBinds = failBinds;
    }

    @Override
    public String getUid() {
        return uid;
    }



    public List<String> getBindIds() {
        return bindIds;
    }

    public List<BindFail> getFailBinds() {
        return failBinds;
    }


    @Override
    public String toString() {
        return "SceneBindReportEvent{" +
                "uid='" + uid + '\'' +
                ", bindIds=" + bindIds +
                ", failBinds=" + failBinds +
                "} " + super.toString();
    }
}
