// Part of the server/hub stand-in (not the real service): device groups and their members
// (add 180, modify 181, delete 182, set members 183: the numbers of the request classes), kept
// in the family's "group" and "groupMember" tables.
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
}
