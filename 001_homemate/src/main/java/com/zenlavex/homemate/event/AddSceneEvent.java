/*
 * Add-scene event. The constructor takes uid first and stores it through setUid into BaseEvent's
 * uid, so both getUid and the BaseEvent text appended at the end of toString show it.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.Scene;

/**
 * 添加场景Event.
 */
public class AddSceneEvent extends BaseEvent {
    private Scene scene;

    public AddSceneEvent(String uid, Scene scene, int cmd, long serial, int result) {
        super(cmd, serial, result);
        setUid(uid);
        this.scene = scene;
    }

    public Scene getScene() {
        return scene;
    }

    @Override
    public String toString() {
        return "AddSceneEvent{" +
                "uid='" + getUid() + '\'' +
                ", scene=" + scene +
                '}' + super.toString();
    }
}
