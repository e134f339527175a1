package com.zenlavex.homemate.bo;

/**
 * 推送设置 (table messagePush).
 */
public class MessagePush extends BaseBo {
    private static final long serialVersionUID = 8008379873481765165L;

    /**
     * 推送id
     */
    private String pushId;
    private String userId;
    /**
     * 类型
     */
    private int type;
    private String familyId;
    /**
     * 任务id
     */
    private String taskId;
    /**
     * 被授权id
     */
    private int authorizedId;
    /**
     * 是否推送
     */
    private int isPush;
    private String startTime;
    private String endTime;
    private int week;
    private int day;

    public MessagePush() {
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getAuthorizedId() {
        return authorizedId;
    }

    public void setAuthorizedId(int authorizedId) {
        this.authorizedId = authorizedId;
    }

    public int getIsPush() {
        return isPush;
    }

    public void setIsPush(int isPush) {
        this.isPush = isPush;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    @Override
    public String toString() {
        return "MessagePush{" +
            "pushId='" + pushId + '\'' +
            ", userId='" + userId + '\'' +
            ", type=" + type +
            ", familyId='" + familyId + '\'' +
            ", taskId='" + taskId + '\'' +
            ", authorizedId=" + authorizedId +
            ", isPush=" + isPush +
            ", startTime='" + startTime + '\'' +
            ", endTime='" + endTime + '\'' +
            ", week=" + week +
            ", day=" + day +
            "} " + super.toString();
    }
}
