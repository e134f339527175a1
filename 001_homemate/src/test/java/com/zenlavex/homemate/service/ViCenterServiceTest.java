package com.zenlavex.homemate.service;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.zenlavex.homemate.JobTestBase;
import com.zenlavex.homemate.api.LocalDataApi;
import com.zenlavex.homemate.api.SensorApi;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.core.NetChangeHelper;
import com.zenlavex.homemate.core.keeplive.HomeMateKeepLiveJobService;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.core.reconnect.Reconnect;
import com.zenlavex.homemate.dao.MessageSecurityDao;
import com.zenlavex.homemate.event.HomeViewRefreshEvent;
import com.zenlavex.homemate.sharedPreferences.TipsCache;
import com.zenlavex.homemate.socket.MinaSocket;
import com.zenlavex.homemate.util.LoadUtil;
import com.zenlavex.homemate.util.PhoneUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import de.greenrobot.event.EventBus;
import standin.AppHttpStandIn;
import standin.DeviceHandlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The core background service: server data sync, heartbeat cycle, reconnect on network change, its local broadcasts. */
public class ViCenterServiceTest extends JobTestBase {

    /** EventBus 2 subscriber for the service's view refresh. */
    public static class Refreshes {
        final AtomicReference<HomeViewRefreshEvent> event = new AtomicReference<>();

        public void onEventMainThread(HomeViewRefreshEvent refresh) {
            event.set(refresh);
        }
    }

    @Test
    public void loginStartsServiceThatBeatsReconnectsAndAnswersBroadcasts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String userName = login();
        // the servers of the sync hold app settings, a tip and a Wi-Fi device (its own gateway) of a new model
        AppHttpStandIn http = new AppHttpStandIn(standIn().home);
        for (String server : new String[]{"appinfo", "devicedesc", "api"}) {
            System.setProperty("homemate." + server + ".url", http.url());
        }
        http.appInfo.put(SOURCE, new JSONObject().put("appSettingInfoList", new JSONArray().put(new JSONObject()
                .put("id", "set1").put("factoryId", SOURCE).put("platform", "Android").put("bgColor", "#123456"))));
        String language = PhoneUtil.getLocalLanguage(app);
        http.tips.put(language, new JSONArray().put(new JSONObject().put("tip", "Name your rooms")));
        String familyId = standIn().home.familiesOf(standIn().home.findAccount(userName).optString("userId")).get(0).optString("familyId");
        DeviceHandlers.addDevice(standIn().home, familyId, "plug000000000001", "Plug", 29)
                .put("extAddr", "plug000000000001").put("model", "plugModel1");
        // login starts the service; Android would now create it and hand it the intent
        Intent start = nextStarted(app, ViCenterService.class);
        assertNotNull("login did not start ViCenterService", start);
        NetChangeHelper.getInstance(app); // made on the main thread here, so the service's worker only adds itself
        Robolectric.buildService(ViCenterService.class, start).create().startCommand(0, 1);
        assertNotNull("no MoonService started", nextStarted(app, MoonService.class));
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        List<JobInfo> pending = jobs.getAllPendingJobs();
        assertEquals(1, pending.size());
        assertEquals(HomeMateKeepLiveJobService.class.getName(), pending.get(0).getService().getClassName());

        // heartbeat (cmd 32) one cycle after the start, answered by the server
        final android.content.SharedPreferences beats = app.getSharedPreferences("HomeMate_Heartbeat", Context.MODE_PRIVATE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        waitFor(() -> beats.getLong("server", 0) > 0);

        // the sync stored the device description, the app setting and the tips
        waitFor(() -> LocalDataApi.getDeviceDesc("plugModel1") != null && ViHomeApplication.sAppSetting != null
                && TipsCache.getTipsVersion(language) == 1);
        assertEquals(1, ProductManager.getInstance().getWifiFlagByModel("plugModel1"));
        assertEquals("#123456", ViHomeApplication.sAppSetting.getBgColor());

        // "viCenter_action" getUserFamilyInfo queries the families (201) and refreshes the home view
        Refreshes refreshes = new Refreshes();
        EventBus.getDefault().register(refreshes);
        Intent action = new Intent("viCenter_action");
        action.putExtra("getUserFamilyInfo", true);
        LocalBroadcastManager.getInstance(app).sendBroadcast(action);
        assertEquals(2, await(refreshes.event).getType());

        // "Login365" logs in again with the stored account, and the service broadcasts the result
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("Login365"));
        waitFor(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "com.zenlavex.vihometv.login_finish_action"
                .equals(i.getAction()) && i.getIntExtra("loginResult", -1) == 0));

        // the message refreshes an info push asks for: each device's latest message (171), and the
        // security messages with no start and no maximum (172, readCount and pageIndex -1)
        standIn().home.rows(familyId, "statusRecord").add(new JSONObject().put("messageId", "r1")
                .put("deviceId", "d1").put("text", "Door opened").put("time", 1000));
        standIn().home.rows(familyId, "messageSecurity").add(new JSONObject().put("messageSecurityId", "s1")
                .put("familyId", familyId).put("sequence", 1).put("time", 1000));
        LoadUtil.queryLatestMessages(familyId);
        LoadUtil.queryUserMessage(1, familyId);
        waitFor(() -> SensorApi.getMessageLast(familyId, "d1") != null);
        assertEquals("Door opened", SensorApi.getMessageLast(familyId, "d1").getText());
        waitFor(() -> new MessageSecurityDao().selLatestMessage(familyId) != null);

        // a network change while logged in brings the lost server connection back (the service
        // listens for it once its start work, ending with InfoPushService, is done)
        waitFor(() -> nextStarted(app, InfoPushService.class) != null);
        Thread.sleep(100);
        waitFor(() -> MinaSocket.isServerConnected());
        MinaSocket.disconnect(MinaSocket.KEY_SERVER);
        waitFor(() -> !MinaSocket.isServerConnected());
        setNetwork(app, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        waitFor(() -> MinaSocket.isServerConnected());
        // the reconnect ends with the login; idling the clock before that fires its 30 s timeout
        waitFor(() -> !Reconnect.getInstance().isServerReconnecting());

        // without network the next heartbeat fails (319) and keep-alive is stopped
        setNetwork(app, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        waitFor(() -> jobs.getAllPendingJobs().isEmpty());
    }

    private static void setNetwork(Application app, NetworkInfo info) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(info);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // NetChangeHelper's settle delay
    }

    static Intent nextStarted(Application app, Class<?> service) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            ComponentName component = intent.getComponent();
            if (component != null && component.getClassName().equals(service.getName())) {
                return intent;
            }
        }
        return null;
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertTrue("condition not reached in time", System.currentTimeMillis() < end);
            runDueMainMessages();
            Thread.sleep(10);
        }
    }
}
