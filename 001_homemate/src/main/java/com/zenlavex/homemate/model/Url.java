/*
 * Holds the home server's base address, plus the query parameter names and separators used to
 * build request addresses for it. DOMAIN is read once, when the class loads, from the system
 * property, with a fallback host, and it always ends in "/". getUploadAdvClick adds its path to
 * DOMAIN.
 */
package com.zenlavex.homemate.model;

public class Url {

    /** The setting (system property) homemate.homeserver.url points this server elsewhere. */
    final static String DOMAIN = System.getProperty("homemate.homeserver.url", "http://homeserver.example") + "/";

    /**
     * 上传广告点击数据
     *
     * @return
     */
    public static String getUploadAdvClick() {
        return DOMAIN + "uploadAdvClick";
    }


    /**
     * The parameter names must match the server's query keys exactly.
     */
    public final static class PARAMS {

        public final static String CONCACT = "?";

        public final static String AND = "&";

        public final static String EQUATE = "=";

        public final static String USER_ID = "userId";

        public final static String ADV_ID = "advId";

        public final static String VIEW_ID = "viewId";

        public final static String CLICK_TIME = "clickTime";

        public final static String SESSION_ID = "sessionId";

        public final static String TOKEN = "token";

        public final static String PROVINCE = "province";

        public final static String CITY = "city";

    }
}
