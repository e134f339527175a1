// Part of the cloud server / hub stand-in (not the real service): floors, rooms, the home name on a
// hub, hub binding and bind status, hub upgrades, reset (31, 258) and remote debugging (224).
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class HouseHandlers {
    /** the hub is bound to another family */
    static final int DEVICE_BOUND = 27;
    /** not the user the hub is bound to */
    static final int NO_PERMISSION = 60;

    static void register(StandInHome home) {
        home.on(7, HouseHandlers::addFloor);
        home.on(9, HouseHandlers::modifyFloor);
        home.on(12, HouseHandlers::deleteFloor);
        home.on(8, HouseHandlers::addRoom);
        home.on(10, HouseHandlers::modifyRoom);
        home.on(13, HouseHandlers::deleteRoom);
        home.on(11, HouseHandlers::modifyHomeName);
        home.on(215, HouseHandlers::bindHub);
        home.on(233, HouseHandlers::hubBindStatus);
        home.on(142, HouseHandlers::checkHubUpgrade);
        home.on(208, HouseHandlers::checkFamilyHubUpgrade);
        home.on(31, HouseHandlers::reset);
        home.on(258, HouseHandlers::resetHost);
        home.on(224, HouseHandlers::hostDebug);
        home.on(270, HouseHandlers::addRooms);
    }

    /** firmware the stand-in offers; a hub with another version can upgrade */
    public static final String LATEST_HUB_VERSION = "v2.0";
    /** firmware of a newly bound hub */
    public static final String HUB_VERSION = "v1.0";

    /** The family a hub (gateway uid) is bound to, or null. */
    public static String familyOfHub(StandInHome home, String uid) {
        return familyOf(home, "gateway", "uid", uid);
    }

    /** What the server keeps for a hub bound to the family: gateway, binding and the hub's device row. */
    public static JSONObject[] addHub(StandInHome home, String familyId, String userId, String uid) throws JSONException {
        long now = System.currentTimeMillis() / 1000;
        JSONObject gateway = new JSONObject();
        gateway.put("uid", uid);
        gateway.put("gatewayId", StandInHome.newId());
        gateway.put("model", "hub");
        gateway.put("homeName", "");
        gateway.put("softwareVersion", HUB_VERSION);
        gateway.put("hardwareVersion", "h1");
        gateway.put("delFlag", 0);
        gateway.put("updateTimeSec", now);
        gateway.put("createTimeSec", now);
        JSONObject bind = new JSONObject();
        bind.put("bindId", StandInHome.newId());
        bind.put("uid", uid);
        bind.put("userId", userId);
        bind.put("familyId", familyId);
        bind.put("userType", 0);
        bind.put("delFlag", 0);
        bind.put("updateTimeSec", now);
        bind.put("createTimeSec", now);
        JSONObject device = DeviceHandlers.newDevice(uid, "Hub", 44, uid, 0);
        home.rows(familyId, "gateway").add(gateway);
        home.rows(familyId, "userGatewayBind").add(bind);
        home.rows(familyId, "device").add(device);
        return new JSONObject[]{gateway, bind, device};
    }

    private static void bindHub(StandInHome.Exchange x) throws JSONException {
        String uid = x.request.optString("uid");
        String familyId = x.request.optString("familyId");
        String boundTo = familyOfHub(x.home, uid);
        if (!x.home.families.containsKey(familyId)) {
            x.status(StandInHome.DATA_NOT_EXIST);
        } else if (boundTo != null && !boundTo.equals(familyId)) {
            x.status(DEVICE_BOUND);
            x.reply.put("family", x.home.families.get(boundTo));
        } else {
            if (boundTo != null) {
                removeHub(x.home, familyId, uid);
            }
            JSONObject[] rows = addHub(x.home, familyId, x.request.optString("userId", x.userId()), uid);
            x.reply.put("gateway", rows[0]);
            x.reply.put("userGatewayBind", rows[1]);
            x.reply.put("device", rows[2]);
        }
    }

    static void removeHub(StandInHome home, String familyId, String uid) {
        home.remove(familyId, "gateway", "uid", uid);
        home.remove(familyId, "userGatewayBind", "uid", uid);
        home.remove(familyId, "device", "uid", uid);
    }

    /** cmd 233: to which user and family each hub is bound (unbound hubs are left out). */
    private static void hubBindStatus(StandInHome.Exchange x) throws JSONException {
        JSONArray uids = x.request.optJSONArray("uidList");
        JSONArray bindList = new JSONArray();
        for (int i = 0; uids != null && i < uids.length(); i++) {
            String familyId = familyOfHub(x.home, uids.optString(i));
            if (familyId != null) {
                JSONObject bind = x.home.find(familyId, "userGatewayBind", "uid", uids.optString(i));
                JSONObject status = new JSONObject();
                status.put("uid", uids.optString(i));
                status.put("userId", bind.optString("userId"));
                status.put("familyId", familyId);
                status.put("bindId", bind.optString("bindId"));
                bindList.put(status);
            }
        }
        x.reply.put("bindList", bindList);
    }

    private static int upgradeStatus(JSONObject gateway) {
        return LATEST_HUB_VERSION.equals(gateway.optString("softwareVersion")) ? 0 : 1;
    }

    private static void checkHubUpgrade(StandInHome.Exchange x) throws JSONException {
        String uid = x.request.optString("uid");
        String familyId = familyOfHub(x.home, uid);
        if (familyId == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        x.reply.put("uid", uid);
        x.reply.put("upgradeStatus", upgradeStatus(x.home.find(familyId, "gateway", "uid", uid)));
    }

    private static void checkFamilyHubUpgrade(StandInHome.Exchange x) throws JSONException {
        String familyId = x.request.optString("familyId");
        if (!x.home.families.containsKey(familyId)) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        JSONArray statuses = new JSONArray();
        for (JSONObject gateway : x.home.rows(familyId, "gateway")) {
            JSONObject status = new JSONObject();
            status.put("uid", gateway.optString("uid"));
            status.put("upgradeStatus", upgradeStatus(gateway));
            statuses.put(status);
        }
        x.reply.put("upgradeStatuses", statuses);
    }

    /** cmd 31: factory reset of a hub (it forgets its binding and devices) or of one device. */
    private static void reset(StandInHome.Exchange x) throws JSONException {
        String uid = x.request.optString("uid");
        String familyId = familyOf(x.home, "device", "uid", uid);
        if (familyId == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        JSONObject bind = x.home.find(familyId, "userGatewayBind", "uid", uid);
        // The client sends its family id in the "userId" slot: the owner is told by the session.
        if (bind != null && !bind.optString("userId").equals(x.userId())) {
            x.status(NO_PERMISSION);
            return;
        }
        removeHub(x.home, familyId, uid);
    }

    /** cmd 258: the hub (a MixPad) resets to the asked data version and forgets its binding. */
    private static void resetHost(StandInHome.Exchange x) throws JSONException {
        String uid = x.request.optString("uid");
        String familyId = familyOfHub(x.home, uid);
        if (familyId == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        removeHub(x.home, familyId, uid);
        x.reply.put("nextVersionID", x.request.optInt("versionId") + 1);
    }

    /** cmd 224: turns the hub's remote debugging on or off (kept on its gateway row). */
    private static void hostDebug(StandInHome.Exchange x) throws JSONException {
        String familyId = familyOfHub(x.home, x.request.optString("uid"));
        String cmdName = x.request.optString("cmdName");
        if (familyId == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
        } else if (!"EnableDebug".equals(cmdName) && !"DisableDebug".equals(cmdName)) {
            x.status(1);
        } else {
            x.home.find(familyId, "gateway", "uid", x.request.optString("uid"))
                    .put("remoteDebug", "EnableDebug".equals(cmdName) ? 1 : 0);
        }
    }

    /** cmd 270: several rooms at once, each on a floor of the family; an unknown floor adds none. */
    private static void addRooms(StandInHome.Exchange x) throws JSONException {
        JSONArray list = x.request.optJSONArray("roomList");
        List<JSONObject> rooms = new ArrayList<>();
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject asked = list.getJSONObject(i);
            String familyId = familyOf(x.home, "floor", "floorId", asked.optString("floorId"));
            if (familyId == null) {
                x.status(StandInHome.DATA_NOT_EXIST);
                return;
            }
            JSONObject room = newRow(x);
            room.put("roomId", StandInHome.newId());
            room.put("roomName", asked.optString("roomName"));
            room.put("floorId", asked.optString("floorId"));
            room.put("roomType", asked.optInt("roomType"));
            room.put("familyId", familyId);
            rooms.add(room);
        }
        for (JSONObject room : rooms) {
            x.home.rows(room.optString("familyId"), "room").add(room);
        }
        x.reply.put("rooms", new JSONArray(rooms));
    }

    /** The id of the family whose table holds a row with field = value, or null. */
    static String familyOf(StandInHome home, String table, String field, String value) {
        for (String familyId : new ArrayList<>(home.families.keySet())) {
            if (home.find(familyId, table, field, value) != null) {
                return familyId;
            }
        }
        return null;
    }

    /** A new row with the common fields set. */
    static JSONObject newRow(StandInHome.Exchange x) throws JSONException {
        long now = System.currentTimeMillis() / 1000;
        JSONObject row = new JSONObject();
        row.put("delFlag", 0);
        row.put("createTimeSec", now);
        row.put("updateTimeSec", now);
        if (x.userId() != null) {
            row.put("userId", x.userId());
        }
        return row;
    }

    /** Puts the row's fields into the reply. */
    static void answer(StandInHome.Exchange x, JSONObject row) throws JSONException {
        for (java.util.Iterator<String> it = row.keys(); it.hasNext(); ) {
            String key = it.next();
            if (!"cmd".equals(key) && !"serial".equals(key) && !"status".equals(key)) {
                x.reply.put(key, row.get(key));
            }
        }
    }

    private static void addFloor(StandInHome.Exchange x) throws JSONException {
        String familyId = x.request.optString("familyId");
        if (!x.home.families.containsKey(familyId)) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        JSONObject floor = newRow(x);
        floor.put("floorId", StandInHome.newId());
        floor.put("floorName", x.request.optString("floorName"));
        floor.put("familyId", familyId);
        x.home.rows(familyId, "floor").add(floor);
        answer(x, floor);
    }

    private static void modifyFloor(StandInHome.Exchange x) throws JSONException {
        JSONObject floor = x.home.find(x.request.optString("familyId"), "floor", "floorId", x.request.optString("floorId"));
        if (floor == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        floor.put("floorName", x.request.optString("floorName"));
        floor.put("updateTimeSec", System.currentTimeMillis() / 1000);
        answer(x, floor);
    }

    private static void deleteFloor(StandInHome.Exchange x) throws JSONException {
        String familyId = x.request.optString("familyId");
        String floorId = x.request.optString("floorId");
        if (x.home.remove(familyId, "floor", "floorId", floorId) == 0) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        x.home.remove(familyId, "room", "floorId", floorId);
        x.reply.put("floorId", floorId);
    }

    private static void addRoom(StandInHome.Exchange x) throws JSONException {
        String floorId = x.request.optString("floorId");
        String familyId = familyOf(x.home, "floor", "floorId", floorId);
        if (familyId == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        JSONObject room = newRow(x);
        room.put("roomId", StandInHome.newId());
        room.put("roomName", x.request.optString("roomName"));
        room.put("floorId", floorId);
        room.put("roomType", x.request.optInt("roomType"));
        room.put("familyId", familyId);
        x.home.rows(familyId, "room").add(room);
        answer(x, room);
    }

    private static void modifyRoom(StandInHome.Exchange x) throws JSONException {
        String roomId = x.request.optString("roomId");
        String familyId = familyOf(x.home, "room", "roomId", roomId);
        if (familyId == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        JSONObject room = x.home.find(familyId, "room", "roomId", roomId);
        room.put("roomName", x.request.optString("roomName"));
        if (x.request.optString("floorId").length() > 0) {
            room.put("floorId", x.request.optString("floorId"));
        }
        room.put("roomType", x.request.optInt("roomType"));
        room.put("updateTimeSec", System.currentTimeMillis() / 1000);
        answer(x, room);
    }

    private static void deleteRoom(StandInHome.Exchange x) throws JSONException {
        String roomId = x.request.optString("roomId");
        String familyId = familyOf(x.home, "room", "roomId", roomId);
        if (familyId == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        x.home.remove(familyId, "room", "roomId", roomId);
        x.reply.put("roomId", roomId);
    }

    /** The home name stored with a hub bound to the family. */
    private static void modifyHomeName(StandInHome.Exchange x) throws JSONException {
        JSONObject gateway = x.home.find(x.request.optString("familyId"), "gateway", "uid", x.request.optString("uid"));
        if (gateway == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        gateway.put("homeName", x.request.optString("homeName"));
        gateway.put("countryCode", x.request.optString("countryCode"));
        gateway.put("country", x.request.optString("country"));
    }
}
