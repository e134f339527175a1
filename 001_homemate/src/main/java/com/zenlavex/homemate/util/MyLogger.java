/*
 * Wraps android.util.Log so that every message goes out under the one tag "HomeMate". When the
 * caller can be found, each message is prefixed with a channel label and the caller's thread,
 * file, line and method. The named channels are lazily created single instances returned by static
 * accessors, each labeled with one of the string constants below. Every output method first checks
 * isPrintLog, so nothing is written when Conf.MODE_RELEASE is true. The json helpers pretty-print
 * object or array text and send it to d or to a chosen level.
 */
package com.zenlavex.homemate.util;

import android.text.TextUtils;
import android.util.Log;

import com.zenlavex.homemate.data.Conf;

import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 日志封装类
 */
public class MyLogger {
    /**
     * Private, so instances come only from the static accessors.
     */
    private MyLogger(String className) {
        mClassName = className;
    }

    /** 日志标签名 */
    public static final String tag = "HomeMate";
    private static final int logLevel = 2;

    /**
     * True only outside release mode. It is read on every log call rather than cached.
     */
    private static boolean isPrintLog() {
        return !Conf.MODE_RELEASE;
    }

    private String mClassName;

    private static Hashtable<String, MyLogger> sLoggerTable = new Hashtable<String, MyLogger>();

    private static MyLogger getLogger(String className) {
        MyLogger logger = sLoggerTable.get(className);
        if (logger == null) {
            logger = new MyLogger(className);
            sLoggerTable.put(className, logger);
        }
        return logger;
    }

    private static MyLogger debugLog;

    /**
     * Each accessor creates its instance on the first call and returns that same instance
     * afterwards.
     */
    public static MyLogger debugLog() {
        if (debugLog == null) {
            debugLog = new MyLogger(DEBUG);
        }
        return debugLog;
    }

    private static MyLogger sComm;

    public static MyLogger commLog() {
        if (sComm == null) {
            sComm = new MyLogger(COMM);
        }
        return sComm;
    }

    private static MyLogger jlog;

    public static MyLogger jLog() {
        if (jlog == null) {
            jlog = new MyLogger(BIN);
        }
        return jlog;
    }

    private static MyLogger smagretlog;

    public static MyLogger sLog() {
        if (smagretlog == null) {
            smagretlog = new MyLogger(SMAGRET);
        }
        return smagretlog;
    }

    private static MyLogger sKeeuLog;

    /**
     * kLog and commLog use equal labels ("comm") but are separate instances, so their output
     * cannot be told apart.
     */
    public static MyLogger kLog() {
        if (sKeeuLog == null) {
            sKeeuLog = new MyLogger(KEEU);
        }
        return sKeeuLog;
    }

    private static MyLogger allenLog;

    public static MyLogger aLog() {
        if (allenLog == null) {
            allenLog = new MyLogger(ALLEN);
        }
        return allenLog;
    }

    private static MyLogger weiLog;

    public static MyLogger wlog() {
        if (weiLog == null) {
            weiLog = new MyLogger(WEI);
        }
        return weiLog;
    }

    private static MyLogger hankLog;

    public static MyLogger hlog() {
        if (hankLog == null) {
            hankLog = new MyLogger(HANK);
        }
        return hankLog;
    }

    private static MyLogger wuliquanLog;

    public static MyLogger wulog() {
        if (wuliquanLog == null) {
            wuliquanLog = new MyLogger(WU);
        }
        return wuliquanLog;
    }

    private static MyLogger lixiaolongLog;

    public static MyLogger llog() {
        if (lixiaolongLog == null) {
            lixiaolongLog = new MyLogger(LLY);
        }
        return lixiaolongLog;
    }

    /**
     * Walks the current thread's stack from the top. It skips native frames, frames of Thread
     * itself and frames of this class, so the first remaining frame is whoever called the logging
     * method. For example it yields "epsilon[ main: Foo.java:42 bar() ]". Returns null when no
     * frame remains.
     */
    private String getFunctionName() {
        StackTraceElement[] sts = Thread.currentThread().getStackTrace();

        if (sts == null) {
            return null;
        }

        for (StackTraceElement st : sts) {
            if (st.isNativeMethod()) {
                continue;
            }

            if (st.getClassName().equals(Thread.class.getName())) {
                continue;
            }

            if (st.getClassName().equals(this.getClass().getName())) {
                continue;
            }

            return mClassName + "[ " + Thread.currentThread().getName() + ": " + st.getFileName() + ":" + st.getLineNumber()
                    + " " + st.getMethodName() + "() ]";
        }

        return null;
    }

    /**
     * If no caller frame is found, the message is logged through message.toString() with no
     * prefix. The same fallback applies in d, v, w and e.
     */
    public void i(Object message) {
        String name;
        if (isPrintLog() && (name = getFunctionName()) != null) {
            Log.i(tag, name + " - " + message);
        } else if (isPrintLog()) {
            Log.i(tag, message.toString());
        }
    }

