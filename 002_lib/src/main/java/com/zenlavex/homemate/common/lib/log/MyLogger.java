/*
 * Sends app log messages through named logger instances to Android logcat and, separately, to
 * LogcatHelper's saveLog. Static accessors lazily create one instance per fixed name. Every
 * instance shares the static tag, context and two switches, so setTag on any instance changes the
 * tag for all of them. Each level method builds a caller label from the current stack, prints when
 * isPrintLog is true and saves when isCollectLog is true. mContext is read at each save, so until
 * setContext runs, getInstance receives null. The json methods pretty-print JSON text and hand it
 * to those level methods.
 */
package com.zenlavex.homemate.common.lib.log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyLogger {
    public static final String LOG_LEVEL_E = "E";
    public static final String LOG_LEVEL_W = "W";
    public static final String LOG_LEVEL_I = "I";
    public static final String LOG_LEVEL_V = "V";
    public static final String LOG_LEVEL_D = "D";
    private static final int logLevel = Log.VERBOSE;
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
    private static final String KEEU_DEBUG = "KDebug";
    private static final int JSON_INDENT = 4;
    /**
     * Used as the Android log tag by every instance and in every saved entry; setTag on any logger
     * reassigns it.
     */
    public static String tag = "HM";
    private static Context mContext;
    /**
     * Both switches default to true, and each is ORed with a LogCache check before use.
     */
    private static boolean logFlag = true;
    private static boolean isCollectLog = true; //是否收集日志
    /**
     * Cache for getLogger, keyed by class name, so one name always maps to the same instance.
     */
    private static Hashtable<String, MyLogger> sLoggerTable = new Hashtable<>();
    private static MyLogger jlog;
    private static MyLogger sKeeuLog;
    private static MyLogger smagretlog;
    private static MyLogger allenLog;
    private static MyLogger weiLog;
    private static MyLogger hankLog;
    private static MyLogger wuliquanLog;
    private static MyLogger lixiaolongLog;
    private static MyLogger debugLog;
    private static MyLogger sComm;
    private static MyLogger kDebugLog;
    /**
     * Label that starts every caller string built by getFunctionName; for the static accessors it
     * is one of the fixed name constants.
     */
    private String mClassName;

    private MyLogger(String className) {
        mClassName = className;
    }

    /**
     * 设置tag
     * @param tagstr tag
     */
    public void setTag(String tagstr){
        // Writes the static field, so the new tag applies to all loggers, not just this one.
        tag=tagstr;
    }

    /**
     * 设置context
     */
    public static void setContext(Context context){
        mContext=context;
    }


    public static boolean isPrintLog() {
        // True if either the local flag or LogCache's release-version check is true, so
        // setPrintLog(false) alone does not stop printing while LogCache returns true.
        return logFlag || LogCache.isPrintLogAtReleaseVersion();
    }

    /**
     * 设置log标记，默认为true
     */
    public static void setPrintLog(boolean flag) {
        logFlag = flag;
    }

    public static boolean isCollectLog() {
        // Same OR rule as isPrintLog: setIsCollectLog(false) has no effect while LogCache's
        // collection check returns true.
        return isCollectLog||LogCache.isCollectionLogAtReleaseVersion();
    }

    public static void setIsCollectLog(boolean flag) {
        isCollectLog = flag;
    }

    public static String getLogLevelStr(int level) {
        // Unmatched levels keep this default, so Log.ASSERT or any other unknown value maps to
        // "D".
        String logLevel = LOG_LEVEL_D;
        switch (level) {
            case Log.VERBOSE:
                logLevel = LOG_LEVEL_V;
                break;
            case Log.DEBUG:
                logLevel = LOG_LEVEL_D;
                break;
            case Log.INFO:
                logLevel = LOG_LEVEL_I;
                break;
            case Log.WARN:
                logLevel = LOG_LEVEL_W;
                break;
            case Log.ERROR:
                logLevel = LOG_LEVEL_E;
                break;
        }
        return logLevel;
    }

    private static MyLogger getLogger(String className) {
        // Get-or-create: the first call for a name builds the logger, and later calls return that
        // same instance.
        MyLogger classLogger = sLoggerTable.get(className);
        if (classLogger == null) {
            classLogger = new MyLogger(className);
            sLoggerTable.put(className, classLogger);
        }
        return classLogger;
    }

    public static MyLogger debugLog() {
        // Each accessor below follows this pattern: the first call creates the instance and later
        // calls reuse it. These instances are never put in sLoggerTable.
        if (debugLog == null) {
            debugLog = new MyLogger(DEBUG);
        }
        return debugLog;
    }

    public static MyLogger commLog() {
        if (sComm == null) {
            sComm = new MyLogger(COMM);
        }
        return sComm;
    }

    public static MyLogger kDebugLog() {
        if (kDebugLog == null) {
            kDebugLog = new MyLogger(KEEU_DEBUG);
        }
        return kDebugLog;
    }

    public static MyLogger jLog() {
        if (jlog == null) {
            jlog = new MyLogger(BIN);
        }
        return jlog;
    }

    public static MyLogger sLog() {
        if (smagretlog == null) {
            smagretlog = new MyLogger(SMAGRET);
        }
        return smagretlog;
    }

    public static MyLogger kLog() {
        if (sKeeuLog == null) {
            sKeeuLog = new MyLogger(KEEU);
        }
        return sKeeuLog;
    }

    public static MyLogger aLog() {
        if (allenLog == null) {
            allenLog = new MyLogger(ALLEN);
        }
        return allenLog;
    }

    public static MyLogger wlog() {
        if (weiLog == null) {
            weiLog = new MyLogger(WEI);
        }
        return weiLog;
    }

    public static MyLogger hlog() {
        if (hankLog == null) {
            hankLog = new MyLogger(HANK);
        }
        return hankLog;
    }

    public static MyLogger wulog() {
        if (wuliquanLog == null) {
            wuliquanLog = new MyLogger(WU);
        }
        return wuliquanLog;
    }

    public static MyLogger llog() {
        if (lixiaolongLog == null) {
            lixiaolongLog = new MyLogger(LLY);
        }
        return lixiaolongLog;
    }
    /**
     * 获取try-catch中的错误栈信息
     */
    private static String getExceptionDetailMessage(Throwable ex) {
        // A null throwable gives null, which callers treat as empty and replace with getMessage().
        if (ex == null) return null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // Writes the full trace, including any chained causes, into the in-memory buffer;
            // toString then decodes it with the platform default charset.
            ex.printStackTrace(new PrintStream(baos));
        } finally {
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return baos.toString();
    }

    /**
     * 取异常原因的信息，没有原因时取异常本身的信息
     */
    private static String getCauseMessage(Exception e) {
        // Prefers the wrapped cause, e.g. a RuntimeException wrapping an IOException("x") gives
        // "x"; the result is null when the chosen message is null.
        Throwable cause = e.getCause();
        return cause != null ? cause.getMessage() : e.getMessage();
    }

    /**
     * 获取调用者的函数名和所在行.
     */
    private String getFunctionName() {
        StackTraceElement[] sts = Thread.currentThread().getStackTrace();
        if (sts == null) {
            return null;
        }

        // Skipping native frames and Thread frames drops the stack capture itself, and skipping
        // MyLogger frames drops this method and the level, json or printLog calls that led here,
        // so the first frame left belongs to the caller.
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
            return mClassName +
                    "[ " + Thread.currentThread().getName()
                    + ": " + st.getFileName() + ":"
                    + st.getLineNumber() + " " + st.getMethodName()
                    + "() ]";
        }
        // Reached only when every frame was skipped; callers then log the message without a label.
        return null;
    }

    public void i(Object str) {
        // The outer check avoids the stack walk entirely when neither printing nor saving is on.
        if (isPrintLog()||isCollectLog()) {
            String name = getFunctionName();
            if (isPrintLog()) {
                if (name != null) {
                    Log.i(tag, name + " - " + str);
                } else {
                    // Without a label, str.toString() is called, so str must not be null here;
                    // with a label, concatenation renders null as "null".
                    Log.i(tag, str.toString());
                }
            }
            if(isCollectLog()){
                // The saved text is the same string that was printed, stored with level Log.INFO
                // and the shared tag.
                LogcatHelper.getInstance(mContext).saveLog(Log.INFO,tag,name != null ? name + " - " + str : str.toString());
            }
        }
    }

    public void d(Object str) {
        if (isPrintLog()||isCollectLog()) {
            String name = getFunctionName();
            if (isPrintLog()) {
                if (name != null) {
                    String mLog = "" + name + " - " + str;
                    Log.d(tag, mLog);
                } else {
                    Log.d(tag, str.toString());
                }
            }
            if(isCollectLog()){
                LogcatHelper.getInstance(mContext).saveLog(Log.DEBUG,tag,name != null ? name + " - " + str : str.toString());

            }
        }
    }

    /**
     * Logs only the caller label with an empty message, which marks that a line was reached.
     */
    public void d() {
        if (isPrintLog()||isCollectLog()) {
            String name = getFunctionName();
            if (isPrintLog()) {
                if (name != null) {
                    Log.d(tag, name + " - " );
                } else {
                    Log.d(tag, "");
                }
            }
            if(isCollectLog()){
                LogcatHelper.getInstance(mContext).saveLog(Log.DEBUG,tag,name != null ? name + " - " : "");
            }
        }
    }

    /**
     * Same flow as i, at VERBOSE level in both logcat and the saved log.
     */
    public void v(Object str) {
        if (isPrintLog()||isCollectLog()) {
            String name = getFunctionName();
            if (isPrintLog()) {
                if (name != null) {
                    Log.v(tag, name + " - " + str);
                } else {
                    Log.v(tag, str.toString());
                }
            }
            if(isCollectLog()){
                LogcatHelper.getInstance(mContext).saveLog(Log.VERBOSE, tag, name != null ? name + " - " + str : str.toString());
            }
        }
    }

    public void w(Object str) {
        if (isPrintLog()||isCollectLog()) {
            String name = getFunctionName();
            if(isPrintLog()){
                if (name != null) {
                    Log.w(tag, name + " - " + str);
                } else {
                    Log.w(tag, str.toString());
                }
            }
            if(isCollectLog()){
                LogcatHelper.getInstance(mContext).saveLog(Log.WARN, tag, name != null ? name + " - " + str : str.toString());
            }
        }
    }

    public void e(Object str) {
        if (isPrintLog()||isCollectLog()) {
            String name = getFunctionName();
            if (isPrintLog()) {
                if (name != null) {
                    Log.e(tag, name + " - " + str);
                } else {
                    Log.e(tag, str.toString());
                }
            }
            if(isCollectLog()){
                LogcatHelper.getInstance(mContext).saveLog(Log.ERROR,tag,name != null ? name + " - " + str : str.toString());
            }
        }
    }

    /**
     * No caller label is built here. Printing goes through printStackTrace, not Log.e with the
     * tag, so ex must not be null.
     */
    public void e(Exception ex) {
        if (isPrintLog()||isCollectLog()) {
            if (isPrintLog()) {
                ex.printStackTrace();
            }
            if (isCollectLog()) {
                // Saves the full stack trace prefixed with "error:", falling back to the bare
                // message when the trace text is empty.
                String errMsg = getExceptionDetailMessage(ex);
                if (TextUtils.isEmpty(errMsg)) {
                    errMsg = ex.getMessage();
                }
                LogcatHelper.getInstance(mContext).saveLog(Log.ERROR,tag,"error:" + errMsg);
            }
        }
    }

    public void e(String log, Throwable tr) {
        if (isPrintLog()||isCollectLog()) {
            // The label is captured before any other call so it still points at the code that
            // called e.
            String line = getFunctionName();
            if (isPrintLog()) {
                tr.printStackTrace();
            }
            if(isCollectLog()){
                String errMsg = getExceptionDetailMessage(tr);
                if (TextUtils.isEmpty(errMsg)) {
                    errMsg = tr.getMessage();
                }
                // The saved entry has the form "{Thread:main}[<label>:] <log>.error:<trace>",
                // joining thread name, caller label, the given text and the full trace.
                LogcatHelper
                        .getInstance(mContext)
                        .saveLog(
                                Log.ERROR,
                                tag,
                                "{Thread:" + Thread.currentThread().getName()
                                        + "}" + "[" + line +":] "
                                        + log + ".error:"+errMsg
                        );
            }
        }
    }

    /**
     * 格式化输出json
     */
    public void json(String jsonStr) {
        // Null or empty input is reported as a debug line instead of being parsed.
        if (TextUtils.isEmpty(jsonStr)) {
            d("Empty/Null json content");
            return;
        }
        try {
            // Only text whose first character is '{' or '[' is handled; anything else, including
            // text with leading whitespace, is skipped without any log.
            if (jsonStr.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // Re-serializes with four-space indentation, so {"a":1} becomes a multi-line block
                // with "a": 1 indented by four spaces.
                final String message = jsonObject.toString(JSON_INDENT);
                d(message);
                return;
            }
            if (jsonStr.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(jsonStr);
                final String message = jsonArray.toString(JSON_INDENT);
                d(message);
            }
        } catch (JSONException e) {
            // On a parse failure, logs the cause message followed by the raw input at error level.
            e(getCauseMessage(e) + "\n" + jsonStr);
        } catch (Exception e) {
            e(getCauseMessage(e) + "\n" + jsonStr);
        }
    }

    /**
     * Same parsing as json(String), but the output goes through printLog at the requested level.
     */
    public void json(String jsonStr, int logLevel) {
        if (TextUtils.isEmpty(jsonStr)) {
            d("Empty/Null json content");
            return;
        }
        try {
            if (jsonStr.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(jsonStr);
                final String message = jsonObject.toString(JSON_INDENT);
                printLog(logLevel, message);
                return;
            }
            if (jsonStr.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(jsonStr);
                final String message = jsonArray.toString(JSON_INDENT);
                printLog(logLevel, message);
            }
        } catch (JSONException e) {
            e(getCauseMessage(e) + "\n" + jsonStr);
        } catch (Exception e) {
            e(getCauseMessage(e) + "\n" + jsonStr);
        }
    }

    private void printLog(int logLevel, String message) {
        // Only DEBUG, INFO, WARN and ERROR produce output; VERBOSE or any other value logs
        // nothing.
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
        }
    }

    /**
     * 格式化输出json
     */
    public void json(String tag, String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            d("Empty/Null json content");
            return;
        }
        try {
            if (jsonStr.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(jsonStr);
                final String message = jsonObject.toString(JSON_INDENT);
                // The tag parameter hides the static field; it only prefixes the message with two
                // spaces. For example, json("resp", "{\"a\":1}") logs "resp  " followed by the
                // indented object, still under the shared Android tag.
                d(tag + "  " + message);
                return;
            }
            if (jsonStr.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(jsonStr);
                final String message = jsonArray.toString(JSON_INDENT);
                d(tag + "  " + message);
            }
        } catch (JSONException e) {
            e(getCauseMessage(e) + "\n" + tag + "  " + jsonStr);
        } catch (Exception e) {
            e(getCauseMessage(e) + "\n" + jsonStr);
        }
    }
}
