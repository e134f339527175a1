// Part of the cloud server stand-in (not the real service): account requests (verification codes,
// register, password, nickname, bind, register types), answered from the accounts StandInHome keeps.
package standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public class AccountHandlers {
    static final int NOT_LOGIN_ERROR = 2;
    static final int PHONE_CODE_NOT_MATCH = 11;
    static final int USER_REGISTER_ERROR = 13;
    static final int BIND_PHONE_FAIL = 18;
    static final int BIND_EMAIL_FAIL = 19;
    static final int EMAIL_CODE_NOT_MATCH = 20;
    static final int RESET_PASSWORD_ERROR = 21;

    private static final SecureRandom RANDOM = new SecureRandom();
    /** the last code sent to each phone or e-mail (what the user reads in the SMS or mail) */
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    /** the phone or e-mail whose code was checked on each session */
    private static final Map<StandInServer.Connection, String> VERIFIED = new WeakHashMap<>();

    /** The code the stand-in last sent to this phone or e-mail, null if none. */
    public static String sentCode(String phoneOrEmail) {
        return CODES.get(phoneOrEmail);
    }

    static void register(StandInHome home) {
        home.on(49, x -> sendCode(x, x.request.optString("phone")));
        home.on(68, x -> sendCode(x, x.request.optString("email")));
        home.on(50, x -> checkCode(x, x.request.optString("phone"), PHONE_CODE_NOT_MATCH));
        home.on(69, x -> checkCode(x, x.request.optString("email"), EMAIL_CODE_NOT_MATCH));
        home.on(51, AccountHandlers::registerAccount);
        home.on(36, AccountHandlers::modifyPassword);
        home.on(74, AccountHandlers::resetPassword);
        home.on(70, AccountHandlers::modifyNickname);
        home.on(67, AccountHandlers::userBind);
        home.on(83, AccountHandlers::tokenReport);
        home.on(252, AccountHandlers::queryRegisterType);
    }

    /** cmd 83: the phone's push token, language and os, kept on the account for pushes. */
    private static void tokenReport(StandInHome.Exchange x) throws JSONException {
        JSONObject account = x.home.accounts.get(x.request.optString("userId"));
        if (account == null) {
            x.status(StandInHome.DATA_NOT_EXIST);
            return;
        }
        account.put("token", x.request.optString("token"));
        account.put("language", x.request.optString("language"));
        account.put("os", x.request.optString("os"));
    }

    private static void sendCode(StandInHome.Exchange x, String account) {
        CODES.put(account, String.format("%06d", RANDOM.nextInt(1000000)));
    }

    private static void checkCode(StandInHome.Exchange x, String account, int notMatch) throws JSONException {
        String code = CODES.get(account);
        if (code == null || !code.equals(x.request.optString("code"))) {
            x.status(notMatch);
            return;
        }
        CODES.remove(account);
        synchronized (VERIFIED) {
            VERIFIED.put(x.connection, account);
        }
    }

    private static void registerAccount(StandInHome.Exchange x) throws JSONException {
        String userName = x.request.optString("userName", "");
        String email = x.request.optString("email", "");
        String name = userName.isEmpty() ? email : userName;
        if (name.isEmpty() || x.home.findAccount(name) != null) {
            x.status(USER_REGISTER_ERROR);
            return;
        }
        x.reply.put("userId", x.home.addAccount(name, x.request.optString("password")));
    }

    /** the account logged in on this session */
    private static JSONObject sessionAccount(StandInHome.Exchange x) {
        return x.userId() == null ? null : x.home.findAccount(x.userId());
    }

    private static void modifyPassword(StandInHome.Exchange x) throws JSONException {
        JSONObject account = sessionAccount(x);
        if (account == null) {
            x.status(NOT_LOGIN_ERROR);
        } else if (!account.optString("password").equalsIgnoreCase(x.request.optString("oldPassword"))) {
            x.status(StandInHome.USER_PASSWORD_ERROR);
        } else {
            account.put("password", x.request.optString("newPassword"));
        }
    }

    /** A new password for the account whose code was checked on this session (or the one logged in). */
    private static void resetPassword(StandInHome.Exchange x) throws JSONException {
        String verified;
        synchronized (VERIFIED) {
            verified = VERIFIED.remove(x.connection);
        }
        JSONObject account = verified != null ? x.home.findAccount(verified) : sessionAccount(x);
        if (account == null) {
            x.status(RESET_PASSWORD_ERROR);
            return;
        }
        account.put("password", x.request.optString("password"));
    }

    private static void modifyNickname(StandInHome.Exchange x) throws JSONException {
        JSONObject account = sessionAccount(x);
        if (account == null) {
            x.status(NOT_LOGIN_ERROR);
            return;
        }
        account.put("nickname", x.request.optString("nickname"));
    }

    /** Binds an e-mail or phone to the session's account; the token is the account's MD5 password. */
    private static void userBind(StandInHome.Exchange x) throws JSONException {
        JSONObject account = sessionAccount(x);
        String bound = x.request.optString("account");
        boolean email = bound.contains("@");
        JSONObject holder = x.home.findAccount(bound);
        if (account == null) {
            x.status(NOT_LOGIN_ERROR);
        } else if (!account.optString("password").equalsIgnoreCase(x.request.optString("token"))) {
            x.status(StandInHome.USER_PASSWORD_ERROR);
        } else if (holder != null && holder != account) {
            x.status(email ? BIND_EMAIL_FAIL : BIND_PHONE_FAIL);
        } else {
            account.put(email ? "email" : "phone", bound);
        }
    }

    /**
     * How each listed account (a name, or a row with userName) registered (252): its own way, and
     * each third-party id bound to it; an unknown account is left out.
     */
    private static void queryRegisterType(StandInHome.Exchange x) throws JSONException {
        org.json.JSONArray accounts = x.request.optJSONArray("accountList");
        org.json.JSONArray types = new org.json.JSONArray();
        for (int i = 0; accounts != null && i < accounts.length(); i++) {
            Object asked = accounts.get(i);
            String name = asked instanceof JSONObject ? ((JSONObject) asked).optString("userName") : asked.toString();
            JSONObject account = x.home.findAccount(name);
            if (account == null) {
                continue;
            }
            types.put(new JSONObject().put("userName", name).put("registerType", account.optInt("registerType"))
                    .put("thirdId", ""));
            for (JSONObject third : x.home.rows(MiscHandlers.SERVER, "thirdAccount")) {
                if (account.optString("userId").equals(third.optString("userId"))) {
                    types.put(new JSONObject().put("userName", name).put("registerType", third.optInt("registerType"))
                            .put("thirdId", third.optString("thirdId")));
                }
            }
        }
        x.reply.put("registerTypeArr", types);
    }
}
