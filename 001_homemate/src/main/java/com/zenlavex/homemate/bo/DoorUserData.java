package com.zenlavex.homemate.bo;

import java.util.List;

/**
 * 门锁用户 (table doorUser).
 */
public class DoorUserData extends BaseBo {
    private static final long serialVersionUID = 8902334958717135308L;

    private String doorUserId;
    private String deviceId;
    private int authorizedId;
    private int type;
    private String name;
    /**
     * all types of the user; the table keeps only type
     */
    private List<Integer> types;

    public DoorUserData() {
    }

    public String getDoorUserId() {
        return doorUserId;
    }

    public void setDoorUserId(String doorUserId) {
        this.doorUserId = doorUserId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getAuthorizedId() {
        return authorizedId;
    }

    public void setAuthorizedId(int authorizedId) {
        this.authorizedId = authorizedId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Integer> getTypes() {
        return types;
    }

    public void setTypes(List<Integer> types) {
        this.types = types;
    }

    @Override
    public String toString() {
        return "DoorUserData{" +
            "doorUserId='" + doorUserId + '\'' +
            ", deviceId='" + deviceId + '\'' +
            ", authorizedId=" + authorizedId +
            ", type=" + type +
            ", name='" + name + '\'' +
            ", types=" + types +
            "} " + super.toString();
    }
}
