package com.zenlavex.homemate.model.gateway;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenlavex.homemate.api.HubJobTestBase;
import com.zenlavex.searchgateway.data.IpCache;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.atomic.AtomicReference;

import standin.HouseHandlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Hub requests on the LAN link only: remote debugging on (224), then a reset to the next data version (258). */
public class HubDebugAndResetTest extends HubJobTestBase {

    @Test
    public void debugThenReset() throws Exception {
        loginWithHub("Lamp");
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // the LAN search found the hub here
        IpCache.saveGatewayIp(context, HUB, "127.0.0.1");

        final AtomicReference<Object[]> debug = new AtomicReference<>();
        hostDebug(debug).enableDebug(HUB);
        assertEquals(0, await(debug)[1]);
        assertEquals(HUB, debug.get()[0]);
        assertEquals(1, standIn().home.find(familyId, "gateway", "uid", HUB).getInt("remoteDebug"));

        final AtomicReference<int[]> reset = new AtomicReference<>();
        new ResetHost() {
            @Override
            public void onDeviceResetResult(int result, int nextVersionId) {
                reset.set(new int[]{result, nextVersionId});
            }
        }.resetMixPad(HUB, 5, 0);
        assertEquals(0, await(reset)[0]);
        assertEquals(6, reset.get()[1]);
        assertNull(HouseHandlers.familyOfHub(standIn().home, HUB));

        // the hub is no longer bound to the family
        debug.set(null);
        hostDebug(debug).disableDebug(HUB);
        assertEquals(26, await(debug)[1]);
    }

    private static HostRemoteDebug hostDebug(final AtomicReference<Object[]> into) {
        return new HostRemoteDebug() {
            @Override
            public void onDebugResult(String uid, int result) {
                into.set(new Object[]{uid, result});
            }
        };
    }
}
