package com.zenlavex.homemate.event;

/**
 * 设置联动的结果（cmd 61/165）。条件、输出和删除列表在 LinkageEvent 的 map 中。
 */
public class SetLinkageEvent extends LinkageEvent {
    private long updateTime;
    private String linkageId;
    private String linkageName;
    private String conditionRelation;
    private int type;

    public SetLinkageEvent(int cmd, long serial, int result, String uid, long updateTime,
                           String linkageId, String linkageName, int type) {
        super(cmd, serial, result);
        this.uid = uid;
        this.updateTime = updateTime;
        this.linkageId = linkageId;
        this.linkageName = linkageName;
        this.type = type;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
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

    public String getConditionRelation() {
        return conditionRelation;
    }

    public void setConditionRelation(String conditionRelation) {
        this.conditionRelation = conditionRelation;
    }

    public void setType(int type) {
        this.type = type;
    }
}
