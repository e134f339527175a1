// Part of the server/hub stand-in (not the real service): weather (103), voice control (238/239),
// QR code family invitations (264/265), EP car/community (273/274), third-party accounts (121/122/123/126),
// firmware versions (254/255) and those of a family's devices (275), Wi-Fi device firmware updates (76)
// and user terminal devices (277).
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class MiscHandlers {
    /** the pseudo family that holds server-wide tables (third accounts, firmware releases) */
    public static final String SERVER = "server";

    /** open voice dialogues: phone id -> device name */
    private static final Map<String, String> dialogues = new HashMap<>();
    /** QR code tokens -> family id */
    private static final Map<String, String> qrTokens = new HashMap<>();

    static void register(StandInHome home) {
        home.on(103, MiscHandlers::queryWeather);
        home.on(238, MiscHandlers::voiceControl);
        home.on(239, MiscHandlers::endVoiceControl);
        home.on(264, MiscHandlers::getQRCodeToken);
        home.on(265, MiscHandlers::queryQRCodeInfo);
        home.on(273, x -> userList(x, "car", "carList"));
        home.on(274, x -> userList(x, "community", "communityList"));
        home.on(121, MiscHandlers::thirdRegister);
        home.on(122, MiscHandlers::thirdBind);
        home.on(123, MiscHandlers::thirdVerify);
        home.on(126, MiscHandlers::thirdUnbind);
        home.on(254, MiscHandlers::uploadFirmwareVersion);
        home.on(255, MiscHandlers::queryFirmwareVersion);
        home.on(76, MiscHandlers::firmwareUpdate);
        home.on(277, MiscHandlers::queryUserTerminalDevice);
        home.on(275, MiscHandlers::queryFamilyDeviceVersion);
    }

    /** The weather at the asked point; a point off the globe is refused. */
    private static void queryWeather(StandInHome.Exchange x) throws JSONException {
        double longitude = x.request.optDouble("longitude");
        double latitude = x.request.optDouble("latitude");
        if (Math.abs(longitude) > 180 || Math.abs(latitude) > 90) {
            x.status(1);
            return;
        }
        x.reply.put("longitude", longitude);
        x.reply.put("latitude", latitude);
        x.reply.put("temperature", (int) Math.round(30 - Math.abs(latitude) / 2));
    }

    /** Finds the device the spoken text names in the user's families and opens a dialogue on it. */
    private static void voiceControl(StandInHome.Exchange x) throws JSONException {
        String text = x.request.optString("data");
        for (String familyId : ControlHandlers.familyIds(x)) {
            for (JSONObject device : x.home.rows(familyId, "device")) {
                String name = device.optString("deviceName");
                if (!name.isEmpty() && text.contains(name)) {
                    dialogues.put(x.request.optString("phoneId"), name);
                    JSONObject dialoge = new JSONObject();
                    dialoge.put("text", name);
                    dialoge.put("type", 0);
                    x.reply.put("askType", 0);
                    x.reply.put("dialoge", dialoge);
                    return;
                }
            }
        }
        x.status(StandInHome.DATA_NOT_EXIST);
    }

    /** Closes the phone's open dialogue. */
    private static void endVoiceControl(StandInHome.Exchange x) throws JSONException {
        if (dialogues.remove(x.request.optString("phoneId")) == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
        }
    }

    /** A token that invites into the session user's (first) family. */
    private static void getQRCodeToken(StandInHome.Exchange x) throws JSONException {
        String token = StandInHome.newId();
        qrTokens.put(token, ControlHandlers.familyIds(x).get(0));
        JSONObject data = new JSONObject();
        data.put("token", token);
        data.put("expiresIn", 300);
        x.reply.put("data", data);
    }

    /** The family (and its first hub) a token invites into. */
    private static void queryQRCodeInfo(StandInHome.Exchange x) throws JSONException {
        String familyId = qrTokens.get(x.request.optString("token"));
        if (familyId == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        JSONObject data = new JSONObject();
        JSONObject family = new JSONObject(x.home.families.get(familyId).toString());
        data.put("family", family);
        for (JSONObject bind : x.home.rows(familyId, "userGatewayBind")) {
            data.put("uid", bind.optString("uid"));
        }
        x.reply.put("data", data);
    }

    /** The user's rows of a table whose phone is the asked one (as a JSON string, as the client reads it). */
    private static void userList(StandInHome.Exchange x, String table, String key) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject row : x.home.rows(x.request.optString("userId"), table)) {
            if (row.optString("phone").equals(x.request.optString("phone"))) {
                list.put(row);
            }
        }
        x.reply.put(key, list.toString());
    }

    /** A new account (with a password of the server's making) bound to a third-party id; an id bound already is refused. */
    private static void thirdRegister(StandInHome.Exchange x) throws JSONException {
        String thirdId = x.request.optString("thirdId");
        if (x.home.find(SERVER, "thirdAccount", "thirdId", thirdId) != null) {
            x.status(1);
            return;
        }
        String password = StandInServer.newToken(32);
        String userId = x.home.addAccount("third_" + thirdId, password);
        JSONObject account = new JSONObject(x.home.accounts.get(userId).toString());
        account.put("familyId", x.home.familiesOf(userId).get(0).optString("familyId"));
        JSONObject third = new JSONObject();
        third.put("thirdAccountId", StandInHome.newId());
        third.put("userId", userId);
        for (String field : new String[]{"thirdUserName", "thirdId", "token", "file", "phone", "registerType"}) {
            third.put(field, x.request.opt(field));
        }
        x.home.rows(SERVER, "thirdAccount").add(third);
        x.reply.put("account", account);
        x.reply.put("thirdAccount", third);
    }

    /** Binds a third-party id to the user; an id bound already is refused. */
    private static void thirdBind(StandInHome.Exchange x) throws JSONException {
        String thirdId = x.request.optString("thirdId");
        if (x.home.find(SERVER, "thirdAccount", "thirdId", thirdId) != null) {
            x.status(1);
            return;
        }
        JSONObject account = new JSONObject();
        account.put("thirdAccountId", StandInHome.newId());
        for (String field : new String[]{"userId", "thirdUserName", "thirdId", "token", "file", "phone", "registerType"}) {
            account.put(field, x.request.opt(field));
        }
        x.home.rows(SERVER, "thirdAccount").add(account);
        x.reply.put("thirdAccount", account);
    }

    /** The account bound to a third-party id, with the password it logs in with. */
    private static void thirdVerify(StandInHome.Exchange x) throws JSONException {
        JSONObject third = x.home.find(SERVER, "thirdAccount", "thirdId", x.request.optString("thirdId"));
        if (third == null || third.optInt("registerType") != x.request.optInt("registerType")) {
            x.status(StandInHome.USER_NOT_EXIST_ERROR);
            return;
        }
        JSONObject account = x.home.accounts.get(third.optString("userId"));
        x.reply.put("userId", account.optString("userId"));
        x.reply.put("password", account.optString("password"));
    }

    /** Removes the user's binding. */
    private static void thirdUnbind(StandInHome.Exchange x) throws JSONException {
        JSONObject third = x.home.find(SERVER, "thirdAccount", "thirdAccountId", x.request.optString("thirdAccountId"));
        if (third == null || !third.optString("userId").equals(x.request.optString("userId"))) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        x.home.remove(SERVER, "thirdAccount", "thirdAccountId", third.optString("thirdAccountId"));
    }

    /** The released firmware of the asked types that differs from the version the hub runs. */
    private static void queryFirmwareVersion(StandInHome.Exchange x) throws JSONException {
        newerFirmware(x, x.request.optString("hostUid"), x.request.optJSONArray("firmwareTypeList"));
    }

    /**
     * Stores the versions a hub (hostUid; the sending device itself when there is none, as BleAddT1X
     * sends them) runs, answers the four versions that the SDK writes to its gateway row and, as 255
     * does, the released firmware that differs from the uploaded ones.
     */
    private static void uploadFirmwareVersion(StandInHome.Exchange x) throws JSONException {
        String hostUid = x.request.optString("hostUid", x.request.optString("uid"));
        JSONArray versions = x.request.optJSONArray("firmwareVersionList");
        JSONArray types = new JSONArray();
        for (int i = 0; versions != null && i < versions.length(); i++) {
            JSONObject version = versions.getJSONObject(i);
            String type = version.optString("type");
            JSONObject running = x.home.find(hostUid, "firmwareVersion", "type", type);
            if (running == null) {
                running = new JSONObject().put("type", type);
                x.home.rows(hostUid, "firmwareVersion").add(running);
            }
            running.put("version", version.optString("version"));
            types.put(type);
        }
        for (String type : new String[]{"hardwareVersion", "softwareVersion", "coordinatorVersion", "systemVersion"}) {
            JSONObject running = x.home.find(hostUid, "firmwareVersion", "type", type);
            x.reply.put(type, running == null ? "" : running.optString("version"));
        }
        newerFirmware(x, hostUid, types);
    }

    /** needUpgrade and firmwareArray: the released firmware of the types whose version differs from the hub's. */
    private static void newerFirmware(StandInHome.Exchange x, String hostUid, JSONArray types) throws JSONException {
        JSONArray firmware = new JSONArray();
        for (int i = 0; types != null && i < types.length(); i++) {
            JSONObject release = x.home.find(SERVER, "firmware", "type", types.getString(i));
            JSONObject running = x.home.find(hostUid, "firmwareVersion", "type", types.getString(i));
            if (release != null && (running == null || !release.optString("version").equals(running.optString("version")))) {
                firmware.put(release);
            }
        }
        x.reply.put("uid", hostUid);
        x.reply.put("deviceId", x.request.optString("deviceId"));
        x.reply.put("needUpgrade", firmware.length() > 0 ? 1 : 0);
        x.reply.put("firmwareArray", firmware);
    }

    /**
     * For each target (a device's module) of a family of the user, the released firmware of its
     * types that differs from what the target runs (its own "firmwareVersion" rows).
     */
    private static void queryFamilyDeviceVersion(StandInHome.Exchange x) throws JSONException {
        if (!ControlHandlers.familyIds(x).contains(x.request.optString("familyId"))) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        JSONArray targets = x.request.optJSONArray("deviceVersionArray");
        JSONArray newVersions = new JSONArray();
        for (int i = 0; targets != null && i < targets.length(); i++) {
            JSONObject target = targets.getJSONObject(i);
            JSONArray types = target.optJSONArray("firmwareTypeArray");
            for (int j = 0; types != null && j < types.length(); j++) {
                JSONObject release = x.home.find(SERVER, "firmware", "type", types.getString(j));
                JSONObject running = x.home.find(target.optString("target"), "firmwareVersion", "type", types.getString(j));
                if (release != null && (running == null || !release.optString("version").equals(running.optString("version")))) {
                    JSONObject newVersion = new JSONObject(release.toString());
                    newVersion.put("targetType", target.optInt("targetType"));
                    newVersion.put("target", target.optString("target"));
                    newVersions.put(newVersion);
                }
            }
        }
        x.reply.put("deviceNewVersionArray", newVersions);
    }

    /** Hands a firmware update to a Wi-Fi device of the user's families (kept in its "firmwareUpdate" table). */
    private static void firmwareUpdate(StandInHome.Exchange x) throws JSONException {
        String uid = x.request.optString("uid");
        String familyId = ControlHandlers.familyOf(x, "device", "uid", uid);
        if (familyId == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        JSONObject update = new JSONObject();
        for (String field : new String[]{"uid", "newVersion", "type", "url", "md5", "size"}) {
            update.put(field, x.request.opt(field));
        }
        x.home.rows(familyId, "firmwareUpdate").add(update);
    }

    /** The terminals the user logged in on, for a family of the user; another family is refused. */
    private static void queryUserTerminalDevice(StandInHome.Exchange x) throws JSONException {
        String userId = x.request.optString("userId");
        String familyId = x.request.optString("familyId");
        x.reply.put("userId", userId);
        x.reply.put("familyId", familyId);
        if (!ControlHandlers.familyIds(x).contains(familyId)) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        JSONArray data = new JSONArray();
        for (JSONObject terminal : x.home.rows(familyId, "userTerminal")) {
            if (userId.equals(terminal.optString("userId"))) {
                data.put(terminal);
            }
        }
        x.reply.put("data", data);
    }
}
