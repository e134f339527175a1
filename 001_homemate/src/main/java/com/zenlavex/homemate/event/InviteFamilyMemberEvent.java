package com.zenlavex.homemate.event;

/**
 * 邀请家庭成员的结果（cmd 93）。
 */
public class InviteFamilyMemberEvent extends BaseEvent {

    private String inviteId;
    private String invitedToken;

    public InviteFamilyMemberEvent(int cmd, long serial, int result, String inviteId, String invitedToken) {
        super(cmd, serial, result);
        this.inviteId = inviteId;
        this.invitedToken = invitedToken;
    }
}
