/*
 * Process-wide fan-out of command replies: listeners register on the single shared instance, and
 * dispatchCallback hands each reply's command, status, serial and JSON payload to every registered
 * CmdCallback in the order they were added.
 */
package com.zenlavex.homemate.core.callback;

import com.zenlavex.homemate.util.CollectionUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class CmdDispatcher {

    private static CmdDispatcher instance = new CmdDispatcher();

    public static CmdDispatcher getInstance() {
        return instance;
    }

    /**
     * Copy-on-write list: a dispatch iterates over a snapshot, so a listener may register or
     * unregister from inside onCmdCallback without breaking the loop, and such changes apply from
     * the next dispatch.
     */
    private List<CmdCallback> callbacks = new CopyOnWriteArrayList<>();

    public void dispatchCallback(int cmd, int status, long serial, JSONObject payload) {
        if (CollectionUtils.isNotEmpty(callbacks)) {
            for (CmdCallback callback : callbacks) {
                if (callback != null) {
                    callback.onCmdCallback(cmd, status, serial, payload);
                }
            }
        }
    }

    public void registerCallback(CmdCallback callback) {
        // Duplicates are found by equals and skipped, so registering the same listener twice still
        // yields one call per dispatch.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }


    public void unregisterCallback(CmdCallback callback) {
        if (callback != null) {
            callbacks.remove(callback);
        }
    }

}
