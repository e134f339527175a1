// Stand-in for the EZVIZ open SDK: device-info lookup, answered from EzvizStandIn's devices.
package com.videogo.openapi;

import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class EZOpenSDK {

    private static final EZOpenSDK INSTANCE = new EZOpenSDK();

    private EZOpenSDK() {
    }

    public static EZOpenSDK getInstance() {
        return INSTANCE;
    }

    /** The device with one EZCameraInfo per camera (numbered from 1). */
    public EZDeviceInfo getDeviceInfo(String deviceSerial) throws BaseException {
        int count = EzvizStandIn.cameraCount(deviceSerial);
        if (count < 0) {
            throw new BaseException("device " + deviceSerial + " does not exist",
                    EzvizStandIn.ERROR_DEVICE_NOT_EXIST);
        }
        List<EZCameraInfo> cameras = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            cameras.add(new EZCameraInfo(deviceSerial, i));
        }
        return new EZDeviceInfo(deviceSerial, cameras);
    }
}
