// Stand-in for the HOPE music server (HTTP POST of {"Cmd","Data"} commands on 127.0.0.1); answers from the apps, players and songs it holds.
package cn.nbhope.smarthomelib.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import cn.nbhope.smarthomelib.app.comm.CommandBuilder;
import cn.nbhope.smarthomelib.app.type.AppCommandType;
import cn.nbhope.smarthomelib.app.type.HopeCommandType;

/**
 * Every answer is {"Cmd": the request's Cmd, "Result": "Success"|"Failed", "Data": {...}}; a failed
 * one has "Message" and "Code" in Data.
 * Login: GetServerTime gives "Time" (seconds); VerifyExternalUser needs a known AppKey, a Time
 * within 5 minutes and Sign = MD5(UserName + AppKey + Time + secret), and gives a "Token".
 * AddDevice / GetDevices / DeleteDevice / GetDeviceSongInfos need that Token; players and songs are
 * the ones put here; a player belongs to the first user who adds it.
 */
public class HopeServerStandIn {

    public static final String NO_DATA = "没有相应数据";
    public static final String NO_RIGHT = "无权操作";
    /** "Code" of failed answers: 1000 bad request, 1001 unknown command, 1002 login refused, 1003 no
     * right, 1004 device not addable, 1005 no such data. */
    public static final String CODE_NO_RIGHT = "1003";
    public static final String CODE_NO_DATA = "1005";
    private static final long MAX_CLOCK_SKEW_S = 300;

    private final String mHost;
    private final int mRequestedPort;
    private HttpServer mServer;

    private final Map<String, String> mApps = new HashMap<>();
    private final Map<String, String> mTokens = new HashMap<>();
    private final Map<String, String> mPlayers = new LinkedHashMap<>();
    private final Map<String, String> mOwners = new HashMap<>();
    private final Map<String, List<String[]>> mSongs = new HashMap<>();

    /** On 127.0.0.1; port 0: any free port (see {@link #getPort()}). */
    public HopeServerStandIn(int port) {
        this(null, port);
    }

    /** On host (a loopback address such as 127.0.0.2, null: 127.0.0.1); port 0: any free port. */
    public HopeServerStandIn(String host, int port) {
        mHost = host;
        mRequestedPort = port;
    }

    public synchronized void putApp(String appKey, String secret) {
        mApps.put(appKey, secret);
    }

    public synchronized void putPlayer(String deviceId, String name) {
        mPlayers.put(deviceId, name);
    }

    /** A player the user added earlier (as the real server holds it). */
    public synchronized void putOwner(String deviceId, String userName) {
        mOwners.put(deviceId, userName);
    }

    public synchronized void putSong(String deviceId, String songId, String songName, String artistName,
                                     String albumName) {
        List<String[]> songs = mSongs.get(deviceId);
        if (songs == null) {
            songs = new ArrayList<>();
            mSongs.put(deviceId, songs);
        }
        songs.add(new String[]{songId, songName, artistName, albumName});
    }

