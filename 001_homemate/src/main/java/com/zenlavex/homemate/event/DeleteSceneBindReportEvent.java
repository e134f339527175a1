/*
 * Report of deleted scene bindings: the removed ids in sceneBindIds and the failures in failBinds,
 * plus a private uid that getUid returns. Both lists are kept exactly as passed, including null,
 * and have no setters, so they are fixed after construction. toString labels its text
 * SceneBindReportEvent and appends BaseEvent's fields.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.BindFail;

import java.util.List;

public class DeleteSceneBindReportEvent extends BaseEvent {

    private String uid;
    private List<String> sceneBindIds;
    private List<BindFail> failBinds;

    public DeleteSceneBindReportEvent(String uid, int cmd, long serial, int result,
                                      List<String> sceneBindIds, List<BindFail> failBinds) {
        super(cmd, serial, result);
        this.uid = uid;
        this.sceneBindIds = sceneBindIds;
        this.failBinds = failBinds;
    }

    @Override
    public String getUid() {
        return uid;
    }

    public List<String> getSceneBindIds() {
        return sceneBindIds;
    }

    public List<BindFail> getFailBinds() {
        return failBinds;
    }

    @Override
    public String toString() {
        return "SceneBindReportEvent{" +
                "uid='" + uid + '\'' +
                ", sceneBindIds=" + sceneBindIds +
                ", failBinds=" + failBinds +
                "} " + super.toString();
    }
}
