/*
 * Holds one authority entry for a user: an id, the user id, an int level and type, and a room
 * number, on top of the BaseBo fields. The string constants give field names for lookups. toString
 * prints every field declared here and then appends BaseBo's own toString output.
 */
package com.zenlavex.homemate.bo.authority;

import com.zenlavex.homemate.bo.BaseBo;

public class Authority extends BaseBo {

    private static final long serialVersionUID = -3161277643518868537L;

    /**
     * Constants exist for authorityId, authorityLever, authorityType and roomNo; userId has none
     * here.
     */
    public static final transient String AUTHORITY_ID = "authorityId";
    public static final transient String AUTHORITY_LEVER = "authorityLever";
    public static final transient String AUTHORITY_TYPE = "authorityType";
    public static final transient String ROOM_NO = "roomNo";

    private String authorityId;
    private String userId;
    /**
     * Spelled authorityLever in the field, constant, getter and setter alike, so all four must
     * stay matched.
     */
    private int authorityLever;
    private int authorityType;
    private String roomNo;

    public String getAuthorityId() {
        return authorityId;
    }

    public void setAuthorityId(String authorityId) {
        this.authorityId = authorityId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getAuthorityLever() {
        return authorityLever;
    }

    public void setAuthorityLever(int authorityLever) {
        this.authorityLever = authorityLever;
    }

    public int getAuthorityType() {
        return authorityType;
    }

    public void setAuthorityType(int authorityType) {
        this.authorityType = authorityType;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }

    /**
     * Gives text such as Authority{authorityId=a1, userId=u1, authorityLever=2, authorityType=0,
     * roomNo=null} followed by the parent's text; a null string prints as null.
     */
    @Override
    public String toString() {
        return "Authority{" +
                "authorityId=" + authorityId +
                ", userId=" + userId +
                ", authorityLever=" + authorityLever +
                ", authorityType=" + authorityType +
                ", roomNo=" + roomNo +
                "} " + super.toString();
    }
}
