/*
 * Result of adding bindings to a scene. Besides BaseEvent's cmd, serial and result, it carries the
 * scene number and three lists: SceneBind entries in successList, BindFail entries in failList,
 * and strings in exitList. The lists are stored as passed, with no copy and no null check, so a
 * getter returns null when null was given. Each field has a setter, so a receiver can replace any
 * of them. toString prints these four fields but none of the base ones.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.SceneBind;

import java.util.List;

public class AddSceneBindEvent extends BaseEvent {

    private String sceneNo;
    private List<SceneBind> successList;
    private List<BindFail> failList;
    private List<String> exitList;

    public AddSceneBindEvent(int cmd, long serial, int result, String sceneNo,
                             List<SceneBind> successList, List<BindFail> failList, List<String> exitList) {
        super(cmd, serial, result);
        this.sceneNo = sceneNo;
        this.successList = successList;
        this.failList = failList;
        this.exitList=exitList;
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
        return "AddSceneBindEvent{" +
                "sceneNo='" + sceneNo + '\'' +
                ", successList=" + successList +
                ", failList=" + failList +
                ",exitList="+exitList +
                '}';
    }
}
