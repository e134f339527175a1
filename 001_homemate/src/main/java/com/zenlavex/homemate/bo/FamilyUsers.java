/*
 * Holds one user's membership in a family: the record, family and user ids, the user's role,
 * phone, email and nickname in the family. String constants give the names of some of these
 * fields. A static helper picks a display name for a member by falling back through nickname, user
 * name, phone and email.
 */
package com.zenlavex.homemate.bo;

import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

public class FamilyUsers extends BaseBo {
    private static final long serialVersionUID = -244788559603002074L;
    /**
     * 家庭成员记录号码
     */
    private String familyUserId;
    /**
     * 家庭号码
     */
    private String familyId;
    /**
     * 用户号码
     */
    private String userId;
    /**
     * 用户在家庭中的角色
     */
    private int userType;
    /**
     * 手机号码
     */
    private String phone;
    /**
     * 邮箱
     */
    private String email;

    /**
     * Each constant's value is the exact name of one field, so renaming a field means updating its
     * constant too.
     */
    public static final transient String FAMILY_USER_ID = "familyUserId";

    public static final transient String USER_TYPE = "userType";

    public static final transient String PHONE = "phone";
    public static final transient String EMAIL = "email";
    public static final transient String NICKNAME_INFAMILY = "nicknameInFamily";

    /**
     * 家庭备注名
     */
    private String nicknameInFamily;

    public String getNicknameInFamily() {
        return nicknameInFamily;
    }

    public void setNicknameInFamily(String nicknameInFamily) {
        this.nicknameInFamily = nicknameInFamily;
    }

    /**
     * The role is a primitive int, so it reads 0 until it is set.
     */
    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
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

    public String getFamilyUserId() {
        return familyUserId;
    }

    public void setFamilyUserId(String familyUserId) {
        this.familyUserId = familyUserId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Returns the first non-empty value in this order: nickname in family, user name, phone,
     * email. For example, with no nickname, no user name and phone "138", it returns "138" even if
     * an email is set. Callers never get null back.
     */
    public static String getHomeMateFamilyMemberName(FamilyUsers familyUsers) {
        String result = "";
        if (familyUsers != null) {
            if (!StringUtil.isEmpty(familyUsers.getNicknameInFamily())) {
                result = familyUsers.getNicknameInFamily();
            } else if (!StringUtil.isEmpty(familyUsers.getUserName())) {
                result = familyUsers.getUserName();
            } else if (!StringUtil.isEmpty(familyUsers.getPhone())) {
                result = familyUsers.getPhone();
            } else if (!StringUtil.isEmpty(familyUsers.getEmail())) {
                result = familyUsers.getEmail();
            } else {
                // When all four values are empty, the result stays "" and only a warning is
                // logged.
                MyLogger.kLog().w("获取不到家庭成员名称。" + familyUsers);
            }
        } else {
            // A null member also yields "", but it is logged as an error.
            MyLogger.kLog().e("FamilyUsers is null.");
        }
        return result;
    }
}
