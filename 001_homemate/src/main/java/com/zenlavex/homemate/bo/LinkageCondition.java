/*
 * Models one trigger condition of a linkage and offers three notions of sameness. equals and
 * hashCode cover both identity and content: the two ids, device, authorization, linkage type,
 * condition, status type, value, key number, key action and creation time. isEqual and
 * isEqualByLocal compare content only and ignore the ids, status and creation time. The two differ
 * only in how they compare the device and authorization strings. A condition can also carry a
 * transient list of child conditions, which Java serialization skips and none of the comparisons
 * read.
 */
package com.zenlavex.homemate.bo;

import com.zenlavex.homemate.util.StringUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 联动条件.
 */
public class LinkageCondition extends BaseBo implements Serializable {

    /**
     * Pinned so serialized conditions remain compatible across builds.
     */
    private static final long serialVersionUID = -6977674424709188528L;

    /**
     * Key-name constants for the condition's fields; transient has no effect on these static
     * fields.
     */
    public transient static final String LINKAGECONDITIONID = "linkageConditionId";
    public transient static final String LINKAGEID = "linkageId";
    public transient static final String LINKAGETYPE = "linkageType";
    public transient static final String BINDEDDEVICEID = "bindedDeviceId";
    public transient static final String CONDITION = "condition";
    public transient static final String AUTHORIZEDID = "authorizedId";
    public transient static final String STATUSTYPE = "statusType";
    public transient static final String VALUE = "value";
    public transient static final String KEY_NO = "keyNo";
    public transient static final String KEY_ACTION = "keyAction";
    /**
     * 联动条件ID.
     */
    private String linkageConditionId = "";

    /**
     * 联动ID.
     */
    private String linkageId;

    /**
     * 联动类型.
     */
    private int linkageType;

    /**
     * 条件.
     */
    private int condition;
    /**
     * 设备ID.
     */
    private String deviceId = "";
    /**
     * 状态类型.
     */
    private int statusType;
    /**
     * 状态类型的值.
     */
    private int value;

    /**
     * 按键编号.
     */
    private int keyNo;
    /**
     * 按键事件值.
     */
    private int keyAction;

    /**
     * 授权ID.
     */
    private String authorizedId;

    /**
     * 状态.
     */
    private int status;

    /**
     * linkageConditionId and deviceId start as empty strings rather than null, while linkageId and
     * authorizedId start as null.
     */
    public LinkageCondition() {
    }

    /**
     * status is not a parameter and stays 0; createTime arrives as a long.
     */
    public LinkageCondition(String linkageConditionId, String linkageId, int linkageType, int condition, String deviceId,
                            int statusType, int value, int keyNo, int keyAction, long createTime, String authorizedId) {
        this.linkageConditionId = linkageConditionId;
        this.linkageId = linkageId;
        this.linkageType = linkageType;
        this.condition = condition;
        this.deviceId = deviceId;
        this.statusType = statusType;
        this.value = value;
        this.keyNo = keyNo;
        this.keyAction = keyAction;
        // createTime is inherited, so it is stored through the parent's setter instead of a field
        // here.
        this.setCreateTime(createTime);
        this.authorizedId = authorizedId;
    }

    public String getLinkageConditionId() {
        return linkageConditionId;
    }

    public void setLinkageConditionId(String linkageConditionId) {
        this.linkageConditionId = linkageConditionId;
    }

    public String getLinkageId() {
        return linkageId;
    }

    public void setLinkageId(String linkageId) {
        this.linkageId = linkageId;
    }

    public int getLinkageType() {
        return linkageType;
    }

    public void setLinkageType(int linkageType) {
        this.linkageType = linkageType;
    }

    public int getCondition() {
        return condition;
    }

