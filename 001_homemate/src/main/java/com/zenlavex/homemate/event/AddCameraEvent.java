package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.CameraInfo;
import com.zenlavex.homemate.bo.Device;

/**
 * 添加摄像头的结果（cmd 54）。device 和 cameraInfo 只在成功时有值。
 */
public class AddCameraEvent extends BaseEvent {

    private Device device;
    private CameraInfo cameraInfo;

    public AddCameraEvent(int cmd, long serial, int result, Device device, CameraInfo cameraInfo) {
        super(cmd, serial, result);
        this.device = device;
        this.cameraInfo = cameraInfo;
    }

    public Device getDevice() {
        return device;
    }

    public CameraInfo getCameraInfo() {
        return cameraInfo;
    }
}
