package com.zenlavex.homemate.camera.ys;

import com.videogo.exception.BaseException;
import com.videogo.openapi.EzvizStandIn;
import com.videogo.openapi.bean.EZCameraInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** EZVIZ camera lookup through the SDK stand-in: the camera of a serial, an unknown serial refused; terminal-binding codes. */
@RunWith(RobolectricTestRunner.class)
public class YsCameraUtilTest {

    @Test
    public void cameraOfSerial() throws Exception {
        EzvizStandIn.putDevice("C1234", 1);
        EZCameraInfo camera = YsCameraUtil.getCameraInfoBySerial("C1234");
        assertEquals("C1234", camera.getDeviceSerial());
        assertNull(YsCameraUtil.getCameraInfoBySerial(""));
        try {
            YsCameraUtil.getCameraInfoBySerial("NOPE");
            fail("unknown serial accepted");
        } catch (BaseException e) {
            assertEquals(EzvizStandIn.ERROR_DEVICE_NOT_EXIST, e.getErrorCode());
        }
        assertTrue(YsCameraUtil.isOpeningTerminalBinding(20031));
        assertFalse(YsCameraUtil.isOpeningTerminalBinding(20002));
    }
}
