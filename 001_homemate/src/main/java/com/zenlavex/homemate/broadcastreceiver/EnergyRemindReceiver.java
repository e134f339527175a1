package com.zenlavex.homemate.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.service.EnergyRemindAlarm;

/**
 * Alarm of the energy-remind window (set by EnergyRemindAlarm): refreshes the message-push views
 * and sets the next alarm (the end after a start, the next start after an end).
 */
public class EnergyRemindReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.zenlavex.homemate.energy.remind";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null || !ACTION.equals(intent.getAction())) {
            return;
        }
        boolean isStart = Boolean.parseBoolean(intent.getStringExtra("isStart"));
        MyLogger.hlog().i("Energy remind alarm.isStart:" + isStart + ",timeStamp:" + intent.getStringExtra("timeStamp"));
        ViewEvent.postViewEvent("messagePush");
        EnergyRemindAlarm.setEnergyRemindAlarm(context, !isStart);
    }
}
