package com.zenlavex.homemate.event;

/**
 * 删除家庭成员的结果（cmd 94）。
 */
public class DeleteFamilyMemberEvent extends BaseEvent {

    private String userToken;

    public DeleteFamilyMemberEvent(int cmd, long serial, int result, String userToken) {
        super(cmd, serial, result);
        this.userToken = userToken;
    }
}
