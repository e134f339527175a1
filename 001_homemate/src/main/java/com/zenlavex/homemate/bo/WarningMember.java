/*
 * Holds one member in the contact list of a security warning, linked to it through secWarningId,
 * with a sort number, name and phone. It also carries a device id and an integer authorization id.
 * Constants name the keys for the first five values; deviceId and authorizedId have none.
 */
package com.zenlavex.homemate.bo;

public class WarningMember extends BaseBo {
    public static final transient String WARNING_MEMBER_ID = "warningMemberId";
    public static final transient String SEC_WARNING_ID = "secWarningId";
    public static final transient String MEMBER_SORT_NUM = "memberSortNum";
    public static final transient String MEMBER_NAME = "memberName";
    public static final transient String MEMBER_PHONE = "memberPhone";
    private static final long serialVersionUID = 3144640380569531620L;

    private String warningMemberId;
    private String secWarningId;
    /**
     * Position of this member in the list; nothing here keeps the numbers unique or in order.
     */
    private int memberSortNum;
    private String memberName;
    private String memberPhone;
    private String deviceId;
    private int authorizedId;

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

    public String getWarningMemberId() {
        return warningMemberId;
    }

    public void setWarningMemberId(String warningMemberId) {
        this.warningMemberId = warningMemberId;
    }

    public String getSecWarningId() {
        return secWarningId;
    }

    public void setSecWarningId(String secWarningId) {
        this.secWarningId = secWarningId;
    }

    public int getMemberSortNum() {
        return memberSortNum;
    }

    public void setMemberSortNum(int memberSortNum) {
        this.memberSortNum = memberSortNum;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemberPhone() {
        return memberPhone;
    }

    public void setMemberPhone(String memberPhone) {
        this.memberPhone = memberPhone;
    }

    @Override
    public String toString() {
        // Writes key:value pairs inside braces, using the same names as the key constants and
        // leaving values unquoted. deviceId and authorizedId are left out.
        return "{" +
                "warningMemberId:" + warningMemberId +
                ", secWarningId:" + secWarningId +
                ", memberSortNum:" + memberSortNum +
                ", memberName:" + memberName +
                ", memberPhone:" + memberPhone +
                '}';
    }

}
