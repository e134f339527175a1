// Part of the cloud server stand-in (not the real service): family requests (list, create, rename,
// delete, members, leaving), answered from the families StandInHome keeps. Members are rows of the
// family's "familyMember" table (the table the client loads them into).
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class FamilyHandlers {
    static final String MEMBERS = "familyMember";
    static final int NO_ADMIN_PERMISSIONS = 60;
    static final int FAMILY_NOT_EXIST = 75;
    /** ErrorCode.HAS_HANDLE: the user is in the family already */
    static final int HAS_JOINED = 36;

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

    /** An admin's answer to a join request (by its familyJoinId or the asking user's id). */
    private static void joinFamilyResponse(StandInHome.Exchange x) throws JSONException {
        String id = x.request.optString("familyJoinId");
        JSONObject join = null;
        synchronized (JOINS) {
            for (JSONObject candidate : JOINS) {
                if (id.equals(candidate.optString("familyJoinId")) || id.equals(candidate.optString("userId"))) {
                    join = candidate;
                    break;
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
        JSONObject view = x.userId() == null ? null : familyFor(x.home, family, x.userId());
        if (view == null || view.optInt("isAdmin") != 1) {
            x.status(NO_ADMIN_PERMISSIONS);
            return null;
        }
        return family;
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

    private static void deleteFamily(StandInHome.Exchange x) throws JSONException {
        JSONObject family = managedFamily(x);
        if (family == null) {
            return;
        }
        if (!x.userId().equals(family.optString("creator"))) {
            x.status(NO_ADMIN_PERMISSIONS);
            return;
        }
        x.home.families.remove(family.optString("familyId"));
        x.reply.put("familyId", family.optString("familyId"));
    }

    private static void queryMembers(StandInHome.Exchange x) throws JSONException {
        String familyId = x.request.optString("familyId");
        JSONObject family = x.home.families.get(familyId);
        if (family == null) {
            x.status(FAMILY_NOT_EXIST);
            return;
        }
        String creator = family.optString("creator");
        if (x.home.find(familyId, MEMBERS, "userId", creator) == null) {
            addMember(x.home, familyId, creator, 0);
        }
        x.reply.put("familyId", familyId);
        x.reply.put("fuList", new JSONArray(x.home.rows(familyId, MEMBERS)));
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
}
