package com.zenlavex.homemate.api;

import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.event.BaseEvent;

import org.json.JSONObject;
import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

/** Run a scene by its id with a scene control (cmd 15): the bound devices take the scene's state. */
public class DeviceControlApiSceneTest extends HubDeviceTestBase {

    @Test
    public void sceneControlSetsTheBoundDevices() throws Exception {
        loginWithDevices("321", DeviceType.LAMP);
        // the scene "Evening" (id 77) the server holds: it switches the lamp on at level 40
        JSONObject scene = new JSONObject();
        scene.put("sceneNo", "sceneEvening77");
        scene.put("sceneId", 77);
        scene.put("sceneName", "Evening");
        scene.put("familyId", familyId);
        scene.put("delFlag", 0);
        standIn().home.rows(familyId, "scene").add(scene);
        JSONObject bind = new JSONObject();
        bind.put("sceneBindId", "bindEvening77");
        bind.put("sceneNo", "sceneEvening77");
        bind.put("uid", HUB);
        bind.put("deviceId", "321");
        bind.put("command", "on");
        bind.put("value1", 0);
        bind.put("value2", 40);
        standIn().home.rows(familyId, "sceneBind").add(bind);

        AtomicReference<BaseEvent> result = new AtomicReference<>();
        DeviceControlApi.controlScene(userName, 77, into(result));
        assertEquals(0, await(result).getResult());
        assertEquals(0, standInRow("deviceStatus", "321").getInt("value1"));
        assertEquals(40, standInRow("deviceStatus", "321").getInt("value2"));
        awaitTrue(() -> DeviceStatusDao.getInstance().selDeviceStatus("321").getValue2() == 40);

        // a scene id the server does not hold
        result.set(null);
        DeviceControlApi.controlScene(userName, 78, into(result));
        assertEquals(26, await(result).getResult());
    }
}
