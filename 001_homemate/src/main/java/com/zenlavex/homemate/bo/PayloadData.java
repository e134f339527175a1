package com.zenlavex.homemate.bo;

import org.json.JSONObject;

/**
 * payload of a property report (door lock user and type).
 */
public class PayloadData extends BaseBo {
    private static final long serialVersionUID = 5239650862691749908L;

    private String deviceId;
    private int authorizedId;
    private int type;
    /**
     * the payload as received
     */
    private transient JSONObject payloadJSON;

    public PayloadData() {
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getAuthorizedId() {
        return authorizedId;
    }

    public int getType() {
        return type;
    }

    public void setPayloadJSON(JSONObject payloadJSON) {
        this.payloadJSON = payloadJSON;
    }

    @Override
    public String toString() {
        return "PayloadData{" +
            "deviceId='" + deviceId + '\'' +
            ", authorizedId=" + authorizedId +
            ", type=" + type +
            ", payloadJSON=" + payloadJSON +
            "} " + super.toString();
    }
}
