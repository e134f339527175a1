/*
 * Schedules one exact broadcast alarm to EnergyRemindReceiver for either the start or the end of
 * the energy-remind window kept in the current family's message-push record of type 11.
 * setEnergyRemindAlarm reads the window's hour and minute and places them on today's date. It
 * moves a time that has already passed to the next day and hands it to scheduleAlarm, which
 * cancels the matching pending alarm and sets a new one. The broadcast carries the trigger time
 * and the start flag as string extras, and a fixed action and request code make each call replace
 * the earlier alarm.
 */
package com.zenlavex.homemate.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.broadcastreceiver.EnergyRemindReceiver;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.dao.MessagePushDao;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.ConverterUtils;
import com.zenlavex.homemate.util.DateUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class EnergyRemindAlarm {

    /**
     * 创建PendingIntent
     *
     * @param context      context
     * @param action       action
     * @param aClass       Class
     * @param requestCode  requestCode
     * @param actionExtras 附带数据
     * @return PendingIntent
     */
    public static PendingIntent createPendingIntent(Context context, String action, Class aClass, int requestCode, Map<String, String> actionExtras) {
        // The intent is explicit, so the broadcast reaches only aClass; the action and extras are
        // added only when present.
        Intent intent = new Intent(context, aClass);
        if (!TextUtils.isEmpty(action)) {
            intent.setAction(action);
        }
        if (!CollectionUtils.isEmpty(actionExtras)) {
            for (Map.Entry<String, String> entry : actionExtras.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        // FLAG_CANCEL_CURRENT cancels any existing PendingIntent with the same request code and an
        // equal intent before it makes a new one, so the extras just added are the ones delivered.
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * 节能提醒闹钟。
     */
    public static PendingIntent createEnergyRemindIntent(Context context, long alarmTime, boolean isStart) {
        Map<String, String> actionExtras = new HashMap<>();
        // Both values travel as strings, e.g. an isStart of true becomes "true", so the receiver
        // has to parse them back.
        actionExtras.put("timeStamp", alarmTime + "");
        actionExtras.put("isStart", isStart + "");
        // Start and end alarms share this action and request code 3, so at most one energy-remind
        // alarm is pending and scheduling one replaces the other.
        return createPendingIntent(context, "com.zenlavex.homemate.energy.remind", EnergyRemindReceiver.class, 3, actionExtras);
    }


    /**
     * 设置节能提醒闹钟
     *
     * @param context         context
     * @param isOpenAutoArmDS true：设置开始闹钟，false：设置结束闹钟
     */
    public static void setEnergyRemindAlarm(Context context, boolean isOpenAutoArmDS) {
        MessagePushDao messagePushDao = new MessagePushDao();
        MessagePush messagePush = messagePushDao.getParentsMessagePushByType(FamilyManager.getCurrentFamilyId(), 11);
        MyLogger.hlog().i("isSetStart:" + isOpenAutoArmDS + ",setEnergyRemindAlarm:" + messagePush);
        // Without a push record nothing is scheduled, and any earlier alarm stays as it was.
        if (null == messagePush) {
            return;
        }
        // If the start was asked for while the clock is already inside the window, the next event
        // that needs an alarm is the end, so the flag flips.
        if (DateUtil.isEnergyRemindTime() && isOpenAutoArmDS) {
            MyLogger.hlog().w("原来是设置开始闹钟，但是目前已在定时时间段内，故变为设置结束闹钟");
            isOpenAutoArmDS = false;
        }

        Calendar startTime = Calendar.getInstance();
        Calendar endTime = Calendar.getInstance();
        String start = messagePush.getStartTime();
        String end = messagePush.getEndTime();
        // An empty time counts as midnight; if both are empty they match, and the all-day branch
        // below returns without setting an alarm.
        if (TextUtils.isEmpty(start)) {
            start = "00:00:00";
        }
        if (TextUtils.isEmpty(end)) {
            end = "00:00:00";
        }
        String[] time = start.split(":");
        String[] timeEnd = end.split(":");
        // Only hour and minute are read; a value with no colon skips scheduling altogether.
        if (time.length > 1 && timeEnd.length > 1) {
            int hour = ConverterUtils.toInt(time[0]);
            int minute = ConverterUtils.toInt(time[1]);
            int hourEnd = ConverterUtils.toInt(timeEnd[0]);
            int minuteEnd = ConverterUtils.toInt(timeEnd[1]);
            MyLogger.hlog().i("startHour:" + hour + ",startMinute:" + minute + ",endHour:" + hourEnd + ",endMinute:" + minuteEnd);
            startTime.set(Calendar.MINUTE, minute);
            startTime.set(Calendar.HOUR_OF_DAY, hour);
            // Seconds are fixed at 5 for both times, and the date stays today, as taken from
            // getInstance.
            startTime.set(Calendar.SECOND, 5);

            endTime.set(Calendar.MINUTE, minuteEnd);
            endTime.set(Calendar.HOUR_OF_DAY, hourEnd);
            endTime.set(Calendar.SECOND, 5);

            long startMillis = startTime.getTimeInMillis();
            long endMillis = endTime.getTimeInMillis();
            // Equal start and end mean a whole-day window, which needs no alarm, so only a
            // "messagePush" view event is posted.
            if (startMillis == endMillis) {
                MyLogger.hlog().w("当前节能提醒为全天，不用再重新设置了");
                ViewEvent.postViewEvent("messagePush");
                return;
            }
            long currentTime = Calendar.getInstance().getTimeInMillis();

            if (isOpenAutoArmDS) {
                // A start that has passed moves on one day: with start 08:00 and now 09:30,
                // today's 08:00:05 is past, so 86 400 000 ms are added to get tomorrow's 08:00:05.
                if (currentTime > startMillis) {
                    startMillis = startMillis + 86400000L;
                }
                MyLogger.hlog().i("设置开始闹钟：" + startMillis);
                scheduleAlarm(context, startMillis, true);
            } else {
                // The end rolls over the same way: an end of 22:00 checked at 23:00 becomes
                // 22:00:05 the next day.
                if (currentTime > endMillis) {
                    endMillis = endMillis + 86400000L;
                }
                MyLogger.hlog().i("设置结束闹钟：" + endMillis);
                scheduleAlarm(context, endMillis, false);
            }
        }
    }

    /**
     * 设置闹钟
     *
     * @param context       context
     * @param triggerAtTime triggerAtTime
     */
    private static void scheduleAlarm(Context context, long triggerAtTime, boolean isStart) {
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // The PendingIntent is built from the application context; the context passed in only
        // supplies the AlarmManager.
        PendingIntent energyRemind = createEnergyRemindIntent(ViHomeApplication.getContext(), triggerAtTime, isStart);
        // Cancelling first drops any alarm registered with an equal intent, a match that ignores
        // extras, before the new time is set.
        alarmMgr.cancel(energyRemind);
        // setExactAndAllowWhileIdle also fires in Doze, and setExact avoids the inexact batching
        // that set uses from KitKat on; RTC does not wake a sleeping device, so delivery waits
        // until the device wakes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmMgr.setExactAndAllowWhileIdle(AlarmManager.RTC, triggerAtTime, energyRemind);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmMgr.setExact(AlarmManager.RTC, triggerAtTime, energyRemind);
        } else {
            alarmMgr.set(AlarmManager.RTC, triggerAtTime, energyRemind);
        }
    }
}
