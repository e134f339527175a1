package com.zenlavex.homemate.service;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.zenlavex.homemate.JobTestBase;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.dao.DeviceDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import standin.HubSearch;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** LAN check for a colour light: the bound MDNSService tells whether the light answers on the LAN. */
public class MDNSServiceTest extends JobTestBase {

    @Test
    public void colourLightIsOnTheLanOnlyOverWifi() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String uid = "light00000000001";
        new HubSearch(HubSearch.PORT, uid, "colorLight01").useInSearch();
        Device light = new Device();
        light.setDeviceId("lightDevice0001");
        light.setUid(uid);
        light.setModel("colorLight01");
        light.setDeviceType(116);
        light.setDeviceName("Light");
        DeviceDao.getInstance().insertData(light);
        light = DeviceDao.getInstance().selDeviceByUidAndModel(uid, "colorLight01");

        Intent intent = new Intent(app, MDNSService.class);
        intent.putExtra("device", light);
        ServiceController<MDNSService> controller = Robolectric.buildService(MDNSService.class, intent).create();
        MDNSService service = ((MDNSService.LocalBinder) controller.get().onBind(intent)).getService();
        final AtomicReference<Boolean> lan = new AtomicReference<>();
        service.setLanCheckListener(isLan -> lan.set(isLan));
        controller.startCommand(0, 1);

        // on Wi-Fi the LAN search finds the light
        setNetwork(app, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(await(lan));
        // on the mobile network it is not on the LAN
        lan.set(null);
        setNetwork(app, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertFalse(await(lan));
    }

    private static void setNetwork(Application app, NetworkInfo info) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(info);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }
}
