/*
 * Holds one member of a family: familyUserId, the familyId and userId it links, an int userType,
 * phone, email and a nickname within the family. The five constants are key strings for five of
 * these fields. getHomeMateFamilyMemberName chooses the name to display. It reads the signed-in
 * user's id from UserCache through the application context, and uses a different fallback order
 * for that user than for other members. toString lists only this class's own fields.
 */
package com.zenlavex.homemate.bo;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.StringUtil;

/**
 * A {@code FamilyMember} object represents a family member, it contains the information of the family member.
 * It is part of the whole {@link Family}.
 */
public class FamilyMember extends BaseBo {

    public static final transient String FAMILY_USER_ID = "familyUserId";
    public static final transient String USER_TYPE = "userType";
    public static final transient String PHONE = "phone";
    public static final transient String EMAIL = "email";
    public static final transient String NICKNAME_INFAMILY = "nicknameInFamily";
    private static final long serialVersionUID = -244788559603002074L;
    private String familyUserId;
    private String familyId;
    private String userId;
    private int userType;
    private String phone;
    private String email;
    /**
     * The key constant NICKNAME_INFAMILY uses this same spelling. Family spells its matching field
     * nickname_in_family instead.
     */
    private String nicknameInFamily;

    public String getNicknameInFamily() {
        return nicknameInFamily;
    }

    public void setNicknameInFamily(String nicknameInFamily) {
        this.nicknameInFamily = nicknameInFamily;
    }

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

    @Override
    public String toString() {
        // Leaves out the BaseBo fields, unlike Family.toString, which appends super.toString().
        // The warnings logged in getHomeMateFamilyMemberName print this text.
        return "FamilyMember{" +
                "familyUserId='" + familyUserId + '\'' +
                ", familyId='" + familyId + '\'' +
                ", userId='" + userId + '\'' +
                ", userType=" + userType +
                ", phone='" + phone + '\'' +
                ", email='" + email + '\'' +
                ", nicknameInFamily='" + nicknameInFamily + '\'' +
                '}';
    }

    /**
     * 获取物联家庭成员显示的名字。当前用户依次取 username phone email nicknameInFamily 中不为空的；
     * 其他成员依次取 nicknameInFamily phone email username 中不为空的；如果都为空 则返回""
     */
    public static String getHomeMateFamilyMemberName(FamilyMember homemateFamilyMember) {
        // Starts as "", which is what callers get when the member is null or every candidate field
        // is empty.
        String name = "";
        if (homemateFamilyMember != null) {
            // The current user id is read from UserCache through ViHomeApplication's context, so
            // that context must already be available.
            String currentUserId = UserCache.getCurrentUserId(ViHomeApplication.getContext());
            // The member matching the signed-in user tries the inherited getUserName() first. For
            // example, for that user with an empty user name and phone "p", the result is "p".
            if (StringUtil.isEqual(homemateFamilyMember.getUserId(), currentUserId)) {
                if (!StringUtil.isEmpty(homemateFamilyMember.getUserName())) {
                    name = homemateFamilyMember.getUserName();
                } else if (!StringUtil.isEmpty(homemateFamilyMember.getPhone())) {
                    name = homemateFamilyMember.getPhone();
                } else if (!StringUtil.isEmpty(homemateFamilyMember.getEmail())) {
                    name = homemateFamilyMember.getEmail();
                } else if (!StringUtil.isEmpty(homemateFamilyMember.getNicknameInFamily())) {
                    name = homemateFamilyMember.getNicknameInFamily();
                } else {
                    // Logs a warning and keeps "" when all four candidates are empty.
                    MyLogger.kLog().w("获取不到管理员名称。" + homemateFamilyMember);
                }
            } else {
                // Any other member tries the family nickname first. For example, nicknameInFamily
                // "N" is chosen even when phone and email are also set.
                if (!StringUtil.isEmpty(homemateFamilyMember.getNicknameInFamily())) {
                    name = homemateFamilyMember.getNicknameInFamily();
                } else if (!StringUtil.isEmpty(homemateFamilyMember.getPhone())) {
                    name = homemateFamilyMember.getPhone();
                } else if (!StringUtil.isEmpty(homemateFamilyMember.getEmail())) {
                    name = homemateFamilyMember.getEmail();
                } else if (!StringUtil.isEmpty(homemateFamilyMember.getUserName())) {
                    name = homemateFamilyMember.getUserName();
                } else {
                    MyLogger.kLog().w("获取不到家庭成员名称。" + homemateFamilyMember);
                }
            }
        } else {
            // A null member is logged as an error instead of throwing, and "" is returned.
            MyLogger.kLog().e("FamilyMember is null.");
        }

        return name;
    }

}
