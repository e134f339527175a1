// Stand-in for the HOPE music SDK: the token of the user logged in to the music server (taken from its VerifyExternalUser answer).
package cn.nbhope.smarthomelib.app.comm;

public final class HopeSession {
    private static volatile String sToken = "";

    private HopeSession() {
    }

    public static String getToken() {
        return sToken;
    }

    public static void setToken(String token) {
        sToken = token == null ? "" : token;
    }
}