    public void d(Object message) {
        if (isPrintLog()) {
            String functionName = getFunctionName();
            if (functionName != null) {
                Log.d(tag, functionName + " - " + message);
            } else {
                Log.d(tag, message.toString());
            }
        }
    }


    /**
     * Logs only the caller prefix, which shows that a method was reached without needing any text.
     */
    public void d() {
        if (isPrintLog()) {
            String functionName = getFunctionName();
            if (functionName != null) {
                Log.d(tag, functionName + " - ");
            } else {
                Log.d(tag, "");
            }
        }
    }

    public void v(Object message) {
        if (isPrintLog()) {
            String functionName = getFunctionName();
            if (functionName != null) {
                Log.v(tag, functionName + " - " + message);
            } else {
                Log.v(tag, message.toString());
            }
        }
    }

    public void w(Object message) {
        if (isPrintLog()) {
            String functionName = getFunctionName();
            if (functionName != null) {
                Log.w(tag, functionName + " - " + message);
            } else {
                Log.w(tag, message.toString());
            }
        }
    }

    public void e(Object message) {
        if (isPrintLog()) {
            String name;
            if ((name = getFunctionName()) != null) {
                Log.e(tag, name + " - " + message);
            } else {
                Log.e(tag, message.toString());
            }
        }
    }

    /**
     * Logs the fixed text "error" with the exception's stack trace and no caller prefix.
     */
    public void e(Exception ex) {
        if (isPrintLog()) {
            Log.e(tag, "error", ex);
        }
    }

    /**
     * Builds "{Thread:<name>}[" + mClassName + caller info + ":] " + message plus a newline, then
     * passes ex so Log appends its stack trace. A null caller info appears as the word null.
     */
    public void e(String message, Throwable ex) {
        if (isPrintLog()) {
            String functionName = getFunctionName();
            Log.e(
                    tag,
                    "{Thread:" + Thread.currentThread().getName() + "}[" + mClassName + functionName + ":] " + message
                            + "\n", ex);
        }
    }

    /**
     * Channel labels used as the first part of the caller prefix. BIN and SMAGRET end with a
     * space, so their label is separated from the "[" that follows.
     */
    private static final String BIN = "@alpha@ ";
    private static final String SMAGRET = "@beta@ ";
    private static final String KEEU = "comm";
    private static final String ALLEN = "gamma";
    private static final String WEI = "delta";
    private static final String HANK = "epsilon";
    private static final String COMM = "comm";
    private static final String WU = "zeta";
    private static final String LLY = "eta";
    private static final String DEBUG = "HMDebug";

    /**
     * Null or empty input logs a short notice instead. Text starting with "{" is parsed as an
     * object, and text starting with "[" as an array. Any other text, including text with leading
     * whitespace, is dropped without output. Parse errors are logged through e together with the
     * raw text.
     */
    public void json(String json) {
        if (TextUtils.isEmpty(json)) {
            d("Empty/Null json content");
            return;
        }
        try {
            if (json.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(json);
                String message = jsonObject.toString(JSON_INDENT);
                d(message);
                return;
            }
            if (json.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(json);
                String message = jsonArray.toString(JSON_INDENT);
                d(message);
            }
        } catch (JSONException e) {
            e(e.getMessage() + "\n" + json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Spaces per nesting level in pretty-printed JSON.
     */
    private static final int JSON_INDENT = 4;

    /**
     * The logLevel parameter shadows the static field of the same name and is expected to be a Log
     * priority constant. Empty input still logs its notice at debug level, whatever level was
     * asked for.
     */
    public void json(String json, int logLevel) {
        if (TextUtils.isEmpty(json)) {
            d("Empty/Null json content");
            return;
        }
        try {
            if (json.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(json);
                String message = jsonObject.toString(JSON_INDENT);
                printLog(logLevel, message);
                return;
            }
            if (json.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(json);
                String message = jsonArray.toString(JSON_INDENT);
                printLog(logLevel, message);
            }
        } catch (JSONException e) {
            e(e.getMessage() + "\n" + json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps Log.DEBUG, INFO, WARN and ERROR to d, i, w and e. Any other value, such as Log.VERBOSE,
     * falls to default and prints nothing.
     */
    private void printLog(int logLevel, String message) {
        switch (logLevel) {
            case Log.DEBUG:
                d(message);
                break;
            case Log.INFO:
                i(message);

                break;
            case Log.WARN:
                w(message);

                break;
            case Log.ERROR:
                e(message);

                break;
            default:
                break;
        }
    }

    /**
     * Puts the key and two spaces before the formatted JSON. On a parse error, the key is also
     * included before the raw text.
     */
    public void json(String key, String json) {
        if (TextUtils.isEmpty(json)) {
            d("Empty/Null json content");
            return;
        }
        try {
            if (json.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(json);
                String message = jsonObject.toString(JSON_INDENT);
                d(key + "  " + message);
                return;
            }
            if (json.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(json);
                String message = jsonArray.toString(JSON_INDENT);
                d(key + "  " + message);
            }
        } catch (JSONException e) {
            e(e.getMessage() + "\n" + key + "  " + json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
