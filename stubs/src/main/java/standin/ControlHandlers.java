// Part of the server/hub stand-in (not the real service): device control (15) and the property
// report (42) the hub sends after it, over the hub link or relayed by the server; security (117),
// energy use (128), the drying rack (98-101) and the distribution box (169, 170, 206, 154-156, 159, 245).
package standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class ControlHandlers {

    static void register(StandInHome home) {
        home.on(15, ControlHandlers::control);
        home.on(117, ControlHandlers::security);
        home.on(128, ControlHandlers::power);
        home.on(98, ControlHandlers::rackControl);
        home.on(100, ControlHandlers::rackStatus);
        home.on(101, ControlHandlers::rackTimeSet);
        home.on(169, ControlHandlers::boxData);
        home.on(206, ControlHandlers::boxControllers);
        home.on(155, x -> controllerSetting(x, "enable"));
        home.on(156, x -> controllerSetting(x, "protect"));
        home.on(154, ControlHandlers::sortControllers);
        home.on(159, ControlHandlers::controllerPower);
        home.on(170, ControlHandlers::boxCacheData);
        home.on(245, ControlHandlers::mainBreak);
    }

    /** The family ids the session's user may reach (all families before a login). */
    static List<String> familyIds(StandInHome.Exchange x) {
        List<String> ids = new ArrayList<>();
        String userId = x.userId();
        for (JSONObject family : x.home.families.values()) {
            if (userId == null || userId.equals(family.optString("creator"))
                    || userId.equals(family.optString("userId"))
                    || x.home.find(family.optString("familyId"), FamilyHandlers.MEMBERS, "userId", userId) != null) {
                ids.add(family.optString("familyId"));
            }
        }
        return ids;
    }

    /** The family that holds a row with the value in the table, or null. */
    static String familyOf(StandInHome.Exchange x, String table, String field, String value) {
        for (String familyId : familyIds(x)) {
            if (x.home.find(familyId, table, field, value) != null) {
                return familyId;
            }
        }
        return null;
    }

    /** Applies the order to the device's status row and reports the new state (cmd 42). */
    private static void control(StandInHome.Exchange x) throws JSONException {
        JSONObject request = x.request;
        String deviceId = request.optString("deviceId", "");
        String order = request.optString("order");
        if ("scene control".equals(order)) {
            SceneHandlers.controlScene(x);
            return;
        }
        if (deviceId.isEmpty()) {
            // a hub-wide order (all zones arm/disarm, identify, IR key): acknowledged by the hub
            return;
        }
        String familyId = familyOf(x, "device", "deviceId", deviceId);
        if (familyId == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        JSONObject device = x.home.find(familyId, "device", "deviceId", deviceId);
        JSONObject status = statusRow(x.home, familyId, deviceId, device);
        int value1 = request.optInt("value1");
        int alarmType = status.optInt("alarmType");
        switch (order) {
            case "toggle":
                status.put("value1", status.optInt("value1") == 0 ? 1 : 0);
                break;
            case "close":
                status.put("value1", 0);
                break;
            case "stop":
                break;
            case "move to level":
                status.put("value2", request.optInt("value2"));
                break;
            case "alarm":
                alarmType = 0;
                break;
            case "disalarm":
                alarmType = 1;
                break;
            default:
                // on, off, open (percent), lock/unlock door, colour, ac panel and generic orders
                // set the values they carry
                status.put("value1", value1);
                if (!"on".equals(order) && !"off".equals(order)) {
                    status.put("value2", request.optInt("value2"));
                    status.put("value3", request.optInt("value3"));
                    status.put("value4", request.optInt("value4"));
                }
                break;
        }
        status.put("alarmType", alarmType);
        long now = System.currentTimeMillis() / 1000;
        status.put("updateTimeSec", now);
        x.report(propertyReport(device, status, now));
    }

    /** The device's status row, made (online, with the device's uid when there is a device) when missing. */
    private static JSONObject statusRow(StandInHome home, String familyId, String deviceId, JSONObject device)
            throws JSONException {
        JSONObject status = home.find(familyId, "deviceStatus", "deviceId", deviceId);
        if (status == null) {
            status = new JSONObject();
            status.put("statusId", StandInHome.newId());
            status.put("deviceId", deviceId);
            if (device != null) {
                status.put("uid", device.optString("uid"));
            }
            status.put("online", 1);
            home.rows(familyId, "deviceStatus").add(status);
        }
        return status;
    }

    /** Sets a bind's value1 to value4 on the device's status row and reports the device's new state (42). */
    static void applyBind(StandInHome.Exchange x, String familyId, String deviceId, JSONObject bind) throws JSONException {
        JSONObject device = x.home.find(familyId, "device", "deviceId", deviceId);
        JSONObject status = statusRow(x.home, familyId, deviceId, device);
        for (String value : new String[]{"value1", "value2", "value3", "value4"}) {
            status.put(value, bind.optInt(value));
        }
        long now = System.currentTimeMillis() / 1000;
        status.put("updateTimeSec", now);
        if (device != null) {
            x.report(propertyReport(device, status, now));
        }
    }

    /** Arm/disarm of a family (117): the server passes it to the family's hubs and keeps the mode. */
    private static void security(StandInHome.Exchange x) throws JSONException {
        String familyId = x.request.optString("familyId");
        if (!familyIds(x).contains(familyId)) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        List<String> hubs = new ArrayList<>();
        for (JSONObject device : x.home.rows(familyId, "device")) {
            String uid = device.optString("uid");
            if (!uid.isEmpty() && !hubs.contains(uid)) {
                hubs.add(uid);
            }
        }
        JSONObject security = x.home.find(familyId, "security", "familyId", familyId);
        if (security == null) {
            security = new JSONObject();
            security.put("securityId", StandInHome.newId());
            security.put("familyId", familyId);
            x.home.rows(familyId, "security").add(security);
        }
        security.put("securityMode", x.request.optInt("securityMode"));
        security.put("requestCode", x.request.optInt("requestCode"));
        security.put("remindType", x.request.optInt("remindType"));
        x.reply.put("familyId", familyId);
        x.reply.put("hubCount", hubs.size());
        x.reply.put("offLineList", new org.json.JSONArray());
    }

    /** Energy use of a plug (128): what the hub last measured, nothing drawn while it is off. */
    private static void power(StandInHome.Exchange x) throws JSONException {
        String deviceId = x.request.optString("deviceId");
        String familyId = familyOf(x, "device", "deviceId", deviceId);
        if (familyId == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        JSONObject status = x.home.find(familyId, "deviceStatus", "deviceId", deviceId);
        boolean on = status != null && status.optInt("value1", 1) == 0;
        x.reply.put("uid", x.home.find(familyId, "device", "deviceId", deviceId).optString("uid"));
        x.reply.put("deviceId", deviceId);
        x.reply.put("voltage", status == null ? "0" : status.optString("voltage", "0"));
        x.reply.put("power", on ? status.optString("power", "0") : "0");
        x.reply.put("current", on ? status.optString("current", "0") : "0");
        x.reply.put("powerFactor", on ? status.optString("powerFactor", "0") : "0");
    }

    /** The drying rack's status row, created on first use; null (status 26) for an unknown rack. */
    private static JSONObject rack(StandInHome.Exchange x, String deviceId) throws JSONException {
        String familyId = familyOf(x, "device", "deviceId", deviceId);
        if (familyId == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return null;
        }
        JSONObject status = x.home.find(familyId, "clotheShorseStatus", "deviceId", deviceId);
        if (status == null) {
            status = new JSONObject();
            status.put("deviceId", deviceId);
            status.put("uid", x.home.find(familyId, "device", "deviceId", deviceId).optString("uid"));
            status.put("motorState", "stop");
            status.put("lightingState", "off");
            status.put("windDryingState", "off");
            x.home.rows(familyId, "clotheShorseStatus").add(status);
        }
        return status;
    }

    /** Rack control (98): the motor or the drying/light switch moves, then the rack reports (99). */
    private static void rackControl(StandInHome.Exchange x) throws JSONException {
        JSONObject status = rack(x, x.request.optString("deviceId"));
        if (status == null) {
            return;
        }
        String[][] motor = {{"down", "down"}, {"up", "up"}, {"pause", "stop"}};
        for (String[] field : motor) {
            if (!x.request.optString(field[0]).isEmpty()) {
                status.put("motorState", field[1]);
            }
        }
        for (String field : new String[]{"onLow", "onMed", "onHigh"}) {
            if (!x.request.optString(field).isEmpty()) {
                status.put("windDryingState", x.request.optString(field));
            }
        }
        if (!x.request.optString("lightOn").isEmpty()) {
            status.put("lightingState", x.request.optString("lightOn"));
        }
        JSONObject report = new JSONObject(status.toString());
        report.put("cmd", 99);
        report.put("serial", x.request.optLong("serial"));
        report.put("status", 0);
        x.report(report);
    }

    private static void rackStatus(StandInHome.Exchange x) throws JSONException {
        org.json.JSONArray list = new org.json.JSONArray();
        org.json.JSONArray ids = x.request.optJSONArray("deviceIdList");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            JSONObject status = rack(x, ids.getString(i));
            if (status == null) {
                return;
            }
            list.put(status);
        }
        x.reply.put("statusList", list);
    }

    private static void rackTimeSet(StandInHome.Exchange x) throws JSONException {
        JSONObject status = rack(x, x.request.optString("deviceId"));
        if (status != null) {
            status.put("lightingTime", x.request.optInt("time1"));
            status.put("sterilizingTime", x.request.optInt("time2"));
            status.put("heatDryingTime", x.request.optInt("time3"));
            status.put("windDryingTime", x.request.optInt("time4"));
        }
    }

    /** 169: what the box (by its uid) last measured, kept in the family's "distributionBox" table. */
    private static void boxData(StandInHome.Exchange x) throws JSONException {
        String uid = x.request.optString("uid");
        String familyId = familyOf(x, "distributionBox", "uid", uid);
        if (familyId == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        JSONObject box = x.home.find(familyId, "distributionBox", "uid", uid);
        for (java.util.Iterator<String> it = box.keys(); it.hasNext(); ) {
            String key = it.next();
            x.reply.put(key, box.get(key));
        }
    }

    /** 170: the box's readings (its "distributionBox" rows by uid, and by deviceId when one is given). */
    private static void boxCacheData(StandInHome.Exchange x) throws JSONException {
        String uid = x.request.optString("uid");
        String deviceId = x.request.optString("deviceId");
        String familyId = familyOf(x, "distributionBox", "uid", uid);
        org.json.JSONArray data = new org.json.JSONArray();
        for (JSONObject box : familyId == null ? new ArrayList<JSONObject>() : x.home.rows(familyId, "distributionBox")) {
            if (uid.equals(box.optString("uid")) && (deviceId.isEmpty() || deviceId.equals(box.optString("deviceId")))) {
                data.put(box);
            }
        }
        if (data.length() == 0) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        x.reply.put("data", data);
    }

    /** 159: the power each controller of the box (the devices under its uid) draws, nothing while it is off. */
    private static void controllerPower(StandInHome.Exchange x) throws JSONException {
        String uid = x.request.optString("uid");
        String familyId = familyOf(x, "device", "uid", uid);
        if (familyId == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        org.json.JSONArray data = new org.json.JSONArray();
        for (JSONObject device : x.home.rows(familyId, "device")) {
            if (uid.equals(device.optString("uid"))) {
                JSONObject status = x.home.find(familyId, "deviceStatus", "deviceId", device.optString("deviceId"));
                boolean on = status != null && status.optInt("value1", 1) == 0;
                JSONObject power = new JSONObject();
                power.put("deviceId", device.optString("deviceId"));
                power.put("power", on ? status.optInt("power") : 0);
                data.put(power);
            }
        }
        x.reply.put("data", data);
    }

    /** 206: the box's controllers (the devices under its uid) with their settings. */
    private static void boxControllers(StandInHome.Exchange x) throws JSONException {
        String uid = x.request.optString("uid");
        String familyId = familyOf(x, "device", "uid", uid);
        if (familyId == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        org.json.JSONArray data = new org.json.JSONArray();
        for (JSONObject device : x.home.rows(familyId, "device")) {
            if (uid.equals(device.optString("uid"))) {
                data.put(device);
            }
        }
        x.reply.put("data", data);
    }

    /** 155 on/off and 156 protection of one controller: kept on its device row. */
    private static void controllerSetting(StandInHome.Exchange x, String setting) throws JSONException {
        String deviceId = x.request.optString("deviceId");
        String familyId = familyOf(x, "device", "deviceId", deviceId);
        if (familyId == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        JSONObject device = x.home.find(familyId, "device", "deviceId", deviceId);
        device.put(setting, x.request.optInt("enable"));
        if ("protect".equals(setting)) {
            device.put("protectValue", x.request.optInt("value"));
            device.put("protectTime", x.request.optInt("time"));
        }
    }

    /** 245: the main breaker of a box (a device of the family), kept as its general_gate setting. */
    private static void mainBreak(StandInHome.Exchange x) throws JSONException {
        String familyId = x.request.optString("familyId");
        String deviceId = x.request.optString("deviceId");
        if (!familyIds(x).contains(familyId) || x.home.find(familyId, "device", "deviceId", deviceId) == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        // paramType 2 TEXT as in DeviceSetting.ParmType
        DeviceHandlers.putSetting(x.home, familyId, deviceId, "general_gate", 2, x.request.optString("generalGate"));
    }

    /** 154: the controllers' order, as listed. */
    private static void sortControllers(StandInHome.Exchange x) throws JSONException {
        org.json.JSONArray ids = x.request.optJSONArray("deviceIdList");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            String familyId = familyOf(x, "device", "deviceId", ids.getString(i));
            if (familyId == null) {
                x.status(StandInHome.DATA_NOT_EXIST);
                return;
            }
            x.home.find(familyId, "device", "deviceId", ids.getString(i)).put("sortNum", i + 1);
        }
    }

    static JSONObject propertyReport(JSONObject device, JSONObject status, long now) throws JSONException {
        JSONObject report = new JSONObject();
        report.put("cmd", 42);
        report.put("serial", (int) (now & 0x7FFFFFFF));
        report.put("status", 0);
        report.put("uid", device.optString("uid"));
        report.put("deviceId", device.optString("deviceId"));
        report.put("statusType", 0);
        report.put("value1", status.optInt("value1"));
        report.put("value2", status.optInt("value2"));
        report.put("value3", status.optInt("value3"));
        report.put("value4", status.optInt("value4"));
        report.put("alarmType", status.optInt("alarmType"));
        report.put("updateTimeSec", now);
        return report;
    }
}
