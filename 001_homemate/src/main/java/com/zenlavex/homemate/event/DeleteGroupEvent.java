/*
 * Result event for deleting a group: uid and groupId sit alongside the cmd, serial and result
 * given to BaseEvent. uid is not passed to that constructor, so it is stored here and returned by
 * the overridden getUid.
 */
package com.zenlavex.homemate.event;

/**
 * Description: 删除组event
 */
public class DeleteGroupEvent extends BaseEvent {
    private String uid;
    private String groupId;

    public DeleteGroupEvent(String uid, String groupId, int cmd, long serial, int result) {
        super(cmd, serial, result);
        this.uid = uid;
        this.groupId = groupId;
    }

    @Override
    public String getUid() {
        return uid;
    }

    public String getGroupId() {
        return groupId;
    }

    @Override
    public String toString() {
        return "DeleteGroupEvent{" +
                "uid='" + uid + '\'' +
                ", groupId=" + groupId +
                "} " + super.toString();
    }
}
