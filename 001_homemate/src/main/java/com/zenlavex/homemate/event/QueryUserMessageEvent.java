/*
 * Returns user messages in two lists, security messages and common ones, on top of BaseEvent's
 * command, serial and result.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.MessageCommon;
import com.zenlavex.homemate.bo.MessageSecurity;

import java.util.List;

public class QueryUserMessageEvent extends BaseEvent {
    private List<MessageSecurity> messageSecurityList;
    private List<MessageCommon> messageCommonList;

    /**
     * Neither list is set here; both stay null until their setters run, so a reader must handle
     * null as well as an empty list.
     */
    public QueryUserMessageEvent(int cmd, long serial, int result) {
        super(cmd, serial, result);
    }

    public List<MessageCommon> getMessageCommonList() {
        return messageCommonList;
    }

    public void setMessageCommonList(List<MessageCommon> messageCommonList) {
        this.messageCommonList = messageCommonList;
    }

    public List<MessageSecurity> getMessageSecurityList() {
        return messageSecurityList;
    }

    public void setMessageSecurityList(List<MessageSecurity> messageSecurityList) {
        this.messageSecurityList = messageSecurityList;
    }
}
