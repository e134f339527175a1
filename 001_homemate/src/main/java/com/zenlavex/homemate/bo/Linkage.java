package com.zenlavex.homemate.bo;

import com.google.gson.annotations.SerializedName;

/**
 * 联动 (table linkage).
 */
public class Linkage extends BaseBo {
    private static final long serialVersionUID = 7132699798078488206L;
    /**
     * Keys of the set linkage (cmd 165) reply that hold linkage outputs.
     */
    public static final transient String[] SET_LINKAGE_OUTPUT_LIST = {"linkageOutputAddList",
            "linkageOutputAddListFail", "linkageOutputModifyList", "linkageOutputModifyListFail"};
    /**
     * Keys of the set linkage reply that hold linkage conditions.
     */
    public static final transient String[] SET_LINKAGE_CONDITION_LIST = {"linkageConditionAddList",
            "linkageConditionAddListFail", "linkageConditionModifyList", "linkageConditionModifyListFail"};
    /**
     * Keys of the set linkage reply that hold deleted ids and their status.
     */
    public static final transient String[] SET_LINKAGE_DELETE_LIST = {"linkageConditionDeleteList",
            "linkageOutputDeleteList", "linkageConditionDeleteListFail", "linkageOutputDeleteListFail"};

    /**
     * 联动id
     */
    private String linkageId;
    /**
     * 联动名称
     */
    private String linkageName;
    private String userId;
    private String familyId;
    /**
     * 条件关系
     */
    private String conditionRelation;
    /**
     * 0: 启用, 1: 暂停
     */
    private int isPause;
    /**
     * 排序, key and column linkageSequence; -1 is not written
     */
    @SerializedName("linkageSequence")
    private int sequence = -1;

    public Linkage() {
    }

    public String getLinkageId() {
        return linkageId;
    }

    public void setLinkageId(String linkageId) {
        this.linkageId = linkageId;
    }

    public String getLinkageName() {
        return linkageName;
    }

    public void setLinkageName(String linkageName) {
        this.linkageName = linkageName;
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

    public String getConditionRelation() {
        return conditionRelation;
    }

    public void setConditionRelation(String conditionRelation) {
        this.conditionRelation = conditionRelation;
    }

    public int getIsPause() {
        return isPause;
    }

    public void setIsPause(int isPause) {
        this.isPause = isPause;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    @Override
    public String toString() {
        return "Linkage{" +
            "linkageId='" + linkageId + '\'' +
            ", linkageName='" + linkageName + '\'' +
            ", userId='" + userId + '\'' +
            ", familyId='" + familyId + '\'' +
            ", conditionRelation='" + conditionRelation + '\'' +
            ", isPause=" + isPause +
            ", sequence=" + sequence +
            "} " + super.toString();
    }
}
