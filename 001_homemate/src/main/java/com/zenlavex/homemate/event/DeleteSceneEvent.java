/*
 * Delete-scene result event holding the uid and scene number from the constructor in private
 * fields, with no setters. getUid returns the private uid. toString prints both values before
 * appending BaseEvent's text.
 */
package com.zenlavex.homemate.event;

/**
 * 删除场景Event.
 */
public class DeleteSceneEvent extends BaseEvent {
    private String uid;
    private String sceneNo;

    public DeleteSceneEvent(String uid, String sceneNo, int cmd, long serial, int result) {
        super(cmd, serial, result);
        this.uid = uid;
        this.sceneNo = sceneNo;
    }

    @Override
    public String getUid() {
        return uid;
    }

    public String getSceneNo() {
        return sceneNo;
    }

    @Override
    public String toString() {
        return "DeleteSceneEvent{" +
                "uid='" + uid + '\'' +
                ", sceneNo=" + sceneNo +
                "} " + super.toString();
    }
}
