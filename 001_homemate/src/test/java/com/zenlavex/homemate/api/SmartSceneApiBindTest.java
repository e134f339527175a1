package com.zenlavex.homemate.api;

import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.dao.SceneBindDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.event.AddSceneBindEvent;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.DeleteSceneBindEvent;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import standin.SceneHandlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Scene binds: add, modify, delete, and the bind reports a hub sends (39/40/41). */
public class SmartSceneApiBindTest extends HubDeviceTestBase {

    private static SceneBind bind(String sceneNo, String deviceId, int value1) {
        SceneBind bind = new SceneBind(HUB, null, "", sceneNo, deviceId, "", value1, 0, 0, 0, 0, 0, 0L);
        bind.setCommand(value1 == 0 ? "on" : "off");
        return bind;
    }

    @Test
    public void bindsAreStoredAndReported() throws Exception {
        loginWithDevices("201", DeviceType.LAMP);
        AtomicReference<BaseEvent> result = new AtomicReference<>();
        AtomicReference<Object> scene = new AtomicReference<>();
        SmartSceneApi.createScene(familyId, "Night", "", 1, (event, d) -> {
            scene.set(d);
            result.set(event);
        });
        assertEquals(0, await(result).getResult());
        String sceneNo = ((Scene) scene.get()).getSceneNo();

        AtomicInteger addCalls = new AtomicInteger();
        result.set(null);
        SmartSceneApi.addSceneBind(familyId, sceneNo, new ArrayList<>(Arrays.asList(bind(sceneNo, "201", 0),
                bind(sceneNo, "noSuchDevice", 0))), new com.zenlavex.homemate.api.listener.BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                addCalls.incrementAndGet();
                result.set(baseEvent);
            }
        });
        AddSceneBindEvent added = (AddSceneBindEvent) await(result);
        assertEquals(0, added.getResult());
        assertEquals(1, added.getSuccessList().size());
        assertEquals(1, added.getFailList().size());
        List<SceneBind> stored = new SceneBindDao().selSceneBindsByScene(sceneNo);
        assertEquals(1, stored.size());
        SceneBind held = stored.get(0);
        assertEquals("201", held.getDeviceId());

        result.set(null);
        SceneBind change = bind(sceneNo, "201", 1);
        change.setSceneBindId(held.getSceneBindId());
        SmartSceneApi.modifySceneBind(familyId, sceneNo, new ArrayList<>(Collections.singletonList(change)), into(result));
        assertEquals(0, await(result).getResult());
        assertEquals(1, new SceneBindDao().selSceneBindById(held.getSceneBindId()).getValue1());
        assertEquals(1, standIn().home.find(familyId, "sceneBind", "sceneBindId", held.getSceneBindId()).getInt("value1"));

        // the hub reports the binds of the scene to the family's clients
        AtomicReference<Object[]> addReport = new AtomicReference<>();
        AtomicReference<Object[]> modifyReport = new AtomicReference<>();
        AtomicReference<Object[]> deleteReport = new AtomicReference<>();
        SmartSceneApi.addSceneBindReport((event, datas) -> addReport.set(datas));
        SmartSceneApi.modifySceneBindReport((event, datas) -> modifyReport.set(datas));
        SmartSceneApi.deleteSceneBindReport((event, datas) -> deleteReport.set(datas));
        standIn().server.push(SceneHandlers.bindReport(standIn().home, familyId, 39, HUB, sceneNo, null));
        assertEquals(held.getSceneBindId(), ((List<SceneBind>) await(addReport)[0]).get(0).getSceneBindId());
        standIn().server.push(SceneHandlers.bindReport(standIn().home, familyId, 40, HUB, sceneNo, null));
        assertEquals(1, ((List<SceneBind>) await(modifyReport)[0]).get(0).getValue1());
        // the finished add does not answer a later report again
        assertEquals(1, addCalls.get());

        result.set(null);
        SmartSceneApi.deleteSceneBind(familyId, sceneNo, new ArrayList<>(Collections.singletonList(held)), into(result));
        DeleteSceneBindEvent deleted = (DeleteSceneBindEvent) await(result);
        assertEquals(0, deleted.getResult());
        assertEquals(Collections.singletonList(held.getSceneBindId()), deleted.getSuccessList());
        assertTrue(new SceneBindDao().selSceneBindsByScene(sceneNo).isEmpty());
        standIn().server.push(SceneHandlers.bindReport(standIn().home, familyId, 41, HUB, sceneNo,
                Collections.singletonList(held.getSceneBindId())));
        assertEquals(held.getSceneBindId(), ((List<String>) await(deleteReport)[0]).get(0));

        // binds for a scene the server does not hold
        result.set(null);
        SmartSceneApi.addSceneBind(familyId, "noSuchScene", new ArrayList<>(Collections.singletonList(
                bind("noSuchScene", "201", 0))), into(result));
        assertEquals(26, await(result).getResult());
    }
}
