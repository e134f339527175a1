/*
 * Holds one authority record: an authority id, family id, user id, object id and an integer
 * authority type, built on BaseBo. The public constants give the key names for three of these
 * fields. toString prints every field and then appends BaseBo's own text.
 */
package com.zenlavex.homemate.model.family;

import com.zenlavex.homemate.bo.BaseBo;

/**
 * Device authority.
 */
public class AuthorityNew extends BaseBo {

    /**
     * Static string constants for key names. authorityType, familyId and userId use these
     * spellings except where no constant is defined.
     */
    public static final transient String AUTHORITY_ID = "authorityId";
    public static final transient String OBJ_ID = "objId";
    public static final transient String AUTHORITY_TYPE = "authorityType";
    /**
     * A fixed serialVersionUID keeps serialized instances readable after the class changes.
     */
    private static final long serialVersionUID = -7778298740547071804L;

    private String authorityId;
    private String familyId;
    private String userId;
    private String objId;
    /**
     * An int, so it reads 0 until it is set.
     */
    private int authorityType;

    public AuthorityNew() {
    }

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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    @Override
    public String toString() {
        return "AuthorityNew{" +
                "authorityId='" + authorityId + '\'' +
                ", familyId='" + familyId + '\'' +
                ", userId='" + userId + '\'' +
                ", objId='" + objId + '\'' +
                ", authorityType=" + authorityType +
                "} " + super.toString();
    }
}
