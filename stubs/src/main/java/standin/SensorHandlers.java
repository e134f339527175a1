// Part of the server/hub stand-in (not the real service): status records (130), hourly sensor
// averages (163), CO/formaldehyde detector settings (149-152), single-table reads (4) and the table
// statistics of a hub's load (3).
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class SensorHandlers {
    /** rows per page of a table read */
    static final int PAGE_SIZE = 50;

    static void register(StandInHome home) {
        home.on(130, SensorHandlers::statusRecords);
        home.on(163, SensorHandlers::sensorAverage);
        home.on(149, x -> detectorSetting(x, "alarmLevel", "alarmLevel"));
        home.on(152, x -> detectorSetting(x, "muteStatus", "muteStatus"));
        home.on(150, SensorHandlers::brightness);
        home.on(151, SensorHandlers::clearAlarm);
        home.on(4, SensorHandlers::readTable);
        home.on(3, SensorHandlers::statistics);
    }

    /**
     * A device's records by sequence: newer than maxSequence (oldest first) when only that is
     * given, older than minSequence when that is given, else the newest; readCount at most.
     */
    private static void statusRecords(StandInHome.Exchange x) throws JSONException {
        JSONObject request = x.request;
        String deviceId = request.optString("deviceId");
        String familyId = ControlHandlers.familyOf(x, "device", "deviceId", deviceId);
        if (familyId == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        int max = request.optInt("maxSequence", -1);
        int min = request.optInt("minSequence", -1);
        final boolean ascending = max > 0 && min == -1;
        List<JSONObject> records = new ArrayList<>();
        for (JSONObject record : x.home.rows(familyId, "statusRecord")) {
            int sequence = record.optInt("sequence");
            if (deviceId.equals(record.optString("deviceId"))
                    && (!ascending || sequence > max) && (min <= 0 || sequence < min)) {
                records.add(record);
            }
        }
        Collections.sort(records, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                int d = Integer.compare(a.optInt("sequence"), b.optInt("sequence"));
                return ascending ? d : -d;
            }
        });
        int count = request.optInt("readCount", records.size());
        JSONArray list = new JSONArray();
        for (int i = 0; i < records.size() && i < count; i++) {
            list.put(records.get(i));
        }
        x.reply.put("statusRecordList", list);
    }

    /** The device's hourly averages of one data type (rows of "sensorAverageData"). */
    private static void sensorAverage(StandInHome.Exchange x) throws JSONException {
        JSONObject request = x.request;
        String deviceId = request.optString("deviceId");
        String familyId = ControlHandlers.familyOf(x, "device", "deviceId", deviceId);
        if (familyId == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        int dataType = request.optInt("dataType");
        JSONArray data = new JSONArray();
        for (JSONObject row : x.home.rows(familyId, "sensorAverageData")) {
            if (deviceId.equals(row.optString("deviceId")) && row.optInt("dataType") == dataType) {
                data.put(row);
            }
        }
        x.reply.put("uid", request.optString("uid"));
        x.reply.put("familyId", familyId);
        x.reply.put("deviceId", deviceId);
        x.reply.put("dataType", dataType);
        x.reply.put("data", data);
    }

    /** The detector's row in "deviceSetting" (created on first use), or null for an unknown device. */
    private static JSONObject setting(StandInHome.Exchange x, String deviceId) throws JSONException {
        String familyId = ControlHandlers.familyOf(x, "device", "deviceId", deviceId);
        if (familyId == null) {
            return null;
        }
        JSONObject setting = x.home.find(familyId, "deviceSetting", "deviceId", deviceId);
        if (setting == null) {
            setting = new JSONObject();
            setting.put("deviceId", deviceId);
            setting.put("familyId", familyId);
            x.home.rows(familyId, "deviceSetting").add(setting);
        }
        setting.put("updateTimeSec", System.currentTimeMillis() / 1000);
        return setting;
    }

    private static void detectorSetting(StandInHome.Exchange x, String requestField, String settingField)
            throws JSONException {
        JSONObject setting = setting(x, x.request.optString("deviceId"));
        if (setting == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        setting.put(settingField, x.request.optInt(requestField));
    }

    private static void brightness(StandInHome.Exchange x) throws JSONException {
        JSONObject setting = setting(x, x.request.optString("deviceId"));
        if (setting == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        setting.put("lightnessPercent", x.request.optInt("lightnessPercent"));
        setting.put("lightnessValue", x.request.optInt("lightnessValue"));
    }

    /** Clears the alarms of the hub's devices (alarmType 1 = no alarm, as a "disalarm" order). */
    private static void clearAlarm(StandInHome.Exchange x) throws JSONException {
        String uid = x.request.optString("uid");
        String familyId = ControlHandlers.familyOf(x, "device", "uid", uid);
        if (familyId == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        for (JSONObject status : x.home.rows(familyId, "deviceStatus")) {
            if (uid.equals(status.optString("uid"))) {
                status.put("alarmType", 1);
                status.put("updateTimeSec", System.currentTimeMillis() / 1000);
            }
        }
    }

    /**
     * 3: for each table of the hub's family, how many rows changed since lastUpdateTime and on how
     * many pages a table read (4) gives them.
     */
    private static void statistics(StandInHome.Exchange x) throws JSONException {
        String familyId = ControlHandlers.familyOf(x, "device", "uid", x.request.optString("uid"));
        if (familyId == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        long since = x.request.optLong("lastUpdateTime");
        for (String tableName : x.home.tableNames(familyId)) {
            int count = 0;
            for (JSONObject row : x.home.rows(familyId, tableName)) {
                if (row.optLong("updateTimeSec") >= since) {
                    count++;
                }
            }
            JSONObject statistics = new JSONObject();
            statistics.put("allNum", count);
            statistics.put("allPageNum", (count + PAGE_SIZE - 1) / PAGE_SIZE);
            x.reply.put(tableName, statistics);
        }
    }

    /**
     * One page of a family's table (of one device when deviceId is given): the rows changed since
     * lastUpdateTime, as allList.
     */
    private static void readTable(StandInHome.Exchange x) throws JSONException {
        JSONObject request = x.request;
        String familyId = request.optString("familyId");
        if (!ControlHandlers.familyIds(x).contains(familyId)) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        String tableName = request.optString("tableName");
        String deviceId = request.optString("deviceId", "");
        long since = request.optLong("lastUpdateTime");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : x.home.rows(familyId, tableName)) {
            if ((deviceId.isEmpty() || deviceId.equals(row.optString("deviceId")))
                    && row.optLong("updateTimeSec") >= since) {
                rows.add(row);
            }
        }
        // pages of the reply count from 1; a request for page 0 gets the first
        int pageIndex = Math.max(1, request.optInt("pageIndex"));
        JSONArray all = new JSONArray();
        for (int i = (pageIndex - 1) * PAGE_SIZE; i < rows.size() && i < pageIndex * PAGE_SIZE; i++) {
            all.put(rows.get(i));
        }
        x.reply.put("familyId", familyId);
        x.reply.put("tableName", tableName);
        x.reply.put("pageIndex", pageIndex);
        x.reply.put("tPage", Math.max(1, (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        x.reply.put("allList", all);
    }
}
