/*
 * Maps a DoorUserBind's credential slots (fingerprints fp1–fp4, passwords pwd1–pwd2) to numeric
 * positions or to item strings, the same strings BleCmdBuilder checks when adding an identify. It
 * also checks which slots hold a value. Getters and setters dispatch on those item strings, and
 * out-of-range positions fall back to the first slot. getValidUserId picks a free temporary lock
 * user id in the range 26–30 by reading the device's still-available temporary authorizations from
 * AuthUnlockDao. All methods are static and the class holds no mutable state.
 */
package com.zenlavex.homemate.ble.utils;

import android.text.TextUtils;

import com.zenlavex.homemate.bo.AuthUnlockData;
import com.zenlavex.homemate.bo.DoorUserBind;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.dao.AuthUnlockDao;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.ConverterUtils;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 关联用户id的指纹密码编号帮助类
 */

public class DoorUserBindHelper {

    /**
     * Fingerprint positions 0–3 map to fp1–fp4 in getFingerName and getFingerItem; any other value
     * falls back to fp1.
     */
    public static final int FP_POS_1 = 0;
    public static final int FP_POS_2 = 1;
    public static final int FP_POS_3 = 2;
    public static final int FP_POS_4 = 3;

    /**
     * Password positions 0–1 map to pwd1–pwd2; any other value falls back to pwd1.
     */
    public static final int PWD_POS_1 = 0;
    public static final int PWD_POS_2 = 1;

    /**
     * Inclusive range of temporary user ids, five in all, which getValidUserId searches in
     * ascending order.
     */
    public static final int MIN_TEMP_USER_ID = 26;
    public static final int MAX_TEMP_USER_ID = 30;

    /**
     * 关联用户id的进门者指纹密码编号
     *
     * @param userId       用户id
     * @param extAddr      设备mac地址
     * @param authorizedId 授权用户的id
     * @param uid          用户id
     * @return DoorUserBind
     */
    public static DoorUserBind getDoorUserBind(int userId, String extAddr, String authorizedId, String uid) {
        DoorUserBind doorUserBind = new DoorUserBind();
        // The arguments are stored crosswise: userId becomes authorizedId, authorizedId becomes
        // uid, and uid becomes userId. Callers must follow this parameter order.
        doorUserBind.setAuthorizedId(userId); //门锁内的id
        doorUserBind.setExtAddr(extAddr);
        doorUserBind.setUid(authorizedId); // 企业对应的usrId
        doorUserBind.setUserId(uid); //被授权用户id
        return doorUserBind;
    }


    /**
     * 判断DoorUserBind对象中是否有fp
     *
     * @param doorUserBind DoorUserBind
     * @return boolean
     */
    public static boolean hasFg(DoorUserBind doorUserBind) {
        // A null bind gives false; any of the four fingerprint slots being non-empty gives true.
        boolean hasFp = doorUserBind != null && (!StringUtil.isEmpty(doorUserBind.getFp1())
                || !StringUtil.isEmpty(doorUserBind.getFp2()) || !StringUtil.isEmpty(doorUserBind.getFp3())
                || !StringUtil.isEmpty(doorUserBind.getFp4()));
        return hasFp;
    }

    /**
     * 判断DoorUserBind对象中是否有pwd
     *
     * @param doorUserBind DoorUserBind
     * @return boolean
     */
    public static boolean hasPwd(DoorUserBind doorUserBind) {
        // True when either password slot is non-empty; a null bind gives false.
        boolean hasPwd = doorUserBind != null && (!StringUtil.isEmpty(doorUserBind.getPwd1())
                || !StringUtil.isEmpty(doorUserBind.getPwd2()));
        return hasPwd;
    }

    /**
     * 得到DoorUserBind所对应的指纹名称
     *
     * @param doorUserBind DoorUserBind
     * @param position     fp位置下标0-3
     * @return String
     */
    public static String getFingerName(DoorUserBind doorUserBind, int position) {
        // A null bind returns an empty string, while a null slot value is returned as the getter
        // gives it.
        if (doorUserBind == null) return "";
        String name = "";
        switch (position) {
            case FP_POS_1:
                name = doorUserBind.getFp1();
                break;
            case FP_POS_2:
                name = doorUserBind.getFp2();
                break;
            case FP_POS_3:
                name = doorUserBind.getFp3();
                break;
            case FP_POS_4:
                name = doorUserBind.getFp4();
                break;
            default:
                // Unknown positions read fp1 and log an error rather than failing.
                name = doorUserBind.getFp1();
                MyLogger.hlog().e("the pos can only be 0--3");
                break;
        }
        return name;
    }

