// Part of the server/hub stand-in (not the real service): message lists (172), each device's
// latest message (171), push settings (97), info pushes (82) and their acks, security alert
// contacts (131), the call quota (132), security messages of chosen devices (250) and the MixPad's
// read report (267).
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MessageHandlers {
    /** alert calls a family may place until the quota is topped up */
    public static final int CALL_QUOTA = 20;

    /** the acks (cmd 82 from the client) the server got, in order */
    public static final List<JSONObject> ACKS = new ArrayList<>();

    static void register(StandInHome home) {
        home.on(172, MessageHandlers::queryUserMessage);
        home.on(171, MessageHandlers::queryLastMessage);
        home.on(97, MessageHandlers::setMessagePush);
        home.on(82, MessageHandlers::infoPushAck);
        home.on(131, MessageHandlers::setSecurityWarning);
        home.on(132, MessageHandlers::securityCallCount);
        home.on(250, MessageHandlers::searchSpecialData);
        home.on(267, MessageHandlers::messageReadReport);
    }

    /** The family, when the session's user may reach it, else null. */
    private static String ownFamily(StandInHome.Exchange x, String familyId) {
        return ControlHandlers.familyIds(x).contains(familyId) ? familyId : null;
    }

    /** An info push (cmd 82) as the server sends it; the client acks it with the messageId. */
    public static JSONObject infoPush(String familyId, String messageId, int infoType, String text) throws JSONException {
        JSONObject push = new JSONObject();
        push.put("cmd", 82);
        push.put("serial", (int) (System.nanoTime() & 0x7FFFFFF));
        push.put("familyId", familyId);
        push.put("messageId", messageId);
        push.put("infoType", infoType);
        push.put("text", text);
        push.put("time", System.currentTimeMillis() / 1000);
        return push;
    }

    /**
     * A page of a family's message table, newest first: readCount rows from pageIndex (rows from the
     * newest); -1 in either is no limit (QueryUserMessage's refresh).
     */
    private static void queryUserMessage(StandInHome.Exchange x) throws JSONException {
        String tableName = x.request.optString("tableName");
        String familyId = ownFamily(x, x.request.optString("familyId"));
        if (familyId == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        int type = x.request.optInt("type", -1);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : x.home.rows(familyId, tableName)) {
            if (type <= 0 || row.optInt("infoType", type) == type) {
                rows.add(0, row);
            }
        }
        int readCount = x.request.optInt("readCount") < 0 ? rows.size() : x.request.optInt("readCount");
        int from = Math.max(0, x.request.optInt("pageIndex"));
        JSONArray data = new JSONArray();
        for (int i = from; i < rows.size() && i < from + readCount; i++) {
            data.put(rows.get(i));
        }
        x.reply.put("tableName", tableName);
        x.reply.put("familyId", familyId);
        x.reply.put("data", data);
    }

    /**
     * The newest status record of each device of the family (uid) that is newer than lastUpdateTime,
     * as the device's latest message (a messageLast row).
     */
    private static void queryLastMessage(StandInHome.Exchange x) throws JSONException {
        String familyId = ownFamily(x, x.request.optString("uid"));
        if (familyId == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        Map<String, JSONObject> last = new LinkedHashMap<>();
        for (JSONObject record : x.home.rows(familyId, "statusRecord")) {
            JSONObject newest = last.get(record.optString("deviceId"));
            if (record.optLong("time") > x.request.optLong("lastUpdateTime")
                    && (newest == null || record.optLong("time") > newest.optLong("time"))) {
                last.put(record.optString("deviceId"), record);
            }
        }
        JSONArray data = new JSONArray();
        for (JSONObject record : last.values()) {
            data.put(new JSONObject(record.toString()).put("messageLastId", record.optString("messageId"))
                    .put("familyId", familyId));
        }
        x.reply.put("data", data);
    }

    /** The security messages (table messageSecurity) of the listed devices (ids, or rows with a deviceId) (250). */
    private static void searchSpecialData(StandInHome.Exchange x) throws JSONException {
        JSONArray devices = x.request.optJSONArray("deviceList");
        JSONArray rows = new JSONArray();
        for (int i = 0; devices != null && i < devices.length(); i++) {
            Object device = devices.get(i);
            String deviceId = device instanceof JSONObject ? ((JSONObject) device).optString("deviceId") : device.toString();
            String familyId = ControlHandlers.familyOf(x, "device", "deviceId", deviceId);
            if (familyId == null) {
                x.status(StandInHome.DATA_NOT_EXIST);
                return;
            }
            for (JSONObject row : x.home.rows(familyId, "messageSecurity")) {
                if (deviceId.equals(row.optString("deviceId"))) {
                    rows.put(row);
                }
            }
        }
        x.reply.put("type", x.request.optInt("type"));
        x.reply.put("tableNameList", new JSONArray().put("messageSecurity"));
        x.reply.put("messageSecurity", rows);
    }

    /** A MixPad reports the family's notifications read (267): its messageCommon rows become read. */
    private static void messageReadReport(StandInHome.Exchange x) throws JSONException {
        String familyId = ownFamily(x, x.request.optString("familyId"));
        if (familyId == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        for (JSONObject row : x.home.rows(familyId, "messageCommon")) {
            row.put("readType", 1);
        }
    }

    /** Stores the user's setting (one per type and task) and answers it. */
    private static void setMessagePush(StandInHome.Exchange x) throws JSONException {
        JSONObject request = x.request;
        String familyId = request.optString("familyId");
        if (ownFamily(x, familyId) == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        JSONObject push = null;
        for (JSONObject row : x.home.rows(familyId, "messagePush")) {
            if (row.optInt("type") == request.optInt("type")
                    && row.optString("taskId").equals(request.optString("taskId"))
                    && row.optString("userId").equals(x.userId())) {
                push = row;
            }
        }
        if (push == null) {
            push = new JSONObject();
            push.put("pushId", StandInHome.newId());
            x.home.rows(familyId, "messagePush").add(push);
        }
        for (String key : new String[]{"type", "taskId", "authorizedId", "isPush", "startTime", "endTime",
                "week", "day"}) {
            if (request.has(key)) {
                push.put(key, request.get(key));
            }
        }
        push.put("userId", x.userId());
        push.put("familyId", familyId);
        push.put("delFlag", 0);
        push.put("updateTimeSec", System.currentTimeMillis() / 1000);
        x.reply.put("type", push.optInt("type"));
        x.reply.put("messagePush", push);
    }

    /** The client's ack of an info push: recorded, no reply. */
    private static void infoPushAck(StandInHome.Exchange x) {
        x.noReply = true;
        synchronized (ACKS) {
            ACKS.add(x.request);
        }
    }

    /**
     * The alert contacts of a security (the family's one securityWarning row per securityId):
     * adds, changes and removes members; a member the server does not hold is refused.
     */
    private static void setSecurityWarning(StandInHome.Exchange x) throws JSONException {
        JSONObject request = x.request;
        String securityId = request.optString("securityId");
        String familyId = ControlHandlers.familyOf(x, "securityWarning", "securityId", securityId);
        if (familyId == null) {
            familyId = ownFamily(x, securityId);
            if (familyId == null) {
                List<String> ids = ControlHandlers.familyIds(x);
                familyId = ids.isEmpty() ? null : ids.get(0);
            }
        }
        if (familyId == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        JSONArray modify = list(request, "warningMemberModifyList");
        JSONArray delete = list(request, "warningMemberDeleteList");
        for (JSONArray members : new JSONArray[]{modify, delete}) {
            for (int i = 0; i < members.length(); i++) {
                if (x.home.find(familyId, "warningMember", "warningMemberId",
                        members.getJSONObject(i).optString("warningMemberId")) == null) {
                    x.status(StandInHome.DATA_NOT_EXIST);
                    return;
                }
            }
        }
        long now = System.currentTimeMillis() / 1000;
        JSONObject warning = x.home.find(familyId, "securityWarning", "securityId", securityId);
        if (warning == null) {
            warning = new JSONObject();
            warning.put("secWarningId", StandInHome.newId());
            warning.put("securityId", securityId);
            warning.put("familyId", familyId);
            warning.put("userId", request.optString("userId"));
            x.home.rows(familyId, "securityWarning").add(warning);
        }
        warning.put("warningType", request.optInt("warningType"));
        warning.put("delFlag", 0);
        warning.put("updateTimeSec", now);
        String secWarningId = warning.getString("secWarningId");

        JSONArray added = new JSONArray();
        JSONArray add = list(request, "warningMemberAddList");
        for (int i = 0; i < add.length(); i++) {
            JSONObject member = new JSONObject(add.getJSONObject(i).toString());
            member.put("warningMemberId", StandInHome.newId());
            member.put("secWarningId", secWarningId);
            member.put("delFlag", 0);
            member.put("updateTimeSec", now);
            x.home.rows(familyId, "warningMember").add(member);
            added.put(member);
        }
        JSONArray modified = new JSONArray();
        for (int i = 0; i < modify.length(); i++) {
            JSONObject change = modify.getJSONObject(i);
            JSONObject member = x.home.find(familyId, "warningMember", "warningMemberId",
                    change.optString("warningMemberId"));
            for (String key : new String[]{"memberSortNum", "memberName", "memberPhone", "deviceId", "authorizedId"}) {
                if (change.has(key)) {
                    member.put(key, change.get(key));
                }
            }
            member.put("updateTimeSec", now);
            modified.put(member);
        }
        JSONArray deleted = new JSONArray();
        for (int i = 0; i < delete.length(); i++) {
            String memberId = delete.getJSONObject(i).optString("warningMemberId");
            deleted.put(x.home.find(familyId, "warningMember", "warningMemberId", memberId));
            x.home.remove(familyId, "warningMember", "warningMemberId", memberId);
        }
        x.reply.put("secWarnindId", secWarningId);  // the key as the client reads it
        x.reply.put("warningType", warning.optInt("warningType"));
        x.reply.put("warningMemberAddList", added);
        x.reply.put("warningMemberModifyList", modified);
        x.reply.put("warningMemberDeleteList", deleted);
    }

    private static JSONArray list(JSONObject request, String name) {
        JSONArray list = request.optJSONArray(name);
        return list == null ? new JSONArray() : list;
    }

    /** The family's alert-call quota: CALL_QUOTA until calls are placed (leftCount in its row). */
    private static void securityCallCount(StandInHome.Exchange x) throws JSONException {
        String familyId = ownFamily(x, x.request.optString("familyId"));
        if (familyId == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        List<JSONObject> rows = x.home.rows(familyId, "secLeftCallCount");
        if (rows.isEmpty()) {
            JSONObject count = new JSONObject();
            count.put("secLeftCallCountId", StandInHome.newId());
            count.put("familyId", familyId);
            count.put("userId", x.userId());
            count.put("leftCount", CALL_QUOTA);
            rows.add(count);
        }
        JSONObject count = rows.get(0);
        count.put("updateTimeSec", System.currentTimeMillis() / 1000);
        for (java.util.Iterator<String> it = count.keys(); it.hasNext(); ) {
            String key = it.next();
            x.reply.put(key, count.get(key));
        }
    }
}
