/*
 * Holds one bind record on top of BaseBo: a bindId, an int authorizedId, userId, name, fp1 to fp4,
 * pwd1, pwd2 and extAddr. The COL_ constants give a key string for each of these fields. Each key
 * is spelled exactly like its field. The fields are package-private, so classes in this package
 * can reach them without the accessors. toString puts the record on one line.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

public class DoorUserBind extends BaseBo implements Serializable{

    /**
     * Each key's value is the field name itself, e.g. COL_DOOR_USER_BINDID is "bindId" and
     * COL_EXTADDR is "extAddr", so a key and its field can be matched by name.
     */
    public static final String COL_DOOR_USER_BINDID = "bindId";
    public static final String COL_AUTHORIZED_ID = "authorizedId";
    public static final String COL_USER_ID = "userId";
    public static final String COL_NAME = "name";
    public static final String COL_FP1 = "fp1";
    public static final String COL_FP2 = "fp2";
    public static final String COL_FP3 = "fp3";
    public static final String COL_FP4 = "fp4";
    public static final String COL_PWD1 = "pwd1";
    public static final String COL_PWD2 = "pwd2";
    public static final String COL_EXTADDR = "extAddr";

    String bindId;
    /**
     * An int, so a record built without setAuthorizedId reads 0, not null as the string fields do.
     */
    int authorizedId;
    String name;
    String fp1;
    String fp2;
    String fp3;
    String fp4;
    String pwd1;
    String pwd2;
    String extAddr;
    String userId;
    String authorizer;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the primitive value directly, so callers cannot tell an unset id from a stored 0.
     */
    public int getAuthorizedId() {
        return authorizedId;
    }

    public void setAuthorizedId(int authorizedId) {
        this.authorizedId = authorizedId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFp1() {
        return fp1;
    }

    public void setFp1(String fp1) {
        this.fp1 = fp1;
    }

    public String getFp2() {
        return fp2;
    }

    public void setFp2(String fp2) {
        this.fp2 = fp2;
    }

    public String getFp3() {
        return fp3;
    }

    public void setFp3(String fp3) {
        this.fp3 = fp3;
    }

    public String getFp4() {
        return fp4;
    }

    public void setFp4(String fp4) {
        this.fp4 = fp4;
    }

    public String getPwd1() {
        return pwd1;
    }

    public void setPwd1(String pwd1) {
        this.pwd1 = pwd1;
    }

    public String getPwd2() {
        return pwd2;
    }

    public void setPwd2(String pwd2) {
        this.pwd2 = pwd2;
    }

    public String getExtAddr() {
        return extAddr;
    }

    public void setExtAddr(String extAddr) {
        this.extAddr = extAddr;
    }

    public String getBindId() {
        return bindId;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes even when null, e.g. a null name prints
        // name='null'. The uid comes from the inherited getUid(), and no other BaseBo field is
        // printed.
        return "DoorUserBind{" +
                "bindId='" + bindId + '\'' +
                ", authorizedId=" + authorizedId +
                ", name='" + name + '\'' +
                ", fp1='" + fp1 + '\'' +
                ", fp2='" + fp2 + '\'' +
                ", fp3='" + fp3 + '\'' +
                ", fp4='" + fp4 + '\'' +
                ", pwd1='" + pwd1 + '\'' +
                ", pwd2='" + pwd2 + '\'' +
                ", extAddr='" + extAddr + '\'' +
                ", userId='" + userId + '\'' +
                ", uid='" + getUid() + '\'' +
                "} ";
    }
}
