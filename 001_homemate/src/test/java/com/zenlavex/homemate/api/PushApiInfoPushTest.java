package com.zenlavex.homemate.api;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.zenlavex.homemate.model.push.InfoPushMsg;
import com.zenlavex.homemate.model.push.InfoPushType;
import com.zenlavex.homemate.service.InfoPushService;
import com.zenlavex.vihomelib.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.MessageHandlers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Info pushes: a push 82 reaches the listener, is acknowledged once and shows a notification. */
public class PushApiInfoPushTest extends HubDeviceTestBase {

    private static int acks(String messageId) {
        int count = 0;
        synchronized (MessageHandlers.ACKS) {
            for (JSONObject ack : MessageHandlers.ACKS) {
                if (ack.optInt("cmd") == 82 && messageId.equals(ack.optString("uid"))) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    public void pushReachesListenerAndNotification() throws Exception {
        loginWithDevices();
        final AtomicReference<InfoPushMsg> got = new AtomicReference<>();
        PushApi.infoPush(got::set);

        standIn().server.push(MessageHandlers.infoPush(familyId, "m1", InfoPushType.SINGLE_FIRE_SWITCH_TOO_HOT, "Switch too hot"));
        assertEquals("Switch too hot", await(got).getText());
        assertEquals(familyId, got.get().getFamilyId());
        awaitTrue(() -> acks("m1") == 1);

        // the same message again is neither handed on nor acknowledged twice
        got.set(null);
        standIn().server.push(MessageHandlers.infoPush(familyId, "m1", InfoPushType.SINGLE_FIRE_SWITCH_TOO_HOT, "Switch too hot"));
        standIn().server.push(MessageHandlers.infoPush(familyId, "m2", InfoPushType.SINGLE_FIRE_SWITCH_TO_SAFE, "Switch safe"));
        assertEquals("m2", await(got).getMessageId());
        awaitTrue(() -> acks("m2") == 1);
        assertEquals(1, acks("m1"));

        // the push service (app in the background) turns a push into a notification
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        Robolectric.buildService(InfoPushService.class).create().startCommand(0, 1);
        standIn().server.push(MessageHandlers.infoPush(familyId, "m3", InfoPushType.SINGLE_FIRE_SWITCH_TOO_HOT, "Too hot again"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        awaitTrue(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        Notification notification = notifications.get(0);
        assertEquals(R.drawable.notification_logo, notification.getSmallIcon().getResId());
        assertEquals(app.getString(R.string.app_name), String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("Too hot again", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
    }
}
