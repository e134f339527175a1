/*
 * Serializable public-field holder tying a device to its floor and room, with scene fields and an
 * int authorization value.
 */
package com.zenlavex.homemate.bo.authority;

import java.io.Serializable;

public class AuthorityDevice implements Serializable {
    public String floorId;
    public String floorName;
    public String roomId;
    public String roomName;
    public String deviceId;
    public String deviceName;
    public String SceneNo;
    public String SceneName;
    public int isAuthorized;
}
