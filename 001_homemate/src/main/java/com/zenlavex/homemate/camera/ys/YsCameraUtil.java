/*
 * Helpers for EZOpenSDK cameras. They pick, from a device's camera list, the entry whose serial
 * equals the device serial, and they test whether a login error code is in a fixed set.
 * getCameraInfoBySerial fetches the device from the SDK first, while getCameraInfo filters a
 * device the caller already holds. Both return null when nothing matches.
 */
package com.zenlavex.homemate.camera.ys;

import android.text.TextUtils;

import com.zenlavex.homemate.util.CollectionUtils;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.List;

public class YsCameraUtil {

    /**
     * 萤石摄像头的key
     */
    public static final String YSCAMERA_CODE_KEY = "ys7";

    /**
     * 萤石摄像头删除的消息码
     */
    public static final int DELETE_YS_CAMERA = 1111;

    //删除萤石摄像头错误码
    public static final String DELETE_YS_CAMERA_ERRORCODE_KEY = "error_code";

    /**
     * 根据设备序列获取摄像头信息
     *
     * @param deviceSerial
     * @return
     * @throws BaseException
     */
    public static EZCameraInfo getCameraInfoBySerial( String deviceSerial) throws BaseException {
        if (TextUtils.isEmpty(deviceSerial)) {
            return null;
        }
        // The method declares BaseException and catches nothing, so any exception from this SDK
        // call reaches the caller instead of becoming null.
        EZDeviceInfo ezDeviceInfo = EZOpenSDK.getInstance().getDeviceInfo(deviceSerial);
        if (ezDeviceInfo == null) {
            return null;
        }

        EZCameraInfo filterCameraInfo = null;

        List<EZCameraInfo> cameraInfos = ezDeviceInfo.getCameraInfoList();
        if (cameraInfos == null) {
            return null;
        }
        // The loop does not stop at a match, so if several entries share the serial, the last one
        // is returned.
        for (EZCameraInfo cameraInfo : cameraInfos
                ) {
            if (cameraInfo.getDeviceSerial().equals(deviceSerial)) {
                filterCameraInfo = cameraInfo;
            }
        }
        return filterCameraInfo;
    }

    /**
     * 根据设备得到摄像头信息
     *
     * @param ezDeviceInfo
     * @return
     */
    public static EZCameraInfo getCameraInfo(EZDeviceInfo ezDeviceInfo) {
        if (ezDeviceInfo == null) {
            return null;
        }
        EZCameraInfo filterCameraInfo = null;
        List<EZCameraInfo> cameraInfos = ezDeviceInfo.getCameraInfoList();
        // A null or empty list skips the loop and returns null, the same result as finding no
        // match.
        if (CollectionUtils.isNotEmpty(cameraInfos)) {

            for (EZCameraInfo cameraInfo : cameraInfos
                    ) {
                if (cameraInfo.getDeviceSerial().equals(ezDeviceInfo.getDeviceSerial())) {
                    filterCameraInfo = cameraInfo;
                }
            }
        }

        return filterCameraInfo;
    }

    /**
     * 是否是终端绑定导致的登陆错误 错误码6002,20031,380128,106002
     *
     * @param errorCode
     * @return true 是由于终端绑定导致的登陆异常
     */
    public static boolean isOpeningTerminalBinding(int errorCode) {
        // Any other code, including 0 or a negative value, gives false.
        if (errorCode == 6002 || errorCode == 20031 || errorCode == 380128 || errorCode == 106002) {
            return true;
        }
        return false;
    }
}
