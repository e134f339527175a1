/*
 * Holds one authorization record in a family: its id, the family id, the object it applies to
 * (objId), an int type, an int isAuthorized value and an int authority range, plus BaseBo fields
 * such as uid. The string constants name the fields for lookups. toString quotes each string field
 * and reads uid through getUid().
 */
package com.zenlavex.homemate.bo.authority;

import com.zenlavex.homemate.bo.BaseBo;

import java.io.Serializable;

public class HomeMateAuthority extends BaseBo implements Serializable{

    public static final transient String AUTHORITY_ID = "authorityId";
    public static final transient String OBJ_ID = "objId";
    public static final transient String AUTHORITY_TYPE = "authorityType";
    public static final transient String IS_AUTHORIZED = "isAuthorized";
    //权限范围
    public static final transient String AUTHORITY_RANGE = "authorityRange";
    private String authorityId;
    /**
     * familyId has no name constant, unlike authorityId, objId, authorityType, isAuthorized and
     * authorityRange.
     */
    private String familyId;

    private String objId;
    private int authorityType;
    /**
     * Stored as int, like isAuthorized in BaseAuthority, AuthorityRoom and AuthorityDevice.
     */
    private int isAuthorized;
    private int authorityRange;//权限范围

    public String getAuthorityId() {
        return authorityId;
    }

    public void setAuthorityId(String authorityId) {
        this.authorityId = authorityId;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getObjId() {
        return objId;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public int getAuthorityType() {
        return authorityType;
    }

    public void setAuthorityType(int authorityType) {
        this.authorityType = authorityType;
    }

    public int getIsAuthorized() {
        return isAuthorized;
    }

    public void setIsAuthorized(int isAuthorized) {
        this.isAuthorized = isAuthorized;
    }

    public int getAuthorityRange() {
        return authorityRange;
    }

    public void setAuthorityRange(int authorityRange) {
        this.authorityRange = authorityRange;
    }

    /**
     * Unlike Authority.toString, this does not append super.toString(); uid is the only BaseBo
     * value shown, read through getUid().
     */
    @Override
    public String toString() {
        return "HomeMateAuthority{" +
                "authorityId='" + authorityId + '\'' +
                ", familyId='" + familyId + '\'' +
                ", uid='" + getUid() + '\'' +
                ", objId='" + objId + '\'' +
                ", authorityType=" + authorityType +
                ", isAuthorized=" + isAuthorized +
                ", authorityRange=" + authorityRange +
                '}';
    }
}
