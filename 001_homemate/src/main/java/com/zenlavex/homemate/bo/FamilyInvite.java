package com.zenlavex.homemate.bo;

/**
 * 家庭未同意的邀请 (table familyInvite).
 */
public class FamilyInvite extends BaseBo {
    private static final long serialVersionUID = 2256328844369360032L;

    private String familyInviteId;
    private String familyId;
    private String sendUserId;
    private String receiveUserId;
    private int status;

    public FamilyInvite() {
    }

    public String getFamilyInviteId() {
        return familyInviteId;
    }

    public void setFamilyInviteId(String familyInviteId) {
        this.familyInviteId = familyInviteId;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }

    public String getReceiveUserId() {
        return receiveUserId;
    }

    public void setReceiveUserId(String receiveUserId) {
        this.receiveUserId = receiveUserId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "FamilyInvite{" +
            "familyInviteId='" + familyInviteId + '\'' +
            ", familyId='" + familyId + '\'' +
            ", sendUserId='" + sendUserId + '\'' +
            ", receiveUserId='" + receiveUserId + '\'' +
            ", status=" + status +
            "} " + super.toString();
    }
}
