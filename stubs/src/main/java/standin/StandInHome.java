// Stand-in for the cloud server's and the hub's data (not the real service): keeps in memory what
// clients create (accounts, families, their tables) and answers each request from it. The
// handlers of each area register themselves by cmd (AccountHandlers, FamilyHandlers, ...).
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StandInHome {
    static final int USER_PASSWORD_ERROR = 12;
    static final int USER_NOT_EXIST_ERROR = 16;
    static final int DATA_NOT_EXIST = 26;

    /** Answers one request: fills x.reply (cmd, serial, status 0 and uid are set already). */
    public interface Handler {
        void handle(Exchange x) throws JSONException;
    }

    /** One request with its reply, the session it came on and the frames to send after it. */
    public static class Exchange {
        public final JSONObject request;
        public final JSONObject reply;
        public final StandInHome home;
        public final StandInServer server;
        final StandInServer.Connection connection;
        final List<JSONObject> after = new ArrayList<>();
        /** set by a handler when the request answers the stand-in (an ack) and gets no reply */
        public boolean noReply;

        Exchange(JSONObject request, JSONObject reply, StandInHome home, StandInServer server,
                 StandInServer.Connection connection) {
            this.request = request;
            this.reply = reply;
            this.home = home;
            this.server = server;
            this.connection = connection;
        }

        /** the user logged in on this session, null before login */
        public String userId() {
            return connection.userId;
        }

        public void status(int status) throws JSONException {
            reply.put("status", status);
        }

        /** A report sent on this session right after the reply (e.g. property report 42). */
        public void report(JSONObject report) {
            after.add(report);
        }
    }

    /** accounts by user id */
    final Map<String, JSONObject> accounts = new LinkedHashMap<>();
    /** families by family id */
    final Map<String, JSONObject> families = new LinkedHashMap<>();
    /** family id -> table name -> rows */
    private final Map<String, Map<String, List<JSONObject>>> tables = new LinkedHashMap<>();
    private final Map<Integer, Handler> handlers = new HashMap<>();

    public StandInHome() {
        on(2, this::login);
        on(201, this::queryFamilies);
        on(230, this::hubOnlineStatus);
        on(263, x -> x.reply.put("gatewayList", new JSONArray(rows(x.request.optString("familyId"), "userGatewayBind"))));
        on(147, this::loadFamily);
        on(56, x -> x.connection.userId = null);
        on(32, this::heartbeat);
        HouseHandlers.register(this);
        DeviceHandlers.register(this);
        ControlHandlers.register(this);
        GroupHandlers.register(this);
        IrHandlers.register(this);
        SceneHandlers.register(this);
        TimerHandlers.register(this);
        MessageHandlers.register(this);
        SensorHandlers.register(this);
        AccountHandlers.register(this);
        FamilyHandlers.register(this);
        MiscHandlers.register(this);
        LockHandlers.register(this);
        LocationHandlers.register(this);
    }

    public void on(int cmd, Handler handler) {
        handlers.put(cmd, handler);
    }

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

    public synchronized JSONObject findAccount(String name) {
        for (JSONObject account : accounts.values()) {
            if (name.equals(account.optString("userName")) || name.equals(account.optString("phone"))
                    || name.equals(account.optString("email")) || name.equals(account.optString("userId"))) {
                return account;
            }
        }
        return null;
    }

    public synchronized List<JSONObject> familiesOf(String userId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject family : families.values()) {
            if (userId.equals(family.optString("creator"))) {
                list.add(family);
            }
        }
        return list;
    }

    /** The rows of a family's table, created empty on first use; callers add and remove rows. */
    public synchronized List<JSONObject> rows(String familyId, String tableName) {
        Map<String, List<JSONObject>> familyTables = tables.get(familyId);
        if (familyTables == null) {
            familyTables = new LinkedHashMap<>();
            tables.put(familyId, familyTables);
        }
        List<JSONObject> rows = familyTables.get(tableName);
        if (rows == null) {
            rows = new ArrayList<>();
            familyTables.put(tableName, rows);
        }
        return rows;
    }

    /** The names of a family's tables that hold rows. */
    public synchronized List<String> tableNames(String familyId) {
        List<String> names = new ArrayList<>();
        Map<String, List<JSONObject>> familyTables = tables.get(familyId);
        if (familyTables != null) {
            for (Map.Entry<String, List<JSONObject>> table : familyTables.entrySet()) {
                if (!table.getValue().isEmpty()) {
                    names.add(table.getKey());
                }
            }
        }
        return names;
    }

    /** The row of a family's table whose field has the value, or null. */
    public synchronized JSONObject find(String familyId, String tableName, String field, String value) {
        for (JSONObject row : rows(familyId, tableName)) {
            if (value != null && value.equals(row.optString(field))) {
                return row;
            }
        }
        return null;
    }

    /** Removes the rows of a family's table whose field has the value; returns how many. */
    public synchronized int remove(String familyId, String tableName, String field, String value) {
        int removed = 0;
        if (value == null) {
            return 0;
        }
        for (Iterator<JSONObject> it = rows(familyId, tableName).iterator(); it.hasNext(); ) {
            if (value.equals(it.next().optString(field))) {
                it.remove();
                removed++;
            }
        }
        return removed;
    }

    /** A new row id, as the server makes them. */
    public static String newId() {
        return StandInServer.newToken(32);
    }

    synchronized List<JSONObject> handle(JSONObject request, StandInServer server, StandInServer.Connection connection)
            throws JSONException {
        JSONObject reply = reply(request, 0);
        if (server.hubUid != null) {
            reply.put("uid", server.hubUid);
        }
        Exchange x = new Exchange(request, reply, this, server, connection);
        Handler handler = handlers.get(request.optInt("cmd"));
        if (handler != null) {
            handler.handle(x);
        } else {
            // a cmd this stand-in does not serve is refused, not answered with success
            x.status(1);
        }
        List<JSONObject> out = new ArrayList<>();
        if (!x.noReply) {
            out.add(reply);
        }
        out.addAll(x.after);
        return out;
    }

    private void login(Exchange x) throws JSONException {
        JSONObject account = findAccount(x.request.optString("userName"));
        if (account == null) {
            x.status(USER_NOT_EXIST_ERROR);
        } else if (!account.optString("password").equalsIgnoreCase(x.request.optString("password"))) {
            x.status(USER_PASSWORD_ERROR);
        } else {
            x.connection.userId = account.optString("userId");
            x.reply.put("userId", x.connection.userId);
        }
    }

    /** A heartbeat (32) keeps a logged-in session alive; on a session with no login it is refused. */
    private void heartbeat(Exchange x) throws JSONException {
        if (x.userId() == null) {
            x.status(AccountHandlers.NOT_LOGIN_ERROR);
        }
    }

    private void queryFamilies(Exchange x) throws JSONException {
        String userId = x.request.optString("userId", x.userId());
        x.reply.put("userId", userId);
        x.reply.put("type", x.request.optInt("type"));
        x.reply.put("familyList", new JSONArray(familiesOf(userId)));
    }

    /**
     * The online state (230) of each hub bound to the family, or of the hub whose uid comes in the same
     * field; a hub bound in a family is online, as the HTTP online check decides.
     */
    private void hubOnlineStatus(Exchange x) throws JSONException {
        String id = x.request.optString("familyId");
        List<String> uids = new ArrayList<>();
        if (families.containsKey(id)) {
            for (JSONObject bind : rows(id, "userGatewayBind")) {
                uids.add(bind.optString("uid"));
            }
        } else if (HouseHandlers.familyOfHub(this, id) != null) {
            uids.add(id);
        } else {
            x.status(DATA_NOT_EXIST);
            return;
        }
        JSONArray onlineStatus = new JSONArray();
        for (String uid : uids) {
            int online = HouseHandlers.familyOfHub(this, uid) == null ? 0 : 1;
            onlineStatus.put(new JSONObject().put("uid", uid).put("online", online));
        }
        x.reply.put("onlineStatus", onlineStatus);
    }

    /** Full data load of a family (cmd 147): every table in one page. */
    private void loadFamily(Exchange x) throws JSONException {
        String familyId = x.request.optString("familyId");
        x.reply.put("userId", x.userId());
        x.reply.put("pageIndex", 1);
        JSONArray names = new JSONArray();
        Map<String, List<JSONObject>> familyTables = tables.get(familyId);
        if (familyTables != null) {
            for (Map.Entry<String, List<JSONObject>> table : familyTables.entrySet()) {
                if (table.getValue().isEmpty()) {
                    continue;
                }
                names.put(table.getKey());
                x.reply.put(table.getKey(), new JSONArray(table.getValue()));
            }
        }
        x.reply.put("tableNameList", names);
        x.reply.put("tPage", names.length() == 0 ? 0 : 1);
    }
}
