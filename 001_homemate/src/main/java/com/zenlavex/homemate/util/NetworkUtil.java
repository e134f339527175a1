/*
 * Reports network and device-connection facts: the active connection type as one of the
 * NETWORK_TYPE_* strings, the preferred APN from the telephony provider, whether any interface is
 * up, a file name cut from a URL, and the wired MAC address read from sysfs. It also runs commands
 * through a su shell. The shared static curPwd holds that shell's working directory, so each call
 * starts where the previous "cd" left off. isEth0Enable uses that runner to look for eth0 in
 * ifconfig output, and enableEtho asks for an ethernet change by broadcast.
 */
package com.zenlavex.homemate.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.zenlavex.homemate.common.lib.log.MyLogger;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

public class NetworkUtil {
    /**
     * Return values of getNetworkInfo; NETWORK_TYPE_NONE covers both "no usable network" and any
     * connection type not matched in its switch.
     */
    public final static String NETWORK_TYPE_WIFI = "WIFI";
    public final static String NERWORK_TYPE_ETH = "eth";
    public final static String NETWORK_TYPE_NONE = "unknow";
    public final static String NETWORK_TYPE_MOBILE = "mobile";

    /**
     * getCurrentAPN queries these in order, and the second URI is tried only when the first gives
     * no row.
     */
    private static Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");
    private static Uri PREFERRED_APN_URI2 = Uri.parse("content://telephony/carriers/preferapn2");
    /**
     * Broadcast actions for enableEtho: true selects ENABLE_ENTH0 and false selects DISABLE_ETH0.
     */
    private static String ENABLE_ENTH0 = "com.android.action.enable_ethernet";
    private static String DISABLE_ETH0 = "com.android.action.disable_ethernet";

    public final static String MANUAL_WIFI_ENABLE_KEY = "wifiStatus";

