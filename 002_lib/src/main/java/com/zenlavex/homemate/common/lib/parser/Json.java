/*
 * Defines the JSON conversion operations and holds one process-wide implementation behind static
 * accessors. get creates a GsonImpl on first use if none is set, set replaces the current one, and
 * setDefault always installs a new GsonImpl.
 */
package com.zenlavex.homemate.common.lib.parser;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Interface for json operations.
 *
 */
public abstract class Json {

    private static Json json;

    /**
     * Passing null clears the holder, so the next get creates a new GsonImpl.
     */
    public static Json set(Json json) {
        Json.json = json;
        return Json.json;
    }

    public static Json setDefault() {
        Json.json = new GsonImpl();
        return Json.json;
    }

    public static Json get() {
        if (json == null) {
            json = new GsonImpl();
        }
        return json;
    }

    abstract public String toJson(Object src);

    abstract public <T> T toObject(String json, Class<T> claxx);

    abstract public <T> T toObject(String json, Type type);

    abstract public <T> T toObject(byte[] bytes, Class<T> claxx);

    abstract public <T> T[] toArray(String json, Class<T[]> claxx);

    abstract public <T> List<T> toList(String json, Class<T[]> claxx);

}
