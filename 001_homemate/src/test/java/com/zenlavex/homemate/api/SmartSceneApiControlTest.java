package com.zenlavex.homemate.api;

import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.EnableSceneServiceEvent;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

/** Run a scene through the server's scene service: the bound devices take the scene's state. */
public class SmartSceneApiControlTest extends HubDeviceTestBase {

    @Test
    public void sceneRunSetsTheBoundDevices() throws Exception {
        loginWithDevices("301", DeviceType.LAMP);
        AtomicReference<BaseEvent> result = new AtomicReference<>();
        AtomicReference<Object> scene = new AtomicReference<>();
        SmartSceneApi.createScene(familyId, "Wake up", "", 2, (event, d) -> {
            scene.set(d);
            result.set(event);
        });
        assertEquals(0, await(result).getResult());
        String sceneNo = ((Scene) scene.get()).getSceneNo();
        SceneBind bind = new SceneBind(HUB, null, "", sceneNo, "301", "", 0, 80, 0, 0, 0, 0, 0L);
        bind.setCommand("on");
        result.set(null);
        SmartSceneApi.addSceneBind(familyId, sceneNo, new ArrayList<>(Collections.singletonList(bind)), into(result));
        assertEquals(0, await(result).getResult());
        assertEquals(1, standInRow("deviceStatus", "301").getInt("value1"));

        result.set(null);
        SmartSceneApi.controlScene(familyId, sceneNo, into(result));
        EnableSceneServiceEvent run = (EnableSceneServiceEvent) await(result);
        assertEquals(0, run.getResult());
        assertEquals(sceneNo, run.getSceneNo());
        assertEquals(0, standInRow("deviceStatus", "301").getInt("value1"));
        assertEquals(80, standInRow("deviceStatus", "301").getInt("value2"));

        // a scene the server no longer holds
        standIn().home.remove(familyId, "scene", "sceneNo", sceneNo);
        result.set(null);
        SmartSceneApi.controlScene(familyId, sceneNo, into(result));
        assertEquals(26, await(result).getResult());
    }
}
