// Part of the server/hub stand-in (not the real service): door-lock authorisations and lock users
// beyond grant/cancel (GroupHandlers 105/106), in the same family tables "authorizedUnlock" and
// "doorUser": 107 name a door user, 108 resend an authorisation, 114 clear ended authorisations;
// the socket "ble" forms 246 grant / 247 cancel (with a temporary lock user, ids 26-30) and
// 242 add / 243 delete / 244 edit lock users, kept in "doorUserBind"; 251 the app's upload of a
// device's data.
package standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

class LockHandlers {
    /** lock user ids 26..30 are the temporary users of the lock's authorisations */
    private static final int MIN_TEMP_USER_ID = 26;
    private static final int MAX_TEMP_USER_ID = 30;
    private static final int STORAGE_FULL_ERROR = 3;
    private static final String[] USER_ITEMS = {"name", "userId", "fp1", "fp2", "fp3", "fp4", "pwd1", "pwd2"};

    static void register(StandInHome home) {
        home.on(107, LockHandlers::setName);
        home.on(108, LockHandlers::resend);
        home.on(114, LockHandlers::clearRecord);
        home.on(246, LockHandlers::bleAuthUnlock);
        home.on(247, LockHandlers::bleCancelAuthUnlock);
        home.on(242, LockHandlers::addUser);
        home.on(243, LockHandlers::deleteUser);
        home.on(244, LockHandlers::editUser);
        home.on(251, LockHandlers::uploadData);
    }

