// Part of the server/hub stand-in (not the real service): device timers (55-59, 210-213), mode
// timer groups (133-136) and countdowns (109-112), kept in the family tables "timing",
// "timingGroup" and "countdown".
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;

class TimerHandlers {

    static void register(StandInHome home) {
        for (int cmd : new int[]{55, 210}) {
            home.on(cmd, TimerHandlers::addTiming);
        }
        for (int cmd : new int[]{59, 211}) {
            home.on(cmd, TimerHandlers::modifyTiming);
        }
        for (int cmd : new int[]{57, 212}) {
            home.on(cmd, TimerHandlers::deleteTiming);
        }
        for (int cmd : new int[]{58, 213}) {
            home.on(cmd, TimerHandlers::activateTiming);
        }
        home.on(133, TimerHandlers::addTimingGroup);
        home.on(134, TimerHandlers::modifyTimingGroup);
        home.on(135, TimerHandlers::deleteTimingGroup);
        home.on(136, TimerHandlers::activateTimingGroup);
        home.on(109, TimerHandlers::addCountdown);
        home.on(110, TimerHandlers::modifyCountdown);
        home.on(111, TimerHandlers::deleteCountdown);
        home.on(112, TimerHandlers::activateCountdown);
    }

    /** The request's own fields (no cmd, serial, userName). */
    private static JSONObject fields(JSONObject request) throws JSONException {
        JSONObject row = new JSONObject(request.toString());
        row.remove("cmd");
        row.remove("serial");
        row.remove("userName");
        return row;
    }

    private static void copy(JSONObject from, JSONObject to) throws JSONException {
        for (Iterator<String> it = from.keys(); it.hasNext(); ) {
            String key = it.next();
            to.put(key, from.get(key));
        }
    }

    private static void stamp(JSONObject row) throws JSONException {
        row.put("delFlag", 0);
        row.put("updateTimeSec", System.currentTimeMillis() / 1000);
    }

    // ------------------------------------------------------------------ device timers

