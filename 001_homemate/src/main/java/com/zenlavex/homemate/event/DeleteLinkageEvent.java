/*
 * Delete-linkage result event carrying its own uid, the linkage id and two outcome lists: ids in
 * successList and DeleteLinkageFail entries in failList. It extends BaseEvent directly, not
 * LinkageEvent, so the map-based linkage getters do not exist here. getUid returns the private uid
 * given to the constructor, and there is no setUid override. Both lists are stored as passed, with
 * setters to replace them. toString prints the uid and linkage id, then BaseEvent's text.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.DeleteLinkageFail;

import java.util.List;

public class DeleteLinkageEvent extends BaseEvent {
    private String uid;
    private String linkageId;
    private List<String> successList;
    private List<DeleteLinkageFail> failList;

    public DeleteLinkageEvent(String uid, String linkageId, int cmd, long serial, int result, List<String> successList, List<DeleteLinkageFail> failList) {
        super(cmd, serial, result);
        this.uid = uid;
        this.linkageId = linkageId;
        this.successList = successList;
        this.failList = failList;
    }

    @Override
    public String getUid() {
        return uid;
    }

    public String getLinkageId() {
        return linkageId;
    }

    public List<String> getSuccessList() {
        return successList;
    }

    public void setSuccessList(List<String> successList) {
        this.successList = successList;
    }

    public List<DeleteLinkageFail> getFailList() {
        return failList;
    }

    public void setFailList(List<DeleteLinkageFail> failList) {
        this.failList = failList;
    }

    @Override
    public String toString() {
        return "DeleteLinkageEvent{" +
                "uid='" + uid + '\'' +
                ", linkageId=" + linkageId +
                "} " + super.toString();
    }
}
