/*
 * Serializable public-field holder for a room, its floor, and an int isAuthorized value.
 */
package com.zenlavex.homemate.bo.authority;

import java.io.Serializable;

public class AuthorityRoom implements Serializable{
    public String floorId;
    public String floorName;
    public String roomId;
    public String roomName;
    public int isAuthorized;
}
