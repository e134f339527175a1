// Part of the cloud server / hub stand-in (not the real service): IR learning on a hub (the hub
// reports the learned code, report 43), the IR keys of a remote (deviceIr and kkIr tables), their
// order (253) and the TV channels collected for a device (139, 140; channelCollection table).
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.CRC32;

public class IrHandlers {
    private static final AtomicLong REPORT_SERIAL = new AtomicLong(700000);

    static void register(StandInHome home) {
        home.on(25, IrHandlers::startLearning);
        home.on(26, IrHandlers::stopLearning);
        home.on(63, IrHandlers::addIrKey);
        home.on(64, IrHandlers::modifyIrKey);
        home.on(65, IrHandlers::deleteIrKey);
        home.on(253, IrHandlers::synchSequence);
        home.on(139, IrHandlers::collectChannel);
        home.on(140, IrHandlers::cancelCollectChannel);
    }

    /** The family holding a device row whose uid is the request's hub uid, or null. */
    static String familyOfHub(StandInHome home, String uid) {
        for (String familyId : new ArrayList<>(home.families.keySet())) {
            if (home.find(familyId, "device", "uid", uid) != null) {
                return familyId;
            }
        }
        return null;
    }

    /** 253: the order of rows (by the table's id field, e.g. deviceIrId) of the family or hub targetId. */
    private static void synchSequence(StandInHome.Exchange x) throws JSONException {
        String targetId = x.request.optString("targetId");
        String familyId = ControlHandlers.familyIds(x).contains(targetId) ? targetId
                : ControlHandlers.familyOf(x, "device", "uid", targetId);
        String tableName = x.request.optString("tableName");
        JSONArray data = x.request.optJSONArray("data");
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; familyId != null && data != null && i < data.length(); i++) {
            rows.add(x.home.find(familyId, tableName, tableName + "Id", data.getJSONObject(i).optString(tableName + "Id")));
        }
        if (familyId == null || rows.contains(null)) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).put("sequence", data.getJSONObject(i).optInt("sequence"));
            rows.get(i).put("updateTimeSec", System.currentTimeMillis() / 1000);
        }
    }

    /** 139: a TV channel collected for a device of the user's families. */
    private static void collectChannel(StandInHome.Exchange x) throws JSONException {
        JSONObject collection = x.request.optJSONObject("channelCollection");
        String familyId = collection == null ? null
                : ControlHandlers.familyOf(x, "device", "deviceId", collection.optString("deviceId"));
        if (familyId == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        JSONObject stored = row(collection);
        stored.put("channelCollectionId", StandInHome.newId());
        x.home.rows(familyId, "channelCollection").add(stored);
        x.reply.put("channelCollection", stored);
    }

    /** 140: a collected channel removed by its id. */
    private static void cancelCollectChannel(StandInHome.Exchange x) throws JSONException {
        String id = x.request.optString("channelCollectionId");
        String familyId = ControlHandlers.familyOf(x, "channelCollection", "channelCollectionId", id);
        if (familyId == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        x.home.remove(familyId, "channelCollection", "channelCollectionId", id);
        x.reply.put("channelCollectionId", id);
    }

    /** The code the hub's IR receiver "learns": an NEC-style frame (hex) made from remote and key. */
    static String learnedCode(String remoteId, String key) {
        CRC32 crc32 = new CRC32();
        crc32.update((remoteId + "/" + key).getBytes(StandardCharsets.UTF_8));
        long crc = crc32.getValue();
        int address = (int) (crc >> 24) & 0xFF;
        int command = (int) (crc >> 16) & 0xFF;
        return String.format("%02X%02X%02X%02X", address, 0xFF - address, command, 0xFF - command);
    }

    private static JSONObject row(JSONObject source) throws JSONException {
        long now = System.currentTimeMillis() / 1000;
        JSONObject row = new JSONObject(source.toString());
        row.put("delFlag", 0);
        row.put("createTimeSec", now);
        row.put("updateTimeSec", now);
        return row;
    }

    private static void copyInto(JSONObject target, JSONObject row) throws JSONException {
        for (Iterator<String> it = row.keys(); it.hasNext(); ) {
            String key = it.next();
            target.put(key, row.get(key));
        }
    }

    /** 25: the hub enters learning; the learned key follows as report 43. */
    private static void startLearning(StandInHome.Exchange x) throws JSONException {
        String uid = x.request.optString("uid");
        String familyId = familyOfHub(x.home, uid);
        if (familyId == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        String remoteId = x.request.optString("learnSerial");
        if (remoteId.isEmpty() || x.home.find(familyId, "device", "deviceId", remoteId) == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        String key = x.request.optString("address");
        String code = learnedCode(remoteId, key);
        JSONObject deviceIr = new JSONObject();
        deviceIr.put("deviceIrId", StandInHome.newId());
        deviceIr.put("uid", uid);
        deviceIr.put("deviceId", remoteId);
        deviceIr.put("order", key);
        deviceIr.put("keyName", key);
        deviceIr.put("ir", code);
        deviceIr.put("length", code.length() / 2);
        deviceIr = row(deviceIr);
        x.home.rows(familyId, "deviceIr").add(deviceIr);

        JSONObject report = new JSONObject();
        report.put("cmd", 43);
        report.put("serial", REPORT_SERIAL.incrementAndGet());
        report.put("status", 0);
        copyInto(report, deviceIr);
        x.report(report);
    }

    /** 26: the hub leaves learning. */
    private static void stopLearning(StandInHome.Exchange x) throws JSONException {
        if (familyOfHub(x.home, x.request.optString("uid")) == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
        }
    }

    /** 63: a key on a remote, a learned key (deviceIr) or a code-library key (kkIr). */
    private static void addIrKey(StandInHome.Exchange x) throws JSONException {
        String uid = x.request.optString("uid");
        String familyId = familyOfHub(x.home, uid);
        String remoteId = x.request.optString("deviceId");
        if (familyId == null || x.home.find(familyId, "device", "deviceId", remoteId) == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        String name = x.request.optString("typeId");
        int category = x.request.optInt("functionId");
        String brand = x.request.optString("ir", "");
        if (category != 0 || !brand.isEmpty()) {
            JSONObject kkIr = new JSONObject();
            kkIr.put("kkIrId", StandInHome.newId());
            kkIr.put("uid", uid);
            kkIr.put("deviceId", remoteId);
            kkIr.put("fName", name);
            kkIr.put("fKey", brand);
            kkIr.put("keyType", x.request.optInt("keyIndex"));
            kkIr.put("fid", x.request.optInt("keyState"));
            kkIr.put("pluse", learnedCode(brand, String.valueOf(x.request.optInt("keyState"))));
            kkIr.put("freq", 38000);
            kkIr = row(kkIr);
            x.home.rows(familyId, "kkIr").add(kkIr);
            x.reply.put("kkIr", kkIr);
            return;
        }
        JSONObject deviceIr = new JSONObject();
        deviceIr.put("deviceIrId", StandInHome.newId());
        deviceIr.put("uid", uid);
        deviceIr.put("deviceId", remoteId);
        deviceIr.put("order", name);
        deviceIr.put("keyName", name);
        // a key learned under this name before carries its code over
        for (JSONObject learned : x.home.rows(familyId, "deviceIr")) {
            if (remoteId.equals(learned.optString("deviceId")) && name.equals(learned.optString("order"))) {
                deviceIr.put("ir", learned.optString("ir"));
                deviceIr.put("length", learned.optInt("length"));
            }
        }
        deviceIr = row(deviceIr);
        x.home.rows(familyId, "deviceIr").add(deviceIr);
        copyInto(x.reply, deviceIr);
    }

    /** 64: renames a key (deviceIr or kkIr), or several deviceIr keys at once. */
    private static void modifyIrKey(StandInHome.Exchange x) throws JSONException {
        String familyId = familyOfHub(x.home, x.request.optString("uid"));
        if (familyId == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        String keyName = x.request.optString("keyName", null);
        JSONArray list = x.request.optJSONArray("deviceIrList");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                JSONObject row = x.home.find(familyId, "deviceIr", "deviceIrId", item.optString("deviceIrId"));
                if (row == null) {
                    x.status(StandInHome.DATA_NOT_EXIST);
                    return;
                }
                row.put("keyName", item.optString("keyName"));
            }
            return;
        }
        String deviceIrId = x.request.optString("deviceIrId", null);
        String kkIrId = x.request.optString("kkIrId", null);
        JSONObject deviceIr = deviceIrId == null ? null : x.home.find(familyId, "deviceIr", "deviceIrId", deviceIrId);
        JSONObject kkIr = kkIrId == null ? null : x.home.find(familyId, "kkIr", "kkIrId", kkIrId);
        if ((deviceIrId != null && deviceIr == null) || (kkIrId != null && kkIr == null)
                || (deviceIr == null && kkIr == null)) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        if (deviceIr != null) {
            deviceIr.put("keyName", keyName);
        }
        if (kkIr != null) {
            kkIr.put("fName", keyName);
        }
    }

    /** 65: deletes a key; type 1 clears only a kkIr key's code. */
    private static void deleteIrKey(StandInHome.Exchange x) throws JSONException {
        String familyId = familyOfHub(x.home, x.request.optString("uid"));
        String deviceIrId = x.request.optString("deviceIrId", null);
        String kkIrId = x.request.optString("kkIrId", null);
        int type = x.request.optInt("type");
        x.reply.put("deviceIrId", deviceIrId);
        x.reply.put("kkIrId", kkIrId);
        x.reply.put("type", type);
        int removed = 0;
        if (familyId != null && deviceIrId != null) {
            removed += x.home.remove(familyId, "deviceIr", "deviceIrId", deviceIrId);
        }
        if (familyId != null && kkIrId != null) {
            if (type == 1) {
                JSONObject kkIr = x.home.find(familyId, "kkIr", "kkIrId", kkIrId);
                if (kkIr != null) {
                    kkIr.put("pluse", "");
                    removed++;
                }
            } else {
                removed += x.home.remove(familyId, "kkIr", "kkIrId", kkIrId);
            }
        }
        if (removed == 0) {
            x.status(StandInHome.DATA_NOT_EXIST);
        }
    }
}
