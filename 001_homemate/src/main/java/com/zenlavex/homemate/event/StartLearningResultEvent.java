/*
 * Carries a DeviceIr for one uid along with command, serial and result, and returns that uid
 * through an overriding getUid.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.DeviceIr;

public class StartLearningResultEvent extends BaseEvent {
    private DeviceIr deviceIr;
    private String uid;

    /**
     * The parameter order is cmd, uid, serial, which differs from the other events here that put
     * uid first or keep cmd and serial together.
     */
    public StartLearningResultEvent(int cmd, String uid, long serial, int result, DeviceIr deviceIr) {
        super(cmd, serial, result);
        this.uid = uid;
        this.deviceIr = deviceIr;

    }

    @Override
    public String getUid() {
        return uid;
    }

    public DeviceIr getDeviceIr() {
        return deviceIr;
    }

    @Override
    public String toString() {
        return "StartLearningResultEvent{" +
                "uid='" + uid + '\'' +
                ", deviceIr=" + deviceIr +
                "} " + super.toString();
    }
}
