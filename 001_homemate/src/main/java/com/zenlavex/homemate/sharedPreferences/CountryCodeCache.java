/*
 * Resolves a gateway's country code and clears the per-gateway country and language entries kept
 * through BaseCache. getCountryCode first asks GatewayDao for the gateway record and falls back to
 * the stored default code. clearAll removes the per-uid base key, one key per stored language, and
 * then the language list itself.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.text.TextUtils;

import com.zenlavex.homemate.bo.Gateway;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.common.lib.parser.Json;
import com.zenlavex.homemate.common.lib.sharedPreferences.BaseCache;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class CountryCodeCache extends BaseCache {

    /**
     * The language list is stored as a JSON array string; an absent or empty value yields an
     * empty, mutable list.
     */
    private static List<String> getLanguages(String uid) {
        String string = getString(getKey(uid, "all_one_language"), "");
        List<String> strings = new ArrayList<>();
        if (!TextUtils.isEmpty(string)) {
            strings.addAll(Json.get().toList(string, String[].class));
        }
        return strings;
    }

    /**
     * 清除网关的国家及语言信息
     *
     * @param uid 网关uid
     */
    public static void clearAll(String uid) {
        // The language list has to be read before its own key is cleared at the end, otherwise the
        // per-language keys could no longer be found.
        clear(getKey(uid, "all_one_key"));
        List<String> languages = getLanguages(uid);
        if (!CollectionUtils.isEmpty(languages)) {
            for (int i = 0; i < languages.size(); i++) {
                String language = languages.get(i);
                clear(getKey(uid, "all_one_key", language));
            }
        }
        clear(getKey(uid, "all_one_language"));
    }

    /**
     * 获取网关配置的地区code
     *
     * @param uid 网关uid
     * @return
     */
    public static String getGatewayCountryCode(String uid) {
        String countryCode = "";
        Gateway gateway = GatewayDao.getInstance().selGatewayByUid(uid);
        if (gateway != null) {
            countryCode = gateway.getCountryCode();
            // A gateway reporting the Chinese name for China is mapped to "CN"; any other value,
            // including an empty one, passes through unchanged.
            if ("中国".equals(countryCode)) {
                MyLogger.hlog().d("默认将中国转化为CN");
                countryCode = "CN";
            }
        }
        return countryCode;
    }

    /**
     * 获取默认的地区code
     *
     * @return
     */
    public static String getDefaultCountryCode() {
        return getString(getKey("all_one_country_code"), null);
    }

    /**
     * 获取地区code
     *
     * @param uid 网关uid
     * @return
     */
    public static String getCountryCode(String uid) {
        String gatewayCountryCode = getGatewayCountryCode(uid);
        // Falls back when no gateway matches the uid or its code is empty; the default itself can
        // be null.
        if (TextUtils.isEmpty(gatewayCountryCode)) {
            gatewayCountryCode = getDefaultCountryCode();
        }
        return gatewayCountryCode;
    }
}
