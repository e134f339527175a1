/*
 * Holds one scene on top of the BaseBo fields. It stores the scene number, name, room, on/off
 * flag, icon, numeric id, group, image url and sort order, plus the current user and family ids.
 * The class only stores and returns these values. The string constants give the key names;
 * FAILLIST and TRIGGERTYPE name keys that have no matching field in this class.
 */
package com.zenlavex.homemate.bo;

/**
 * 情景的实体类。
 *
 */
public class Scene extends BaseBo {
	public final static transient String SCENENO = "sceneNo";// 情景号

	public final static transient String SCENENAME = "sceneName";// 情景名

	public final static transient String ROOMID = "roomId";// 房间ID

	public final static transient String ONOFFFLAG = "onOffFlag";// 开关标志位

	public final static transient String PIC = "pic";// 情景图标

	public final static transient String SCENEID = "sceneId";// 情景编号

	/**
	 * SCENESEQUENCE names the sceneSequence field, which is 0 until set, so unset scenes share the
	 * same sort value.
	 */
	public final static transient String SCENESEQUENCE = "sceneSequence";

	public final static transient String GROUDID = "groupId";// 分组类型

	public final static transient String FAILLIST = "failList";// 失败设备列表

	public final static transient String TRIGGERTYPE = "triggerType";// 触发类型

	public final static transient String IMGURL = "imgUrl";// 情景图

	private static final long serialVersionUID = 831729774056107891L;
	/** 当前用户Id */
	private String userId;
	/** 当前家庭Id */
	private String familyId;
	/** 情景号 */
	private String sceneNo;
	/** 情景名 */
	private String sceneName;
	/** 房间ID */
	private String roomId;
	/** 开关标志位 */
	private int onOffFlag;
	/** 情景图标 */
	private int pic;
	/** 情景编号 */
	private int sceneId;
	/** 分组类型 */
	private int groupId;
	/** 情景图的url */
	private String imgUrl;
	/** 排列顺序 */
	private int sceneSequence;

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

	public String getSceneNo() {
		return sceneNo;
	}

	public void setSceneNo(String sceneNo) {
		this.sceneNo = sceneNo;
	}

	public String getSceneName() {
		return sceneName;
	}

	public void setSceneName(String sceneName) {
		this.sceneName = sceneName;
	}

	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public int getOnOffFlag() {
		return onOffFlag;
	}

	public void setOnOffFlag(int onOffFlag) {
		this.onOffFlag = onOffFlag;
	}

	/**
	 * sceneId is an int kept apart from the String sceneNo; setting one never changes the other.
	 */
	public int getSceneId() {
		return sceneId;
	}

	public void setSceneId(int sceneId) {
		this.sceneId = sceneId;
	}

	public int getGroupId() {
		return groupId;
	}

	/**
	 * groupId is stored as given, and its key name is the GROUDID constant.
	 */
	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public int getPic() {
		return pic;
	}

	public void setPic(int pic) {
		this.pic = pic;
	}

	public int getSceneSequence() {
		return sceneSequence;
	}

	/**
	 * No bound check is done, so any int, negative values included, is stored as the sort value.
	 */
	public void setSceneSequence(int sceneSequence) {
		this.sceneSequence = sceneSequence;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	@Override
	public String toString() {
		// Prints the scene fields first and appends BaseBo's text after the closing brace.
		// sceneNo, roomId and imgUrl appear without quotes, and any null field prints as "null".
		final StringBuilder sb = new StringBuilder("Scene{");
		sb.append("sceneNo=").append(sceneNo);
		sb.append(", sceneName='").append(sceneName).append('\'');
		sb.append(", userId='").append(userId);
		sb.append(", familyId='").append(familyId);
		sb.append(", roomId=").append(roomId);
		sb.append(", onOffFlag=").append(onOffFlag);
		sb.append(", sceneId=").append(sceneId);
		sb.append(", groupId=").append(groupId);
		sb.append(", pic=").append(pic);
		sb.append(", sceneSequence=").append(sceneSequence);
		sb.append(", imgUrl=").append(imgUrl);
		sb.append("} ");
		sb.append(super.toString());
		return sb.toString();
	}
}
