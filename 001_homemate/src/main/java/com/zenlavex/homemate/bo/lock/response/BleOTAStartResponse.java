/*
 * Response to starting an OTA upgrade, holding a local CRC, the last received size and a version
 * string. The values are only stored here, with defaults so that an unset field can be told apart.
 */
package com.zenlavex.homemate.bo.lock.response;

/**
 * 蓝牙OTA开始升级包返回bo
 */
public class BleOTAStartResponse extends BaseBleResponse {
    long localCrc;
    /**
     * Starts at -1, so an unset size differs from a reported size of 0.
     */
    int lastReceSize = -1;

    /**
     * Starts as an empty string, so getVersion returns "" rather than null when no version was
     * set.
     */
    String version="";

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public long getLocalCrc() {
        return localCrc;
    }

    public void setLocalCrc(long localCrc) {
        this.localCrc = localCrc;
    }

    public int getLastReceSize() {
        return lastReceSize;
    }

    public void setLastReceSize(int lastReceSize) {
        this.lastReceSize = lastReceSize;
    }

}
