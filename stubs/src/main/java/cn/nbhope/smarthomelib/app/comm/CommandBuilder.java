// Stand-in for the HOPE music SDK: builds the JSON of a Cmd from a type and key/value pairs.
package cn.nbhope.smarthomelib.app.comm;

import com.google.gson.Gson;

import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

public final class CommandBuilder {

    private CommandBuilder() {
    }

    /** keyValues: name, value, name, value, ... */
    public static String build(String type, Object... keyValues) {
        Map<String, Object> data = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            data.put(String.valueOf(keyValues[i]), keyValues[i + 1]);
        }
        Cmd cmd = new Cmd();
        cmd.setCmd(type);
        cmd.setData(data);
        return new Gson().toJson(cmd);
    }

    /** Hex MD5 of the UTF-8 text (login signature). */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