    /**
     * 251: a page of a device's data (lock records, lock users) that the app uploads; page 0 starts
     * the upload again. Kept in the device's own "uploadData" rows; an unknown device is refused.
     */
    private static void uploadData(StandInHome.Exchange x) throws JSONException {
        String deviceId = x.request.optString("deviceId");
        int pageIndex = x.request.optInt("pageIndex");
        if (ControlHandlers.familyOf(x, "device", "deviceId", deviceId) == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        if (pageIndex < 0 || pageIndex >= Math.max(1, x.request.optInt("tPage"))) {
            x.status(1);
            return;
        }
        java.util.List<JSONObject> rows = x.home.rows(deviceId, "uploadData");
        if (pageIndex == 0) {
            rows.clear();
        }
        org.json.JSONArray data = x.request.optJSONArray("data");
        for (int i = 0; data != null && i < data.length(); i++) {
            rows.add(data.getJSONObject(i));
        }
        x.reply.put("deviceId", deviceId);
        x.reply.put("pageIndex", pageIndex);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The family holding the row, or null with status 26. */
    private static String familyOf(StandInHome.Exchange x, String table, String field, String value)
            throws JSONException {
        String familyId = ControlHandlers.familyOf(x, table, field, value);
        if (familyId == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
        }
        return familyId;
    }

    /** 107: names the lock's door user (doorId is the lock's deviceId). */
    private static void setName(StandInHome.Exchange x) throws JSONException {
        String doorUserId = x.request.optString("doorUserId");
        String familyId = familyOf(x, "doorUser", "doorUserId", doorUserId);
        JSONObject doorUser = familyId == null ? null : x.home.find(familyId, "doorUser", "doorUserId", doorUserId);
        if (doorUser == null) {
            return;
        }
        if (!doorUser.optString("deviceId").equals(x.request.optString("doorId"))) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        doorUser.put("name", x.request.optString("name"));
        doorUser.put("updateTimeSec", now());
        x.reply.put("uid", doorUser.optString("uid"));
    }

    /** 108: sends the authorisation's code again; the authorisation is marked as resent. */
    private static void resend(StandInHome.Exchange x) throws JSONException {
        String id = x.request.optString("authorizedUnlockId");
        String familyId = familyOf(x, "authorizedUnlock", "authorizedUnlockId", id);
        JSONObject unlock = familyId == null ? null : x.home.find(familyId, "authorizedUnlock", "authorizedUnlockId", id);
        JSONObject doorUser = familyId == null ? null
                : x.home.find(familyId, "doorUser", "doorUserId", x.request.optString("doorUserId"));
        if (unlock == null) {
            return;
        }
        if (doorUser == null || !unlock.optString("deviceId").equals(x.request.optString("doorId"))
                || doorUser.optInt("authorizedId") != unlock.optInt("authorizedId")) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        unlock.put("isSmsResend", 1);
        unlock.put("updateTimeSec", now());
        x.reply.put("uid", unlock.optString("uid"));
    }

    /** An authorisation still in force: not cancelled, within its time (minutes), uses left. */
    private static boolean inForce(JSONObject unlock) {
        int number = unlock.optInt("number");
        return unlock.optInt("authorizeStatus") == 0
                && now() - unlock.optLong("startTime") < unlock.optLong("time") * 60
                && (number == 0 || number > unlock.optInt("unlockNum"));
    }

    /** 114: clears the lock's records of authorisations no longer in force. */
    private static void clearRecord(StandInHome.Exchange x) throws JSONException {
        String doorId = x.request.optString("doorId");
        String familyId = familyOf(x, "device", "deviceId", doorId);
        if (familyId == null) {
            return;
        }
        for (Iterator<JSONObject> it = x.home.rows(familyId, "authorizedUnlock").iterator(); it.hasNext(); ) {
            JSONObject unlock = it.next();
            if (doorId.equals(unlock.optString("deviceId")) && !inForce(unlock)) {
                it.remove();
            }
        }
        x.reply.put("uid", x.home.find(familyId, "device", "deviceId", doorId).optString("uid"));
    }

    /** 246: an authorisation with its temporary lock user (the lowest free id of 26..30). */
    private static void bleAuthUnlock(StandInHome.Exchange x) throws JSONException {
        JSONObject request = x.request.optJSONObject("authorizedUnlock");
        String deviceId = request == null ? "" : request.optString("deviceId");
        String familyId = familyOf(x, "device", "deviceId", deviceId);
        if (familyId == null) {
            return;
        }
        JSONObject device = x.home.find(familyId, "device", "deviceId", deviceId);
        int authorizedId = MIN_TEMP_USER_ID;
        for (JSONObject unlock : x.home.rows(familyId, "authorizedUnlock")) {
            if (deviceId.equals(unlock.optString("deviceId")) && inForce(unlock)
                    && unlock.optInt("authorizedId") >= authorizedId) {
                authorizedId = unlock.optInt("authorizedId") + 1;
            }
        }
        if (authorizedId > MAX_TEMP_USER_ID) {
            x.status(STORAGE_FULL_ERROR);
            return;
        }
        String code = String.format("%06d", (int) (Math.random() * 1000000));
        long now = now();
        JSONObject unlock = new JSONObject();
        unlock.put("authorizedUnlockId", StandInHome.newId());
        unlock.put("uid", device.optString("uid"));
        unlock.put("deviceId", deviceId);
        unlock.put("authorizedId", authorizedId);
        unlock.put("phone", request.optString("phone"));
        unlock.put("time", request.optInt("time"));
        unlock.put("number", request.optInt("number"));
        unlock.put("authorizer", request.optString("authorizer"));
        unlock.put("startTime", (int) now);
        unlock.put("unlockNum", 0);
        unlock.put("authorizeStatus", 0);
        unlock.put("delFlag", 0);
        unlock.put("updateTimeSec", now);
        x.home.rows(familyId, "authorizedUnlock").add(unlock);
        JSONObject bind = new JSONObject();
        bind.put("bindId", StandInHome.newId());
        bind.put("uid", device.optString("uid"));
        bind.put("extAddr", device.optString("extAddr"));
        bind.put("authorizedId", authorizedId);
        bind.put("name", request.optString("phone"));
        bind.put("delFlag", 0);
        bind.put("updateTimeSec", now);
        replaceBind(x, familyId, bind);
        x.reply.put("uid", device.optString("uid"));
        x.reply.put("authorizedUnlock", unlock.toString());
        x.reply.put("doorUserBind", bind.toString());
        x.reply.put("code", code);
    }

    /** Stores the lock user in place of the one the lock had under the same user id. */
    private static void replaceBind(StandInHome.Exchange x, String familyId, JSONObject bind) {
        JSONObject old = findBind(x, familyId, bind.optString("extAddr"), bind.optInt("authorizedId"));
        if (old != null) {
            x.home.rows(familyId, "doorUserBind").remove(old);
        }
        x.home.rows(familyId, "doorUserBind").add(bind);
    }

    private static JSONObject findBind(StandInHome.Exchange x, String familyId, String extAddr, int authorizedId) {
        for (JSONObject bind : x.home.rows(familyId, "doorUserBind")) {
            if (extAddr.equals(bind.optString("extAddr")) && bind.optInt("authorizedId") == authorizedId) {
                return bind;
            }
        }
        return null;
    }

    /** 247: ends the lock's authorisation of the temporary user id and removes that user. */
    private static void bleCancelAuthUnlock(StandInHome.Exchange x) throws JSONException {
        String deviceId = x.request.optString("deviceId");
        int authorizedId = x.request.optInt("authorizedId");
        String familyId = familyOf(x, "device", "deviceId", deviceId);
        if (familyId == null) {
            return;
        }
        boolean found = false;
        for (Iterator<JSONObject> it = x.home.rows(familyId, "authorizedUnlock").iterator(); it.hasNext(); ) {
            JSONObject unlock = it.next();
            if (deviceId.equals(unlock.optString("deviceId")) && unlock.optInt("authorizedId") == authorizedId) {
                it.remove();
                found = true;
            }
        }
        if (!found) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        String extAddr = x.home.find(familyId, "device", "deviceId", deviceId).optString("extAddr");
        JSONObject bind = findBind(x, familyId, extAddr, authorizedId);
        if (bind != null) {
            x.home.remove(familyId, "doorUserBind", "bindId", bind.optString("bindId"));
        }
    }

    /** The family of the lock with the request's extAddr, or null with status 26. */
    private static String lockFamily(StandInHome.Exchange x) throws JSONException {
        return familyOf(x, "device", "extAddr", x.request.optString("extAddr"));
    }

    /** 242: a lock user (the lock's own user id) with its fingerprints and passwords. */
    private static void addUser(StandInHome.Exchange x) throws JSONException {
        String familyId = lockFamily(x);
        if (familyId == null) {
            return;
        }
        String extAddr = x.request.optString("extAddr");
        JSONObject bind = new JSONObject();
        bind.put("bindId", StandInHome.newId());
        bind.put("uid", x.home.find(familyId, "device", "extAddr", extAddr).optString("uid"));
        bind.put("extAddr", extAddr);
        bind.put("authorizedId", x.request.optInt("authorizedId"));
        copyItems(x.request, bind);
        bind.put("delFlag", 0);
        bind.put("updateTimeSec", now());
        replaceBind(x, familyId, bind);
        x.reply.put("doorUserBind", bind.toString());
    }

    private static void copyItems(JSONObject from, JSONObject to) throws JSONException {
        for (String item : USER_ITEMS) {
            if (from.has(item)) {
                to.put(item, from.get(item));
            }
        }
    }

    /** The lock user the request names (extAddr + authorizedId), or null with status 26. */
    private static JSONObject requestBind(StandInHome.Exchange x, String familyId) throws JSONException {
        JSONObject bind = familyId == null ? null
                : findBind(x, familyId, x.request.optString("extAddr"), x.request.optInt("authorizedId"));
        if (familyId != null && bind == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
        }
        return bind;
    }

    /** 243: removes the lock user. */
    private static void deleteUser(StandInHome.Exchange x) throws JSONException {
        String familyId = lockFamily(x);
        JSONObject bind = requestBind(x, familyId);
        if (bind != null) {
            x.home.remove(familyId, "doorUserBind", "bindId", bind.optString("bindId"));
        }
    }

    /** 244: the request holds the user with its edited items; delFlag 1 removes the user. */
    private static void editUser(StandInHome.Exchange x) throws JSONException {
        String familyId = lockFamily(x);
        JSONObject bind = requestBind(x, familyId);
        if (bind == null) {
            return;
        }
        if (x.request.optInt("delFlag") == 1) {
            x.home.remove(familyId, "doorUserBind", "bindId", bind.optString("bindId"));
            return;
        }
        copyItems(x.request, bind);
        bind.put("updateTimeSec", now());
    }
}
