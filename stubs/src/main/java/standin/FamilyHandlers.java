// Part of the cloud server stand-in (not the real service): family requests (list, create, rename,
// delete, members, leaving, invitations, members' permissions), answered from the families StandInHome
// keeps (also family info 240/241, recovery 256, scene/user/notification permissions 259/260/276 and
// the family LAN key 281/282). Members are rows of the family's "familyMember" table and pending
// invitations rows of its "familyInvite" table (the tables the client loads them into).
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FamilyHandlers {
    static final String MEMBERS = "familyMember";
    static final int NO_ADMIN_PERMISSIONS = 60;
    static final int FAMILY_NOT_EXIST = 75;
    /** ErrorCode.HAS_HANDLE: the user is in the family already */
    static final int HAS_JOINED = 36;
    static final int INVITE_UNREGISTER = 31;
    static final int INVITE_YOURSELF = 32;
    static final int INVITE_EXIST = 33;
    static final String INVITES = "familyInvite";

    static void register(StandInHome home) {
        home.on(201, FamilyHandlers::queryFamilies);
        home.on(173, FamilyHandlers::addFamily);
        home.on(174, FamilyHandlers::modifyFamily);
        home.on(175, FamilyHandlers::deleteFamily);
        home.on(179, FamilyHandlers::queryMembers);
        home.on(202, FamilyHandlers::deleteMember);
        home.on(203, FamilyHandlers::leaveFamily);
        home.on(207, FamilyHandlers::modifyMember);
        home.on(228, FamilyHandlers::searchFamilyInLan);
        home.on(226, FamilyHandlers::joinFamily);
        home.on(227, FamilyHandlers::joinFamilyResponse);
        home.on(232, FamilyHandlers::joinFamilyAsAdmin);
        home.on(176, FamilyHandlers::inviteFamily);
        home.on(141, FamilyHandlers::inviteUser);
        home.on(178, FamilyHandlers::answerInvitation);
        home.on(231, FamilyHandlers::modifyAdmin);
        home.on(234, FamilyHandlers::queryRoomAuthority);
        home.on(235, FamilyHandlers::queryDeviceAuthority);
        home.on(236, FamilyHandlers::modifyRoomAuthority);
        home.on(237, FamilyHandlers::modifyDeviceAuthority);
        home.on(240, FamilyHandlers::searchAdminFamily);
        home.on(241, FamilyHandlers::queryFamilyInfo);
        home.on(256, FamilyHandlers::recoverFamily);
        home.on(259, FamilyHandlers::querySceneAuthority);
        home.on(260, FamilyHandlers::modifyUserAuthority);
        home.on(276, FamilyHandlers::queryNotificationAuthority);
        home.on(282, FamilyHandlers::queryLanKey);
        home.on(281, FamilyHandlers::lanKeyAck);
    }

    /** The join requests waiting for an admin's answer (one row per request, by familyJoinId). */
    private static final List<JSONObject> JOINS = new ArrayList<>();

    /** The pending join request of this user to this family, null if none. */
    public static JSONObject joinRequest(String userId, String familyId) {
        synchronized (JOINS) {
            for (JSONObject join : JOINS) {
                if (join.optString("userId").equals(userId) && join.optString("familyId").equals(familyId)) {
                    return join;
                }
            }
        }
        return null;
    }

    /** The families whose hubs (their userGatewayBind rows) are among the uids the phone found. */
    private static void searchFamilyInLan(StandInHome.Exchange x) throws JSONException {
        JSONArray uids = x.request.optJSONArray("uidList");
        JSONArray list = new JSONArray();
        for (JSONObject family : new ArrayList<>(x.home.families.values())) {
            for (int i = 0; uids != null && i < uids.length(); i++) {
                if (x.home.find(family.optString("familyId"), "userGatewayBind", "uid", uids.optString(i)) != null) {
                    list.put(family);
                    break;
                }
            }
        }
        x.reply.put("familyList", list);
    }

    /** A join request: kept until an admin of the family answers it (227). */
    private static void joinFamily(StandInHome.Exchange x) throws JSONException {
        String familyId = x.request.optString("familyId");
        String userId = x.request.optString("userId");
        JSONObject family = x.home.families.get(familyId);
        if (family == null) {
            x.status(FAMILY_NOT_EXIST);
            return;
        }
        if (familyFor(x.home, family, userId) != null) {
            x.status(HAS_JOINED);
            return;
        }
        JSONObject join = new JSONObject();
        join.put("familyJoinId", StandInHome.newId());
        join.put("familyId", familyId);
        join.put("userId", userId);
        synchronized (JOINS) {
            JOINS.add(join);
        }
        x.reply.put("familyJoinId", join.optString("familyJoinId"));
    }

    /**
     * An admin's answer to a join request (by its familyJoinId or the asking user's id): the request
     * to a family the admin manages, else the first one (refused below).
     */
    private static void joinFamilyResponse(StandInHome.Exchange x) throws JSONException {
        String id = x.request.optString("familyJoinId");
        JSONObject join = null;
        synchronized (JOINS) {
            for (JSONObject candidate : JOINS) {
                if ((id.equals(candidate.optString("familyJoinId")) || id.equals(candidate.optString("userId")))
                        && (join == null || !manages(x, join.optString("familyId"))
                        && manages(x, candidate.optString("familyId")))) {
                    join = candidate;
                }
            }
        }
        if (join == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        x.request.put("familyId", join.optString("familyId"));
        if (managedFamily(x) == null) {
            return;
        }
        synchronized (JOINS) {
            JOINS.remove(join);
        }
        if (x.request.optInt("accept") == 1) {
            addMember(x.home, join.optString("familyId"), join.optString("userId"), 2);
        }
    }

    /** Joining as an admin: the user becomes an admin member at once. */
    private static void joinFamilyAsAdmin(StandInHome.Exchange x) throws JSONException {
        String familyId = x.request.optString("familyId");
        String userId = x.request.optString("userId");
        JSONObject family = x.home.families.get(familyId);
        if (family == null) {
            x.status(FAMILY_NOT_EXIST);
        } else if (familyFor(x.home, family, userId) != null) {
            x.status(HAS_JOINED);
        } else {
            addMember(x.home, familyId, userId, 1);
        }
    }

    /** Adds a user to a family's members (the creator on creation, others on joining). */
    public static JSONObject addMember(StandInHome home, String familyId, String userId, int userType)
            throws JSONException {
        JSONObject account = home.findAccount(userId);
        JSONObject member = new JSONObject();
        member.put("familyUserId", StandInHome.newId());
        member.put("familyId", familyId);
        member.put("userId", userId);
        member.put("userType", userType);
        member.put("phone", account == null ? "" : account.optString("phone"));
        member.put("email", account == null ? "" : account.optString("email"));
        member.put("nicknameInFamily", account == null ? "" : account.optString("nickname"));
        member.put("delFlag", 0);
        member.put("updateTimeSec", System.currentTimeMillis() / 1000);
        home.rows(familyId, MEMBERS).add(member);
        return member;
    }

    /** The family the stand-in holds under this id, null when there is none (or it was deleted). */
    public static JSONObject family(StandInHome home, String familyId) {
        synchronized (home) {
            return home.families.get(familyId);
        }
    }

    /** The family as the given member sees it, or null when the user is not in the family. */
    private static JSONObject familyFor(StandInHome home, JSONObject family, String userId) throws JSONException {
        String familyId = family.optString("familyId");
        boolean creator = userId.equals(family.optString("creator"));
        JSONObject member = home.find(familyId, MEMBERS, "userId", userId);
        if (!creator && member == null) {
            return null;
        }
        JSONObject view = new JSONObject(family.toString());
        view.put("userId", userId);
        view.put("isAdmin", creator || member.optInt("userType") == 1 ? 1 : 0);
        view.put("userType", creator ? 0 : member.optInt("userType"));
        return view;
    }

    /** The family of the request if the session's user may manage it; else sets the status. */
    private static JSONObject managedFamily(StandInHome.Exchange x) throws JSONException {
        JSONObject family = x.home.families.get(x.request.optString("familyId"));
        if (family == null) {
            x.status(FAMILY_NOT_EXIST);
            return null;
        }
        if (!manages(x, family.optString("familyId"))) {
            x.status(NO_ADMIN_PERMISSIONS);
            return null;
        }
        return family;
    }

    /** Whether the session's user is an admin of the family. */
    private static boolean manages(StandInHome.Exchange x, String familyId) throws JSONException {
        JSONObject family = x.home.families.get(familyId);
        JSONObject view = x.userId() == null || family == null ? null : familyFor(x.home, family, x.userId());
        return view != null && view.optInt("isAdmin") == 1;
    }

    private static void queryFamilies(StandInHome.Exchange x) throws JSONException {
        String userId = x.request.optString("userId", x.userId());
        JSONArray list = new JSONArray();
        for (JSONObject family : new ArrayList<>(x.home.families.values())) {
            JSONObject view = familyFor(x.home, family, userId);
            if (view != null) {
                list.put(view);
            }
        }
        x.reply.put("userId", userId);
        x.reply.put("type", x.request.optInt("type"));
        x.reply.put("familyList", list);
    }

    private static void addFamily(StandInHome.Exchange x) throws JSONException {
        if (x.userId() == null) {
            x.status(AccountHandlers.NOT_LOGIN_ERROR);
            return;
        }
        JSONObject family = x.home.addFamily(x.userId(), x.request.optString("familyName"));
        x.reply.put("family", family);
    }

    private static void modifyFamily(StandInHome.Exchange x) throws JSONException {
        JSONObject family = managedFamily(x);
        if (family == null) {
            return;
        }
        if (x.request.has("familyName")) {
            family.put("familyName", x.request.optString("familyName"));
        }
        family.put("updateTimeSec", System.currentTimeMillis() / 1000);
        x.reply.put("family", familyFor(x.home, family, x.userId()));
    }

    /** deleted families by id, until their creator recovers them (256) */
    private static final Map<String, JSONObject> DELETED = new HashMap<>();

    private static void deleteFamily(StandInHome.Exchange x) throws JSONException {
        JSONObject family = managedFamily(x);
        if (family == null) {
            return;
        }
        if (!x.userId().equals(family.optString("creator"))) {
            x.status(NO_ADMIN_PERMISSIONS);
            return;
        }
        DELETED.put(family.optString("familyId"), x.home.families.remove(family.optString("familyId")));
        x.reply.put("familyId", family.optString("familyId"));
    }

    /** The family's members, the creator first added when missing. */
    private static List<JSONObject> members(StandInHome home, JSONObject family) throws JSONException {
        String familyId = family.optString("familyId");
        String creator = family.optString("creator");
        if (home.find(familyId, MEMBERS, "userId", creator) == null) {
            addMember(home, familyId, creator, 0);
        }
        return home.rows(familyId, MEMBERS);
    }

    private static void queryMembers(StandInHome.Exchange x) throws JSONException {
        String familyId = x.request.optString("familyId");
        JSONObject family = x.home.families.get(familyId);
        if (family == null) {
            x.status(FAMILY_NOT_EXIST);
            return;
        }
        x.reply.put("familyId", familyId);
        x.reply.put("fuList", new JSONArray(members(x.home, family)));
    }

    /** The member row with this familyUserId in any family, or null. */
    private static JSONObject findMember(StandInHome home, String familyUserId) {
        for (String familyId : new ArrayList<>(home.families.keySet())) {
            JSONObject member = home.find(familyId, MEMBERS, "familyUserId", familyUserId);
            if (member != null) {
                return member;
            }
        }
        return null;
    }

    private static void deleteMember(StandInHome.Exchange x) throws JSONException {
        String familyUserId = x.request.optString("familyUserId");
        JSONObject member = findMember(x.home, familyUserId);
        if (member == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        x.request.put("familyId", member.optString("familyId"));
        JSONObject family = managedFamily(x);
        if (family == null) {
            return;
        }
        if (member.optString("userId").equals(family.optString("creator"))) {
            x.status(NO_ADMIN_PERMISSIONS);
            return;
        }
        x.home.remove(member.optString("familyId"), MEMBERS, "familyUserId", familyUserId);
        x.reply.put("familyUserId", familyUserId);
    }

    private static void leaveFamily(StandInHome.Exchange x) throws JSONException {
        String familyId = x.request.optString("familyId");
        String userId = x.request.optString("userId", x.userId());
        JSONObject family = x.home.families.get(familyId);
        if (family == null) {
            x.status(FAMILY_NOT_EXIST);
        } else if (userId.equals(family.optString("creator"))
                || x.home.remove(familyId, MEMBERS, "userId", userId) == 0) {
            // the creator deletes the family instead of leaving it
            x.status(StandInHome.DATA_NOT_EXIST);
        } else {
            x.reply.put("familyId", familyId);
        }
    }

    private static void modifyMember(StandInHome.Exchange x) throws JSONException {
        JSONObject member = findMember(x.home, x.request.optString("familyUserId"));
        if (member == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        JSONObject family = x.home.families.get(member.optString("familyId"));
        boolean self = member.optString("userId").equals(x.userId());
        if (!self && (x.userId() == null || familyFor(x.home, family, x.userId()) == null
                || familyFor(x.home, family, x.userId()).optInt("isAdmin") != 1)) {
            x.status(NO_ADMIN_PERMISSIONS);
            return;
        }
        member.put("nicknameInFamily", x.request.optString("nicknameInFamily"));
        member.put("updateTimeSec", System.currentTimeMillis() / 1000);
        x.reply.put("familyMember", member);
        x.reply.put("family", familyFor(x.home, family, member.optString("userId")));
    }

    /** The rooms and devices an invitation grants (by familyInviteId), applied when it is accepted. */
    private static final Map<String, List<String>> INVITE_GRANTS = new HashMap<>();
    /** Rooms' and devices' permissions set for members: familyId, userId, objId, isAuthorized. */
    private static final List<JSONObject> GRANTS = new ArrayList<>();

    /** An invitation (176): a family admin invites an account; kept until the invitee answers (178). */
    private static void inviteFamily(StandInHome.Exchange x) throws JSONException {
        String familyId = x.request.optString("familyId");
        String userId = x.request.optString("userId", x.userId());
        JSONObject family = x.home.families.get(familyId);
        if (family == null) {
            x.status(FAMILY_NOT_EXIST);
            return;
        }
        JSONObject view = familyFor(x.home, family, userId);
        if (view == null || view.optInt("isAdmin") != 1) {
            x.status(NO_ADMIN_PERMISSIONS);
            return;
        }
        JSONObject invitee = x.home.findAccount(x.request.optString("userName"));
        if (invitee == null) {
            x.status(INVITE_UNREGISTER);
            return;
        }
        String inviteeId = invitee.optString("userId");
        if (inviteeId.equals(userId)) {
            x.status(INVITE_YOURSELF);
            return;
        }
        if (familyFor(x.home, family, inviteeId) != null) {
            x.status(INVITE_EXIST);
            return;
        }
        // a new invitation of the same account replaces the pending one
        x.home.remove(familyId, INVITES, "receiveUserId", inviteeId);
        JSONObject invite = new JSONObject();
        invite.put("familyInviteId", StandInHome.newId());
        invite.put("familyId", familyId);
        invite.put("sendUserId", userId);
        invite.put("receiveUserId", inviteeId);
        invite.put("status", 0);
        invite.put("delFlag", 0);
        invite.put("updateTimeSec", System.currentTimeMillis() / 1000);
        x.home.rows(familyId, INVITES).add(invite);
        List<String> granted = new ArrayList<>();
        ids(x.request.optJSONArray("roomList"), "roomId", granted);
        ids(x.request.optJSONArray("deviceList"), "deviceId", granted);
        synchronized (INVITE_GRANTS) {
            INVITE_GRANTS.put(invite.optString("familyInviteId"), granted);
        }
        x.reply.put("familyInviteId", invite.optString("familyInviteId"));
        x.reply.put("userName", invitee.optString("userName"));
        x.reply.put("nickname", invitee.optString("nickname"));
    }

    /** An invitation of an account (141) into the inviting user's first family, as 176 makes it. */
    private static void inviteUser(StandInHome.Exchange x) throws JSONException {
        List<JSONObject> families = x.home.familiesOf(x.request.optString("userId", String.valueOf(x.userId())));
        if (families.isEmpty()) {
            x.status(FAMILY_NOT_EXIST);
            return;
        }
        x.request.put("familyId", families.get(0).optString("familyId"));
        inviteFamily(x);
    }

    private static void ids(JSONArray rows, String field, List<String> into) {
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            if (row != null && row.has(field)) {
                into.add(row.optString(field));
            }
        }
    }

    /** The invitee's answer (178): status 1 accepts and makes the invitee a member, else refuses. */
    private static void answerInvitation(StandInHome.Exchange x) throws JSONException {
        String userId = x.request.optString("userId", x.userId());
        JSONObject invite = null;
        for (String familyId : new ArrayList<>(x.home.families.keySet())) {
            invite = x.home.find(familyId, INVITES, "receiveUserId", userId);
            if (invite != null) {
                break;
            }
        }
        if (invite == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        String familyId = invite.optString("familyId");
        String inviteId = invite.optString("familyInviteId");
        x.home.remove(familyId, INVITES, "familyInviteId", inviteId);
        List<String> granted;
        synchronized (INVITE_GRANTS) {
            granted = INVITE_GRANTS.remove(inviteId);
        }
        if (x.request.optInt("status") == 1 && x.home.find(familyId, MEMBERS, "userId", userId) == null) {
            addMember(x.home, familyId, userId, 2);
            for (String objId : granted == null ? new ArrayList<String>() : granted) {
                grant(familyId, userId, objId, 1);
            }
        }
        x.reply.put("familyId", familyId);
    }

    private static void grant(String familyId, String userId, String objId, int isAuthorized) throws JSONException {
        synchronized (GRANTS) {
            for (JSONObject grant : GRANTS) {
                if (grant.optString("familyId").equals(familyId) && grant.optString("userId").equals(userId)
                        && grant.optString("objId").equals(objId)) {
                    grant.put("isAuthorized", isAuthorized);
                    return;
                }
            }
            JSONObject grant = new JSONObject();
            grant.put("familyId", familyId);
            grant.put("userId", userId);
            grant.put("objId", objId);
            grant.put("isAuthorized", isAuthorized);
            GRANTS.add(grant);
        }
    }

    /** The permission set for this member and room/device; without one, admins may, others may not. */
    public static int authorized(String familyId, String userId, String objId, int fallback) {
        synchronized (GRANTS) {
            for (JSONObject g : GRANTS) {
                if (g.optString("familyId").equals(familyId) && g.optString("userId").equals(userId)
                        && g.optString("objId").equals(objId)) {
                    return g.optInt("isAuthorized");
                }
            }
        }
        return fallback;
    }

    /** The member (admin flag set) the request's familyId and user field name; else sets the status. */
    private static JSONObject memberOf(StandInHome.Exchange x, String userField) throws JSONException {
        JSONObject family = x.home.families.get(x.request.optString("familyId"));
        if (family == null) {
            x.status(FAMILY_NOT_EXIST);
            return null;
        }
        JSONObject view = familyFor(x.home, family, x.request.optString(userField));
        if (view == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
        }
        return view;
    }

    /** An admin makes a member an admin (isAdmin 1) or a plain member again (231). */
    private static void modifyAdmin(StandInHome.Exchange x) throws JSONException {
        JSONObject family = managedFamily(x);
        if (family == null) {
            return;
        }
        String userId = x.request.optString("userId");
        JSONObject member = x.home.find(family.optString("familyId"), MEMBERS, "userId", userId);
        if (member == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        if (userId.equals(family.optString("creator"))) {
            x.status(NO_ADMIN_PERMISSIONS);
            return;
        }
        member.put("userType", x.request.optInt("isAdmin") == 1 ? 1 : 2);
        member.put("updateTimeSec", System.currentTimeMillis() / 1000);
        x.reply.put("familyId", family.optString("familyId"));
        x.reply.put("userId", userId);
        x.reply.put("isAdmin", x.request.optInt("isAdmin"));
    }

    /** The family's rooms with the member's permission on each (234). */
    private static void queryRoomAuthority(StandInHome.Exchange x) throws JSONException {
        JSONObject member = memberOf(x, "userId");
        if (member == null) {
            return;
        }
        String familyId = member.optString("familyId");
        JSONArray data = new JSONArray();
        for (JSONObject room : new ArrayList<>(x.home.rows(familyId, "room"))) {
            JSONObject item = place(x.home, familyId, room.optString("roomId"));
            item.put("isAuthorized", authorized(familyId, member.optString("userId"), room.optString("roomId"),
                    member.optInt("isAdmin")));
            data.put(item);
        }
        x.reply.put("familyId", familyId);
        x.reply.put("userId", member.optString("userId"));
        x.reply.put("data", data);
    }

    /** The family's devices with the permission of the member (uid) or of the MixPad (mixpadId) (235). */
    private static void queryDeviceAuthority(StandInHome.Exchange x) throws JSONException {
        String familyId = x.request.optString("familyId");
        String mixpadId = x.request.optString("mixpadId");
        String who = mixpadId;
        int fallback = 0;
        if (mixpadId.isEmpty()) {
            JSONObject member = memberOf(x, "uid");
            if (member == null) {
                return;
            }
            who = member.optString("userId");
            fallback = member.optInt("isAdmin");
        } else if (!x.home.families.containsKey(familyId)) {
            x.status(FAMILY_NOT_EXIST);
            return;
        }
        JSONArray data = new JSONArray();
        for (JSONObject device : new ArrayList<>(x.home.rows(familyId, "device"))) {
            JSONObject item = place(x.home, familyId, device.optString("roomId"));
            item.put("deviceId", device.optString("deviceId"));
            item.put("deviceName", device.optString("deviceName"));
            item.put("isAuthorized", authorized(familyId, who, device.optString("deviceId"), fallback));
            data.put(item);
        }
        x.reply.put("familyId", familyId);
        // the client reads a non-empty uid as the MixPad the list belongs to
        x.reply.put("uid", mixpadId);
        x.reply.put("data", data);
    }

    /** Floor and room of a room id, as the authority lists name them. */
    private static JSONObject place(StandInHome home, String familyId, String roomId) throws JSONException {
        JSONObject room = home.find(familyId, "room", "roomId", roomId);
        String floorId = room == null ? "" : room.optString("floorId");
        JSONObject floor = home.find(familyId, "floor", "floorId", floorId);
        JSONObject item = new JSONObject();
        item.put("floorId", floorId);
        item.put("floorName", floor == null ? "" : floor.optString("floorName"));
        item.put("roomId", roomId);
        item.put("roomName", room == null ? "" : room.optString("roomName"));
        return item;
    }

    /** An admin sets a member's permission on one room (236). */
    private static void modifyRoomAuthority(StandInHome.Exchange x) throws JSONException {
        if (managedFamily(x) == null) {
            return;
        }
        JSONObject member = memberOf(x, "uid");
        if (member == null) {
            return;
        }
        String familyId = member.optString("familyId");
        String roomId = x.request.optString("roomId");
        if (x.home.find(familyId, "room", "roomId", roomId) == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        grant(familyId, member.optString("userId"), roomId, x.request.optInt("isAuthorized"));
        x.reply.put("roomId", roomId);
        x.reply.put("isAuthorized", x.request.optInt("isAuthorized"));
    }

    /** An admin sets a member's permissions on devices (237): data[] of {label: deviceId, enabled}. */
    private static void modifyDeviceAuthority(StandInHome.Exchange x) throws JSONException {
        if (managedFamily(x) == null) {
            return;
        }
        JSONObject member = memberOf(x, "uid");
        if (member == null) {
            return;
        }
        String familyId = member.optString("familyId");
        JSONArray data = x.request.optJSONArray("data");
        for (int i = 0; data != null && i < data.length(); i++) {
            if (x.home.find(familyId, "device", "deviceId", data.getJSONObject(i).optString("label")) == null) {
                x.status(StandInHome.DATA_NOT_EXIST);
                return;
            }
        }
        for (int i = 0; data != null && i < data.length(); i++) {
            JSONObject entry = data.getJSONObject(i);
            grant(familyId, member.optString("userId"), entry.optString("label"), entry.optBoolean("enabled") ? 1 : 0);
        }
    }

    /** The families in which the named user is an admin (240); an unknown user is refused. */
    private static void searchAdminFamily(StandInHome.Exchange x) throws JSONException {
        JSONObject account = x.home.findAccount(x.request.optString("userName"));
        if (account == null) {
            x.status(StandInHome.USER_NOT_EXIST_ERROR);
            return;
        }
        String userId = account.optString("userId");
        JSONArray list = new JSONArray();
        for (JSONObject family : new ArrayList<>(x.home.families.values())) {
            JSONObject view = familyFor(x.home, family, userId);
            if (view != null && view.optInt("isAdmin") == 1) {
                list.put(view);
            }
        }
        x.reply.put("userId", userId);
        x.reply.put("familyList", list);
    }

    /** One family by its id (241), as the session's user sees it when a member. */
    private static void queryFamilyInfo(StandInHome.Exchange x) throws JSONException {
        JSONObject family = x.home.families.get(x.request.optString("familyId"));
        if (family == null) {
            x.status(FAMILY_NOT_EXIST);
            return;
        }
        JSONObject view = x.userId() == null ? null : familyFor(x.home, family, x.userId());
        x.reply.put("family", view == null ? family : view);
    }

    /** Its creator takes a deleted family back (256); anything else is refused. */
    private static void recoverFamily(StandInHome.Exchange x) throws JSONException {
        String familyId = x.request.optString("familyId");
        JSONObject family = DELETED.get(familyId);
        if (family == null || !family.optString("creator").equals(x.request.optString("userId"))) {
            x.status(FAMILY_NOT_EXIST);
            return;
        }
        x.home.families.put(familyId, DELETED.remove(familyId));
        x.reply.put("family", family);
    }

    /**
     * A family's scenes with the permission of a member on each (259): the member is sharedUserId,
     * else userId, else the session's user; with no familyId, the member's first family.
     */
    private static void querySceneAuthority(StandInHome.Exchange x) throws JSONException {
        String who = x.request.optString("sharedUserId");
        if (who.isEmpty()) {
            who = x.request.optString("userId");
        }
        if (who.isEmpty() && x.userId() != null) {
            who = x.userId();
        }
        String askedFamilyId = x.request.optString("familyId");
        JSONObject member = null;
        for (JSONObject family : new ArrayList<>(x.home.families.values())) {
            if (member == null && (askedFamilyId.isEmpty() || askedFamilyId.equals(family.optString("familyId")))) {
                member = familyFor(x.home, family, who);
            }
        }
        if (member == null) {
            x.status(askedFamilyId.isEmpty() || x.home.families.containsKey(askedFamilyId)
                    ? StandInHome.DATA_NOT_EXIST : FAMILY_NOT_EXIST);
            return;
        }
        String familyId = member.optString("familyId");
        JSONArray data = new JSONArray();
        for (JSONObject scene : new ArrayList<>(x.home.rows(familyId, "scene"))) {
            JSONObject item = new JSONObject();
            item.put("sceneNo", scene.optString("sceneNo"));
            item.put("sceneName", scene.optString("sceneName"));
            item.put("isAuthorized", authorized(familyId, member.optString("userId"), scene.optString("sceneNo"),
                    member.optInt("isAdmin")));
            data.put(item);
        }
        x.reply.put("familyId", familyId);
        x.reply.put("userId", member.optString("userId"));
        x.reply.put("data", data);
    }

    /** An admin sets a member's permission (uid) and its options (data[] of {title, selected}) (260). */
    private static void modifyUserAuthority(StandInHome.Exchange x) throws JSONException {
        if (managedFamily(x) == null) {
            return;
        }
        JSONObject member = memberOf(x, "uid");
        if (member == null) {
            return;
        }
        String familyId = member.optString("familyId");
        String userId = member.optString("userId");
        grant(familyId, userId, "", x.request.optInt("isAuthorized"));
        JSONArray data = x.request.optJSONArray("data");
        for (int i = 0; data != null && i < data.length(); i++) {
            JSONObject option = data.getJSONObject(i);
            grant(familyId, userId, option.optString("title"), option.optBoolean("selected") ? 1 : 0);
        }
    }

    /** Which members get the custom notification of a scene or linkage (276); admins by default. */
    private static void queryNotificationAuthority(StandInHome.Exchange x) throws JSONException {
        String familyId = x.request.optString("familyId");
        if (!ControlHandlers.familyIds(x).contains(familyId)) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        String objId = x.request.optString("objId");
        JSONArray data = new JSONArray();
        for (JSONObject member : new ArrayList<>(members(x.home, x.home.families.get(familyId)))) {
            JSONObject item = new JSONObject();
            item.put("userId", member.optString("userId"));
            item.put("isAuthorized", authorized(familyId, member.optString("userId"), objId,
                    member.optInt("userType") <= 1 ? 1 : 0));
            data.put(item);
        }
        x.reply.put("familyId", familyId);
        x.reply.put("objId", objId);
        x.reply.put("data", data);
    }

    /** The LAN key of a family, made by the server the first time it is needed. */
    public static JSONObject lanKey(StandInHome home, String familyId) throws JSONException {
        synchronized (home) {
            JSONObject key = home.find(MiscHandlers.SERVER, "lanKey", "familyId", familyId);
            if (key == null) {
                key = new JSONObject();
                key.put("familyId", familyId);
                key.put("cryptMethod", 1);
                key.put("cryptKey", StandInServer.newToken(16));
                home.rows(MiscHandlers.SERVER, "lanKey").add(key);
            }
            return key;
        }
    }

    /** The key distribution (281) the server pushes to a family's clients; they answer it under its serial. */
    public static JSONObject lanKeyPush(StandInHome home, String familyId) throws JSONException {
        JSONObject push = new JSONObject(lanKey(home, familyId).toString());
        push.put("cmd", 281);
        push.put("serial", (int) (System.nanoTime() & 0x7FFFFFF));
        push.put("status", 0);
        return push;
    }

    /** the answers (281 from the client) to the LAN key distributions, in order */
    public static final List<JSONObject> LAN_KEY_ACKS = new ArrayList<>();

    /** The client's answer to a LAN key distribution (lanKeyPush): kept, not replied to. */
    private static void lanKeyAck(StandInHome.Exchange x) {
        x.noReply = true;
        synchronized (LAN_KEY_ACKS) {
            LAN_KEY_ACKS.add(x.request);
        }
    }

    /** The LAN key of a family of the user (282); another family is refused. */
    private static void queryLanKey(StandInHome.Exchange x) throws JSONException {
        String familyId = x.request.optString("familyId");
        if (!ControlHandlers.familyIds(x).contains(familyId)) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        HouseHandlers.answer(x, lanKey(x.home, familyId));
    }
}
