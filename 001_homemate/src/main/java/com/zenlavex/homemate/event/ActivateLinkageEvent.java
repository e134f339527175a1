package com.zenlavex.homemate.event;

/**
 * 激活/停用联动的结果（cmd 167）。
 */
public class ActivateLinkageEvent extends BaseEvent {

    private String linkageId;
    private int updateTime;

    public ActivateLinkageEvent(int cmd, long serial, int result, String uid, String linkageId, int updateTime) {
        super(cmd, serial, uid, result);
        this.linkageId = linkageId;
        this.updateTime = updateTime;
    }

    public String getLinkageId() {
        return linkageId;
    }
}
