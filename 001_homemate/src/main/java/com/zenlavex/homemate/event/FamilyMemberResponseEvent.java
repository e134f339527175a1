package com.zenlavex.homemate.event;

/**
 * 家庭成员邀请应答的结果（cmd 95/178）。
 */
public class FamilyMemberResponseEvent extends BaseEvent {

    public FamilyMemberResponseEvent(int cmd, long serial, int result) {
        super(cmd, serial, result);
    }
}
