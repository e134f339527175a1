/*
 * Reports scene-binding results for one uid: the binds that succeeded, those that failed and an
 * optional exitList, alongside BaseEvent's command, serial and result. Unlike
 * ModifySceneBindEvent, it keeps a uid and has no scene number. exitList is the only field with a
 * setter.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.SceneBind;

import java.util.List;

public class SceneBindReportEvent extends BaseEvent {

    private String uid;
    private List<SceneBind> successSceneBinds;
    private List<BindFail> failBinds;
    private List<String> exitList;

    /**
     * uid comes first, before cmd. The two lists are stored as passed and shared with the
     * caller. exitList is set only through setExitList.
     */
    public SceneBindReportEvent(String uid, int cmd, long serial, int result,
                                List<SceneBind> successSceneBinds, List<BindFail> failBinds) {
        super(cmd, serial, result);
        this.uid = uid;
        this.successSceneBinds = successSceneBinds;
        this.failBinds = failBinds;
    }

    /**
     * Overrides the base accessor to return the uid passed to the constructor.
     */
    @Override
    public String getUid() {
        return uid;
    }

    public List<SceneBind> getSuccessSceneBinds() {
        return successSceneBinds;
    }

    public List<BindFail> getFailBinds() {
        return failBinds;
    }

    public List<String> getExitList() {
        return exitList;
    }

    public void setExitList(List<String> exitList) {
        this.exitList = exitList;
    }

    @Override
    public String toString() {
        // Prints all three lists, so exitList shows as null when setExitList was never called.
        return "SceneBindReportEvent{" +
                "uid='" + uid + '\'' +
                ", successSceneBinds=" + successSceneBinds +
                ", failBinds=" + failBinds +
                ",exitList="+exitList+
                "} " + super.toString();
    }
}
