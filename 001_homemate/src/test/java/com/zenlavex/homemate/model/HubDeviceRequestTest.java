package com.zenlavex.homemate.model;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenlavex.homemate.api.HubDeviceTestBase;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.core.load.TableLoadStatistics;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.device.DeviceReset;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import standin.HubSearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Requests a hub answers: table statistics (3), MixPad reset (96), key trigger (120), sub-device type (218). */
public class HubDeviceRequestTest extends HubDeviceTestBase {

    /** Wi-Fi, and the hub answers the LAN search, for the requests sent only to the hub. */
    private static void onLan() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        new HubSearch(HubSearch.PORT + 3, HUB, "hub").useInSearch();
    }

    @Test
    public void hubAnswersFromWhatItHolds() throws Exception {
        loginWithDevices("1301", 1, "1302", 1, "1303", 1);

        // table statistics: the rows changed since the given time
        final AtomicReference<Map<String, TableLoadStatistics>> statistics = new AtomicReference<>();
        QueryStatistics query = new QueryStatistics(RuntimeEnvironment.getApplication()) {
            @Override
            protected void onStatisticsResult(String uid, String userName,
                                              ConcurrentHashMap<String, TableLoadStatistics> tables, int result) {
                statistics.set(tables);
            }
        };
        query.statistics(HUB, 0);
        assertEquals(3, await(statistics).get("device").totalIndex);
        assertEquals(1, statistics.get().get("device").totalPage);
        statistics.set(null);
        query.statistics(HUB, System.currentTimeMillis() / 1000 + 3600);
        assertFalse(await(statistics).containsKey("device"));

        // sub-device type: stored by the hub and in the local table
        Device device = DeviceDao.getInstance().getDevice("1301");
        device.setSubDeviceType(3);
        final AtomicReference<BaseEvent> result = new AtomicReference<>();
        SetSubDeviceTypeRequest request = new SetSubDeviceTypeRequest(RuntimeEnvironment.getApplication());
        request.setEventDataListener(result::set);
        request.startSetSubDeviceType(HUB, device);
        assertEquals(0, await(result).getResult());
        assertEquals(3, standInRow("device", "1301").getInt("subDeviceType"));
        assertEquals(3, DeviceDao.getInstance().getDevice("1301").getSubDeviceType());

        // key trigger on the LAN: the bind of the remote's key switches the bound device on
        JSONObject bind = new JSONObject().put("remoteBindId", "rb1301").put("deviceId", "1301").put("keyNo", 2)
                .put("keyAction", 0).put("bindedDeviceId", "1302").put("command", "on").put("value1", 0);
        standIn().home.rows(familyId, "remoteBind").add(bind);
        onLan();
        result.set(null);
        new SendKeyTriggerAction() {
            @Override
            public void onKeyTriggerResult(BaseEvent event) {
                result.set(event);
            }
        }.keyTrigger(HUB, "1301", 2, 0);
        assertEquals(0, await(result).getResult());
        assertEquals(0, standInRow("deviceStatus", "1302").getInt("value1"));
        awaitTrue(() -> DeviceStatusDao.getInstance().selDeviceStatus("1302").getValue1() == 0);

        // MixPad reset of a device: gone on the hub and locally; a device it no longer holds is refused
        final AtomicReference<Integer> reset = new AtomicReference<>();
        DeviceReset deviceReset = new DeviceReset() {
            @Override
            public void onDeviceResetResult(int code) {
                reset.set(code);
            }
        };
        deviceReset.resetMixPad(HUB, "1303");
        assertEquals(0, (int) await(reset));
        assertNull(standInRow("device", "1303"));
        assertNull(DeviceDao.getInstance().getDevice("1303"));
        reset.set(null);
        deviceReset.resetMixPad(HUB, "1303");
        assertEquals(26, (int) await(reset));
    }
}
