/*
 * Holds one floor of a family: floorId, floorName, a sequence, userId, familyId and an
 * isDefaultFloor flag to compare against IS_DEFAULT (1) and IS_NORMAL (0). Equality and hashing
 * use only floorId and floorName. Two floors with the same id and name are therefore equal
 * whatever their uid, family or sequence. The second constructor also fills the BaseBo fields uid,
 * delFlag and updateTime through inherited setters.
 */
package com.zenlavex.homemate.bo;

public class Floor extends BaseBo {

	public static final transient String FLOOR_ID = "floorId";
	public static final transient String FLOOR_NAME = "floorName";
	public static final transient String FLOOR_SEQUENCE = "sequence";
	/**
	 * The key text is is_default_floor, while the field it stands for is isDefaultFloor.
	 */
	public static final transient String FLOOR_IS_DEFAULT = "is_default_floor";
	public static final transient int IS_DEFAULT = 1;
	public static final transient int IS_NORMAL = 0;
	private static final long serialVersionUID = -6852213405585180122L;

	/**
	 * 楼层id
	 */
	private String floorId;
	/**
	 * 楼层名称
	 */
	private String floorName;
	/**
	 * 排列顺序
	 */
	private int sequence = Integer.MAX_VALUE;
	/**
	 * 用户id
	 */
	private String userId;

	/**
	 * 家庭id
	 */
	private String familyId;

	/**
	 * 未分配楼层标识，1：是。
	 */
	private int isDefaultFloor;

	public Floor() {
		super();
		this.isDefaultFloor=IS_NORMAL;
	}

	/**
	 * Leaves sequence at Integer.MAX_VALUE and userId null. isDefaultFloor keeps its int default
	 * of 0, which equals IS_NORMAL.
	 */
	public Floor(String uid, String familyId, String floorId, String floorName, int delFlag, Long updateTime) {
		super();
		this.familyId = familyId;
		this.floorId = floorId;
		this.floorName = floorName;
		setUid(uid);
		setDelFlag(delFlag);
		setUpdateTime(updateTime);
	}

	public int getIsDefaultFloor() {
		return isDefaultFloor;
	}

	public void setIsDefaultFloor(int isDefaultFloor) {
		this.isDefaultFloor = isDefaultFloor;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getFamilyId() {
		return familyId;
	}

	public void setFamilyId(String familyId) {
		this.familyId = familyId;
	}

	public String getFloorId() {
		return floorId;
	}

	public void setFloorId(String floorId) {
		this.floorId = floorId;
	}

	public String getFloorName() {
		return floorName;
	}

	public void setFloorName(String floorName) {
		this.floorName = floorName;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	@Override
	public String toString() {
		return "Floor{" + "floorId='" + floorId + '\'' + ", floorName='" + floorName + '\'' + ", sequence=" + sequence
				+ "} " + super.toString();
	}

	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o instanceof Floor) {
			Floor that = (Floor) o;
			// Calls equals on this floor's own floorId and floorName, so both must be non-null
			// here. Nulls on the other floor just give false.
			if (this.floorId.equals(that.getFloorId()) && this.floorName.equals(that.getFloorName())) {
				result = true;
			}
		}
		return result;
	}

	@Override
	public int hashCode() {
		// Hashes the same two fields that equals compares, counting null as 0, so the result is 31
		// * hash(floorId) + hash(floorName).
		int result = floorId != null ? floorId.hashCode() : 0;
		result = 31 * result + (floorName != null ? floorName.hashCode() : 0);
		return result;
	}
}
