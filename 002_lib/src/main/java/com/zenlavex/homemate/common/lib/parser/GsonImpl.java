/*
 * Implements the Json operations with one lazily built Gson whose Integer and int values go
 * through IntegerDefault0Adapter. Each parse method catches JsonSyntaxException, logs the input
 * and the error through MyLogger.hlog() at error level, and returns null instead of throwing.
 * toList builds on toArray and turns that null into an empty list. create and the nested Date
 * adapters build a separate Gson that writes and reads dates as epoch milliseconds.
 */
package com.zenlavex.homemate.common.lib.parser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import com.zenlavex.homemate.common.lib.log.MyLogger;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Json interface implement by Gson.<br>
 */
public class GsonImpl extends Json {

    /**
     * Built on the first getGson call and reused after that.
     */
    private Gson gson;

    @Override
    public String toJson(Object src) {
        return getGson().toJson(src);
    }

    @Override
    public <T> T toObject(String json, Class<T> claxx) {
        try {
            // Only JsonSyntaxException is caught; other exceptions from fromJson propagate to the
            // caller.
            return getGson().fromJson(json, claxx);
        } catch (JsonSyntaxException e) {
            MyLogger.hlog().e("parse json \"" + json + "\" to " + claxx.getSimpleName() + " causes wrong:" + e.getMessage());
            return null;
        }
    }

    @Override
    public <T> T toObject(String json, Type type) {
        try {
            return getGson().fromJson(json, type);
        } catch (JsonSyntaxException e) {
            MyLogger.hlog().e("parse json \"" + json + "\" to " + type.toString() + " causes wrong:" + e.getMessage());
            return null;
        }
    }

    @Override
    public <T> T toObject(byte[] bytes, Class<T> claxx) {
        try {
            // The bytes are decoded with the platform default charset before parsing.
            return getGson().fromJson(new String(bytes), claxx);
        } catch (JsonSyntaxException e) {
            MyLogger.hlog().e("parse json \"" + new String(bytes) + "\" to " + claxx.getSimpleName() + " causes wrong:" + e.getMessage());
            return null;
        }
    }

    @Override
    public <T> T[] toArray(String json, Class<T[]> claxx) {
        try {
            // Casting to Type selects the Type overload, so an array class such as Foo[].class
            // yields a typed array.
            return getGson().fromJson(json, (Type) claxx);
        } catch (JsonSyntaxException e) {
            MyLogger.hlog().e("parse json \"" + json + "\" to " + claxx.getSimpleName() + " causes wrong:" + e.getMessage());
            return null;
        }
    }

    @Override
    public <T> List<T> toList(String json, Class<T[]> claxx) {
        // Malformed input gives null from toArray and so an empty immutable list; valid input
        // gives a fixed-size list backed by the parsed array.
        T[] array = toArray(json, claxx);
        if (array == null) {
            return Collections.emptyList();
        }
        return Arrays.asList(array);
    }

    private Gson getGson() {
        if (null == gson) {
            // Registered for both the boxed and the primitive type, so Integer and int fields both
            // use the adapter.
            gson = new GsonBuilder().registerTypeAdapter(Integer.class, new IntegerDefault0Adapter())
                    .registerTypeAdapter(int.class, new IntegerDefault0Adapter()).create();
        }

        return gson;
    }

    private Gson create() {
        GsonBuilder gb = new GsonBuilder();
        // The Date adapters registered here replace Gson's own date formatting for Date, which
        // encodes dates as epoch-millisecond numbers.
        gb.registerTypeAdapter(Date.class, new DateSerializer()).setDateFormat(DateFormat.LONG);
        gb.registerTypeAdapter(Date.class, new DateDeserializer()).setDateFormat(DateFormat.LONG);
        return gb.create();
    }

    private static final class DateSerializer implements JsonSerializer<Date> {
        @Override
        public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
            // For example, a Date 1500 ms after the epoch is written as the number 1500.
            return new JsonPrimitive(src.getTime());
        }
    }

    private static final class DateDeserializer implements JsonDeserializer<Date> {
        @Override
        public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // Expects a JSON primitive holding a number; a non-primitive element throws
            // IllegalStateException, and non-numeric text fails in getAsLong.
            return new Date(json.getAsJsonPrimitive().getAsLong());
        }
    }

}
