package com.zenlavex.homemate.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.event.BaseEvent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.atomic.AtomicReference;

import standin.HubSearch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Over the local hub link: with the cloud out of reach, control goes to the hub on the LAN. */
public class DeviceControlApiHubLinkTest extends HubDeviceTestBase {

    @Test
    public void controlFallsBackToTheHubOnTheLan() throws Exception {
        loginWithDevices("111", DeviceType.LAMP);
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // the hub answers the LAN search; then the cloud goes out of reach
        new HubSearch(HubSearch.PORT + 1, HUB, "hub").useInSearch();
        standIn().server.close();

        AtomicReference<BaseEvent> result = new AtomicReference<>();
        DeviceControlApi.deviceOpen(userName, HUB, 111, into(result));
        assertEquals(0, await(result).getResult());
        awaitTrue(() -> DeviceStatusDao.getInstance().selDeviceStatus("111").getValue1() == 0);
        assertEquals(0, standInRow("deviceStatus", "111").getInt("value1"));
    }
}
