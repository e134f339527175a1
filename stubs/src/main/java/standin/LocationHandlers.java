// Part of the server stand-in (not the real service): the users' family geofences (cmd 279) and the
// phones' reports of entering or leaving them (cmd 278).
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LocationHandlers {

    /** The last report of each phone (identifier) per family: familyId -> identifier -> row. */
    private static final Map<String, Map<String, JSONObject>> TERMINALS = new LinkedHashMap<>();

    static void register(StandInHome home) {
        home.on(278, LocationHandlers::reportFamilyGeofence);
        home.on(279, LocationHandlers::queryUserGeofence);
    }

    /** The last in/out report (familyId, identifier, geofence, value) of the phone for the family, or null. */
    public static JSONObject terminal(String familyId, String identifier) {
        synchronized (TERMINALS) {
            Map<String, JSONObject> phones = TERMINALS.get(familyId);
            return phones == null ? null : phones.get(identifier);
        }
    }

    /** The geofence of each family of the user that has one set. */
    private static void queryUserGeofence(StandInHome.Exchange x) throws JSONException {
        String userId = x.request.optString("userId");
        if (x.home.findAccount(userId) == null) {
            x.status(StandInHome.USER_NOT_EXIST_ERROR);
            return;
        }
        JSONArray list = new JSONArray();
        for (JSONObject family : x.home.familiesOf(userId)) {
            String geofence = family.optString("geofence");
            if (!geofence.isEmpty()) {
                list.put(new JSONObject().put("familyId", family.optString("familyId")).put("geofence", geofence));
            }
        }
        x.reply.put("userId", userId);
        x.reply.put("dataList", list);
    }

    /** Keeps each phone's in/out state per family; a family not of the user is refused. */
    private static void reportFamilyGeofence(StandInHome.Exchange x) throws JSONException {
        String userId = x.request.optString("userId");
        JSONArray data = x.request.optJSONArray("data");
        List<String> ownFamilies = new ArrayList<>();
        for (JSONObject family : x.home.familiesOf(userId)) {
            ownFamilies.add(family.optString("familyId"));
        }
        for (int i = 0; data != null && i < data.length(); i++) {
            if (!ownFamilies.contains(data.getJSONObject(i).optString("familyId"))) {
                x.status(StandInHome.DATA_NOT_EXIST);
                return;
            }
        }
        synchronized (TERMINALS) {
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject row = data.getJSONObject(i);
                Map<String, JSONObject> phones = TERMINALS.get(row.optString("familyId"));
                if (phones == null) {
                    phones = new LinkedHashMap<>();
                    TERMINALS.put(row.optString("familyId"), phones);
                }
                phones.put(row.optString("identifier"), row);
            }
        }
        x.reply.put("userId", userId);
    }
}
