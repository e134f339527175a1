package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.MessageSecurity;

import java.util.List;

/**
 * 查询特殊数据的结果（cmd 250）。
 */
public class QuerySearchSpecialDataEvent extends BaseEvent {

    private List<MessageSecurity> messageSecurityList;

    public QuerySearchSpecialDataEvent(int cmd, long serial, int result) {
        super(cmd, serial, result);
    }

    public void setMessageSecurityList(List<MessageSecurity> messageSecurityList) {
        this.messageSecurityList = messageSecurityList;
    }

    public List<MessageSecurity> getMessageSecurityList() {
        return messageSecurityList;
    }
}
