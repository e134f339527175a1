/*
 * Keeps the current family ID for the process and answers questions about a family's gateway
 * bindings, hubs and the user's role in it. The ID sits in a volatile static field.
 * getCurrentFamilyId loads it lazily from FamilyCache, and saveCurrentFamilyId writes it to both
 * places. Most helpers start from that ID and query UserGatewayBindDao, FamilyDao or
 * ProductManager. delFamilyAllData removes one family's local data and resets the update times of
 * other families that share its gateways. The QR helpers read "familyId" from scanned JSON, and
 * getFamilyAddressWithoutCity trims the city from a family's stored address.
 */
package com.zenlavex.homemate.model.family;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.bo.HMAddress;
import com.zenlavex.homemate.bo.UserGatewayBind;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.load.LoadTarget;
import com.zenlavex.homemate.core.load.loadtable.LoadTableCache;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.FamilyDao;
import com.zenlavex.homemate.dao.FamilyUsersDao;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.dao.UserGatewayBindDao;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.sharedPreferences.SceneSortCache;
import com.zenlavex.homemate.sharedPreferences.UpdateTimeCache;
import com.zenlavex.homemate.util.ActivityManager;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这里需要保存并取出本地的当前的家庭Id。并且保证线程安全。
 */
public class FamilyManager {
    /**
     * volatile, so a value written on one thread is seen by readers on other threads. A null or
     * empty value makes getCurrentFamilyId read FamilyCache again.
     */
    private static volatile String sCurrentFamilyId;

    /**
     * Returns every uid bound to the current family, whether it is a hub or not.
     */
    public static List<String> getCurrentFamilyUids() {
        return UserGatewayBindDao.getInstance().selUidsByFamilyId(getCurrentFamilyId());
    }

    public static List<String> getFamilyUids(String familyId) {
        return UserGatewayBindDao.getInstance().selUidsByFamilyId(familyId);
    }

    public static List<String> getCurrentFamilyHubUids() {
        return getFamilyHubUids(getCurrentFamilyId());
    }

    public static List<String> getCurrentFamilyHubUidsExceptMixPad() {
        return getFamilyHubUidsExceptMixPad(getCurrentFamilyId());
    }

    /**
     * Works like getFamilyHubUids but filters with isHubByUidExceptMixPad. It returns a new sorted
     * list, which is empty rather than null when the family has no bindings.
     */
    public static List<String> getFamilyHubUidsExceptMixPad(String familyId) {
        List<String> hubUidList = new ArrayList<>();
        List<UserGatewayBind> userGatewayBindList = UserGatewayBindDao.getInstance().selUserGatewayBindsByFamilyId(familyId);
        if (CollectionUtils.isNotEmpty(userGatewayBindList)) {
            for (UserGatewayBind userGatewayBind : userGatewayBindList) {
                String uid = userGatewayBind.getUid();
                if (ProductManager.getInstance().isHubByUidExceptMixPad(uid)) {
                    hubUidList.add(uid);
                }
            }
            Collections.sort(hubUidList);
        }
        return hubUidList;
    }

    /**
     * Keeps only the uids that ProductManager reports as hubs and sorts them as strings, so
     * ["b2","a1"] comes back as ["a1","b2"].
     */
    public static List<String> getFamilyHubUids(String familyId) {
        List<String> hubUidList = new ArrayList<>();
        List<UserGatewayBind> userGatewayBindList = UserGatewayBindDao.getInstance().selUserGatewayBindsByFamilyId(familyId);
        if (CollectionUtils.isNotEmpty(userGatewayBindList)) {
            for (UserGatewayBind userGatewayBind : userGatewayBindList) {
                String uid = userGatewayBind.getUid();
                if (ProductManager.getInstance().isHubByUid(uid)) {
                    hubUidList.add(uid);
                }
            }
            Collections.sort(hubUidList);
        }
        return hubUidList;
    }

    /**
     * Returns true only when hubUid is non-empty and appears in the family's hub list; a uid bound
     * to the family that is not a hub gives false.
     */
    public static boolean isBelongToFamily(String familyId, String hubUid) {
        List<String> hubUids = FamilyManager.getFamilyHubUids(familyId);
        if (!CollectionUtils.isEmpty(hubUids) && !StringUtil.isEmpty(hubUid) && hubUids.contains(hubUid)) {
            return true;
        }
        return false;
    }

