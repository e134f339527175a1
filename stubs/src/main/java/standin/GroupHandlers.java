// Part of the server/hub stand-in (not the real service): device groups and their members
// (add 180, modify 181, delete 182, set members 183: the numbers of the request classes), kept
// in the family's "group" and "groupMember" tables; remote-control key binds (28-30, 219-221) in
// the family's "remoteBind" table, run when the hub is told a key was pressed (120); the Danale
// camera-cloud account service (148 token, 137 user names, 168 apply service, 198 share users) in
// the user's family table "danaleAccount"; door-lock unlock authorisations (105 grant, 106 cancel)
// in "authorizedUnlock" and "doorUser".
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GroupHandlers {

    static void register(StandInHome home) {
        home.on(180, GroupHandlers::addGroup);
        home.on(181, GroupHandlers::modifyGroup);
        home.on(182, GroupHandlers::deleteGroup);
        home.on(183, GroupHandlers::setGroupMember);
        home.on(219, GroupHandlers::addRemoteBind);
        home.on(220, GroupHandlers::modifyRemoteBind);
        home.on(221, GroupHandlers::deleteRemoteBind);
        home.on(28, x -> remoteBinds(x, true));
        home.on(29, x -> remoteBinds(x, false));
        home.on(30, GroupHandlers::deleteRemoteBinds);
        home.on(120, GroupHandlers::keyTrigger);
        home.on(148, GroupHandlers::danaleToken);
        home.on(105, GroupHandlers::authUnlock);
        home.on(106, GroupHandlers::cancelAuthUnlock);
        home.on(137, GroupHandlers::danaleUserNames);
        home.on(168, GroupHandlers::danaleApplyService);
        home.on(198, GroupHandlers::danaleShareUsers);
    }

    /** The request's family if the session's user may reach it, else null (status 26 set). */
    private static String family(StandInHome.Exchange x) throws JSONException {
        String familyId = x.request.optString("familyId");
        if (!ControlHandlers.familyIds(x).contains(familyId)) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return null;
        }
        return familyId;
    }

    private static JSONObject group(StandInHome.Exchange x, String familyId) throws JSONException {
        JSONObject group = x.home.find(familyId, "group", "groupId", x.request.optString("groupId"));
        if (group == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
        }
        return group;
    }

    private static void addGroup(StandInHome.Exchange x) throws JSONException {
        String familyId = family(x);
        if (familyId == null) {
            return;
        }
        JSONObject group = new JSONObject();
        group.put("groupId", StandInHome.newId());
        group.put("uid", x.request.optString("uid"));
        group.put("familyId", familyId);
        group.put("groupName", x.request.optString("groupName"));
        group.put("groupNo", x.request.optInt("groupNo"));
        group.put("roomId", "");
        group.put("pic", 0);
        group.put("delFlag", 0);
        group.put("updateTimeSec", System.currentTimeMillis() / 1000);
        x.home.rows(familyId, "group").add(group);
        x.reply.put("group", group);
    }

    private static void deleteGroup(StandInHome.Exchange x) throws JSONException {
        String familyId = family(x);
        if (familyId == null || group(x, familyId) == null) {
            return;
        }
        String groupId = x.request.optString("groupId");
        x.home.remove(familyId, "group", "groupId", groupId);
        x.home.remove(familyId, "groupMember", "groupId", groupId);
        x.reply.put("groupId", groupId);
    }

    private static void modifyGroup(StandInHome.Exchange x) throws JSONException {
        String familyId = family(x);
        JSONObject group = familyId == null ? null : group(x, familyId);
        if (group == null) {
            return;
        }
        group.put("groupName", x.request.optString("groupName"));
        group.put("groupNo", x.request.optInt("groupNo"));
        group.put("updateTimeSec", System.currentTimeMillis() / 1000);
        x.reply.put("group", group);
    }

    private static void setGroupMember(StandInHome.Exchange x) throws JSONException {
        String familyId = family(x);
        JSONObject group = familyId == null ? null : group(x, familyId);
        if (group == null) {
            return;
        }
        String groupId = group.optString("groupId");
        JSONArray added = new JSONArray();
        JSONArray addList = x.request.optJSONArray("addList");
        for (int i = 0; addList != null && i < addList.length(); i++) {
            JSONObject member = new JSONObject(addList.getJSONObject(i).toString());
            member.put("groupMemberId", StandInHome.newId());
            member.put("groupId", groupId);
            member.put("uid", x.request.optString("uid"));
            member.put("delFlag", 0);
            member.put("updateTimeSec", System.currentTimeMillis() / 1000);
            x.home.rows(familyId, "groupMember").add(member);
            added.put(member);
        }
        JSONArray deleted = new JSONArray();
        JSONArray deleteList = x.request.optJSONArray("deleteList");
        for (int i = 0; deleteList != null && i < deleteList.length(); i++) {
            JSONObject member = x.home.find(familyId, "groupMember", "groupMemberId",
                    deleteList.getJSONObject(i).optString("groupMemberId"));
            if (member != null) {
                x.home.remove(familyId, "groupMember", "groupMemberId", member.optString("groupMemberId"));
                deleted.put(member);
            }
        }
        x.reply.put("groupId", groupId);
        x.reply.put("addSuccessList", added);
        x.reply.put("deleteSuccessList", deleted);
    }

    /** The family of a remote bind request: its uid is a family id (new forms) or the hub's uid. */
    private static String bindFamily(StandInHome.Exchange x, JSONObject bind) throws JSONException {
        String uid = x.request.optString("uid");
        java.util.List<String> ids = ControlHandlers.familyIds(x);
        String familyId = ids.contains(uid) ? uid : ControlHandlers.familyOf(x, "device", "uid", uid);
        if (familyId == null && bind != null) {
            familyId = ControlHandlers.familyOf(x, "device", "deviceId", bind.optString("deviceId"));
        }
        if (familyId == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
        }
        return familyId;
    }

    private static JSONObject storeBind(StandInHome.Exchange x, String familyId, JSONObject from) throws JSONException {
        JSONObject bind = new JSONObject(from.toString());
        for (String field : new String[]{"cmd", "serial", "userName"}) {
            bind.remove(field);
        }
        bind.put("remoteBindId", StandInHome.newId());
        bind.put("familyId", familyId);
        bind.put("delFlag", 0);
        bind.put("updateTimeSec", System.currentTimeMillis() / 1000);
        x.home.rows(familyId, "remoteBind").add(bind);
        return bind;
    }

    private static void addRemoteBind(StandInHome.Exchange x) throws JSONException {
        String familyId = bindFamily(x, x.request);
        if (familyId != null) {
            x.reply.put("remoteBind", storeBind(x, familyId, x.request).toString());
        }
    }

    /** A modified bind is stored under a new id; the reply names the id it replaces. */
    private static void modifyRemoteBind(StandInHome.Exchange x) throws JSONException {
        String familyId = bindFamily(x, x.request);
        String oldId = x.request.optString("remoteBindId");
        if (familyId == null) {
            return;
        }
        if (x.home.remove(familyId, "remoteBind", "remoteBindId", oldId) == 0) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        x.reply.put("deleteRemoteBindId", oldId);
        x.reply.put("remoteBind", storeBind(x, familyId, x.request).toString());
    }

    private static void deleteRemoteBind(StandInHome.Exchange x) throws JSONException {
        String familyId = bindFamily(x, null);
        String id = x.request.optString("remoteBindId");
        if (familyId != null && x.home.remove(familyId, "remoteBind", "remoteBindId", id) == 0) {
            x.status(StandInHome.DATA_NOT_EXIST);
        }
        x.reply.put("remoteBindId", id);
    }

    /** 120: a key of a remote pressed: each bind of the key and action sets its bound device (report 42). */
    private static void keyTrigger(StandInHome.Exchange x) throws JSONException {
        String deviceId = x.request.optString("deviceId");
        String familyId = ControlHandlers.familyOf(x, "device", "deviceId", deviceId);
        if (familyId == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        for (JSONObject bind : new java.util.ArrayList<>(x.home.rows(familyId, "remoteBind"))) {
            JSONObject device = x.home.find(familyId, "device", "deviceId", bind.optString("bindedDeviceId"));
            if (!deviceId.equals(bind.optString("deviceId")) || device == null
                    || bind.optInt("keyNo") != x.request.optInt("keyNo")
                    || bind.optInt("keyAction") != x.request.optInt("keyAction")) {
                continue;
            }
            ControlHandlers.applyBind(x, familyId, device.optString("deviceId"), bind);
        }
    }

    /** Old forms (28 add / 29 modify): a list of binds for one hub, answered by a report 44/45. */
    private static void remoteBinds(StandInHome.Exchange x, boolean add) throws JSONException {
        JSONArray binds = x.request.optJSONArray("remoteBindList");
        String familyId = bindFamily(x, binds != null && binds.length() > 0 ? binds.getJSONObject(0) : null);
        if (familyId == null) {
            return;
        }
        JSONArray success = new JSONArray();
        for (int i = 0; binds != null && i < binds.length(); i++) {
            JSONObject bind = binds.getJSONObject(i);
            if (!add) {
                x.home.remove(familyId, "remoteBind", "remoteBindId", bind.optString("remoteBindId"));
            }
            JSONObject stored = storeBind(x, familyId, bind);
            if (!add && !bind.optString("remoteBindId").isEmpty()) {
                stored.put("remoteBindId", bind.optString("remoteBindId"));
            }
            stored.put("uid", x.request.optString("uid"));
            success.put(stored);
        }
        JSONObject report = new JSONObject();
        report.put("cmd", add ? 44 : 45);
        report.put("serial", x.request.optLong("serial"));
        report.put("status", 0);
        report.put("uid", x.request.optString("uid"));
        report.put("successList", success);
        report.put("failList", new JSONArray());
        x.report(report);
    }

    private static void deleteRemoteBinds(StandInHome.Exchange x) throws JSONException {
        String familyId = bindFamily(x, null);
        JSONArray ids = x.request.optJSONArray("remoteBindIdList");
        if (familyId == null) {
            return;
        }
        JSONArray success = new JSONArray();
        JSONArray fail = new JSONArray();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            JSONObject bind = new JSONObject().put("remoteBindId", ids.getString(i));
            if (x.home.remove(familyId, "remoteBind", "remoteBindId", ids.getString(i)) > 0) {
                success.put(bind);
            } else {
                fail.put(bind.put("errorCode", StandInHome.DATA_NOT_EXIST));
            }
        }
        JSONObject report = new JSONObject();
        report.put("cmd", 46);
        report.put("serial", x.request.optLong("serial"));
        report.put("status", 0);
        report.put("uid", x.request.optString("uid"));
        report.put("successList", success);
        report.put("failList", fail);
        x.report(report);
    }

    /** The Danale account rows of all families the session's user reaches. */
    private static java.util.List<JSONObject> danaleAccounts(StandInHome.Exchange x) {
        java.util.List<JSONObject> rows = new java.util.ArrayList<>();
        for (String familyId : ControlHandlers.familyIds(x)) {
            rows.addAll(x.home.rows(familyId, "danaleAccount"));
        }
        return rows;
    }

    private static JSONObject danaleByToken(StandInHome.Exchange x, String token) {
        for (JSONObject account : danaleAccounts(x)) {
            if (account.optString("accessToken").equals(token)) {
                return account;
            }
        }
        return null;
    }

    /** 148: a Danale account for the user (made on first use) with a fresh access token. */
    private static void danaleToken(StandInHome.Exchange x) throws JSONException {
        String userId = x.request.optString("userId");
        java.util.List<JSONObject> families = x.home.familiesOf(userId);
        if (x.home.findAccount(userId) == null || families.isEmpty() || !userId.equals(x.userId())) {
            x.status(StandInHome.USER_NOT_EXIST_ERROR);
            return;
        }
        String familyId = families.get(0).optString("familyId");
        JSONObject account = x.home.find(familyId, "danaleAccount", "userId", userId);
        if (account == null) {
            account = new JSONObject();
            account.put("userId", userId);
            account.put("danaUserName", "dana_" + x.home.findAccount(userId).optString("userName"));
            account.put("danaUID", StandInHome.newId());
            x.home.rows(familyId, "danaleAccount").add(account);
        }
        account.put("appId", x.request.optString("appId"));
        account.put("accessToken", StandInHome.newId());
        account.put("tokenSecret", StandInHome.newId());
        for (String field : new String[]{"danaUserName", "danaUID", "accessToken", "tokenSecret"}) {
            x.reply.put(field, account.getString(field));
        }
    }

    /** 137: the Danale user name of each known access token. */
    private static void danaleUserNames(StandInHome.Exchange x) throws JSONException {
        JSONArray names = new JSONArray();
        JSONArray tokens = x.request.optJSONArray("userIdList");
        for (int i = 0; tokens != null && i < tokens.length(); i++) {
            JSONObject account = danaleByToken(x, tokens.getString(i));
            if (account != null) {
                names.put(account.optString("danaUserName"));
            }
        }
        x.reply.put("userNameList", names);
    }

    /** 168: applies the service for the token's account; the Danale answer comes as JSON text. */
    private static void danaleApplyService(StandInHome.Exchange x) throws JSONException {
        JSONObject account = danaleByToken(x, x.request.optString("familyId"));
        JSONObject response = new JSONObject();
        response.put("request_id", x.request.optLong("serial"));
        if (account == null) {
            response.put("code", 1);
            response.put("code_msg", "invalid access token");
        } else {
            JSONArray services = account.optJSONArray("services");
            if (services == null) {
                services = new JSONArray();
                account.put("services", services);
            }
            JSONObject service = new JSONObject();
            service.put("time", x.request.optInt("time"));
            service.put("xid", x.request.optString("xid"));
            service.put("serviceType", x.request.optInt("serviceType"));
            service.put("classId", x.request.optInt("classId"));
            services.put(service);
            response.put("code", 0);
            response.put("code_msg", "ok");
            response.put("body", service.toString());
        }
        x.reply.put("response", response.toString());
    }

    /** 198: the users sharing the token's Danale service (its owner once a service is applied). */
    private static void danaleShareUsers(StandInHome.Exchange x) throws JSONException {
        JSONObject account = danaleByToken(x, x.request.optString("deviceId"));
        JSONArray users = new JSONArray();
        if (account != null && account.optJSONArray("services") != null) {
            JSONObject owner = x.home.findAccount(account.optString("userId"));
            JSONObject user = new JSONObject();
            user.put("userId", owner.optString("userId"));
            user.put("userName", owner.optString("userName"));
            user.put("phone", owner.optString("phone"));
            user.put("email", owner.optString("email"));
            users.put(user);
        }
        x.reply.put("uid", x.request.optString("deviceId"));
        x.reply.put("userList", users);
    }

    /** 105: a temporary unlock authorisation of a lock, with the door user it opens as. */
    private static void authUnlock(StandInHome.Exchange x) throws JSONException {
        JSONObject request = x.request.optJSONObject("authorizedUnlock");
        String deviceId = request == null ? "" : request.optString("deviceId");
        String familyId = ControlHandlers.familyOf(x, "device", "deviceId", deviceId);
        if (familyId == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        String uid = x.home.find(familyId, "device", "deviceId", deviceId).optString("uid");
        int authorizedId = x.home.rows(familyId, "doorUser").size() + 1;
        long now = System.currentTimeMillis() / 1000;
        JSONObject unlock = new JSONObject();
        unlock.put("authorizedUnlockId", StandInHome.newId());
        unlock.put("uid", uid);
        unlock.put("deviceId", deviceId);
        unlock.put("authorizedId", authorizedId);
        unlock.put("phone", request.optString("phone"));
        unlock.put("time", request.optInt("time"));
        unlock.put("number", request.optInt("number"));
        unlock.put("startTime", (int) now);
        unlock.put("unlockNum", 0);
        unlock.put("authorizeStatus", 0);
        unlock.put("delFlag", 0);
        unlock.put("updateTimeSec", now);
        x.home.rows(familyId, "authorizedUnlock").add(unlock);
        JSONObject doorUser = new JSONObject();
        doorUser.put("doorUserId", StandInHome.newId());
        doorUser.put("uid", uid);
        doorUser.put("deviceId", deviceId);
        doorUser.put("authorizedId", authorizedId);
        doorUser.put("type", 0);
        doorUser.put("name", request.optString("phone"));
        doorUser.put("delFlag", 0);
        doorUser.put("updateTimeSec", now);
        x.home.rows(familyId, "doorUser").add(doorUser);
        x.reply.put("uid", uid);
        x.reply.put("authorizedUnlock", unlock.toString());
        x.reply.put("doorUser", doorUser.toString());
        x.reply.put("code", String.format("%06d", (int) (Math.random() * 1000000)));
    }

    /** 106: ends an authorisation; one the lock no longer has gives 26. */
    private static void cancelAuthUnlock(StandInHome.Exchange x) throws JSONException {
        String id = x.request.optString("authorizedUnlockId");
        String familyId = ControlHandlers.familyOf(x, "authorizedUnlock", "authorizedUnlockId", id);
        if (familyId == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        x.home.remove(familyId, "authorizedUnlock", "authorizedUnlockId", id);
    }
}
