package com.zenlavex.homemate.event;

/**
 * 取消收藏频道的结果（cmd 140）。
 */
public class CancelCollectChannelEvent extends BaseEvent {

    private String channelCollectionId;

    public CancelCollectChannelEvent(int cmd, long serial, int result, String channelCollectionId) {
        super(cmd, serial, result);
        this.channelCollectionId = channelCollectionId;
    }

    public String getChannelCollectionId() {
        return channelCollectionId;
    }
}
