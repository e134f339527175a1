/*
 * Holds one push message type for a family: its id, the family id and an int type code. The COL_
 * constants give the matching column names. Beyond the BaseBo base, the class only stores and
 * returns these values.
 */
package com.zenlavex.homemate.bo;

/**
 * 推送消息类型的实体类。
 *
 */
public class MessageType extends BaseBo {
    public final static transient String COL_TYPEID = "typeId";
    public final static transient String COL_FAMILYID = "familyId";
    public final static transient String COL_TYPE = "type";

    private static final long serialVersionUID = 6565812026734391906L;
    /**
     * 消息类型Id
     */
    private String typeId;
    /**
     * 家庭id
     */
    private String familyId;
    /**
     * 消息类型
     */
    private int type;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // The int type is printed inside quotes, and BaseBo's text follows right after the closing
        // brace.
        return "MessageType{" +
                "typeId='" + typeId + '\'' +
                ", familyId='" + familyId + '\'' +
                ", type='" + type + '\'' +
                '}' + super.toString();
    }
}
