package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.WarningMember;

import java.util.List;

/**
 * 设置安防告警的结果（cmd 131）。
 */
public class SetSecurityWarningEvent extends BaseEvent {

    private String secWarningId;
    private int warningType;
    private long updateTime;
    private List<WarningMember> warningMemberAddList;
    private List<WarningMember> warningMemberModifyList;
    private List<WarningMember> warningMemberDeleteList;

    public SetSecurityWarningEvent(int cmd, long serial, int result, String secWarningId, int warningType, long updateTime, List<WarningMember> warningMemberAddList, List<WarningMember> warningMemberModifyList, List<WarningMember> warningMemberDeleteList) {
        super(cmd, serial, result);
        this.secWarningId = secWarningId;
        this.warningType = warningType;
        this.updateTime = updateTime;
        this.warningMemberAddList = warningMemberAddList;
        this.warningMemberModifyList = warningMemberModifyList;
        this.warningMemberDeleteList = warningMemberDeleteList;
    }

    public String getSecWarningId() {
        return secWarningId;
    }

    public int getWarningType() {
        return warningType;
    }

    public List<WarningMember> getWarningMemberAddList() {
        return warningMemberAddList;
    }

    public List<WarningMember> getWarningMemberModifyList() {
        return warningMemberModifyList;
    }

    public List<WarningMember> getWarningMemberDeleteList() {
        return warningMemberDeleteList;
    }
}
