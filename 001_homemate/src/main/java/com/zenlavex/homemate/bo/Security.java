/*
 * Holds one security entry of a family, tied to a device, with its name, arm flag, two type codes
 * and whether it is currently in alarm. The string constants are the key names for these values.
 * Getters and setters are plain field access. equals compares all eight fields declared here and
 * none inherited from BaseBo.
 */
package com.zenlavex.homemate.bo;

import com.zenlavex.homemate.util.StringUtil;

public class Security extends BaseBo {

    /**
     * The key is "name", which matches the field that getSecurityName and setSecurityName read and
     * write, not the accessor names.
     */
    public static final transient String SECURITY_ID = "securityId";
    public static final transient String SECURITY_NAME = "name";
    public static final transient String ISARM = "isArm";
    public static final transient String TYPE = "type";
    public static final transient String SEC_TYPE = "secType";
    public static final transient String ISOCCURRED = "isOccurred";
    private static final long serialVersionUID = -4360396041103975552L;

    private String familyId;
    private String securityId;
    private String deviceId;
    private String name;
    private int isArm;
    private int isOccurred;//是否报警中
    private int type;
    private int secType;

    public int getIsOccurred() {
        return isOccurred;
    }

    public void setIsOccurred(int isOccurred) {
        this.isOccurred = isOccurred;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getSecurityId() {
        return securityId;
    }

    public void setSecurityId(String securityId) {
        this.securityId = securityId;
    }

    public String getSecurityName() {
        return name;
    }

    public void setSecurityName(String name) {
        this.name = name;
    }

    public int getIsArm() {
        return isArm;
    }

    public void setIsArm(int isArm) {
        this.isArm = isArm;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSecType() {
        return secType;
    }

    public void setSecType(int secType) {
        this.secType = secType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Returns true for the same reference, and false for null or any other class, including a
     * subclass. Otherwise it requires the four strings and the four ints isArm, type, secType and
     * isOccurred to all match.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        } else if (o != null && getClass() == o.getClass()) {
            final Security otherSecurity = ((Security) o);
            // These assignments write to this object's own fields, not to local copies. After any
            // call to equals, getters on this object return an empty string where they returned
            // null before. The other object's values are read unchanged.
            if (familyId == null) {
                familyId = "";
            }
            if (securityId == null) {
                securityId = "";
            }
            if (deviceId == null) {
                deviceId = "";
            }
            if (name == null) {
                name = "";
            }
            return (StringUtil.isTextEqual(familyId, otherSecurity.getFamilyId())
                    && StringUtil.isTextEqual(securityId, otherSecurity.getSecurityId())
                    && StringUtil.isTextEqual(deviceId, otherSecurity.getDeviceId())
                    && StringUtil.isTextEqual(name, otherSecurity.getSecurityName())
                    && isArm == otherSecurity.getIsArm()
                    && type == otherSecurity.getType()
                    && secType == otherSecurity.getSecType()
                    && isOccurred == otherSecurity.getIsOccurred());
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        // deviceId is not part of this text.
        return "SecurityRequest{" +
                "securityId='" + securityId + '\'' +
                ", securityName='" + name + '\'' +
                ",familyId=" + familyId +
                ", isArm=" + isArm +
                ",isOccurred=" + isOccurred +
                ", type=" + type +
                ", secType=" + secType +
                '}';
    }

}