    public void setCondition(int condition) {
        this.condition = condition;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getStatusType() {
        return statusType;
    }

    public void setStatusType(int statusType) {
        this.statusType = statusType;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getAuthorizedId() {
        return authorizedId;
    }

    public void setAuthorizedId(String authorizedId) {
        this.authorizedId = authorizedId;
    }

    public int getKeyNo() {
        return keyNo;
    }

    public void setKeyNo(int keyNo) {
        this.keyNo = keyNo;
    }

    public int getKeyAction() {
        return keyAction;
    }

    public void setKeyAction(int keyAction) {
        this.keyAction = keyAction;
    }

    /**
     * status is held but takes no part in equals, hashCode, isEqual or isEqualByLocal.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 下级LinkageCondition列表.
     */
    private transient List<LinkageCondition> subLinkageConditions;


    /**
     * The child list stays null until it is set, and it is dropped by Java serialization because
     * the field is transient.
     */
    public List<LinkageCondition> getSubLinkageConditions() {
        return subLinkageConditions;
    }

    public void setSubLinkageConditions(List<LinkageCondition> subLinkageConditions) {
        this.subLinkageConditions = subLinkageConditions;
    }

    @Override
    public String toString() {
        // The parent's toString is appended after a space.
        return "LinkageCondition{" +
                "linkageConditionId='" + linkageConditionId + '\'' +
                ", linkageId='" + linkageId + '\'' +
                ", linkageType=" + linkageType +
                ", condition=" + condition +
                ", deviceId='" + deviceId + '\'' +
                ", statusType=" + statusType +
                ", value=" + value +
                ", keyNo=" + keyNo +
                ", keyAction=" + keyAction +
                ", authorizedId='" + authorizedId + '\'' +
                ", status='" + status + '\'' +
                '}' + " " + super.toString();
    }

    /**
     * 判断两个LinkageCondition的关键信息是不是一样的.
     *
     * @param linkageCondition
     * @param otherLinkageCondition
     * @return
     */
    public static boolean isEqual(LinkageCondition linkageCondition, LinkageCondition otherLinkageCondition) {
        // Both null counts as equal and one null as unequal. Only content is compared: ids, status
        // and createTime are ignored. A null deviceId or authorizedId on either side equals only
        // another null.
        if (linkageCondition == null && otherLinkageCondition == null) {
            return true;
        } else if (linkageCondition == null || otherLinkageCondition == null) {
            return false;
        } else {
            // Example: two conditions with deviceId "d1", linkageType 0 and value 1, differing
            // only in linkageConditionId and createTime, compare equal here but unequal under
            // equals.
            return (linkageCondition.getDeviceId() == null ? otherLinkageCondition.getDeviceId() == null
                    : linkageCondition.getDeviceId().equals(otherLinkageCondition.getDeviceId())) &&
                    (linkageCondition.getAuthorizedId() == null ? otherLinkageCondition.getAuthorizedId() == null
                            : linkageCondition.getAuthorizedId().equals(otherLinkageCondition.getAuthorizedId())) &&
                    linkageCondition.getLinkageType() == otherLinkageCondition.getLinkageType() &&
                    linkageCondition.getCondition() == otherLinkageCondition.getCondition() &&
                    linkageCondition.getStatusType() == otherLinkageCondition.getStatusType() &&
                    linkageCondition.getKeyNo() == otherLinkageCondition.getKeyNo() &&
                    linkageCondition.getKeyAction() == otherLinkageCondition.getKeyAction() &&
                    linkageCondition.getValue() == otherLinkageCondition.getValue();
        }
    }

    @Override
    public boolean equals(Object o) {
        // The instanceof test lets subclasses through, so a subclass instance can equal a base
        // instance.
        if (o == null) {
            return false;
        } else if (!(o instanceof LinkageCondition)) {
            return false;
        } else {
            LinkageCondition linkageCondition = (LinkageCondition) o;
            String otherLinkageConditionId = linkageCondition.getLinkageConditionId();
            String otherLinkageId = linkageCondition.getLinkageId();
            String otherDeviceId = linkageCondition.getDeviceId();
            String otherAuthorizedId = linkageCondition.getAuthorizedId();

            // These null checks assign to this object's own fields, so a null id, deviceId or
            // authorizedId on the receiver is replaced by an empty string and stays that way after
            // the call.
            if (linkageConditionId == null) {
                linkageConditionId = "";
            }
            if (linkageId == null) {
                linkageId = "";
            }
            if (deviceId == null) {
                deviceId = "";
            }
            if (authorizedId == null) {
                authorizedId = "";
            }
            // The argument's values are normalized only in locals, so the other object is left
            // unchanged.
            if (otherLinkageConditionId == null) {
                otherLinkageConditionId = "";
            }
            if (otherLinkageId == null) {
                otherLinkageId = "";
            }
            if (otherDeviceId == null) {
                otherDeviceId = "";
            }
            if (otherAuthorizedId == null) {
                otherAuthorizedId = "";
            }

            // With nulls mapped to empty strings, a null deviceId and an empty one compare equal
            // here, whereas in isEqual a null matches only another null.
            return linkageConditionId.equals(otherLinkageConditionId) &&
                    linkageId.equals(otherLinkageId) &&
                    deviceId.equals(otherDeviceId) &&
                    authorizedId.equals(otherAuthorizedId) &&
                    linkageType == linkageCondition.getLinkageType() &&
                    condition == linkageCondition.getCondition() &&
                    statusType == linkageCondition.getStatusType() &&
                    value == linkageCondition.getValue() &&
                    keyNo == linkageCondition.getKeyNo() &&
                    keyAction == linkageCondition.getKeyAction() &&
                    getCreateTime() == linkageCondition.getCreateTime();
        }
    }

    /**
     * 判断两个LinkageCondition的关键信息是不是一样的（去除不是本地会存的字段）.
     *
     * @param linkageCondition
     * @param otherLinkageCondition
     * @return
     */
    public static boolean isEqualByLocal(LinkageCondition linkageCondition, LinkageCondition otherLinkageCondition) {
        // Same null rules and the same eight fields as isEqual; the deviceId and authorizedId
        // strings go through StringUtil.isTextEqual instead of the null-aware equals.
        if (linkageCondition == null && otherLinkageCondition == null) {
            return true;
        } else if (linkageCondition == null || otherLinkageCondition == null) {
            return false;
        } else {
            return
                    StringUtil.isTextEqual(linkageCondition.getDeviceId(), otherLinkageCondition.getDeviceId()) &&
                            StringUtil.isTextEqual(linkageCondition.getAuthorizedId(), otherLinkageCondition.getAuthorizedId()) &&
                            linkageCondition.getLinkageType() == otherLinkageCondition.getLinkageType() &&
                            linkageCondition.getCondition() == otherLinkageCondition.getCondition() &&
                            linkageCondition.getStatusType() == otherLinkageCondition.getStatusType() &&
                            linkageCondition.getValue() == otherLinkageCondition.getValue() &&
                            linkageCondition.getKeyNo() == otherLinkageCondition.getKeyNo() &&
                            linkageCondition.getKeyAction() == otherLinkageCondition.getKeyAction();
        }
    }

    @Override
    public int hashCode() {
        // Folds the same eleven fields that equals compares, in the same order, through the
        // parent's getHashCode starting from 0; a field added to one method must be added to the
        // other.
        int hash = 0;
        hash = getHashCode(hash, linkageConditionId);
        hash = getHashCode(hash, linkageId);
        hash = getHashCode(hash, deviceId);
        hash = getHashCode(hash, authorizedId);
        hash = getHashCode(hash, linkageType);
        hash = getHashCode(hash, condition);
        hash = getHashCode(hash, statusType);
        hash = getHashCode(hash, value);
        hash = getHashCode(hash, keyNo);
        hash = getHashCode(hash, keyAction);
        hash = getHashCode(hash, getCreateTime());
        return hash;
    }
}
