package com.zenlavex.homemate.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.util.BroadcastUtil;

/**
 * Receives the system's screen-off broadcast and hands it on as a local broadcast, where
 * ViCenterService's command receiver handles it (marks the phone locked while the app is in front).
 */
public class PhoneScreenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null || !Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            return;
        }
        MyLogger.commLog().d("Screen off.");
        BroadcastUtil.sendBroadcast(context, new Intent(Intent.ACTION_SCREEN_OFF));
    }
}
