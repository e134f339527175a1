package com.zenlavex.homemate.bo;

/**
 * 摄像头信息 (table cameraInfo).
 */
public class CameraInfo extends BaseBo {
    private static final long serialVersionUID = 7833068634538525412L;

    private String cameraInfoId;
    private String deviceId;
    private String url;
    private int port;
    private int type;
    private String cameraUid;
    private String user;
    private String password;

    public CameraInfo() {
    }

    public String getCameraInfoId() {
        return cameraInfoId;
    }

    public void setCameraInfoId(String cameraInfoId) {
        this.cameraInfoId = cameraInfoId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCameraUid() {
        return cameraUid;
    }

    public void setCameraUid(String cameraUid) {
        this.cameraUid = cameraUid;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String toString() {
        return "CameraInfo{" +
            "cameraInfoId='" + cameraInfoId + '\'' +
            ", deviceId='" + deviceId + '\'' +
            ", url='" + url + '\'' +
            ", port=" + port +
            ", type=" + type +
            ", cameraUid='" + cameraUid + '\'' +
            ", user='" + user + '\'' +
            ", password='" + password + '\'' +
            "} " + super.toString();
    }
}
