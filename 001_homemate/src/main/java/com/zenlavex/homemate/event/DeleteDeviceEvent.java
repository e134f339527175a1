/*
 * Delete-device result event whose toString reports only the uid. The cmd, serial and result still
 * go to BaseEvent but are left out of that text. The constructor's this.uid resolves to the
 * private field declared further down, since field order does not matter for this lookup.
 */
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
     * Hides BaseEvent.uid. getUid and setUid both use this field.
     */
    private String uid;

    @Override
    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "DeleteDeviceEvent{" +
                "uid='" + uid + '\'' +
                '}';
    }
}
