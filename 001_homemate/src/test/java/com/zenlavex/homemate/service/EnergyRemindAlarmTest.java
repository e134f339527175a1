package com.zenlavex.homemate.service;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;

import com.zenlavex.homemate.JobTestBase;
import com.zenlavex.homemate.api.UserApi;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.dao.MessagePushDao;
import com.zenlavex.homemate.event.BaseEvent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The energy-saving reminder: an alarm at the window's start, then at its end. */
public class EnergyRemindAlarmTest extends JobTestBase {

    @Test
    public void loginSetsTheStartAlarmWhichSetsTheEndAlarm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // no reminder setting yet: no alarm
        EnergyRemindAlarm.setEnergyRemindAlarm(app, true);
        assertNull(alarms.peekNextScheduledAlarm());

        // the server holds a reminder window of the family that starts in 2 h and ends in 3 h
        String userName = newAccount();
        String userId = standIn().home.findAccount(userName).optString("userId");
        String familyId = standIn().home.familiesOf(userId).get(0).optString("familyId");
        Calendar now = Calendar.getInstance();
        int startHour = (now.get(Calendar.HOUR_OF_DAY) + 2) % 24;
        int endHour = (now.get(Calendar.HOUR_OF_DAY) + 3) % 24;
        JSONObject push = new JSONObject();
        push.put("pushId", "push0001");
        push.put("userId", userId);
        push.put("familyId", familyId);
        push.put("type", 11);
        push.put("isPush", 0);
        push.put("startTime", String.format("%02d:30:00", startHour));
        push.put("endTime", String.format("%02d:45:00", endHour));
        push.put("delFlag", 0);
        push.put("updateTimeSec", System.currentTimeMillis() / 1000);
        standIn().home.rows(familyId, "messagePush").add(push);

        AtomicReference<BaseEvent> result = new AtomicReference<>();
        UserApi.login(userName, PASSWORD, into(result));
        assertEquals(0, await(result).getResult());

        ShadowAlarmManager.ScheduledAlarm start = alarms.peekNextScheduledAlarm();
        assertNotNull("login set no alarm", start);
        assertAt(start, startHour, 30);
        // the start alarm fires: the manifest's receiver sets the end alarm in its place
        start.operation.send();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        ShadowAlarmManager.ScheduledAlarm end = alarms.peekNextScheduledAlarm();
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertAt(end, endHour, 45);

        // a window over midnight that holds now (starts in 2 h, ends in 1 h): the end alarm is set
        MessagePush saved = new MessagePushDao().getParentsMessagePushByType(familyId, 11);
        saved.setEndTime(String.format("%02d:45:00", (startHour + 23) % 24));
        new MessagePushDao().insertData(saved);
        assertAt(alarms.peekNextScheduledAlarm(), (startHour + 23) % 24, 45);
    }

    private static void assertAt(ShadowAlarmManager.ScheduledAlarm alarm, int hour, int minute) {
        assertEquals(AlarmManager.RTC, alarm.getType());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(minute, at.get(Calendar.MINUTE));
        assertEquals(5, at.get(Calendar.SECOND));
        long ahead = alarm.getTriggerAtMs() - System.currentTimeMillis();
        assertEquals(true, ahead > 0 && ahead <= 24 * 3600 * 1000L);
    }
}
