package com.zenlavex.homemate.event.family;

import com.zenlavex.homemate.event.BaseEvent;

/**
 * 邀请家庭成员的结果（cmd 176）。回复中没有的字段为 null。
 */
public class InviteFamilyEvent extends BaseEvent {

    private String userName;
    private String nickname;

    public InviteFamilyEvent(BaseEvent event, String userName, String nickname) {
        super(event);
        this.userName = userName;
        this.nickname = nickname;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickname() {
        return nickname;
    }
}