    private static void addTiming(StandInHome.Exchange x) throws JSONException {
        JSONObject timing = fields(x.request);
        String familyId = ControlHandlers.familyOf(x, "device", "deviceId", timing.optString("deviceId"));
        if (familyId == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        timing.put("timingId", StandInHome.newId());
        stamp(timing);
        x.home.rows(familyId, "timing").add(timing);
        copy(timing, x.reply);
    }

    private static void modifyTiming(StandInHome.Exchange x) throws JSONException {
        String timingId = x.request.optString("timingId");
        String familyId = ControlHandlers.familyOf(x, "timing", "timingId", timingId);
        if (familyId == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        JSONObject timing = x.home.find(familyId, "timing", "timingId", timingId);
        copy(fields(x.request), timing);
        // a changed timer runs again (isPause 1 is the running state, as the client stores it)
        timing.put("isPause", 1);
        stamp(timing);
        copy(timing, x.reply);
    }

    private static void deleteTiming(StandInHome.Exchange x) throws JSONException {
        String timingId = x.request.optString("timingId");
        String familyId = ControlHandlers.familyOf(x, "timing", "timingId", timingId);
        if (familyId == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        x.home.remove(familyId, "timing", "timingId", timingId);
        x.reply.put("timingId", timingId);
    }

    private static void activateTiming(StandInHome.Exchange x) throws JSONException {
        String timingId = x.request.optString("timingId");
        String familyId = ControlHandlers.familyOf(x, "timing", "timingId", timingId);
        if (familyId == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        JSONObject timing = x.home.find(familyId, "timing", "timingId", timingId);
        timing.put("isPause", x.request.optInt("isPause"));
        stamp(timing);
        x.reply.put("timingId", timingId);
        x.reply.put("isPause", timing.optInt("isPause"));
    }

    // ------------------------------------------------------------------ mode timer groups

    /** The group's family: the one holding its device, else the user's first family. */
    private static String groupFamily(StandInHome.Exchange x, JSONObject group) {
        String familyId = ControlHandlers.familyOf(x, "device", "deviceId", group.optString("deviceId"));
        if (familyId == null) {
            List<String> ids = ControlHandlers.familyIds(x);
            familyId = ids.isEmpty() ? null : ids.get(0);
        }
        return familyId;
    }

    /** Stores the group's timings (replacing earlier ones) and answers group and timing list. */
    private static void putGroup(StandInHome.Exchange x, String familyId, JSONObject group) throws JSONException {
        String groupId = group.optString("timingGroupId");
        x.home.remove(familyId, "timing", "timingGroupId", groupId);
        JSONArray list = x.request.optJSONArray("timingList");
        JSONArray timings = new JSONArray();
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject timing = new JSONObject(list.getJSONObject(i).toString());
            if (timing.optString("timingId").isEmpty()) {
                timing.put("timingId", StandInHome.newId());
            }
            timing.put("timingGroupId", groupId);
            timing.put("uid", group.optString("uid"));
            timing.put("deviceId", group.optString("deviceId"));
            timing.put("showIndex", i);
            stamp(timing);
            x.home.rows(familyId, "timing").add(timing);
            timings.put(timing);
        }
        x.reply.put("timingGroup", group);
        x.reply.put("timingList", timings);
    }

    private static void addTimingGroup(StandInHome.Exchange x) throws JSONException {
        JSONObject group = x.request.optJSONObject("timingGroup");
        String familyId = group == null ? null : groupFamily(x, group);
        if (familyId == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        group = new JSONObject(group.toString());
        group.put("timingGroupId", StandInHome.newId());
        stamp(group);
        x.home.rows(familyId, "timingGroup").add(group);
        putGroup(x, familyId, group);
    }

    private static void modifyTimingGroup(StandInHome.Exchange x) throws JSONException {
        JSONObject request = x.request.optJSONObject("timingGroup");
        String groupId = request == null ? "" : request.optString("timingGroupId");
        String familyId = ControlHandlers.familyOf(x, "timingGroup", "timingGroupId", groupId);
        if (familyId == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        JSONObject group = x.home.find(familyId, "timingGroup", "timingGroupId", groupId);
        copy(request, group);
        stamp(group);
        putGroup(x, familyId, group);
    }

    private static void deleteTimingGroup(StandInHome.Exchange x) throws JSONException {
        String groupId = x.request.optString("timingGroupId");
        String familyId = ControlHandlers.familyOf(x, "timingGroup", "timingGroupId", groupId);
        if (familyId == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        x.home.remove(familyId, "timingGroup", "timingGroupId", groupId);
        x.home.remove(familyId, "timing", "timingGroupId", groupId);
        x.reply.put("timingGroupId", groupId);
    }

    private static void activateTimingGroup(StandInHome.Exchange x) throws JSONException {
        String groupId = x.request.optString("timingGroupId");
        String familyId = ControlHandlers.familyOf(x, "timingGroup", "timingGroupId", groupId);
        if (familyId == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        JSONObject group = x.home.find(familyId, "timingGroup", "timingGroupId", groupId);
        group.put("isPause", x.request.optInt("isPause"));
        stamp(group);
        x.reply.put("timingGroupId", groupId);
    }

    // ------------------------------------------------------------------ countdowns

    /** The countdown row as the client reads it: the order is sent as "command", kept as "order". */
    private static void putCountdownFields(JSONObject request, JSONObject countdown) throws JSONException {
        JSONObject fields = fields(request);
        if (fields.has("command")) {
            fields.put("order", fields.remove("command"));
        }
        copy(fields, countdown);
    }

    private static void addCountdown(StandInHome.Exchange x) throws JSONException {
        String deviceId = x.request.optString("deviceId");
        String familyId = ControlHandlers.familyOf(x, "device", "deviceId", deviceId);
        if (familyId == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        JSONObject device = x.home.find(familyId, "device", "deviceId", deviceId);
        JSONObject countdown = new JSONObject();
        putCountdownFields(x.request, countdown);
        countdown.put("countdownId", StandInHome.newId());
        countdown.put("uid", device.optString("uid"));
        countdown.put("familyId", familyId);
        countdown.put("isPause", 0);
        countdown.put("startTime", System.currentTimeMillis() / 1000);
        stamp(countdown);
        x.home.rows(familyId, "countdown").add(countdown);
        copy(countdown, x.reply);
    }

    private static void modifyCountdown(StandInHome.Exchange x) throws JSONException {
        String countdownId = x.request.optString("countdownId");
        String familyId = ControlHandlers.familyOf(x, "countdown", "countdownId", countdownId);
        if (familyId == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        JSONObject countdown = x.home.find(familyId, "countdown", "countdownId", countdownId);
        putCountdownFields(x.request, countdown);
        countdown.put("familyId", familyId);
        countdown.put("startTime", System.currentTimeMillis() / 1000);
        stamp(countdown);
        copy(countdown, x.reply);
    }

    private static void deleteCountdown(StandInHome.Exchange x) throws JSONException {
        String countdownId = x.request.optString("countdownId");
        String familyId = ControlHandlers.familyOf(x, "countdown", "countdownId", countdownId);
        if (familyId == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        x.home.remove(familyId, "countdown", "countdownId", countdownId);
        x.reply.put("countdownId", countdownId);
    }

    private static void activateCountdown(StandInHome.Exchange x) throws JSONException {
        String countdownId = x.request.optString("countdownId");
        String familyId = ControlHandlers.familyOf(x, "countdown", "countdownId", countdownId);
        if (familyId == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        JSONObject countdown = x.home.find(familyId, "countdown", "countdownId", countdownId);
        long now = System.currentTimeMillis() / 1000;
        countdown.put("isPause", x.request.optInt("isPause"));
        countdown.put("startTime", now);
        stamp(countdown);
        x.reply.put("countdownId", countdownId);
        x.reply.put("updateTimeSec", now);
    }
}
