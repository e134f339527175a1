/*
 * Records one channel collection for a device: a country id, an int channel id and an int isHd
 * value, plus the BaseBo fields. It has only getters and setters. The string constants name its
 * own fields, while deviceId uses the DEVICE_ID constant inherited from BaseBo.
 */
package com.zenlavex.homemate.bo;

/**
 * Does not override toString, so printing shows only the BaseBo fields and times.
 */
public class ChannelCollection extends BaseBo {

    private static final long serialVersionUID = -4881465143183894263L;
    
    public static final transient String CHANNEL_COLLECTION_ID = "channelCollectionId";
    public static final transient String COUNTRY_ID = "countryId";
    public static final transient String CHANNEL_ID = "channelId";
    public static final transient String IS_HD = "isHd";
    
    private String channelCollectionId;
    private String deviceId;
    private String countryId;
    private int channelId;
    /**
     * Stored as a raw int; nothing here limits it to 0 or 1.
     */
    private int isHd;
    
    public String getChannelCollectionId() {
        return channelCollectionId;
    }
    public void setChannelCollectionId(String channelCollectionId) {
        this.channelCollectionId = channelCollectionId;
    }
    public String getDeviceId() {
        return deviceId;
    }
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
    public String getCountryId() {
        return countryId;
    }
    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }
    public int getChannelId() {
        return channelId;
    }
    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }
    public int getIsHd() {
        return isHd;
    }
    public void setIsHd(int isHd) {
        this.isHd = isHd;
    }

}
