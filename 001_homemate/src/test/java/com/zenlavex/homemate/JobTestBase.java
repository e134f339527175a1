package com.zenlavex.homemate;

import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;

import com.zenlavex.homemate.api.UserApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MD5;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import standin.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Runs the SDK under Robolectric (ViHomeApplication from the manifest) against the in-process
 * stand-in server and hub on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {
    protected static final String SOURCE = "HomeMateTest";
    protected static final String PASSWORD = "secret123";
    private static StandIn standIn;
    private static int accounts;

    protected static synchronized StandIn standIn() throws Exception {
        if (standIn == null) {
            System.setProperty("homemate.server.host", "127.0.0.1");
            System.setProperty("homemate.lookup.port", String.valueOf(StandIn.LOOKUP_PORT));
            standIn = new StandIn("hub0000000000001");
        }
        return standIn;
    }

    @Before
    public void startStandIn() throws Exception {
        if (Boolean.getBoolean("homemate.test.log")) {
            ShadowLog.stream = System.out;
        }
        standIn();
        UserApi.initSource(SOURCE);
    }

    /** A new account on the stand-in, each test its own. */
    protected String newAccount() throws Exception {
        String userName = "1380000" + String.format("%04d", ++accounts);
        standIn().home.addAccount(userName, MD5.encryptMD5(PASSWORD));
        return userName;
    }

    /** Idles the main looper while the socket threads work, until the event arrives. */
    protected static <T> T await(AtomicReference<T> ref) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            runDueMainMessages();
            Thread.sleep(10);
        }
        assertNotNull("no result in time", ref.get());
        return ref.get();
    }

    /**
     * A refused server login answers at once and drops its connection later on the socket pool,
     * then stores status 12 (ClientLogin). The next login waits for that, or the late drop closes
     * the connection that the next login has just opened.
     */
    protected static void awaitLoginRefused(String userName) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (UserCache.getLoginStatus(RuntimeEnvironment.getApplication(), userName) != 12
                && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals(12, UserCache.getLoginStatus(RuntimeEnvironment.getApplication(), userName));
    }

    /**
     * Runs the main looper's messages that are due, as idle() does. On SDK 35 Robolectric's idle()
     * reads the head's time and takes the head under two separate locks, and it takes the head
     * without looking at its time. A socket thread that removes a message in between therefore
     * makes a message that isn't due run, such as Login's 60 s timeout. Here the head is checked
     * and taken under one lock, and it runs after the lock is released. The SDK posts no barriers
     * or asynchronous messages, and it adds no idle handlers.
     */
    protected static void runDueMainMessages() throws Exception {
        MessageQueue queue = Looper.getMainLooper().getQueue();
        while (true) {
            Message message;
            synchronized (queue) {
                message = (Message) field(MessageQueue.class, "mMessages").get(queue);
                if (message == null || message.getWhen() > SystemClock.uptimeMillis()) {
                    return;
                }
                Message next = (Message) field(Message.class, "next").get(message);
                field(MessageQueue.class, "mMessages").set(queue, next);
                if (next == null) {
                    field(MessageQueue.class, "mLast").set(queue, null);
                }
            }
            message.getTarget().dispatchMessage(message);
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    protected static BaseResultListener into(final AtomicReference<BaseEvent> ref) {
        return new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                ref.set(baseEvent);
            }
        };
    }

    /** Logs a new account in and returns its user name. */
    protected String login() throws Exception {
        String userName = newAccount();
        AtomicReference<BaseEvent> result = new AtomicReference<>();
        UserApi.login(userName, PASSWORD, into(result));
        assertEquals(0, await(result).getResult());
        return userName;
    }
}
