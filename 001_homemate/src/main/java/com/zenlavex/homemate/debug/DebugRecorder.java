package com.zenlavex.homemate.debug;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;

/**
 * Debug interface mode: answers a sent command with the recorded reply of {@link DebugResponder}.
 */
public class DebugRecorder {

    private static DebugRecorder instance;

    private final DebugResponder responder;

    private DebugRecorder(Context context) {
        responder = DebugResponder.getInstance(context);
    }

    public static synchronized DebugRecorder getInstance(Context context) {
        if (instance == null) {
            instance = new DebugRecorder(context);
        }
        return instance;
    }

    public void record(Command command) {
        if (command != null) {
            responder.sendResponse(command);
        }
    }
}