    public synchronized void start() throws IOException {
        InetAddress address = mHost == null ? InetAddress.getLoopbackAddress() : InetAddress.getByName(mHost);
        mServer = HttpServer.create(new InetSocketAddress(address, mRequestedPort), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] answer;
                int code = 200;
                if (!"POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                    code = 405;
                    answer = new byte[0];
                } else {
                    answer = answer(read(exchange.getRequestBody())).getBytes(StandardCharsets.UTF_8);
                }
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(code, answer.length == 0 ? -1 : answer.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(answer);
                }
            }
        });
        mServer.start();
    }

    public synchronized int getPort() {
        return mServer == null ? -1 : mServer.getAddress().getPort();
    }

    public synchronized void stop() {
        if (mServer != null) {
            mServer.stop(0);
            mServer = null;
        }
    }

    /** The answer to one posted command. */
    public synchronized String answer(String body) {
        String cmd = "";
        JsonObject data;
        try {
            JsonObject root = JsonParser.parseString(body).getAsJsonObject();
            cmd = root.has("Cmd") ? root.get("Cmd").getAsString() : "";
            data = root.has("Data") && root.get("Data").isJsonObject()
                    ? root.getAsJsonObject("Data") : new JsonObject();
        } catch (RuntimeException e) {
            return failed(cmd, "bad request").toString();
        }
        if (AppCommandType.APPCOMMAND_TYPE_GETSERVERTIME.equals(cmd)) {
            JsonObject d = new JsonObject();
            d.addProperty("Time", String.valueOf(System.currentTimeMillis() / 1000));
            return success(cmd, d).toString();
        }
        if (AppCommandType.APPCOMMAND_TYPE_VERIFYEXTERNALUSER.equals(cmd)) {
            return verify(cmd, data).toString();
        }
        String user = mTokens.get(text(data, "Token"));
        if (user == null) {
            return failed(cmd, NO_RIGHT).toString();
        }
        if (AppCommandType.APPCOMMAND_TYPE_ADDDEVICE.equals(cmd)) {
            return addDevice(cmd, user, text(data, "DeviceId")).toString();
        }
        if (AppCommandType.APPCOMMAND_TYPE_GETDEVICES.equals(cmd)) {
            return getDevices(cmd, user, number(data, "PageIndex", 1), number(data, "PageSize", 10)).toString();
        }
        if (AppCommandType.APPCOMMAND_TYPE_DELETEDEVICE.equals(cmd)) {
            String deviceId = text(data, "DeviceId");
            if (!user.equals(mOwners.get(deviceId))) {
                return failed(cmd, NO_RIGHT).toString();
            }
            mOwners.remove(deviceId);
            JsonObject d = new JsonObject();
            d.addProperty("DeviceId", deviceId);
            return success(cmd, d).toString();
        }
        if (HopeCommandType.HOPECOMMAND_TYPE_GETDEVICESONGINFOS.equals(cmd)) {
            return songs(cmd, user, data).toString();
        }
        return failed(cmd, "unknown command").toString();
    }

    private JsonObject verify(String cmd, JsonObject data) {
        String userName = text(data, "UserName");
        String appKey = text(data, "AppKey");
        String time = text(data, "Time");
        String secret = mApps.get(appKey);
        if (secret == null) {
            return failed(cmd, "unknown app key");
        }
        long timeSec;
        try {
            timeSec = Long.parseLong(time);
        } catch (NumberFormatException e) {
            return failed(cmd, "bad time");
        }
        if (Math.abs(System.currentTimeMillis() / 1000 - timeSec) > MAX_CLOCK_SKEW_S) {
            return failed(cmd, "time expired");
        }
        if (userName.length() == 0
                || !CommandBuilder.md5(userName + appKey + time + secret).equals(text(data, "Sign"))) {
            return failed(cmd, "verify failed");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        mTokens.put(token, userName);
        JsonObject d = new JsonObject();
        d.addProperty("Message", "ok");
        d.addProperty("Token", token);
        return success(cmd, d);
    }

    private JsonObject addDevice(String cmd, String user, String deviceId) {
        JsonObject d = new JsonObject();
        d.addProperty("DeviceId", deviceId);
        String owner = mOwners.get(deviceId);
        if (!mPlayers.containsKey(deviceId)) {
            d.addProperty("SelfAdd", false);
            d.addProperty("Message", "no such device");
            d.addProperty("Code", "1004");
            return result(cmd, "Failed", d);
        }
        if (owner != null) {
            d.addProperty("SelfAdd", owner.equals(user));
            d.addProperty("Message", "device already added");
            d.addProperty("Code", "1004");
            return result(cmd, "Failed", d);
        }
        mOwners.put(deviceId, user);
        return success(cmd, d);
    }

    private JsonObject getDevices(String cmd, String user, int pageIndex, int pageSize) {
        List<String> mine = new ArrayList<>();
        for (String id : mPlayers.keySet()) {
            if (user.equals(mOwners.get(id))) {
                mine.add(id);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = Math.max(0, (pageIndex - 1) * pageSize); i < mine.size() && list.size() < pageSize; i++) {
            JsonObject device = new JsonObject();
            device.addProperty("Id", mine.get(i));
            device.addProperty("Name", mPlayers.get(mine.get(i)));
            list.add(device);
        }
        if (list.size() == 0) {
            return failed(cmd, NO_DATA);
        }
        JsonObject d = new JsonObject();
        d.addProperty("Total", mine.size());
        d.add("DeviceList", list);
        return success(cmd, d);
    }

    private JsonObject songs(String cmd, String user, JsonObject data) {
        String deviceId = text(data, "DeviceId");
        if (!user.equals(mOwners.get(deviceId))) {
            return failed(cmd, NO_RIGHT);
        }
        String songName = text(data, "SongName");
        String artistName = text(data, "ArtistName");
        String albumName = text(data, "AlbumName");
        List<String[]> found = new ArrayList<>();
        List<String[]> songs = mSongs.get(deviceId);
        if (songs != null) {
            for (String[] s : songs) {
                if (s[1].contains(songName) && s[2].contains(artistName) && s[3].contains(albumName)) {
                    found.add(s);
                }
            }
        }
        int pageIndex = number(data, "PageIndex", 1);
        int pageSize = number(data, "PageSize", 10);
        JsonArray list = new JsonArray();
        for (int i = Math.max(0, (pageIndex - 1) * pageSize); i < found.size() && list.size() < pageSize; i++) {
            JsonObject song = new JsonObject();
            song.addProperty("Id", found.get(i)[0]);
            song.addProperty("SongName", found.get(i)[1]);
            song.addProperty("ArtistName", found.get(i)[2]);
            song.addProperty("AlbumName", found.get(i)[3]);
            list.add(song);
        }
        if (list.size() == 0) {
            return failed(cmd, NO_DATA);
        }
        JsonObject d = new JsonObject();
        d.addProperty("Total", found.size());
        d.addProperty("PageIndex", pageIndex);
        d.add("SongList", list);
        return success(cmd, d);
    }

    private static JsonObject success(String cmd, JsonObject data) {
        return result(cmd, "Success", data);
    }

    private static JsonObject failed(String cmd, String message) {
        JsonObject d = new JsonObject();
        d.addProperty("Message", message);
        d.addProperty("Code", NO_DATA.equals(message) ? CODE_NO_DATA : NO_RIGHT.equals(message) ? CODE_NO_RIGHT
                : "bad request".equals(message) ? "1000" : "unknown command".equals(message) ? "1001" : "1002");
        return result(cmd, "Failed", d);
    }

    private static JsonObject result(String cmd, String result, JsonObject data) {
        JsonObject root = new JsonObject();
        root.addProperty("Cmd", cmd);
        root.addProperty("Result", result);
        root.add("Data", data);
        return root;
    }

    private static String text(JsonObject data, String name) {
        JsonElement element = data.get(name);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    private static int number(JsonObject data, String name, int def) {
        try {
            String value = text(data, name);
            return value.length() == 0 ? def : Integer.parseInt(value);
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buffer.write(chunk, 0, n);
        }
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }
}