    /**
     * 得到DoorUserBind所对应的密码名称
     *
     * @param doorUserBind DoorUserBind
     * @param position     pwd位置下标0-1
     * @return String
     */
    public static String getPwdName(DoorUserBind doorUserBind, int position) {
        if (doorUserBind == null) return "";
        String name = "";
        switch (position) {
            case PWD_POS_1:
                name = doorUserBind.getPwd1();
                break;
            case PWD_POS_2:
                name = doorUserBind.getPwd2();
                break;
            default:
                name = doorUserBind.getPwd1();
                MyLogger.hlog().e("the pos can only be 0--1");
                break;
        }
        return name;
    }


    /**
     * 输入指纹的位置，得到Item属性的名称fp
     *
     * @param position 指纹位置
     * @return String
     */
    public static String getFingerItem(int position) {
        String name = "";
        switch (position) {
            case FP_POS_1:
                name = "fp1";
                break;
            case FP_POS_2:
                name = "fp2";
                break;
            case FP_POS_3:
                name = "fp3";
                break;
            case FP_POS_4:
                name = "fp4";
                break;
            default:
                // Unlike getFingerName, this falls back to fp1 without logging.
                name = "fp1";
                break;
        }
        return name;
    }

    /**
     * 输入pwd的位置，得到Item属性的名称pwd
     *
     * @param position 密码位置
     * @return String
     */
    public static String getPwdItem(int position) {
        String name = "";
        switch (position) {
            case PWD_POS_1:
                name = "pwd1";
                break;
            case PWD_POS_2:
                name = "pwd2";
                break;
            default:
                name = "pwd1";
                break;
        }
        return name;
    }

    /**
     * set DoorUserBind
     *
     * @param doorUserBind DoorUserBind
     * @param item         属性
     * @param value        值
     */
    public static void setItem(DoorUserBind doorUserBind, String item, String value) {
        if (null == doorUserBind) return;
        // Item strings must match exactly, so a null or unknown item changes nothing. Besides the
        // six credential slots, this also accepts name, userId and delFlag; delFlag is converted
        // with ConverterUtils.toInt.
        if ("fp1".equals(item)) {
            doorUserBind.setFp1(value);
        } else if ("fp2".equals(item)) {
            doorUserBind.setFp2(value);
        } else if ("fp3".equals(item)) {
            doorUserBind.setFp3(value);
        } else if ("fp4".equals(item)) {
            doorUserBind.setFp4(value);
        } else if ("pwd1".equals(item)) {
            doorUserBind.setPwd1(value);
        } else if ("pwd2".equals(item)) {
            doorUserBind.setPwd2(value);
        } else if ("name".equals(item)) {
            doorUserBind.setName(value);
        } else if ("userId".equals(item)) {
            doorUserBind.setUserId(value);
        } else if ("delFlag".equals(item)) {
            doorUserBind.setDelFlag(ConverterUtils.toInt(value));
        }
    }

    /**
     * 根据属性得到doorUserBind的value
     *
     * @param doorUserBind DoorUserBind
     * @param item         属性
     */
    public static String getvalue(DoorUserBind doorUserBind, String item) {
        if (null == doorUserBind) return "";
        // Only the six credential slots are readable here. Name, userId, delFlag and unknown items
        // all give an empty string, as does a null bind.
        if ("fp1".equals(item)) {
            return doorUserBind.getFp1();
        } else if ("fp2".equals(item)) {
            return doorUserBind.getFp2();
        } else if ("fp3".equals(item)) {
            return doorUserBind.getFp3();
        } else if ("fp4".equals(item)) {
            return doorUserBind.getFp4();
        } else if ("pwd1".equals(item)) {
            return doorUserBind.getPwd1();
        } else if ("pwd2".equals(item)) {
            return doorUserBind.getPwd2();
        }
        return "";
    }


    /**
     * 判断是否是指纹的属性
     */
    public static boolean isFinger(String item) {
        // Only the four fingerprint item strings count; null gives false.
        return "fp1".equals(item) || "fp2".equals(item)
                || "fp3".equals(item) || "fp4".equals(item);
    }


