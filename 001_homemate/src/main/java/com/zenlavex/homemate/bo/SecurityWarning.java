/*
 * Records one security warning setting: the security entry and family it belongs to, the user it
 * concerns and an integer warning type. String key names are kept as constants. It is a plain
 * holder, with nothing validated or derived.
 */
package com.zenlavex.homemate.bo;

public class SecurityWarning extends BaseBo {

    public static final transient String SEC_WARNING_ID = "secWarningId";
    public static final transient String SECURITYID = "securityId";
    /**
     * This key is written with an underscore, so it does not match the field name warningType.
     */
    public static final transient String WARNING_TYPE ="warning_type";
    private static final long serialVersionUID = 2039029807686030385L;

    private String secWarningId;
    private String securityId;
    private String familyId;
    private String userId;

    private int warningType;

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getSecWarningId() {
        return secWarningId;
    }

    public void setSecWarningId(String secWarningId) {
        this.secWarningId = secWarningId;
    }

    public String getSecurityId() {
        return securityId;
    }

    public void setSecurityId(String securityId) {
        this.securityId = securityId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getWarningType() {
        return warningType;
    }

    public void setWarningType(int warningType) {
        this.warningType = warningType;
    }

    @Override
    public String toString() {
        // Only the warning id, security id and type are printed; familyId and userId are left out.
        return "SecurityWarning{" +
                "secWarningId='" + secWarningId + '\'' +
                ", securityId='" + securityId + '\'' +
                ", warningType=" + warningType +
                '}';
    }

}
