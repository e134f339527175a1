package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.ChannelCollection;

/**
 * 收藏频道的结果（cmd 139）。
 */
public class CollectChannelEvent extends BaseEvent {

    private ChannelCollection channelCollection;

    public CollectChannelEvent(int cmd, long serial, int result, ChannelCollection channelCollection) {
        super(cmd, serial, result);
        this.channelCollection = channelCollection;
    }

    public ChannelCollection getChannelCollection() {
        return channelCollection;
    }
}
