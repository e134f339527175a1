/*
 * Holds one room of the home on top of the BaseBo fields: its id, name, floor id, type, sort
 * position, image url and a default-room flag. The class keeps three comparisons apart. equals
 * matches on roomId alone, isEquals on room id and floor id, and isAllEquals also on name, image
 * url, type and sequence. The string constants give the key names for these fields.
 */
package com.zenlavex.homemate.bo;

import com.zenlavex.homemate.util.StringUtil;

/**
 * Room.java
 * 房间的实体类。
 *
 */
public class Room extends BaseBo {
	/**
	 * These are key names for the room fields. IMAGE_URL holds "imgUrl" and ROOM_SEQUENCE holds
	 * "sequence", matching the field names rather than the constant names.
	 */
	public final static transient String ROOM_ID = "roomId";
	public final static transient String ROOM_NAME = "roomName";
	public final static transient String FLOOR_ID = "floorId";
	public final static transient String IMAGE_URL = "imgUrl";
	public final static transient String ROOM_SEQUENCE = "sequence";
	public final static transient String ROOM_TYPE = "roomType";

	private static final long serialVersionUID = -7995813814711984798L;
	/** 房间Id */
	private String roomId;
	/** 房间名称 */
	private String roomName;
	/** 楼层id */
	private String floorId;
	/** 房间类型 */
	private int roomType;
	/** 房间的排序 */
	private int sequence = Integer.MAX_VALUE;
	/** 房间图片的url */
	private String imgUrl;

    /**
     * 是否为默认房间
     */
	private boolean isDefaultRoom;

	/**
	 * Leaves sequence at Integer.MAX_VALUE and every other room field at null, 0 or false.
	 */
	public Room() {
		super();
	}

	/**
	 * 创建房间
	 *
	 * @param uid
	 *            用户账号
	 * @param userName
	 *            用户名，未使用
	 * @param roomId
	 *            房间的id
	 * @param roomName
	 *            房间名
	 * @param floorId
	 *            楼层的id
	 * @param roomType
	 *            房间的类型
	 * @param delFlag
	 *            删除标志
	 * @param updateTime
	 *            更新时间
	 */
	public Room(String uid, String userName, String roomId, String roomName,
			String floorId, int roomType, int delFlag, Long updateTime) {
		// userName is ignored and updateTime sets the update time. sequence stays Integer.MAX_VALUE
		// and imgUrl stays null.
		super();
		setUid(uid);
		setDelFlag(delFlag);
		setUpdateTime(updateTime);
		this.roomId = roomId;
		this.roomName = roomName;
		this.floorId = floorId;
		this.roomType = roomType;
	}

	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public String getFloorId() {
		return floorId;
	}

	public void setFloorId(String floorId) {
		this.floorId = floorId;
	}

	public int getRoomType() {
		return roomType;
	}

	public void setRoomType(int roomType) {
		this.roomType = roomType;
	}

	public int getSequence() {
		return sequence;
	}

	/**
	 * Until this is called, sequence is Integer.MAX_VALUE, so in any comparison of sequences it is
	 * never smaller than another room's value.
	 */
	public void setSequence(int sequence) {
		this.sequence = sequence;
	}


    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * isDefaultRoom is not part of equals, isEquals or isAllEquals. Two rooms that differ only in
     * this flag therefore compare as equal by all three.
     */
    public boolean isDefaultRoom() {
        return isDefaultRoom;
    }

    public void setDefaultRoom(boolean isDefaultRoom) {
        this.isDefaultRoom = isDefaultRoom;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Room{");
        sb.append("roomId='").append(roomId).append('\'');
        sb.append(", roomName='").append(roomName).append('\'');
        sb.append(", floorId='").append(floorId).append('\'');
        sb.append(", roomType=").append(roomType);
        sb.append(", sequence=").append(sequence);
        sb.append(", isDefaultRoom=").append(isDefaultRoom);
        sb.append(", imgUrl='").append(imgUrl).append('\'');
        sb.append("} ");
        sb.append(super.toString());
        return sb.toString();
    }

    /**
     * 根据房间id来判定两个房间是否相同
     */
    @Override
    public boolean equals(Object o) {
        // Only roomId is compared. A null argument gives false, and so does a null roomId on
        // this room.
        boolean equals = false;
        if (o instanceof Room){
            // Two rooms with the same roomId but different floors or names are still equal here;
            // isEquals or isAllEquals tell them apart.
            equals = roomId != null && roomId.equals(((Room)o).getRoomId());
        }
        return equals;
    }

    /**
     * 根据房间Id和楼层Id来判断两个房间是否相同
     */
    public boolean isEquals(Room room) {
        boolean equals = false;
        // A null room argument gives false. The two ids are compared through StringUtil.isEqual
        // and so are the two floor ids.
        if (room != null){
            equals = StringUtil.isEqual(room.getRoomId(), getRoomId())
                    && StringUtil.isEqual(room.getFloorId(), getFloorId());
        }
        return equals;
    }

    /**
     * 根据房间的Id、楼层、名称、图片、类型和排序来判断两个房间是否相同
     */
    public boolean isAllEquals(Room room) {
        boolean equals = false;
        if (room != null){
            // Strings are compared through StringUtil.isEqual and the two ints with ==. BaseBo
            // fields and the default-room flag are not compared.
            equals = StringUtil.isEqual(room.getRoomId(), getRoomId())
                    && StringUtil.isEqual(room.getFloorId(), getFloorId())
                    && StringUtil.isEqual(room.getRoomName(), getRoomName())
                    && StringUtil.isEqual(room.getImgUrl(), getImgUrl())
                    && room.getRoomType() == getRoomType()
                    && room.getSequence() == getSequence();
        }
        return equals;
    }

    @Override
    public int hashCode() {
        // Returns BaseBo's hash rather than a value derived from roomId.
        return super.hashCode();
    }
}
