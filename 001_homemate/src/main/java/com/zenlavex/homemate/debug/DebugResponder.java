/*
 * Fakes server replies for debugging. A Command's number selects the asset file debug/<cmd>.json,
 * whose JSON is stamped with that cmd, the command's serial and status 0, then sent through
 * DeviceSender with the cached server session id. One lazily created instance keeps the Context it
 * was first given.
 */
package com.zenlavex.homemate.debug;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.DeviceSender;
import com.zenlavex.homemate.sharedPreferences.SessionIdCache;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用数据来模拟服务端返回数据
 */
public class DebugResponder {

    private Context context;

    private static DebugResponder instance;

    private DeviceSender sender;

    private DebugResponder(Context context) {
        this.context = context;
        sender = new DeviceSender(context);
    }

    /**
     * This is not synchronized, and only the first Context passed is kept; later calls ignore
     * their argument.
     */
    public static DebugResponder getInstance(Context context) {
        if (instance == null) {
            instance = new DebugResponder(context);
        }
        return instance;
    }

    /**
     * 读取assets/debug中对应的文件数据
     */
    public JSONObject buildResponse(Command cmd) {
        // Returns null when the asset is missing or unreadable or its text is not valid JSON, and
        // sendResponse then sends nothing.
        try {
            int inCmd = cmd.getCmd();
            String json = readDebugFile(inCmd);
            JSONObject respJSON = new JSONObject(json);
            fillHeader(respJSON, inCmd, cmd.getSerial());
            return respJSON;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void sendResponse(Command cmd) {
        JSONObject response = buildResponse(cmd);
        if (response != null) {
            MyLogger.kLog().json(response.toString(), 4);
            sender.send(response, SessionIdCache.getServerSessionId(context), "203.0.113.11", 10001);
        }
    }

    /**
     * 根据cmd,serial填充response的头
     */
    private JSONObject fillHeader(JSONObject respJSON, int cmd, long serial) throws JSONException {
        // Any cmd, serial or status already in the file is overwritten. For example, a template
        // for cmd 79 answered to serial 12 goes out with cmd 79, serial 12 and status 0.
        respJSON.put("cmd", cmd);
        respJSON.put("serial", serial);
        respJSON.put("status", 0);
        return respJSON;
    }

    private String readDebugFile(int cmd) throws IOException {
        String result = "";
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            // For cmd 79 this opens debug/79.json. Lines are appended with no separator, which
            // JSON does not need between tokens.
            isr = new InputStreamReader(context.getAssets().open("debug/" + cmd + ".json"), "UTF-8");
            br = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();
            String line = "";
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            result = sb.toString();
        } finally {
            // Closing br also closes isr. isr is closed separately for the case where it was
            // opened but br was never created.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
