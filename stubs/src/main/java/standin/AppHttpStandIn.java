// Stand-in for the app server's and the TV channel server's HTTP endpoints (account icon, channels), and for the
// other HTTP servers the SDK calls (device descriptions, app info, tips, online state, logout, uploads); not the real services.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Plain HTTP on 127.0.0.1 (a free port): POST /modifyAccountIcon (multipart: userName, md5, data)
 * stores the icon of a known account when the md5 matches the data; POST /getAccountIcon
 * (form: userName) answers the stored icon's URL. Channel server (base URL for the setting
 * homemate.channel.url: url() + "/"): GET /getOauthToken hands out a token; GET /channel with a
 * valid token answers m=queryChannelByProvinceCity from {@link #channels}, keeps the custom
 * channels of each device (addCustomChannel, queryCustomChannel, updateCustomChannel,
 * deleteCustomChannel) and answers the public channel numbers of a device
 * (queryChannelNumberPublic) from {@link #publicChannels}; m=queryChannel, which is sent without a
 * token, finds the public channels with the asked number or name.
 * The other servers (their settings homemate.devicedesc.url, appinfo.url, api.url, online.url, logout.url
 * and homeserver.url all take url()): GET /getDeviceDesc describes the model of each device the server
 * holds; GET /getAppInfo answers {@link #appInfo} of the source; GET /getTips {@link #tips} of the language;
 * GET /getToken, /regist, /getDeviceOnlineStatus (a hub or Wi-Fi device bound in a family is online);
 * POST /logout drops an account's push token (cmd 83); GET /uploadIocation/uploadLocation keeps the
 * location on the account; GET /uploadAdvClick keeps the click in {@link #advClicks}.
 */
public class AppHttpStandIn {
    private final HttpServer server;
    private final StandInHome home;
    /** user name -> URL of the stored icon */
    public final Map<String, String> icons = new HashMap<>();
    /** the public channels (province, city, channelId, channelName, type) the server knows */
    public final List<JSONObject> channels = new ArrayList<>();
    /** the custom channels added by clients */
    public final List<JSONObject> customChannels = new ArrayList<>();
    /** the public channel numbers of each device (deviceId, stbChannelId, channel, channelName, city) */
    public final List<JSONObject> publicChannels = new ArrayList<>();
    private final Set<String> tokens = new HashSet<>();
    /** source -> the app configuration lists (appSettingInfoList, appSettingLanguageList, ...) of that app */
    public final Map<String, JSONObject> appInfo = new HashMap<>();
    /** language -> the tips in that language; their count is the tips version */
    public final Map<String, JSONArray> tips = new HashMap<>();
    /** device model -> the number on its QR code, given on first sight */
    private final Map<String, Integer> qrCodeNos = new HashMap<>();
    /** the advertisement clicks uploaded (userId, advId, viewId, clickTime) */
    public final List<JSONObject> advClicks = new ArrayList<>();
    /** phone -> the code given when it registered */
    private final Map<String, String> registered = new HashMap<>();

    public AppHttpStandIn(StandInHome home) throws IOException {
        this.home = home;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/modifyAccountIcon", x -> answer(x, this::modifyAccountIcon));
        server.createContext("/getAccountIcon", x -> answer(x, this::getAccountIcon));
        server.createContext("/getOauthToken", x -> answer(x, this::getOauthToken));
        server.createContext("/channel", x -> answer(x, this::channel));
        server.createContext("/getDeviceDesc", x -> answer(x, this::getDeviceDesc));
        server.createContext("/getAppInfo", x -> answer(x, this::getAppInfo));
        server.createContext("/getTips", x -> answer(x, this::getTips));
        server.createContext("/getToken", x -> answer(x, this::getToken));
        server.createContext("/regist", x -> answer(x, this::regist));
        server.createContext("/getDeviceOnlineStatus", x -> answer(x, this::getDeviceOnlineStatus));
        server.createContext("/logout", x -> answer(x, this::logout));
        server.createContext("/uploadIocation/uploadLocation", x -> answer(x, this::uploadLocation));
        server.createContext("/uploadAdvClick", x -> answer(x, this::uploadAdvClick));
        server.start();
    }

    /** the base URL, e.g. for the setting homemate.app.url */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private JSONObject modifyAccountIcon(Map<String, byte[]> form) throws JSONException {
        String userName = text(form, "userName");
        byte[] data = form.get("data");
        if (home.findAccount(userName) == null) {
            return result(StandInHome.USER_NOT_EXIST_ERROR, "user not exist");
        }
        if (data == null || !md5(data).equalsIgnoreCase(text(form, "md5"))) {
            return result(1, "md5 mismatch");
        }
        String file = url() + "/icon/" + md5(data);
        synchronized (icons) {
            icons.put(userName, file);
        }
        return result(0, "").put("file", file);
    }

    private JSONObject getAccountIcon(Map<String, byte[]> form) throws JSONException {
        String file;
        synchronized (icons) {
            file = icons.get(text(form, "userName"));
        }
        if (file == null) {
            return result(StandInHome.DATA_NOT_EXIST, "no icon");
        }
        return result(0, "").put("file", file);
    }

    private synchronized JSONObject getOauthToken(Map<String, byte[]> form) throws JSONException {
        String token = StandInHome.newId();
        tokens.add(token);
        return new JSONObject().put("status", 0).put("data", new JSONObject().put("access_token", token));
    }

    private synchronized JSONObject channel(Map<String, byte[]> form) throws JSONException {
        String method = text(form, "m");
        if (!"queryChannel".equals(method) && !tokens.contains(text(form, "token"))) {
            return new JSONObject().put("status", 2).put("message", "invalid token");
        }
        JSONArray data = new JSONArray();
        if ("queryChannelByProvinceCity".equals(method)) {
            for (JSONObject channel : channels) {
                if ((!form.containsKey("province") || text(form, "province").equals(channel.optString("province")))
                        && (!form.containsKey("city") || text(form, "city").equals(channel.optString("city")))) {
                    data.put(channel);
                }
            }
        } else if ("addCustomChannel".equals(method)) {
            JSONObject channel = new JSONObject().put("customChannelId", StandInHome.newId())
                    .put("deviceId", text(form, "deviceId")).put("channelName", text(form, "channelName"))
                    .put("channel", Integer.parseInt(text(form, "channel")));
            customChannels.add(channel);
            return new JSONObject().put("status", 0).put("data", channel);
        } else if ("queryCustomChannel".equals(method)) {
            for (JSONObject channel : customChannels) {
                if (text(form, "deviceId").equals(channel.optString("deviceId"))) {
                    data.put(channel);
                }
            }
        } else if ("updateCustomChannel".equals(method)) {
            for (JSONObject channel : customChannels) {
                if (text(form, "customChannelId").equals(channel.optString("customChannelId"))) {
                    channel.put("channelName", text(form, "channelName")).put("channel", Integer.parseInt(text(form, "channel")));
                    return new JSONObject().put("status", 0).put("data", channel);
                }
            }
            return new JSONObject().put("status", 3).put("message", "no such channel");
        } else if ("queryChannelNumberPublic".equals(method)) {
            for (JSONObject channel : publicChannels) {
                if (text(form, "deviceId").equals(channel.optString("deviceId"))) {
                    data.put(channel);
                }
            }
        } else if ("queryChannel".equals(method)) {
            String asked = text(form, "channelName");
            for (JSONObject channel : publicChannels) {
                if (asked.equals(channel.optString("channelName")) || asked.equals(channel.optString("channel"))) {
                    data.put(channel);
                }
            }
        } else if ("deleteCustomChannel".equals(method)) {
            for (JSONObject channel : customChannels) {
                if (text(form, "customChannelId").equals(channel.optString("customChannelId"))) {
                    customChannels.remove(channel);
                    return new JSONObject().put("status", 0).put("data", channel);
                }
            }
            return new JSONObject().put("status", 3).put("message", "no such channel");
        } else {
            return new JSONObject().put("status", 1).put("message", "unknown method");
        }
        return new JSONObject().put("status", 0).put("data", data);
    }

    /** A description, a name in each language the accounts reported (cmd 83) and a QR code per device model held. */
    private synchronized JSONObject getDeviceDesc(Map<String, byte[]> form) throws JSONException {
        Map<String, JSONObject> models = new LinkedHashMap<>();
        Set<String> languages = new HashSet<>();
        synchronized (home) {
            for (String familyId : home.families.keySet()) {
                for (JSONObject device : home.rows(familyId, "device")) {
                    if (!device.optString("model").isEmpty()) {
                        models.put(device.optString("model"), device);
                    }
                }
            }
            for (JSONObject account : home.accounts.values()) {
                if (!account.optString("language").isEmpty()) {
                    languages.add(account.optString("language"));
                }
            }
        }
        JSONArray descs = new JSONArray();
        JSONArray names = new JSONArray();
        JSONArray qrCodes = new JSONArray();
        for (JSONObject device : models.values()) {
            String model = device.optString("model");
            String id = md5(model.getBytes(StandardCharsets.UTF_8));
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(device.optLong("updateTimeSec") * 1000));
            // a device that is its own gateway (a Wi-Fi device) has wifiFlag 1
            descs.put(row(time).put("deviceDescId", id).put("source", text(form, "source")).put("model", model)
                    .put("productModel", model).put("wifiFlag", device.optString("uid").equals(device.optString("extAddr")) ? 1 : 0)
                    .put("endpointSet", device.optInt("endpoint") + ",0," + device.optInt("deviceType")));
            for (String language : languages) {
                names.put(row(time).put("deviceLanguageId", md5((id + language).getBytes(StandardCharsets.UTF_8)))
                        .put("dataId", id).put("language", language).put("productName", model)
                        .put("defaultName", device.optString("deviceName")));
            }
            if (!qrCodeNos.containsKey(model)) {
                qrCodeNos.put(model, qrCodeNos.size() + 1);
            }
            qrCodes.put(row(time).put("qrCodeId", id).put("qrCodeNo", String.valueOf(qrCodeNos.get(model)))
                    .put("type", String.valueOf(device.optInt("deviceType"))));
        }
        return result(0, "").put("deviceDescList", descs).put("deviceLanguageList", names).put("qrCodeList", qrCodes);
    }

    private static JSONObject row(String time) throws JSONException {
        return new JSONObject().put("delFlag", 0).put("createTime", time).put("updateTime", time);
    }

    private synchronized JSONObject getAppInfo(Map<String, byte[]> form) throws JSONException {
        JSONObject lists = appInfo.get(text(form, "source"));
        return new JSONObject(lists == null ? "{}" : lists.toString()).put("errorCode", 0).put("errorMessage", "");
    }

    private synchronized JSONObject getTips(Map<String, byte[]> form) throws JSONException {
        JSONArray list = tips.containsKey(text(form, "language")) ? tips.get(text(form, "language")) : new JSONArray();
        return result(0, "").put("tipsVersion", list.length()).put("tipsList", list);
    }

    /** An access token for a family the server holds. */
    private JSONObject getToken(Map<String, byte[]> form) throws JSONException {
        synchronized (home) {
            if (!home.families.containsKey(text(form, "familyId"))) {
                return new JSONObject().put("result", result(StandInHome.DATA_NOT_EXIST, "no such family"));
            }
        }
        return new JSONObject().put("result", new JSONObject().put("data",
                new JSONObject().put("accessToken", StandInHome.newId())));
    }

    private synchronized JSONObject regist(Map<String, byte[]> form) throws JSONException {
        if (!registered.containsKey(text(form, "phone"))) {
            registered.put(text(form, "phone"), StandInHome.newId());
        }
        return new JSONObject().put("result", new JSONObject().put("code", registered.get(text(form, "phone"))));
    }

    private JSONObject getDeviceOnlineStatus(Map<String, byte[]> form) throws JSONException {
        return result(0, "").put("online", HouseHandlers.familyOfHub(home, text(form, "uid")) == null ? 0 : 1);
    }

    private JSONObject logout(Map<String, byte[]> form) throws JSONException {
        synchronized (home) {
            for (JSONObject account : home.accounts.values()) {
                if (!text(form, "token").isEmpty() && text(form, "token").equals(account.optString("token"))) {
                    account.remove("token");
                    return result(0, "");
                }
            }
        }
        return result(StandInHome.DATA_NOT_EXIST, "no such token");
    }

    private JSONObject uploadLocation(Map<String, byte[]> form) throws JSONException {
        JSONObject account = home.findAccount(text(form, "userName"));
        if (account == null) {
            return result(StandInHome.USER_NOT_EXIST_ERROR, "user not exist");
        }
        JSONObject location = new JSONObject();
        for (Map.Entry<String, byte[]> field : form.entrySet()) {
            location.put(field.getKey(), new String(field.getValue(), StandardCharsets.UTF_8));
        }
        synchronized (home) {
            account.put("location", location);
        }
        return result(0, "");
    }

    private JSONObject uploadAdvClick(Map<String, byte[]> form) throws JSONException {
        if (home.findAccount(text(form, "userId")) == null) {
            return result(StandInHome.USER_NOT_EXIST_ERROR, "user not exist");
        }
        synchronized (advClicks) {
            advClicks.add(new JSONObject().put("userId", text(form, "userId")).put("advId", text(form, "advId"))
                    .put("viewId", text(form, "viewId")).put("clickTime", text(form, "clickTime")));
        }
        return result(0, "");
    }

    private static JSONObject result(int errorCode, String errorMessage) throws JSONException {
        return new JSONObject().put("errorCode", errorCode).put("errorMessage", errorMessage);
    }

    private interface Endpoint {
        JSONObject answer(Map<String, byte[]> form) throws JSONException;
    }

    private static void answer(HttpExchange x, Endpoint endpoint) throws IOException {
        Object body;
        try {
            body = endpoint.answer(form(x));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] bytes = String.valueOf(body).getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/json");
        x.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String text(Map<String, byte[]> form, String name) {
        byte[] value = form.get(name);
        return value == null ? "" : new String(value, StandardCharsets.UTF_8);
    }

    /** The fields of the query and of a url-encoded or multipart form body. */
    private static Map<String, byte[]> form(HttpExchange x) throws IOException {
        String query = x.getRequestURI().getRawQuery();
        byte[] body = read(x.getRequestBody());
        if (query != null) {
            byte[] all = new byte[query.length() + 1 + body.length];
            System.arraycopy(query.getBytes(StandardCharsets.ISO_8859_1), 0, all, 0, query.length());
            all[query.length()] = '&';
            System.arraycopy(body, 0, all, query.length() + 1, body.length);
            body = all;
        }
        String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
        Map<String, byte[]> form = new HashMap<>();
        if (type.contains("boundary=")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).split(";")[0].trim();
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                int name = part.indexOf("name=\"");
                if (split < 0 || name < 0 || name > split) {
                    continue;
                }
                String key = part.substring(name + 6, part.indexOf('"', name + 6));
                String value = part.substring(split + 4);
                if (value.endsWith("\r\n")) {
                    value = value.substring(0, value.length() - 2);
                }
                form.put(key, value.getBytes(StandardCharsets.ISO_8859_1));
            }
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8").getBytes(StandardCharsets.UTF_8));
                }
            }
        }
        return form;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
