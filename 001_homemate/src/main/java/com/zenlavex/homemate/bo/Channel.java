package com.zenlavex.homemate.bo;

/**
 * 电视频道 (table channel).
 */
public class Channel extends BaseBo {
    private static final long serialVersionUID = 3954977205596636255L;

    private String channelId;
    private int type;
    private String province;
    private String city;
    private String channelName;
    /**
     * position in the last list received
     */
    private int sequence;

    public Channel() {
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    @Override
    public String toString() {
        return "Channel{" +
            "channelId='" + channelId + '\'' +
            ", type=" + type +
            ", province='" + province + '\'' +
            ", city='" + city + '\'' +
            ", channelName='" + channelName + '\'' +
            ", sequence=" + sequence +
            "} " + super.toString();
    }
}
