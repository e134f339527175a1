/*
 * Carries a MessagePush setting and an integer type alongside BaseEvent's command, serial and
 * result; both can be replaced through setters.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.MessagePush;

public class SetMessagePushEvent extends BaseEvent {

    private int type;
    private MessagePush messagePush;

    public SetMessagePushEvent(int cmd, long serial, int result, int type, MessagePush messagePush) {
        super(cmd, serial, result);
        this.type = type;
        this.messagePush = messagePush;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public MessagePush getMessagePush() {
        return messagePush;
    }

    public void setMessagePush(MessagePush messagePush) {
        this.messagePush = messagePush;
    }

    @Override
    public String toString() {
        // With no messagePush, only the base string is printed; otherwise the messagePush string
        // is appended after a dash.
        if (null == messagePush)
            return super.toString();
        return super.toString() + "-" + messagePush.toString();
    }
}
