/*
 * Converts a map to a JSON-like string built by hand, and parses a JSON object whose keys are
 * numbers into a map from Integer keys to String values.
 */
package com.zenlavex.homemate.util;

import com.zenlavex.homemate.common.lib.log.MyLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * json 字符串转换处理工具
 */
public class JsonUtil {
    /**
     * Each entry is written as 'key':'value' using the toString texts of key and value inside
     * single quotes. For example, {a=1} gives {'a':'1'}. A null or empty map gives null.
     */
    public static String hashMapToJson(HashMap hm) {
        if (hm == null || hm.size() <= 0) {
            return null;
        }
        String retVal = "{";
        Iterator it = hm.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            retVal += "'" + entry.getKey() + "'" + ":" + "'" + entry.getValue() + "',";
        }
        // The text always ends in a comma at this point, so lastIndexOf finds that trailing comma
        // and drops it.
        retVal = retVal.substring(0, retVal.lastIndexOf(","));
        retVal += "}";
        return retVal;
    }


    /**
     * json转化为HashMap
     *
     * @return
     */
    public static HashMap<Integer, String> parseJSON2Map(String jsonStr) {
        if (jsonStr == null) {
            return null;
        }
        HashMap<Integer, String> hashMap = new HashMap<>();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonStr);

            for (Iterator iterator = jsonObject.keys(); iterator.hasNext(); ) {
                String mapKey = (String) iterator.next();
                // Every key must parse as an integer and every value must be a String. A
                // NumberFormatException or ClassCastException is not caught here, unlike a
                // JSONException, which gives null.
                Integer mapKeyInt = Integer.parseInt(mapKey);
                String mapValue = (String) jsonObject.get(String.valueOf(mapKeyInt));
                hashMap.put(mapKeyInt, mapValue);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
            return null;
        }
        return hashMap;
    }
}
