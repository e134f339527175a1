package com.zenlavex.homemate.event;

public class DeleteDeviceEvent extends BaseEvent {
    public DeleteDeviceEvent(String uid, int cmd, long serial, int result) {
        super(cmd, serial, result);
        this.uid = uid;
    }

    @Override
    public String getUid() {
        return uid;
    }

    /**
     * Hides BaseEvent.uid. getUid reads this field, but the inherited setUid writes the other one.
     */
    private String uid;

    @Override
    public String toString() {
        return "DeleteDeviceEvent{" +
                "uid='" + uid + '\'' +
                '}';
    }
}
