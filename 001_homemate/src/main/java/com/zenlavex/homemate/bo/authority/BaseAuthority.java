/*
 * Serializable pair of an object id and its int isAuthorized value.
 */
package com.zenlavex.homemate.bo.authority;

import java.io.Serializable;

public class BaseAuthority implements Serializable{
    public String objId;
    public int isAuthorized;

}
