package com.zenlavex.homemate.bo;

/**
 * 分组 (table groupTable).
 */
public class Group extends BaseBo {
    private static final long serialVersionUID = 6107664416092480623L;

    private String groupId;
    private String groupName;
    private String roomId;
    private int groupNo;
    private int pic;

    public Group() {
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public int getGroupNo() {
        return groupNo;
    }

    public void setGroupNo(int groupNo) {
        this.groupNo = groupNo;
    }

    public int getPic() {
        return pic;
    }

    public void setPic(int pic) {
        this.pic = pic;
    }

    @Override
    public String toString() {
        return "Group{" +
            "groupId='" + groupId + '\'' +
            ", groupName='" + groupName + '\'' +
            ", roomId='" + roomId + '\'' +
            ", groupNo=" + groupNo +
            ", pic=" + pic +
            "} " + super.toString();
    }
}