    /**
     * The opposite filter for the current family: bound uids that are not hubs, sorted, or an
     * empty list.
     */
    public static List<String> getFamilyHubWifiDeviceList() {
        List<String> hubWifiDeviceList = new ArrayList<>();
        List<UserGatewayBind> userGatewayBindList = UserGatewayBindDao.getInstance().selUserGatewayBindsByFamilyId(getCurrentFamilyId());
        if (CollectionUtils.isNotEmpty(userGatewayBindList)) {
            for (UserGatewayBind userGatewayBind : userGatewayBindList) {
                String uid = userGatewayBind.getUid();
                boolean hub = ProductManager.getInstance().isHubByUid(uid);
                if (!hub) {
                    hubWifiDeviceList.add(uid);
                }
            }
            Collections.sort(hubWifiDeviceList);
        }
        return hubWifiDeviceList;
    }

    /**
     * Goes through isHasHub, so a family whose only hub-like device is a mixpad also counts as
     * having a hub.
     */
    public static boolean isAddedHub() {
        return isHasHub(getCurrentFamilyId());
    }

    /**
     * The cache is read whenever the field is null or "". If FamilyCache has nothing stored
     * either, every call reads the cache again and logs the warning.
     */
    public static String getCurrentFamilyId() {
        if (TextUtils.isEmpty(sCurrentFamilyId)) {
            sCurrentFamilyId = FamilyCache.getCurrentFamilyId();
            MyLogger.kLog().w("Get current familyId(" + sCurrentFamilyId + ") from cache");
        }
        return sCurrentFamilyId;
    }

    /**
     * Memory is updated before the cache. Passing null, as exitCurrentFamily does, clears both.
     */
    public static void saveCurrentFamilyId(String familyId) {
        FamilyManager.sCurrentFamilyId = familyId;
        FamilyCache.saveCurrentFamilyId(sCurrentFamilyId);
        MyLogger.kLog().i("Save current familyId:" + sCurrentFamilyId);
    }

    /**
     * Switches the current family to the user's default family from FamilyCache. It does nothing
     * when no user is logged in or no default is stored.
     */
    public static void resetDefaultFamilyToCurrentFamily() {
        String currentUserId = UserCache.getCurrentUserId(ViHomeApplication.getContext());
        if (!StringUtil.isEmpty(currentUserId)) {
            String currentFamilyId = getCurrentFamilyDefaultId(currentUserId);
            if (!StringUtil.isEmpty(currentFamilyId)) {
                saveCurrentFamilyId(currentFamilyId);
            }
        }
    }


    public static String getCurrentFamilyDefaultId(String userId) {
        return FamilyCache.getUserDefaultFamily(userId);
    }

    /**
     * Stores a family ID for a given user in FamilyCache, separately from the process-wide current
     * family ID.
     */
    public static void saveFamilyId(String userId, String familyId) {
        FamilyCache.saveFamilyId(userId, familyId);
    }

    public static String getFamilyId(String userId) {
        return FamilyCache.getFamilyId(userId);
    }

    /**
     * 将当前familyId置空
     */
    public static void exitCurrentFamily() {
        // After this, the next getCurrentFamilyId call finds the field empty and reads the cache,
        // where null was also just saved.
        saveCurrentFamilyId(null);
    }

    /**
     * 查看当前用户是否为当前家庭的创建者或管理员
     */
    public static boolean isAdminFamilyByCurrentFamily() {
        String currentUserId = UserCache.getCurrentUserId(ViHomeApplication.getContext());
        Family family = FamilyDao.getInstance().getFamily(getCurrentFamilyId());
        // && binds tighter than ||, so this means family != null && ((creator non-empty && creator
        // equals current user) || userType == 0). Short-circuiting means getUserType is never
        // called on a null family.
        if (family != null
                && (!StringUtil.isEmpty(family.getCreator()) && family.getCreator().equals(currentUserId)
                || family.getUserType() == 0)) {
            return true;
        } else {
            MyLogger.kLog().d("Current family is member.curUserId:" + currentUserId);
            return false;
        }
    }

    /**
     * 查看当前用户是否为本家庭的创建者
     */
    public static boolean isCreatorForCurrentFamily() {
        String currentUserId = UserCache.getCurrentUserId(ViHomeApplication.getContext());
        Family family = FamilyDao.getInstance().getFamily(getCurrentFamilyId());
        // Stricter than isAdminFamilyByCurrentFamily: only a creator match counts, and the user
        // type is ignored.
        if (family != null
                && (!StringUtil.isEmpty(family.getCreator()) && family.getCreator().equals(currentUserId))) {
            return true;
        } else {
            MyLogger.kLog().d("Current family is member.curUserId:" + currentUserId);
            return false;
        }
    }

