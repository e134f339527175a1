/*
 * Reports the outcome of a scene-binding change: the scene number, the binds that succeeded and
 * those that failed, on top of BaseEvent's command, serial and result. Every field has a setter,
 * so a handler can replace any of them after construction.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.SceneBind;

import java.util.List;

public class ModifySceneBindEvent extends BaseEvent {

    private String sceneNo;
    private List<SceneBind> successList;
    private List<BindFail> failList;
    /**
     * The constructor does not set this field; it stays null until setExitList is called.
     */
    private List<String> exitList;

    public ModifySceneBindEvent(int cmd, long serial, int result, String sceneNo, List<SceneBind> successList, List<BindFail> failList) {
        super(cmd, serial, result);
        this.sceneNo = sceneNo;
        // Both lists are stored by reference, so later changes the caller makes to them show
        // through the getters.
        this.successList = successList;
        this.failList = failList;
    }

    public String getSceneNo() {
        return sceneNo;
    }

    public void setSceneNo(String sceneNo) {
        this.sceneNo = sceneNo;
    }

    public List<SceneBind> getSuccessList() {
        return successList;
    }

    public void setSuccessList(List<SceneBind> successList) {
        this.successList = successList;
    }

    public List<BindFail> getFailList() {
        return failList;
    }

    public void setFailList(List<BindFail> failList) {
        this.failList = failList;
    }

    public List<String> getExitList() {
        return exitList;
    }

    public void setExitList(List<String> exitList) {
        this.exitList = exitList;
    }

    @Override
    public String toString() {
        // Prints uid, which is inherited rather than declared here, and then the base string;
        // sceneNo and the three lists are not included.
        return "ModifySceneBindEvent{" +
                "uid='" + uid + '\'' +
                "} " + super.toString();
    }
}
