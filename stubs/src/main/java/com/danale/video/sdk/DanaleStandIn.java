// Stand-in for the Danale cloud platform and the Danale cameras on the LAN: the data the SDK stand-in answers from.
package com.danale.video.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the cameras that answer a LAN search (id and product code) and, per camera, the account
 * it is added to. An account is named by the access token it logged in with. Answers are
 * delivered on the main thread, as callbacks of an SDK are.
 */
public final class DanaleStandIn {

    /** Login refused: empty access token or token secret. */
    public static final int ERROR_BAD_TOKEN = 1001;
    /** The camera is unknown to the platform. */
    public static final int ERROR_NO_DEVICE = 1101;
    /** The camera is added to another account. */
    public static final int ERROR_ADDED_BY_OTHERS = 1102;
    /** The camera is not added to this account. */
    public static final int ERROR_NOT_OWNER = 1103;

    private static final Map<String, String> sCameras = new LinkedHashMap<>();
    private static final Map<String, String> sOwners = new LinkedHashMap<>();
    private static final Map<String, String> sAliases = new LinkedHashMap<>();
    private static Handler sHandler;

    private DanaleStandIn() {
    }

    /** Puts a camera on the LAN (and on the platform) with its product code. */
    public static synchronized void putCamera(String deviceId, String productCode) {
        sCameras.put(deviceId, productCode);
    }

    /** Removes every camera, owner and alias. */
    public static synchronized void reset() {
        sCameras.clear();
        sOwners.clear();
        sAliases.clear();
    }

    public static synchronized List<String> lanCameraIds() {
        return new ArrayList<>(sCameras.keySet());
    }

    public static synchronized String productCode(String deviceId) {
        return sCameras.get(deviceId);
    }

    public static synchronized boolean isKnown(String deviceId) {
        return deviceId != null && sCameras.containsKey(deviceId);
    }

    public static synchronized String owner(String deviceId) {
        return sOwners.get(deviceId);
    }

    public static synchronized String alias(String deviceId) {
        return sAliases.get(deviceId);
    }

    /** Adds the camera to account (null: removes it from its account). */
    public static synchronized void setOwner(String deviceId, String account, String alias) {
        if (account == null) {
            sOwners.remove(deviceId);
            sAliases.remove(deviceId);
        } else {
            sOwners.put(deviceId, account);
            sAliases.put(deviceId, alias);
        }
    }

    /** Runs an answer on the main thread. */
    public static void deliver(Runnable answer) {
        synchronized (DanaleStandIn.class) {
            if (sHandler == null) {
                sHandler = new Handler(Looper.getMainLooper());
            }
        }
        sHandler.post(answer);
    }
}
