/*
 * Builds the login pair for the current family. Index 0 is the family id, and index 1 is the
 * family's phone number, or the family id with EMAIL_END appended when there is no phone. Both
 * values are logged.
 */
package com.zenlavex.homemate.util;

import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.dao.FamilyDao;
import com.zenlavex.homemate.model.family.FamilyManager;

/**
 * 生成账号用户名
 */


public class AccountUtils {

    public static final String EMAIL_END = "@vendor.example"; //邮箱订正后缀

    public static String[] getLoginAccount() {
        String[] result = new String[2];
        String familyId = FamilyManager.getCurrentFamilyId();
        // The family for the current id must exist, because its phone is read without a null
        // check.
        Family family = FamilyDao.getInstance().getFamily(FamilyManager.getCurrentFamilyId());
        if (!StringUtil.isEmpty(family.getPhone())) {
            result[1] = family.getPhone();
        } else {
            result[1] = familyId + EMAIL_END;
        }
        result[0] = familyId;
        MyLogger.wulog().i("result[0]=" + result[0]);
        MyLogger.wulog().i("result[1]=" + result[1]);
        return result;


    }
}