    /**
     * 取当前家庭名称
     */
    public static String getCurrentFamilyName() {
        // Returns null when the current family has no row in the local database.
        Family family = FamilyDao.getInstance().getFamily(getCurrentFamilyId());
        if (family != null) {
            return family.getFamilyName();
        }
        return null;
    }

    /**
     * 本地没有该主机的绑定关系记录时，添加一条绑定关系记录到本地数据库
     *
     * @param userId
     * @param familyId
     * @param uid
     */
    public static void compatLocalHub(String userId, String familyId, String uid) {
        // Only a missing local binding for the pair (familyId, uid) leads to an insert; an
        // existing binding is logged and left as it is.
        if (TextUtils.isEmpty(familyId)) {
            MyLogger.kLog().e("familyId is empty.");
            return;
        }
        UserGatewayBind userGatewayBind = UserGatewayBindDao.getInstance().selUserGatewayBind(familyId, uid);
        if (userGatewayBind == null) {
            MyLogger.kLog().e("familyId:" + familyId + ".服务器上没有" + uid + "主机的绑定关系记录，添加绑定关系记录到本地数据库");
            UserGatewayBind bind = new UserGatewayBind();
            bind.setFamilyId(familyId);
            bind.setUserId(userId);
            bind.setUid(uid);
            bind.setDelFlag(0);
            bind.setUserType(0);
            // bindId is the current time in milliseconds as a string, and updateTime starts at 0.
            bind.setBindId(System.currentTimeMillis() + "");
            bind.setUpdateTime(0L);
            UserGatewayBindDao.getInstance().insertData(bind);
        } else {
            MyLogger.kLog().i("Already has " + uid + " userGatewayBid.userGatewayBind:" + userGatewayBind);
        }
    }

    /**
     * 删除家庭所有的数据。这里同时删除家庭信息记录。
     *
     * @param context
     * @param familyId
     */
    public static void delFamilyAllData(Context context, String familyId) {
        // Always deletes the family record and its family-user rows as well.
        delFamilyAllData(context, familyId, true);
    }

    /**
     * With deleteFamilyRecord false, the Family and FamilyUsers rows stay, but the family data,
     * table cache, gateways and update time are still cleared. An empty familyId only logs.
     */
    public static void delFamilyAllData(Context context, String familyId, boolean deleteFamilyRecord) {
        MyLogger.kLog().w("Start to delete family(" + familyId + ") all data.");
        if (!TextUtils.isEmpty(familyId)) {
            // Resets the stored update time for this family's server load target.
            UpdateTimeCache.clearUpdateTime(context,
                    LoadTarget.getServerTarget(familyId).getUpdateTimeKey());


            // The bound uids are read before the deletions below, so the loop works from the
            // bindings as they were beforehand.
            List<String> hubUidList = FamilyManager.getFamilyUids(familyId);
            if (deleteFamilyRecord) {
                FamilyDao.getInstance().deleteFamily(familyId);
                FamilyUsersDao.getInstance().deleteFamilyUser(familyId);
            }

            FamilyDao.getInstance().delFamilyAllData(familyId);
            LoadTableCache.removeFamilyCache(context, familyId);

            UserGatewayBindDao userGatewayBindDao = UserGatewayBindDao.getInstance();

            // For each uid, every other family still bound to it has its update time reset. The
            // gateway is then deleted and the uid's login status is set to 3. For example, if hub
            // H is bound to F1 (being deleted) and F2, F2's update time is cleared and H's gateway
            // is removed.
            for (String uid : hubUidList) {
                List<String> familyIds = userGatewayBindDao.selFamilyIdsByUid(uid);
                MyLogger.kLog().w("Start to delete hub " + uid + ",familyIds:" + familyIds);
                if (CollectionUtils.isNotEmpty(familyIds)) {
                    for (String id : familyIds) {
                        if (!StringUtil.isEqual(familyId, id)) {
                            MyLogger.kLog().w("多个账号，不同家庭" + id + " 绑定了同一个uid："
                                    + uid + ",将家庭的updateTime设置为0");
                            UpdateTimeCache.clearUpdateTime(context, LoadTarget.getServerTarget(id).getUpdateTimeKey());
                        }
                    }
                }
                GatewayDao.getInstance().delGateway(context, uid);
                UserCache.setLoginStatus(context, uid, 3);
            }
            // Clears the family's scene-sorted flag.
            SceneSortCache.setSceneSorted(familyId, false);
        }
    }

