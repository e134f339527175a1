package com.zenlavex.homemate.bo;

/**
 * 分组成员 (table groupMember).
 */
public class GroupMember extends BaseBo {
    private static final long serialVersionUID = 2998634863464076637L;

    private String groupMemberId;
    private String groupId;
    private String deviceId;

    public GroupMember() {
    }

    public String getGroupMemberId() {
        return groupMemberId;
    }

    public void setGroupMemberId(String groupMemberId) {
        this.groupMemberId = groupMemberId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public String toString() {
        return "GroupMember{" +
            "groupMemberId='" + groupMemberId + '\'' +
            ", groupId='" + groupId + '\'' +
            ", deviceId='" + deviceId + '\'' +
            "} " + super.toString();
    }
}
