package com.zenlavex.homemate.bo.lock.response;

/**
 * Report of the Wi-Fi setting (cmd 163): uid of the device and its version.
 */
public class SetSsidReport extends PropertyReport {

    private String uid;
    private int versionId;

    public SetSsidReport() {
    }

    public String getUid() {
        return uid;
    }

    public int getVersionId() {
        return versionId;
    }

    @Override
    public String toString() {
        return "SetSsidReport{" +
            "uid='" + uid + '\'' +
            ", versionId=" + versionId +
            "} ";
    }
}