    /**
     * 判断该familyId的家庭是否有主机或一体机
     *
     * @param familyId
     * @return 有-true 无-false;
     */
    public static boolean isHasHub(String familyId) {
        // Returns true as soon as one binding is a hub. If none is, it returns true when DeviceDao
        // reports any mixpads for the family, and false otherwise.
        List<UserGatewayBind> userGatewayBinds = UserGatewayBindDao.getInstance().selUserGatewayBindsByFamilyId(familyId);
        MyLogger.kLog().d(familyId + " have " + userGatewayBinds.size() + " wifiDevice and hub.");


        if (CollectionUtils.isNotEmpty(userGatewayBinds)) {
            for (UserGatewayBind userGatewayBind : userGatewayBinds) {
                String uid = userGatewayBind.getUid();
                if (ProductManager.getInstance().isHubByUid(uid)) {//是主机
                    return true;
                }
            }
        }


        List<?> bingedMixpads = DeviceDao.getInstance().getMixpads(familyId);
        if (CollectionUtils.isNotEmpty(bingedMixpads)) {//有一体机
            return true;
        }


        return false;
    }

    /**
     * 检查本地家庭列表是否为空
     *
     * @param context
     * @return
     */
    public static boolean checkFamilyListIsEmpty(Context context) {
        // The value is the current user ID, which is used to look up the families. A null or empty
        // list gives true.
        String userName = UserCache.getCurrentUserId(context);
        List<Family> families = FamilyDao.getInstance().getFamilies(userName);
        if (families != null && families.size() > 0) {
            return false;
        }
        return true;
    }

    /**
     * 跳转到加入家庭页面，并关闭其他页面。
     *
     * @param context
     */
    public static void gotoFamilyJoinActivity(Context context) {
        // FLAG_ACTIVITY_NEW_TASK is needed when context is not an Activity. Every other activity
        // is then popped except the join page. Exceptions and Errors are caught and logged, so a
        // failed launch does not reach the caller.
        try {
            Intent intent = new Intent();
            intent.setClassName(context, "com.zenlavex.homemate.user.family.join.FamilyJoinActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            ActivityManager.getInstance().popOtherActivity("com.zenlavex.homemate.user.family.join.FamilyJoinActivity");
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only for a valid JSON object whose "familyId" is present and not null. For
     * example, {"familyId":"f1"} gives true, {"familyId":null} gives false, and non-JSON text is
     * logged and gives false.
     */
    public static boolean isFamilyQrCode(String qrResult) {
        if (TextUtils.isEmpty(qrResult)) {
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(qrResult);
            if (jsonObject.isNull("familyId")) {
                return false;
            } else {
                String familyId = jsonObject.optString("familyId");
                if (familyId != null) {
                    return true;
                }
            }
        } catch (JSONException e) {
            MyLogger.commLog().e(e);
        }
        return false;
    }

    /**
     * optString turns non-string values into text, so {"familyId":12} returns "12". A missing key,
     * a JSON null or malformed input returns null.
     */
    public static String parseFamilyIdByQr(String qrResult) {
        if (StringUtil.isEmpty(qrResult)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(qrResult);
            if (jsonObject.isNull("familyId")) {
                return null;
            } else {
                return jsonObject.optString("familyId");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return null;
    }

    /**
     * Clears only the in-memory value, so the next getCurrentFamilyId call loads it from
     * FamilyCache.
     */
    public void resetCurrentFamilyId() {
        sCurrentFamilyId = null;
    }

    /**
     * Parses position as HMAddress JSON with Gson and returns the text after the first occurrence
     * of the city. For example, city "X" with address "X Road 1" gives " Road 1", keeping the
     * leading space. If the city does not appear in the address, the whole address is returned.
     * Null is returned when the family, position, city or address is missing.
     */
    public static String getFamilyAddressWithoutCity(Family family) {
        String addressWithoutCity = null;
        if (family != null) {
            String position = family.getPosition();
            if (!TextUtils.isEmpty(position)) {
                HMAddress hmAddress = new Gson().fromJson(position, HMAddress.class);
                if (hmAddress != null) {
                    String city = hmAddress.getCity();
                    String address = hmAddress.getAddress();
                    if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(address)) {
                        try {
                            if (address.indexOf(city) >= 0) {
                                addressWithoutCity = address.substring(address.indexOf(city) + city.length());
                            } else {
                                addressWithoutCity = address;
                            }
                        } catch (Exception e) {
                            MyLogger.kLog().e(e);
                        }
                    }
                }
            }
        }
        return addressWithoutCity;
    }
}