    /**
     * A null active network or one that reports unavailable returns NETWORK_TYPE_NONE before its
     * type is read. Otherwise the platform type is mapped to a string; for example, TYPE_ETHERNET
     * gives "eth".
     */
    public static String getNetworkInfo(Context context) {
        String netType = NETWORK_TYPE_NONE;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null
                || !networkInfo.isAvailable()) {
            return netType;
        }
        int nType = networkInfo.getType();
        switch (nType) {
            case ConnectivityManager.TYPE_MOBILE:
                netType = NETWORK_TYPE_MOBILE;
                break;
            case ConnectivityManager.TYPE_WIFI:
                netType = NETWORK_TYPE_WIFI;
                break;
            case ConnectivityManager.TYPE_ETHERNET:
                netType = NERWORK_TYPE_ETH;
                break;
            default:
                netType = NETWORK_TYPE_NONE;
                break;
        }
        return netType;
    }

    /**
     * 返回当前选择的apn
     *
     * @param context
     * @return
     */
    public static String getCurrentAPN(Context context) {
        String curAPN = null;
        Cursor c;
        try {
            c = context.getContentResolver().query(PREFERRED_APN_URI, null, null, null, null);
            if (c != null && c.moveToFirst()) {
                curAPN = c.getString(c.getColumnIndex("apn"));
                c.close();
                c = null;
            } else {
                // The first cursor is closed here because the second query replaces the only
                // reference to it.
                if (c != null) {
                    c.close();
                }
                c = context.getContentResolver().query(PREFERRED_APN_URI2, null, null, null, null);
                if (c != null && c.moveToFirst()) {
                    curAPN = c.getString(c.getColumnIndex("apn"));
                    c.close();
                    c = null;
                } else if (c != null) {
                    c.close();
                }
            }
        } catch (Exception ex) {
        }
        return curAPN;
    }

    /**
     * 检查网络是否可用
     *
     * @param context 应用上下文
     * @return true 可用 , false 不可用
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connMgr == null) {
            return false;
        }
        NetworkInfo[] networkInfos = connMgr.getAllNetworkInfo();
        if (networkInfos != null) {
            for (int index = 0; index < networkInfos.length; index++) {
                NetworkInfo networkInfo = networkInfos[index];
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED
                        || networkInfo.getState() == NetworkInfo.State.CONNECTING) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 从URL中获取文件名称
     *
     * @param url 文件URL
     * @return 获取不到文件名时生成一个随机的 .apk 文件名
     */
    public static String getFileNameFromUrl(String url) {
        String fileName;
        int index = url.lastIndexOf('?');
        // A '?' at position 0 or 1 counts as no query. For example, "a?b" has '?' at index 1, so
        // the whole string "a?b" is returned.
        if (index > 1) {
            fileName = url.substring(url.lastIndexOf('/', index) + 1, index);// 截取url中去除后面参数部分
        } else {
            fileName = url.substring(url.lastIndexOf('/') + 1);
        }
        if (fileName == null || "".equals(fileName.trim())) {// 如果获取不到文件名称
            fileName = UUID.randomUUID() + ".apk";
        }
        return fileName;
    }

    /**
     * Returns the first line of the eth0 sysfs address file. When the file cannot be read, for
     * instance because there is no eth0, it logs the error and returns "". An empty file gives
     * null, since readLine returns null at end of stream.
     */
    public static String getWireMacAddr() {
        try {
            return readLine(ETH0_MAC_ADDR);
        } catch (IOException e) {
            MyLogger.kLog().e(e);
            return "";
        }
    }

    /**
     * Only the first line is read, and the finally block closes the reader even when the read
     * throws.
     */
    private static String readLine(String filename) throws IOException {
        BufferedReader reader = new BufferedReader(new FileReader(filename), 256);
        try {
            return reader.readLine();
        } finally {
            reader.close();
        }
    }

    private static final String ETH0_MAC_ADDR = "/sys/class/net/eth0/address";

    /**
     * Replayed as "cd" at the start of every su session in execRootCmd and updated from the
     * command text. It starts at "/" and is shared by all callers.
     */
    public static String curPwd = "/";

    /**
     * Each call starts a new su process and writes "cd curPwd", then the command, then "exit" to
     * its stdin. It then reads stdout line by line until the shell closes it. The list begins with
     * a label line that echoes cmd, followed by the output lines; stderr is not read. On any
     * exception the stack trace is printed and the lines collected so far are returned, so the
     * result is never null.
     */
    public static ArrayList<String> execRootCmd(String cmd) {
        Process process = null;
        DataOutputStream os = null;
        DataInputStream dis = null;
        String msg = null;
        ArrayList<String> result = new ArrayList<String>();
        try {
            process = Runtime.getRuntime().exec("su");

            os = new DataOutputStream(process.getOutputStream());
            dis = new DataInputStream(process.getInputStream());
            os.writeBytes("cd " + curPwd + "\n");
            os.flush();
            result.add("执行命令： " + cmd);

            // Everything from three characters after the first "cd " word becomes the new curPwd. For
            // example, "cd /data" gives "/data". The shared static value carries over to the next
            // call.
            int i = cmd.indexOf("cd ");
            // Matches where "cd " ends a longer word, such as "abcd x", are skipped by searching
            // again past each match preceded by a letter or digit.
            while (i > 0 && Character.isLetterOrDigit(cmd.charAt(i - 1))) {
                i = cmd.indexOf("cd ", i + 1);
            }
            if (-1 != i) {
                char[] mc = cmd.toCharArray();
                // Takes the rest of cmd after "cd ". For example, "ls; cd /sdcard" has length 14
                // and i = 4, so 14 - 4 - 3 = 7 chars are copied, giving "/sdcard".
                char[] cd = new char[cmd.length() - i - 3];
                System.arraycopy(mc, i + 3, cd, 0, cmd.length() - i - 3);
                curPwd = new String(cd);
            }

            os.writeBytes(cmd + "\n");
            os.flush();

            // "exit" ends the shell so the read loop below reaches end of stream instead of
            // waiting for more output.
            os.writeBytes("exit\n");
            os.flush();
            while (null != (msg = dis.readLine())) {
                result.add(msg);
            }
            process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path; if starting su fails, all three references are still null and
            // are skipped.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        return result;
    }

    /**
     * Runs "busybox ifconfig" through execRootCmd and returns true if any output line starts with
     * "eth0". Plain ifconfig lists only interfaces that are up. The first list entry is the echoed
     * label, which starts with other text and so never matches.
     */
    public static boolean isEth0Enable() {
        boolean result = false;
        ArrayList<String> rt = execRootCmd("busybox ifconfig");
        if (!CollectionUtils.isEmpty(rt)) {
            for (int i = 0; i < rt.size(); i++) {
                if (rt.get(i).indexOf("eth0") == 0) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Sends an action-only broadcast with no extras; it returns at once and gives no sign whether
     * anything acted on it.
     */
    public static void enableEtho(Context context, boolean enabled) {
        Intent intent = new Intent();
        intent.setAction(enabled ? ENABLE_ENTH0 : DISABLE_ETH0);
        context.sendBroadcast(intent);
    }
}
