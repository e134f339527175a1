// Part of the cloud server / hub stand-in (not the real service): scenes (191-193), scene binds
// (194-196, and the bind reports 39/40/41 a hub sends), running a scene (scene service 197) and
// linkages (164-167).
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class SceneHandlers {
    private static final AtomicInteger SCENE_ID = new AtomicInteger(1);
    private static final AtomicLong REPORT_SERIAL = new AtomicLong(800000);

    static void register(StandInHome home) {
        home.on(191, SceneHandlers::addScene);
        home.on(192, SceneHandlers::modifyScene);
        home.on(193, SceneHandlers::deleteScene);
        home.on(194, SceneHandlers::addSceneBinds);
        home.on(195, SceneHandlers::modifySceneBinds);
        home.on(196, SceneHandlers::deleteSceneBinds);
        home.on(197, SceneHandlers::runScene);
        home.on(164, SceneHandlers::addLinkage);
        home.on(165, SceneHandlers::setLinkage);
        home.on(166, SceneHandlers::deleteLinkage);
        home.on(167, SceneHandlers::activateLinkage);
    }

    /** The family named by one of the request's fields, if the user belongs to it. */
    private static String namedFamily(StandInHome.Exchange x, String... fields) {
        List<String> ids = ControlHandlers.familyIds(x);
        for (String field : fields) {
            String value = x.request.optString(field, "");
            if (ids.contains(value)) {
                return value;
            }
        }
        return null;
    }

    private static JSONObject newRow(StandInHome.Exchange x) throws JSONException {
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

    private static JSONObject copy(JSONObject source, JSONObject into) throws JSONException {
        for (Iterator<String> it = source.keys(); it.hasNext(); ) {
            String key = it.next();
            into.put(key, source.get(key));
        }
        return into;
    }

    private static boolean isDevice(StandInHome home, String familyId, String deviceId) {
        return home.find(familyId, "device", "deviceId", deviceId) != null;
    }

    // ------------------------------------------------------------------ scenes

    private static void addScene(StandInHome.Exchange x) throws JSONException {
        String familyId = namedFamily(x, "familyId");
        String sceneName = x.request.optString("sceneName", "");
        if (familyId == null || sceneName.isEmpty()) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        JSONObject scene = newRow(x);
        scene.put("sceneNo", StandInHome.newId());
        scene.put("sceneId", SCENE_ID.getAndIncrement());
        scene.put("sceneName", sceneName);
        scene.put("pic", x.request.optInt("pic"));
        scene.put("familyId", familyId);
        scene.put("onOffFlag", 0);
        scene.put("uid", "");
        x.home.rows(familyId, "scene").add(scene);
        x.reply.put("scene", new JSONObject(scene.toString()));
    }

    private static void modifyScene(StandInHome.Exchange x) throws JSONException {
        String sceneNo = x.request.optString("sceneNo");
        String familyId = ControlHandlers.familyOf(x, "scene", "sceneNo", sceneNo);
        if (familyId == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        JSONObject scene = x.home.find(familyId, "scene", "sceneNo", sceneNo);
        scene.put("sceneName", x.request.optString("sceneName", scene.optString("sceneName")));
        scene.put("pic", x.request.optInt("pic", scene.optInt("pic")));
        if (x.request.has("imgUrl")) {
            scene.put("imgUrl", x.request.optString("imgUrl"));
        }
        scene.put("updateTimeSec", System.currentTimeMillis() / 1000);
        x.reply.put("sceneNo", sceneNo);
    }

    private static void deleteScene(StandInHome.Exchange x) throws JSONException {
        String sceneNo = x.request.optString("sceneNo");
        String familyId = ControlHandlers.familyOf(x, "scene", "sceneNo", sceneNo);
        x.reply.put("sceneNo", sceneNo);
        if (familyId == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        x.home.remove(familyId, "scene", "sceneNo", sceneNo);
        x.home.remove(familyId, "sceneBind", "sceneNo", sceneNo);
    }

    // ------------------------------------------------------------------ scene binds

    /** Family of the scene named in the request, or null (status 26 set). */
    private static String sceneFamily(StandInHome.Exchange x) throws JSONException {
        String sceneNo = x.request.optString("sceneNo");
        x.reply.put("sceneNo", sceneNo);
        String familyId = ControlHandlers.familyOf(x, "scene", "sceneNo", sceneNo);
        if (familyId == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
        }
        return familyId;
    }

    private static JSONArray bindList(StandInHome.Exchange x) {
        JSONArray list = x.request.optJSONArray("sceneBindList");
        return list == null ? new JSONArray() : list;
    }

    /** A bind for a device the family does not hold fails with 26; the others are stored. */
    private static void addSceneBinds(StandInHome.Exchange x) throws JSONException {
        String familyId = sceneFamily(x);
        if (familyId == null) {
            return;
        }
        String sceneNo = x.request.optString("sceneNo");
        JSONArray success = new JSONArray();
        JSONArray fail = new JSONArray();
        JSONArray list = bindList(x);
        for (int i = 0; i < list.length(); i++) {
            JSONObject bind = copy(list.getJSONObject(i), newRow(x));
            bind.put("sceneBindId", StandInHome.newId());
            bind.put("sceneNo", sceneNo);
            if (isDevice(x.home, familyId, bind.optString("deviceId"))) {
                x.home.rows(familyId, "sceneBind").add(bind);
                success.put(bind);
            } else {
                bind.put("status", StandInHome.DATA_NOT_EXIST);
                fail.put(bind);
            }
        }
        x.reply.put("successList", success);
        x.reply.put("failList", fail);
    }

    private static void modifySceneBinds(StandInHome.Exchange x) throws JSONException {
        String familyId = sceneFamily(x);
        if (familyId == null) {
            return;
        }
        JSONArray success = new JSONArray();
        JSONArray fail = new JSONArray();
        JSONArray list = bindList(x);
        for (int i = 0; i < list.length(); i++) {
            JSONObject change = list.getJSONObject(i);
            JSONObject bind = x.home.find(familyId, "sceneBind", "sceneBindId", change.optString("sceneBindId"));
            if (bind == null || !isDevice(x.home, familyId, change.optString("deviceId", bind.optString("deviceId")))) {
                fail.put(new JSONObject().put("sceneBindId", change.optString("sceneBindId"))
                        .put("status", StandInHome.DATA_NOT_EXIST));
                continue;
            }
            copy(change, bind);
            bind.put("sceneNo", x.request.optString("sceneNo"));
            bind.put("updateTimeSec", System.currentTimeMillis() / 1000);
            success.put(bind);
        }
        x.reply.put("successList", success);
        x.reply.put("failList", fail);
    }

    private static void deleteSceneBinds(StandInHome.Exchange x) throws JSONException {
        String familyId = sceneFamily(x);
        if (familyId == null) {
            return;
        }
        JSONArray success = new JSONArray();
        JSONArray fail = new JSONArray();
        JSONArray list = bindList(x);
        for (int i = 0; i < list.length(); i++) {
            String sceneBindId = list.getJSONObject(i).optString("sceneBindId");
            if (x.home.remove(familyId, "sceneBind", "sceneBindId", sceneBindId) > 0) {
                success.put(new JSONObject().put("sceneBindId", sceneBindId));
            } else {
                fail.put(new JSONObject().put("sceneBindId", sceneBindId).put("status", StandInHome.DATA_NOT_EXIST));
            }
        }
        x.reply.put("successList", success);
        x.reply.put("failList", fail);
    }

    /**
     * The report a hub sends to the family's other clients after the binds of a scene changed:
     * 39 (added) or 40 (modified) with the scene's binds held now, 41 (deleted) with the given ids
     * that are gone (the others in failList).
     */
    public static JSONObject bindReport(StandInHome home, String familyId, int cmd, String uid, String sceneNo,
                                        List<String> deletedIds) throws JSONException {
        JSONObject report = new JSONObject();
        report.put("cmd", cmd);
        report.put("serial", REPORT_SERIAL.incrementAndGet());
        report.put("status", 0);
        report.put("uid", uid);
        JSONArray success = new JSONArray();
        JSONArray fail = new JSONArray();
        if (cmd == 41) {
            for (String id : deletedIds) {
                if (home.find(familyId, "sceneBind", "sceneBindId", id) == null) {
                    success.put(new JSONObject().put("sceneBindId", id));
                } else {
                    fail.put(new JSONObject().put("sceneBindId", id).put("errorCode", 1));
                }
            }
        } else {
            for (JSONObject bind : home.rows(familyId, "sceneBind")) {
                if (sceneNo.equals(bind.optString("sceneNo"))) {
                    success.put(new JSONObject(bind.toString()));
                }
            }
        }
        report.put("successList", success);
        report.put("failList", fail);
        return report;
    }

    // ------------------------------------------------------------------ running a scene

    /** 197: every bind of the scene is applied to its device's status. */
    private static void runScene(StandInHome.Exchange x) throws JSONException {
        String sceneNo = x.request.optString("sceneNo");
        x.reply.put("sceneNo", sceneNo);
        String familyId = ControlHandlers.familyOf(x, "scene", "sceneNo", sceneNo);
        if (familyId == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        run(x, familyId, sceneNo);
    }

    /**
     * A control (cmd 15) with order "scene control": the scene named by its sceneNo (sent in
     * deviceId, hub path) or its sceneId (value1, server path) runs; an unknown scene gives 26.
     */
    public static void controlScene(StandInHome.Exchange x) throws JSONException {
        String sceneNo = x.request.optString("deviceId", "");
        if (sceneNo.isEmpty()) {
            String sceneId = String.valueOf(x.request.optInt("value1"));
            for (String familyId : ControlHandlers.familyIds(x)) {
                for (JSONObject scene : x.home.rows(familyId, "scene")) {
                    if (sceneId.equals(scene.optString("sceneId"))) {
                        sceneNo = scene.optString("sceneNo");
                    }
                }
            }
        }
        String familyId = ControlHandlers.familyOf(x, "scene", "sceneNo", sceneNo);
        if (familyId == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        run(x, familyId, sceneNo);
    }

    /** Applies each bind of the scene to its device's status and reports the new state (42). */
    private static void run(StandInHome.Exchange x, String familyId, String sceneNo) throws JSONException {
        for (JSONObject bind : x.home.rows(familyId, "sceneBind")) {
            if (!sceneNo.equals(bind.optString("sceneNo"))) {
                continue;
            }
            ControlHandlers.applyBind(x, familyId, bind.optString("deviceId"), bind);
        }
    }

    // ------------------------------------------------------------------ linkages

    /** Gives each item an id and the linkage id; an item on a device the family lacks fails. */
    private static void items(StandInHome.Exchange x, String familyId, String linkageId, JSONArray items,
                              String idField, String table, JSONArray success, JSONArray fail) throws JSONException {
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = copy(items.getJSONObject(i), newRow(x));
            if (item.optString(idField, "").isEmpty()) {
                item.put(idField, StandInHome.newId());
            }
            item.put("linkageId", linkageId);
            String deviceId = item.optString("deviceId", "");
            if (deviceId.isEmpty() || isDevice(x.home, familyId, deviceId)
                    || x.home.find(familyId, "scene", "sceneNo", deviceId) != null) {
                x.home.remove(familyId, table, idField, item.getString(idField));
                x.home.rows(familyId, table).add(item);
                success.put(item);
            } else {
                item.put("status", StandInHome.DATA_NOT_EXIST);
                fail.put(item);
            }
        }
    }

    private static void addLinkage(StandInHome.Exchange x) throws JSONException {
        String familyId = namedFamily(x, "familyId", "userName");
        String linkageName = x.request.optString("linkageName", "");
        if (familyId == null || linkageName.isEmpty()) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        JSONObject linkage = newRow(x);
        String linkageId = StandInHome.newId();
        linkage.put("linkageId", linkageId);
        linkage.put("linkageName", linkageName);
        linkage.put("familyId", familyId);
        linkage.put("isPause", 0);
        linkage.put("conditionRelation", "");
        linkage.put("uid", "");
        JSONArray conditions = new JSONArray();
        JSONArray conditionsFail = new JSONArray();
        JSONArray outputs = new JSONArray();
        JSONArray outputsFail = new JSONArray();
        items(x, familyId, linkageId, x.request.optJSONArray("linkageConditionList"), "linkageConditionId",
                "linkageCondition", conditions, conditionsFail);
        items(x, familyId, linkageId, x.request.optJSONArray("linkageOutputList"), "linkageOutputId",
                "linkageOutput", outputs, outputsFail);
        x.home.rows(familyId, "linkage").add(linkage);
        x.reply.put("linkage", new JSONObject(linkage.toString()));
        x.reply.put("linkageConditionList", conditions);
        x.reply.put("linkageOutputList", outputs);
        if (conditionsFail.length() + outputsFail.length() > 0) {
            x.reply.put("linkageConditionListFail", conditionsFail);
            x.reply.put("linkageOutputListFail", outputsFail);
            x.status(71);
        }
    }

    private static void setLinkage(StandInHome.Exchange x) throws JSONException {
        String linkageId = x.request.optString("linkageId");
        // type 1: the id is a security's (its conditions and outputs are kept like a linkage's)
        boolean security = x.request.optInt("type") == 1;
        String table = security ? "security" : "linkage";
        String idField = security ? "securityId" : "linkageId";
        String familyId = ControlHandlers.familyOf(x, table, idField, linkageId);
        if (familyId == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        JSONObject linkage = x.home.find(familyId, table, idField, linkageId);
        if (!x.request.optString("linkageName", "").isEmpty()) {
            linkage.put("linkageName", x.request.optString("linkageName"));
        }
        if (!x.request.optString("conditionRelation", "").isEmpty()) {
            linkage.put("conditionRelation", x.request.optString("conditionRelation"));
        }
        linkage.put("updateTimeSec", System.currentTimeMillis() / 1000);
        x.reply.put("linkageId", linkageId);
        x.reply.put("linkageName", linkage.optString("linkageName"));
        x.reply.put("conditionRelation", linkage.optString("conditionRelation"));
        x.reply.put("type", x.request.optInt("type"));
        String[][] parts = {{"Condition", "linkageConditionId", "linkageCondition"},
                {"Output", "linkageOutputId", "linkageOutput"}};
        for (String[] part : parts) {
            for (String action : new String[]{"Add", "Modify"}) {
                String key = "linkage" + part[0] + action + "List";
                JSONArray success = new JSONArray();
                JSONArray fail = new JSONArray();
                JSONArray list = x.request.optJSONArray(key);
                if ("Modify".equals(action) && list != null) {
                    // only items the linkage holds can be modified
                    JSONArray held = new JSONArray();
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject item = list.getJSONObject(i);
                        if (x.home.find(familyId, part[2], part[1], item.optString(part[1])) != null) {
                            held.put(item);
                        } else {
                            fail.put(new JSONObject(item.toString()).put("status", StandInHome.DATA_NOT_EXIST));
                        }
                    }
                    list = held;
                }
                items(x, familyId, linkageId, list, part[1], part[2], success, fail);
                x.reply.put(key, success);
                x.reply.put(key + "Fail", fail);
            }
            String deleteKey = "linkage" + part[0] + "DeleteList";
            JSONArray deleted = new JSONArray();
            JSONArray deleteFail = new JSONArray();
            JSONArray list = x.request.optJSONArray(deleteKey);
            for (int i = 0; list != null && i < list.length(); i++) {
                String id = list.getJSONObject(i).optString(part[1]);
                boolean removed = x.home.remove(familyId, part[2], part[1], id) > 0;
                (removed ? deleted : deleteFail).put(new JSONObject().put(part[1], id)
                        .put("status", removed ? 0 : StandInHome.DATA_NOT_EXIST));
            }
            x.reply.put(deleteKey, deleted);
            x.reply.put(deleteKey + "Fail", deleteFail);
        }
    }

    private static void deleteLinkage(StandInHome.Exchange x) throws JSONException {
        String linkageId = x.request.optString("linkageId");
        x.reply.put("linkageId", linkageId);
        String familyId = ControlHandlers.familyOf(x, "linkage", "linkageId", linkageId);
        if (familyId == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        x.home.remove(familyId, "linkage", "linkageId", linkageId);
        x.home.remove(familyId, "linkageCondition", "linkageId", linkageId);
        x.home.remove(familyId, "linkageOutput", "linkageId", linkageId);
        x.reply.put("successList", new JSONArray().put(linkageId));
    }

    private static void activateLinkage(StandInHome.Exchange x) throws JSONException {
        String linkageId = x.request.optString("linkageId");
        x.reply.put("linkageId", linkageId);
        String familyId = ControlHandlers.familyOf(x, "linkage", "linkageId", linkageId);
        if (familyId == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        JSONObject linkage = x.home.find(familyId, "linkage", "linkageId", linkageId);
        linkage.put("isPause", x.request.optInt("isPause"));
        long now = System.currentTimeMillis() / 1000;
        linkage.put("updateTimeSec", now);
        x.reply.put("updateTime", (int) now);
    }
}
