// Stand-in for the cloud server's and the hub's data (not the real service): keeps in memory what
// clients create (accounts, families, their tables) and answers each request from it.
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInHome {
    static final int USER_PASSWORD_ERROR = 12;
    static final int USER_NOT_EXIST_ERROR = 16;

    /** accounts by user id */
    private final Map<String, JSONObject> accounts = new LinkedHashMap<>();
    /** families by family id */
    private final Map<String, JSONObject> families = new LinkedHashMap<>();
    /** family id -> table name -> rows */
    private final Map<String, Map<String, List<JSONObject>>> tables = new LinkedHashMap<>();

    static JSONObject reply(JSONObject request, int status) throws JSONException {
        JSONObject reply = new JSONObject();
        reply.put("cmd", request.optInt("cmd"));
        reply.put("serial", request.optLong("serial"));
        reply.put("status", status);
        reply.put("uid", request.optString("uid", ""));
        return reply;
    }

    /** Creates an account with one family; the password is the MD5 hex the client sends. */
    public synchronized String addAccount(String userName, String md5Password) throws JSONException {
        String userId = StandInServer.newToken(32);
        JSONObject account = new JSONObject();
        account.put("userId", userId);
        account.put("userName", userName);
        account.put(userName.contains("@") ? "email" : "phone", userName);
        account.put("password", md5Password);
        accounts.put(userId, account);
        addFamily(userId, "Home");
        return userId;
    }

    public synchronized JSONObject addFamily(String userId, String familyName) throws JSONException {
        JSONObject family = new JSONObject();
        String familyId = StandInServer.newToken(32);
        family.put("familyId", familyId);
        family.put("familyName", familyName);
        family.put("creator", userId);
        family.put("userId", userId);
        family.put("isAdmin", 1);
        family.put("userType", 0);
        family.put("delFlag", 0);
        family.put("updateTimeSec", System.currentTimeMillis() / 1000);
        families.put(familyId, family);
        tables.put(familyId, new LinkedHashMap<>());
        return family;
    }

    private JSONObject findAccount(String name) {
        for (JSONObject account : accounts.values()) {
            if (name.equals(account.optString("userName")) || name.equals(account.optString("phone"))
                    || name.equals(account.optString("email")) || name.equals(account.optString("userId"))) {
                return account;
            }
        }
        return null;
    }

    private List<JSONObject> familiesOf(String userId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject family : families.values()) {
            if (userId.equals(family.optString("creator"))) {
                list.add(family);
            }
        }
        return list;
    }

    synchronized List<JSONObject> handle(JSONObject request, StandInServer server, StandInServer.Connection connection)
            throws JSONException {
        int cmd = request.optInt("cmd");
        JSONObject reply = reply(request, 0);
        if (server.hubUid != null) {
            reply.put("uid", server.hubUid);
        }
        switch (cmd) {
            case 2: {// login
                JSONObject account = findAccount(request.optString("userName"));
                if (account == null) {
                    reply.put("status", USER_NOT_EXIST_ERROR);
                } else if (!account.optString("password").equalsIgnoreCase(request.optString("password"))) {
                    reply.put("status", USER_PASSWORD_ERROR);
                } else {
                    connection.userId = account.optString("userId");
                    reply.put("userId", connection.userId);
                }
                break;
            }
            case 201: {// query families
                String userId = request.optString("userId", connection.userId);
                reply.put("userId", userId);
                reply.put("type", request.optInt("type"));
                reply.put("familyList", new JSONArray(familiesOf(userId)));
                break;
            }
            case 230:// hub online status
                reply.put("onlineStatus", new JSONArray());
                break;
            case 263:// user's hubs
                reply.put("gatewayList", rows(request.optString("familyId"), "userGatewayBind"));
                break;
            case 147: {// full data load of a family, one page
                String familyId = request.optString("familyId");
                reply.put("userId", connection.userId);
                reply.put("pageIndex", 0);
                Map<String, List<JSONObject>> familyTables = tables.get(familyId);
                JSONArray names = new JSONArray();
                if (familyTables != null) {
                    for (Map.Entry<String, List<JSONObject>> table : familyTables.entrySet()) {
                        names.put(table.getKey());
                        reply.put(table.getKey(), new JSONArray(table.getValue()));
                    }
                }
                reply.put("tableNameList", names);
                reply.put("tPage", names.length() == 0 ? 0 : 1);
                break;
            }
            case 56:// logout
                connection.userId = null;
                break;
            default:// token report (83), heartbeat (32) and the rest: status only
                break;
        }
        return Collections.singletonList(reply);
    }

    private JSONArray rows(String familyId, String tableName) {
        Map<String, List<JSONObject>> familyTables = tables.get(familyId);
        List<JSONObject> rows = familyTables == null ? null : familyTables.get(tableName);
        return new JSONArray(rows == null ? Collections.<JSONObject>emptyList() : rows);
    }
}
