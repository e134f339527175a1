package com.zenlavex.homemate.bo;

/**
 * 安防预警剩余拨打电话次数 of a family (table secLeftCallCount).
 */
public class SecLeftCallCount extends BaseBo {
    private static final long serialVersionUID = 6090262315290558277L;

    private String secLeftCallCountId;
    private String userId;
    private String familyId;
    /**
     * 剩余拨打次数
     */
    private int leftCount;

    public SecLeftCallCount() {
    }

    public String getSecLeftCallCountId() {
        return secLeftCallCountId;
    }

    public void setSecLeftCallCountId(String secLeftCallCountId) {
        this.secLeftCallCountId = secLeftCallCountId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public int getLeftCount() {
        return leftCount;
    }

    public void setLeftCount(int leftCount) {
        this.leftCount = leftCount;
    }

    @Override
    public String toString() {
        return "SecLeftCallCount{" +
            "secLeftCallCountId='" + secLeftCallCountId + '\'' +
            ", userId='" + userId + '\'' +
            ", familyId='" + familyId + '\'' +
            ", leftCount=" + leftCount +
            "} " + super.toString();
    }
}
