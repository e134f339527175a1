/*
 * Carries the latest messages for a query. The constructor sets only command, serial and result,
 * so the message list stays null until setMessageList is called.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.MessageLast;

import java.io.Serializable;
import java.util.List;

/**
 * 获取最新消息
 */
public class QueryLastMessageEvent extends BaseEvent implements Serializable {
    private List<MessageLast> messageList;

    public QueryLastMessageEvent(int cmd, long serial, int result) {
        super(cmd, serial, result);
    }

    public List<MessageLast> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<MessageLast> messageList) {
        this.messageList = messageList;
    }

    @Override
    public String toString() {
        return "QueryLastMessageEvent{" +
                "messageList=" + messageList +
                "} " + super.toString();
    }
}
