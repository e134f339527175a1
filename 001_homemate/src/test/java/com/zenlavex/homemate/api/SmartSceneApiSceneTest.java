package com.zenlavex.homemate.api;

import com.zenlavex.homemate.JobTestBase;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.dao.SceneDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.family.FamilyManager;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Scenes: create, edit, delete; the local scene table follows. */
public class SmartSceneApiSceneTest extends JobTestBase {

    @Test
    public void sceneIsCreatedEditedAndDeleted() throws Exception {
        login();
        String familyId = FamilyManager.getCurrentFamilyId();

        AtomicReference<BaseEvent> result = new AtomicReference<>();
        AtomicReference<Object> data = new AtomicReference<>();
        SmartSceneApi.createScene(familyId, "Movie", "", 3, (event, d) -> {
            data.set(d);
            result.set(event);
        });
        assertEquals(0, await(result).getResult());
        Scene scene = (Scene) data.get();
        assertEquals("Movie", scene.getSceneName());
        assertEquals(3, scene.getPic());
        String sceneNo = scene.getSceneNo();
        assertEquals("Movie", new SceneDao().selScene(sceneNo).getSceneName());
        assertEquals(familyId, standIn().home.find(familyId, "scene", "sceneNo", sceneNo).getString("familyId"));

        result.set(null);
        SmartSceneApi.modifyScene(familyId, sceneNo, "Cinema", 4, 1, into(result));
        assertEquals(0, await(result).getResult());
        assertEquals("Cinema", new SceneDao().selScene(sceneNo).getSceneName());
        assertEquals("Cinema", standIn().home.find(familyId, "scene", "sceneNo", sceneNo).getString("sceneName"));

        result.set(null);
        SmartSceneApi.deleteScene(sceneNo, familyId, "Cinema", 0, into(result));
        assertEquals(0, await(result).getResult());
        assertNull(new SceneDao().selScene(sceneNo));
        assertNull(standIn().home.find(familyId, "scene", "sceneNo", sceneNo));

        // a scene the server no longer holds, a family the user is not in
        result.set(null);
        SmartSceneApi.modifyScene(familyId, sceneNo, "Again", 4, 1, into(result));
        assertEquals(26, await(result).getResult());
        result.set(null);
        SmartSceneApi.createScene("noSuchFamily", "Movie", "", 3, (event, d) -> result.set(event));
        assertEquals(26, await(result).getResult());
    }
}
