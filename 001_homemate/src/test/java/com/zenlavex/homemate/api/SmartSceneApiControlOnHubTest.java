package com.zenlavex.homemate.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.socket.MinaSocket;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.atomic.AtomicReference;

import standin.HubSearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Run a scene with the server out of reach: each online hub of the family runs it on the LAN. */
public class SmartSceneApiControlOnHubTest extends HubJobTestBase {
    private String sceneNo;

    @Override
    protected void seed(JSONObject[] devices) throws Exception {
        sceneNo = "sceneOnHub" + System.nanoTime();
        JSONObject scene = new JSONObject();
        scene.put("sceneNo", sceneNo);
        scene.put("sceneId", 4711);
        scene.put("sceneName", "Night");
        scene.put("familyId", familyId);
        scene.put("onOffFlag", 0);
        scene.put("uid", "");
        scene.put("delFlag", 0);
        scene.put("updateTimeSec", System.currentTimeMillis() / 1000);
        standIn().home.rows(familyId, "scene").add(scene);
        JSONObject bind = new JSONObject();
        bind.put("sceneBindId", "bind" + sceneNo);
        bind.put("sceneNo", sceneNo);
        bind.put("uid", HUB);
        bind.put("deviceId", devices[0].getString("deviceId"));
        bind.put("command", "on");
        bind.put("value1", 0);
        bind.put("value2", 70);
        bind.put("delFlag", 0);
        bind.put("updateTimeSec", System.currentTimeMillis() / 1000);
        standIn().home.rows(familyId, "sceneBind").add(bind);
        JSONObject status = new JSONObject();
        status.put("statusId", "status" + sceneNo);
        status.put("deviceId", devices[0].getString("deviceId"));
        status.put("uid", HUB);
        status.put("value1", 1);
        status.put("online", 1);
        status.put("delFlag", 0);
        status.put("updateTimeSec", System.currentTimeMillis() / 1000);
        standIn().home.rows(familyId, "deviceStatus").add(status);
    }

    @Test
    public void sceneRunsOnTheHubWhenTheServerIsDown() throws Exception {
        String lamp = loginWithHub("Lamp")[0].getString("deviceId");
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // the hub answers the LAN search; the cloud goes out of reach, so no server heartbeat
        new HubSearch(HubSearch.PORT + 2, HUB, "hub").useInSearch();
        standIn().server.close();
        long end = System.currentTimeMillis() + 30000;
        while (MinaSocket.isServerConnected() && System.currentTimeMillis() < end) {
            runDueMainMessages();
            Thread.sleep(10);
        }
        assertFalse(MinaSocket.isServerConnected());

        AtomicReference<BaseEvent> result = new AtomicReference<>();
        SmartSceneApi.controlScene(familyId, sceneNo, into(result));
        BaseEvent run = await(result);
        assertEquals(15, run.getCmd());
        assertEquals(0, run.getResult());
        JSONObject status = standIn().home.find(familyId, "deviceStatus", "deviceId", lamp);
        assertEquals(0, status.getInt("value1"));
        assertEquals(70, status.getInt("value2"));
        // the hub reports the lamp's new state, which the local table takes
        end = System.currentTimeMillis() + 30000;
        while ((DeviceStatusDao.getInstance().selDeviceStatus(lamp) == null
                || DeviceStatusDao.getInstance().selDeviceStatus(lamp).getValue2() != 70)
                && System.currentTimeMillis() < end) {
            runDueMainMessages();
            Thread.sleep(10);
        }
        assertEquals(70, DeviceStatusDao.getInstance().selDeviceStatus(lamp).getValue2());

        // a scene the hub does not hold
        standIn().home.remove(familyId, "scene", "sceneNo", sceneNo);
        result.set(null);
        SmartSceneApi.controlScene(familyId, sceneNo, into(result));
        assertEquals(26, await(result).getResult());
    }
}
