/*
 * Announces a newly added device. It bundles the uid, the request serial, the Device, its join
 * record, camera information and linkage conditions into one holder. It does not extend BaseEvent,
 * so it has no command or result code. There are no setters: every value is fixed in the
 * constructor and only read through getters.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.CameraInfo;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceJoinIn;
import com.zenlavex.homemate.bo.LinkageCondition;

import java.util.List;

public class NewDeviceEvent {
    private String uid;
    private long serial;
    private Device device;
    private DeviceJoinIn deviceJoinIn;
    private CameraInfo cameraInfo;
    private List<LinkageCondition> linkageConditions;

    /**
     * No argument is checked, so any of the objects may be null, and the getters return it as is.
     */
    public NewDeviceEvent(String uid, long serial, Device device, DeviceJoinIn deviceJoinIn, CameraInfo cameraInfo, List<LinkageCondition> linkageConditions) {
        this.uid=uid;
        this.serial=serial;
        this.device=device;
        this.deviceJoinIn=deviceJoinIn;
        this.cameraInfo=cameraInfo;
        this.linkageConditions=linkageConditions;
    }

    public String getUid() {
        return uid;
    }

    public long getSerial() {
        return serial;
    }

    public Device getDevice() {
        return device;
    }

    public DeviceJoinIn getDeviceJoinIn() {
        return deviceJoinIn;
    }

    public CameraInfo getCameraInfo() {
        return cameraInfo;
    }

    public List<LinkageCondition> getLinkageConditions() {
        return linkageConditions;
    }

    @Override
    public String toString() {
        // Prints every field, relying on each object's own toString.
        return "NewDeviceEvent{" +
                "uid='" + uid + '\'' +
                ", serial=" + serial +
                ", device=" + device +
                ", deviceJoinIn=" + deviceJoinIn +
                ", cameraInfo=" + cameraInfo +
                ", linkageConditions=" + linkageConditions +
                '}';
    }
}