    /**
     * 判断DoorUserBind是否有用（有一个有效密码或者指纹）
     *
     * @param doorUserBind DoorUserBind
     * @return boolean
     */
    public static boolean isValidUser(DoorUserBind doorUserBind) {
        // Applies the same fingerprint check as hasFg, plus the two password slots.
        boolean valid = doorUserBind != null && (!StringUtil.isEmpty(doorUserBind.getFp1())
                || !StringUtil.isEmpty(doorUserBind.getFp2()) || !StringUtil.isEmpty(doorUserBind.getFp3())
                || !StringUtil.isEmpty(doorUserBind.getFp4()) || !StringUtil.isEmpty(doorUserBind.getPwd1())
                || !StringUtil.isEmpty(doorUserBind.getPwd2()));
        return valid;
    }

    /**
     * 此方法判断是否是最后一个非空的情况
     *
     * @param doorUserBind DoorUserBind
     * @param item         属性
     * @return boolean
     */
    public static boolean isLastNotNullItem(DoorUserBind doorUserBind, String item) {
        int notNullCnt = 0;
        if (null == doorUserBind) return false;
        // Counts the filled slots among all six credentials.
        if (!TextUtils.isEmpty(doorUserBind.getFp1())) notNullCnt++;
        if (!TextUtils.isEmpty(doorUserBind.getFp2())) notNullCnt++;
        if (!TextUtils.isEmpty(doorUserBind.getFp3())) notNullCnt++;
        if (!TextUtils.isEmpty(doorUserBind.getFp4())) notNullCnt++;
        if (!TextUtils.isEmpty(doorUserBind.getPwd1())) notNullCnt++;
        if (!TextUtils.isEmpty(doorUserBind.getPwd2())) notNullCnt++;
        // True only when exactly one slot is filled and it is the given item. For example, with
        // only pwd1 set, item pwd1 gives true and item fp1 gives false; with both fp1 and pwd1
        // set, either item gives false.
        if (notNullCnt == 1) {
            if (!TextUtils.isEmpty(getvalue(doorUserBind, item))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 得到一个可用的的可用id
     *
     * @param deviceId 门锁id
     */
    public static int getValidUserId(String deviceId) {
        int id = -1;
        // Loads the temporary authorizations still available for this device; their authorized ids
        // mark which temporary ids are taken.
        List<AuthUnlockData> validTempAuths = AuthUnlockDao.getInstance().getTemporaryAvailableAuthsByDeviceId(null, deviceId);
        if(!CollectionUtils.isEmpty(validTempAuths)){
            List<Integer> authorizedIds = new ArrayList<>();
            for (AuthUnlockData authUnlockData : validTempAuths) {
                authorizedIds.add(authUnlockData.getAuthorizedId());
            }
            MyLogger.hlog().d("有用到且目前仍有效的临时用户id:" + authorizedIds);
            // Returns the lowest id from 26 to 30 that is not taken; for example, taken ids [26,
            // 27] give 28.
            for (int i = MIN_TEMP_USER_ID; i <= MAX_TEMP_USER_ID; i++) {
                if (!authorizedIds.contains(i)) {
                    return i;
                }
            }
        }else{
           // With no available temporary authorization, the first id, 26, is free.
           return DoorUserBindHelper.MIN_TEMP_USER_ID;
        }
        // Reached only when all five ids are taken, giving -1.
        return id;
    }

    /**
     * 得到可用的属性列表
     *
     * @param doorUserBind DoorUserBind
     * @return List
     */
    public static List<String> getValidIdentify(DoorUserBind doorUserBind) {
        // Filled slots are listed in a fixed order, fp1–fp4 then pwd1–pwd2; a null bind yields an
        // empty list.
        List<String> identifies = new ArrayList<>();
        if (null != doorUserBind) {
            if (!TextUtils.isEmpty(doorUserBind.getFp1()))
                identifies.add("fp1");
            if (!TextUtils.isEmpty(doorUserBind.getFp2()))
                identifies.add("fp2");
            if (!TextUtils.isEmpty(doorUserBind.getFp3()))
                identifies.add("fp3");
            if (!TextUtils.isEmpty(doorUserBind.getFp4()))
                identifies.add("fp4");
            if (!TextUtils.isEmpty(doorUserBind.getPwd1()))
                identifies.add("pwd1");
            if (!TextUtils.isEmpty(doorUserBind.getPwd2()))
                identifies.add("pwd2");
        }
        return identifies;
    }

}
