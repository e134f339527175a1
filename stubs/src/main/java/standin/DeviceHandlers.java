// Part of the cloud server / hub stand-in (not the real service): devices of a hub (accept new
// sub-devices, add, modify, delete, unbound Wi-Fi devices, MixPad reset 96, sub-device type 218),
// device behaviour settings, themes (271), a device's status (285) and a page of a family's table (287).
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class DeviceHandlers {
    static final int DEVICE_HAS_BIND = 27;

    /** devices switched on near a hub, waiting for it to accept new devices (hub uid -> rows) */
    private static final Map<String, List<JSONObject>> WAITING = new LinkedHashMap<>();
    /** Wi-Fi devices that have reported to the server (bound ones are left out of cmd 66) */
    private static final List<JSONObject> WIFI_DEVICES = new ArrayList<>();
    private static final AtomicLong REPORT_SERIAL = new AtomicLong(1);

    static void register(StandInHome home) {
        home.on(5, DeviceHandlers::deviceSearch);
        // the client's answer to a new-device report
        home.on(37, x -> x.noReply = true);
        home.on(17, DeviceHandlers::addDevice);
        home.on(115, DeviceHandlers::addDevice);
        home.on(54, DeviceHandlers::addCamera);
        home.on(14, DeviceHandlers::modifyDevice);
        home.on(18, DeviceHandlers::deleteDevice);
        home.on(72, DeviceHandlers::unbind);
        home.on(248, DeviceHandlers::queryLockBinding);
        home.on(257, DeviceHandlers::updateLockKey);
        home.on(66, DeviceHandlers::queryUnbound);
        home.on(118, x -> delaySetting(x, "level_delay", x.request.optInt("levelDelayTime")));
        home.on(119, x -> delaySetting(x, "off_delay", x.request.optInt("offDelayTime")));
        home.on(104, DeviceHandlers::setFrequentlyMode);
        home.on(47, DeviceHandlers::clockSync);
        home.on(271, DeviceHandlers::setTheme);
        home.on(285, DeviceHandlers::queryDeviceStatus);
        home.on(287, DeviceHandlers::queryPagingData);
        home.on(185, DeviceHandlers::deviceSetting);
        home.on(48, DeviceHandlers::bindWifiDevice);
        home.on(96, DeviceHandlers::resetMixPad);
        home.on(218, DeviceHandlers::setSubDeviceType);
    }

    /** A device row with the field names of the client's Device bean and DeviceDao. */
    public static JSONObject newDevice(String uid, String deviceName, int deviceType, String extAddr, int endpoint)
            throws JSONException {
        long now = System.currentTimeMillis() / 1000;
        JSONObject device = new JSONObject();
        device.put("deviceId", StandInHome.newId());
        device.put("uid", uid);
        device.put("deviceName", deviceName);
        device.put("deviceType", deviceType);
        device.put("extAddr", extAddr);
        device.put("endpoint", endpoint);
        device.put("appDeviceId", 0);
        device.put("roomId", "");
        device.put("model", "");
        device.put("delFlag", 0);
        device.put("createTimeSec", now);
        device.put("updateTimeSec", now);
        return device;
    }

    /** Stores a device in the family (as a hub or the server already holds it) and returns it. */
    public static JSONObject addDevice(StandInHome home, String familyId, String uid, String deviceName, int deviceType)
            throws JSONException {
        JSONObject device = newDevice(uid, deviceName, deviceType, StandInHome.newId().substring(0, 16), 1);
        home.rows(familyId, "device").add(device);
        return device;
    }

    /** A device switched on near the hub: it joins when the hub next accepts new devices (cmd 5). */
    public static synchronized void waitToJoin(String hubUid, JSONObject device) {
        List<JSONObject> list = WAITING.get(hubUid);
        if (list == null) {
            list = new ArrayList<>();
            WAITING.put(hubUid, list);
        }
        list.add(device);
    }

    /** A Wi-Fi device that reported to the server; cmd 66 lists it while no family holds it. */
    public static synchronized void wifiDevice(String uid, String model) throws JSONException {
        JSONObject device = new JSONObject();
        device.put("uid", uid);
        device.put("model", model);
        WIFI_DEVICES.add(device);
    }

    /** cmd 5: open lets the family's hubs accept new devices; each waiting device joins (report 37). */
    private static void deviceSearch(StandInHome.Exchange x) throws JSONException {
        String familyId = x.request.optString("familyId");
        if (!x.home.families.containsKey(familyId)) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        if (!"open".equals(x.request.optString("order"))) {
            return;
        }
        for (JSONObject gateway : new ArrayList<>(x.home.rows(familyId, "gateway"))) {
            String hubUid = gateway.optString("uid");
            List<JSONObject> joining;
            synchronized (DeviceHandlers.class) {
                joining = WAITING.remove(hubUid);
            }
            for (int i = 0; joining != null && i < joining.size(); i++) {
                JSONObject device = joining.get(i);
                device.put("uid", hubUid);
                x.home.rows(familyId, "device").add(device);
                JSONObject report = new JSONObject();
                report.put("cmd", 37);
                report.put("serial", REPORT_SERIAL.incrementAndGet());
                report.put("uid", hubUid);
                report.put("device", new JSONArray().put(device));
                x.report(report);
            }
        }
    }

    /** cmd 17 (Zigbee) and 115 (Allone/RF sub-device): a new device record in the family. */
    /** Binds a Wi-Fi device (camera, music player, lock) by its uid to the user's family (cmd 48). */
    private static void bindWifiDevice(StandInHome.Exchange x) throws JSONException {
        String uid = x.request.optString("uid");
        List<JSONObject> families = x.home.familiesOf(x.userId() == null ? "" : x.userId());
        if (uid.length() == 0 || families.isEmpty()) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        String familyId = families.get(0).optString("familyId");
        String boundTo = HouseHandlers.familyOfHub(x.home, uid);
        if (boundTo != null && !boundTo.equals(familyId)) {
            x.status(DEVICE_HAS_BIND);
            return;
        }
        if (boundTo != null) {
            x.home.remove(familyId, "gateway", "uid", uid);
            x.home.remove(familyId, "userGatewayBind", "uid", uid);
            x.home.remove(familyId, "device", "uid", uid);
        }
        JSONObject[] bound = HouseHandlers.addHub(x.home, familyId, x.userId(), uid);
        bound[2].put("deviceType", x.request.optInt("deviceType"));
        bound[2].put("deviceName", x.request.optJSONObject("data") == null ? uid
                : x.request.optJSONObject("data").optString("irDeviceId", uid));
        JSONObject data = x.request.optJSONObject("data");
        if (data != null && data.has("blueExtAddr")) {
            // a BLE lock names its Bluetooth address and model
            bound[2].put("blueExtAddr", data.optString("blueExtAddr"));
            bound[2].put("model", data.optString("modelId"));
        }
        x.reply.put("uid", uid);
        x.reply.put("gateway", bound[0]);
        x.reply.put("userGatewayBind", bound[1]);
        x.reply.put("device", bound[2]);
    }

    private static void addDevice(StandInHome.Exchange x) throws JSONException {
        String familyId = x.request.optString("familyId");
        String deviceId = x.request.optString("deviceId");
        if (!x.home.families.containsKey(familyId) && HouseHandlers.familyOfHub(x.home, familyId) != null) {
            // an RF sub-device names its hub (gateway id) in this field
            familyId = HouseHandlers.familyOfHub(x.home, familyId);
        }
        if (!x.home.families.containsKey(familyId)) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        if (deviceId.length() > 0 && HouseHandlers.familyOf(x.home, "device", "deviceId", deviceId) != null) {
            x.status(DEVICE_HAS_BIND);
            return;
        }
        JSONObject device = newDevice(x.request.optString("uid"), x.request.optString("deviceName"),
                x.request.optInt("deviceType"), x.request.optString("address", x.request.optString("deviceSn")), 1);
        if (deviceId.length() > 0) {
            device.put("deviceId", deviceId);
        }
        x.home.rows(familyId, "device").add(device);
        HouseHandlers.answer(x, device);
    }

    /** cmd 54: a camera and its device record. */
    private static void addCamera(StandInHome.Exchange x) throws JSONException {
        String familyId = x.request.optString("familyId");
        String cameraUid = x.request.optString("cameraUid");
        if (!x.home.families.containsKey(familyId)) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        if (HouseHandlers.familyOf(x.home, "cameraInfo", "cameraUid", cameraUid) != null) {
            x.status(DEVICE_HAS_BIND);
            return;
        }
        // cameras are device type 14
        JSONObject device = newDevice(x.request.optString("uid"), "Camera", 14, cameraUid, 0);
        JSONObject camera = new JSONObject();
        camera.put("cameraInfoId", StandInHome.newId());
        camera.put("deviceId", device.getString("deviceId"));
        camera.put("cameraUid", cameraUid);
        camera.put("type", x.request.optInt("mode"));
        camera.put("delFlag", 0);
        x.home.rows(familyId, "device").add(device);
        x.home.rows(familyId, "cameraInfo").add(camera);
        x.reply.put("device", device);
        x.reply.put("camera", camera);
    }

    private static void modifyDevice(StandInHome.Exchange x) throws JSONException {
        String deviceId = x.request.optString("deviceId");
        JSONObject device = x.home.find(x.request.optString("familyId"), "device", "deviceId", deviceId);
        if (device == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        if (x.request.optString("deviceName").length() > 0) {
            device.put("deviceName", x.request.optString("deviceName"));
        }
        if (x.request.optInt("deviceType", -1) != -1) {
            device.put("deviceType", x.request.optInt("deviceType"));
        }
        if (x.request.has("roomId")) {
            device.put("roomId", x.request.optString("roomId"));
        }
        if (x.request.has("irDeviceId")) {
            device.put("irDeviceId", x.request.optString("irDeviceId"));
        }
        device.put("updateTimeSec", System.currentTimeMillis() / 1000);
        x.reply.put("deviceId", deviceId);
    }

    /** cmd 18: one device by deviceId, or (no deviceId) a Wi-Fi device or hub with all it holds. */
    private static void deleteDevice(StandInHome.Exchange x) throws JSONException {
        String familyId = x.request.optString("familyId");
        String uid = x.request.optString("uid");
        String deviceId = x.request.optString("deviceId");
        if (deviceId.length() > 0) {
            if (x.home.remove(familyId, "device", "deviceId", deviceId) == 0) {
                x.status(StandInHome.DATA_NOT_EXIST);
                return;
            }
            x.home.remove(familyId, "deviceSetting", "deviceId", deviceId);
            x.reply.put("deviceId", deviceId);
        } else if (x.home.remove(familyId, "device", "uid", uid) == 0) {
            x.status(StandInHome.DATA_NOT_EXIST);
        } else {
            HouseHandlers.removeHub(x.home, familyId, uid);
        }
    }

    /** cmd 96: a MixPad (by its uid) resets one device (by deviceId), or with none leaves its family with all it holds. */
    private static void resetMixPad(StandInHome.Exchange x) throws JSONException {
        String uid = x.request.optString("uid");
        String deviceId = x.request.optString("deviceId");
        String familyId = deviceId.isEmpty() ? ControlHandlers.familyOf(x, "device", "uid", uid)
                : ControlHandlers.familyOf(x, "device", "deviceId", deviceId);
        if (familyId == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        if (deviceId.isEmpty()) {
            HouseHandlers.removeHub(x.home, familyId, uid);
        } else {
            x.home.remove(familyId, "device", "deviceId", deviceId);
            x.home.remove(familyId, "deviceStatus", "deviceId", deviceId);
            x.home.remove(familyId, "deviceSetting", "deviceId", deviceId);
        }
    }

    /** cmd 218: the sub-device type of a device, kept on its row. */
    private static void setSubDeviceType(StandInHome.Exchange x) throws JSONException {
        String deviceId = x.request.optString("deviceId");
        String familyId = ControlHandlers.familyOf(x, "device", "deviceId", deviceId);
        if (familyId == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        JSONObject device = x.home.find(familyId, "device", "deviceId", deviceId);
        device.put("subDeviceType", x.request.optInt("subDeviceType"));
        device.put("updateTimeSec", System.currentTimeMillis() / 1000);
        x.reply.put("deviceId", deviceId);
    }

    /** Unbinds a device (cmd 72) from whichever family holds it, so that it can be bound again. */
    private static void unbind(StandInHome.Exchange x) throws JSONException {
        String uid = x.request.optString("uid");
        String familyId = HouseHandlers.familyOf(x.home, "device", "uid", uid);
        if (familyId != null) {
            x.home.remove(familyId, "device", "uid", uid);
        }
        x.reply.put("uid", uid);
    }

    /** cmd 248: the family a BLE lock (by its Bluetooth address) is bound to. */
    private static void queryLockBinding(StandInHome.Exchange x) throws JSONException {
        String familyId = HouseHandlers.familyOf(x.home, "device", "blueExtAddr", x.request.optString("hostId"));
        if (familyId == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        x.reply.put("familyId", familyId);
        x.reply.put("familyName", x.home.families.get(familyId).optString("familyName"));
    }

    /** cmd 257: a BLE lock's new key, kept as its gateway's password. */
    private static void updateLockKey(StandInHome.Exchange x) throws JSONException {
        String uid = x.request.optString("gatewayId");
        String familyId = HouseHandlers.familyOfHub(x.home, uid);
        if (familyId == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        JSONObject gateway = x.home.find(familyId, "gateway", "uid", uid);
        gateway.put("password", x.request.optString("newKey"));
        x.reply.put("gateway", gateway);
        x.reply.put("userGatewayBind", x.home.find(familyId, "userGatewayBind", "uid", uid));
    }

    private static synchronized void queryUnbound(StandInHome.Exchange x) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject device : WIFI_DEVICES) {
            if (HouseHandlers.familyOf(x.home, "device", "uid", device.optString("uid")) == null) {
                list.put(device);
            }
        }
        x.reply.put("deviceList", list);
    }

    /** Stores a setting of a device of the family (table deviceSetting, one row per deviceId and paramId). */
    static JSONObject putSetting(StandInHome home, String familyId, String deviceId, String paramId, int paramType,
                                 String paramValue) throws JSONException {
        JSONObject setting = null;
        for (JSONObject row : home.rows(familyId, "deviceSetting")) {
            if (deviceId.equals(row.optString("deviceId")) && paramId.equals(row.optString("paramId"))) {
                setting = row;
            }
        }
        if (setting == null) {
            setting = new JSONObject();
            setting.put("deviceId", deviceId);
            setting.put("paramId", paramId);
            setting.put("delFlag", 0);
            home.rows(familyId, "deviceSetting").add(setting);
        }
        setting.put("paramType", paramType);
        setting.put("paramValue", paramValue);
        setting.put("updateTimeSec", System.currentTimeMillis() / 1000);
        return setting;
    }

    /** cmd 118 / 119: light level or off delay of a device (time and enable flag). */
    private static void delaySetting(StandInHome.Exchange x, String name, int delayTime) throws JSONException {
        String familyId = x.request.optString("familyId");
        String deviceId = x.request.optString("deviceId");
        if (x.home.find(familyId, "device", "deviceId", deviceId) == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        // paramType 0 BOOL, 1 INT as in DeviceSetting.ParmType
        putSetting(x.home, familyId, deviceId, name + "_time", 1, String.valueOf(delayTime));
        putSetting(x.home, familyId, deviceId, name + "_enable", 0, String.valueOf(x.request.optInt("enable") == 1));
    }

    /** cmd 104 (server): a frequently-used mode of a device, found in the family targetId. */
    private static void setFrequentlyMode(StandInHome.Exchange x) throws JSONException {
        JSONObject mode = x.home.find(x.request.optString("targetId"), "frequentlyMode", "frequentlyModeId",
                x.request.optString("frequentlyModeId"));
        if (mode == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        mode.put("name", x.request.optString("name"));
        mode.put("command", x.request.optString("order"));
        for (int i = 1; i <= 4; i++) {
            mode.put("value" + i, x.request.optInt("value" + i));
        }
        long now = System.currentTimeMillis() / 1000;
        mode.put("updateTimeSec", now);
        x.reply.put("updateTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(now * 1000)));
    }

    /** cmd 47: the hub sets a device's clock. */
    private static void clockSync(StandInHome.Exchange x) throws JSONException {
        JSONObject device = x.home.find(x.request.optString("familyId"), "device", "deviceId", x.request.optString("deviceId"));
        if (device == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        device.put("clockTime", x.request.optLong("time"));
        x.reply.put("deviceId", device.getString("deviceId"));
    }

    /** cmd 185: one parameter of a device, or the batch in settingList. */
    private static void deviceSetting(StandInHome.Exchange x) throws JSONException {
        String deviceId = x.request.optString("deviceId");
        String familyId = HouseHandlers.familyOf(x.home, "device", "deviceId", deviceId);
        if (familyId == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        JSONArray saved = new JSONArray();
        JSONArray list = x.request.optJSONArray("settingList");
        if (list == null) {
            list = new JSONArray().put(x.request);
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject in = list.getJSONObject(i);
            saved.put(putSetting(x.home, familyId, deviceId, in.optString("paramId"), in.optInt("paramType"),
                    in.optString("paramValue")));
        }
        x.reply.put("deviceId", deviceId);
        x.reply.put("deviceSettings", saved);
        HouseHandlers.answer(x, saved.getJSONObject(saved.length() - 1));
    }

    /** cmd 271: a theme (nameType) of the device with the uid in the family takes the parameters sent. */
    private static void setTheme(StandInHome.Exchange x) throws JSONException {
        String familyId = x.request.optString("familyId");
        JSONObject device = x.home.find(familyId, "device", "uid", x.request.optString("uid"));
        JSONObject theme = null;
        for (JSONObject row : x.home.rows(familyId, "theme")) {
            if (device != null && device.optString("deviceId").equals(row.optString("deviceId"))
                    && row.optInt("nameType") == x.request.optInt("nameType")) {
                theme = row;
            }
        }
        if (!ControlHandlers.familyIds(x).contains(familyId) || theme == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        for (String field : new String[]{"themeType", "angle", "speed", "variation", "color"}) {
            if (x.request.has(field)) {
                theme.put(field, x.request.get(field));
            }
        }
        theme.put("updateTimeSec", System.currentTimeMillis() / 1000);
    }

    /** cmd 285: the stored status of a device of the user's families. */
    private static void queryDeviceStatus(StandInHome.Exchange x) throws JSONException {
        String deviceId = x.request.optString("deviceId");
        String familyId = ControlHandlers.familyOf(x, "device", "deviceId", deviceId);
        if (familyId == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        JSONObject status = x.home.find(familyId, "deviceStatus", "deviceId", deviceId);
        x.reply.put("deviceId", deviceId);
        x.reply.put("deviceStatus", status == null ? new JSONObject() : status);
    }

    /** cmd 287: page pageIndex (from 0) of readCount rows of a family's table, of one hub when uid is sent. */
    private static void queryPagingData(StandInHome.Exchange x) throws JSONException {
        String familyId = x.request.optString("familyId");
        if (!ControlHandlers.familyIds(x).contains(familyId)) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        String tableName = x.request.optString("tableName");
        String uid = x.request.optString("uid");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : x.home.rows(familyId, tableName)) {
            if (uid.isEmpty() || uid.equals(row.optString("uid"))) {
                rows.add(row);
            }
        }
        int readCount = Math.max(1, x.request.optInt("readCount"));
        int pageIndex = Math.max(0, x.request.optInt("pageIndex"));
        JSONArray data = new JSONArray();
        for (int i = pageIndex * readCount; i < rows.size() && i < (pageIndex + 1) * readCount; i++) {
            data.put(rows.get(i));
        }
        x.reply.put("familyId", familyId);
        x.reply.put("tableName", tableName);
        x.reply.put("pageIndex", pageIndex);
        x.reply.put("tPage", (rows.size() + readCount - 1) / readCount);
        x.reply.put("data", data);
    }
}
