package com.zenlavex.homemate.core;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Parses reply arrays that have no bean of their own.
 */
public class DataParser {

    /**
     * Scene authority rows of a 259 reply, as Gson maps.
     */
    public static List<Object> parseSceneAuthorityList(JSONArray jsonArray) {
        Type type = new TypeToken<List<Object>>() {
        }.getType();
        return new Gson().fromJson(jsonArray.toString(), type);
    }
}
