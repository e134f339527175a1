package com.zenlavex.homemate.core;

import org.json.JSONArray;

import java.util.List;

/**
 * Parses reply arrays that have no bean of their own.
 */
public class DataParser {

    /**
     * Scene authority rows of a 259 reply, as Gson maps.
     */
    public static List<Object> parseSceneAuthorityList(JSONArray jsonArray) {
        return ResponseParser.parseObjects(jsonArray);
    }
}
