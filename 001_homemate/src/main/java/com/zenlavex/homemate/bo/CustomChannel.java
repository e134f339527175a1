/*
 * Describes one channel entry for a device: two ids, a channel number, a city, a display name and
 * a sequence value, on top of the BaseBo fields. Each field has a getter and setter and no other
 * logic. The constants give the field names, and deviceId's name comes from the inherited
 * DEVICE_ID.
 */
package com.zenlavex.homemate.bo;

public class CustomChannel extends BaseBo {

    private static final long serialVersionUID = 8338727933279263288L;
    public static final transient String CUSTOM_CHANNEL_ID = "customChannelId";
    public static final transient String STB_CHANNEL_ID = "stbChannelId";
    public static final transient String CHANNEL = "channel";
    public static final transient String CITY = "city";
    public static final transient String CHANNEL_NAME = "channelName";
    public static final transient String SEQUENCE = "sequence";

    private String customChannelId;
    /**
     * A string id kept beside the int channel number; the two are set independently and never
     * checked against each other.
     */
    private String stbChannelId;
    private int channel;
    private String deviceId;
    private String city;
    private String channelName;
    /**
     * Held as a plain int; this class neither sorts by it nor keeps it unique.
     */
    private int sequence;
    
    public String getCustomChannelId() {
        return customChannelId;
    }
    public void setCustomChannelId(String customChannelId) {
        this.customChannelId = customChannelId;
    }
    public int getChannel() {
        return channel;
    }
    public void setChannel(int channel) {
        this.channel = channel;
    }
    public String getDeviceId() {
        return deviceId;
    }
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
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

    public String getStbChannelId() {
        return stbChannelId;
    }

    public void setStbChannelId(String stbChannelId) {
        this.stbChannelId = stbChannelId;
    }

    /**
     * Leaves out stbChannelId and all BaseBo fields, so uid and the times do not appear in the
     * output and no time parsing happens.
     */
    @Override
    public String toString() {
        return "CustomChannel{" +
                "customChannelId='" + customChannelId + '\'' +
                ", channel=" + channel +
                ", deviceId='" + deviceId + '\'' +
                ", city='" + city + '\'' +
                ", channelName='" + channelName + '\'' +
                ", sequence=" + sequence +
                '}';
    }
}
