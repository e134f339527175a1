/*
 * Reports a scene change for one uid, which it keeps in its own field and returns through an
 * overriding getUid.
 */
package com.zenlavex.homemate.event;

public class ModifySceneEvent extends BaseEvent {

    private String uid;

    /**
     * uid comes before cmd in this constructor, unlike most events here.
     */
    public ModifySceneEvent(String uid, int cmd, long serial, int result) {
        super(cmd, serial, result);
        this.uid = uid;
    }

    @Override
    public String getUid() {
        return uid;
    }

    @Override
    public String toString() {
        return "ModifySceneEvent{" +
                "uid='" + uid + '\'' +
                "} " + super.toString();
    }
}
