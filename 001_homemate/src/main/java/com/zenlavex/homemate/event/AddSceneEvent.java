package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.Scene;

/**
 * 添加场景Event.
 */
public class AddSceneEvent extends BaseEvent {
    private Scene scene;
    /**
     * Hides BaseEvent.uid. getUid reads this field, but the inherited setUid writes the other one.
     */
    private String uid;

    /**
     * uid and scene come before cmd, serial and result, unlike most events here.
     */
    public AddSceneEvent(String uid, Scene scene, int cmd, long serial, int result) {
        super(cmd, serial, result);
        this.uid = uid;
        this.scene = scene;
    }

    @Override
    public String getUid() {
        return uid;
    }

    public Scene getScene() {
        return scene;
    }

    @Override
    public String toString() {
        return "AddSceneEvent{" +
                "uid='" + uid + '\'' +
                ", scene=" + scene +
                '}' + super.toString();
    }
}
