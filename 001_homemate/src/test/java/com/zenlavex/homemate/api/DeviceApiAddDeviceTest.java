package com.zenlavex.homemate.api;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.CameraInfo;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.dao.CameraInfoDao;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Register a new device record (Zigbee, Allone, RF child, camera). */
public class DeviceApiAddDeviceTest extends HubJobTestBase {

    @Test
    public void devicesAreRegisteredOnce() throws Exception {
        loginWithHub();
        final AtomicReference<BaseEvent> result = new AtomicReference<>();
        final AtomicReference<Object[]> data = new AtomicReference<>();
        BaseResultListener.DataListener one = new BaseResultListener.DataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent, Object o) {
                data.set(new Object[]{o});
                result.set(baseEvent);
            }
        };

        DeviceApi.createDevice(familyId, HUB, 1, "zb-0001", "sn1", "pw", "en", null, true, one);
        assertEquals(0, await(result).getResult());
        Device zigbee = (Device) data.get()[0];
        assertEquals("zb-0001", zigbee.getDeviceId());
        assertEquals(1, DeviceDao.getInstance().getDevice("zb-0001").getDeviceType());
        assertNotNull(standIn().home.find(familyId, "device", "deviceId", "zb-0001"));

        result.set(null);
        DeviceApi.createDevice(familyId, HUB, 5, "ir-0001", "Allone", "pw", "en", "order", false, one);
        assertEquals(0, await(result).getResult());
        assertEquals("Allone", DeviceDao.getInstance().getDevice("ir-0001").getDeviceName());

        result.set(null);
        DeviceApi.createDevice(HUB, HUB, 67, 34, "rf-0001", "feature", "addr", "1", "en", one);
        assertEquals(0, await(result).getResult());
        assertEquals(34, DeviceDao.getInstance().getDevice("rf-0001").getDeviceType());

        result.set(null);
        DeviceApi.addCamera(familyId, HUB, 0, "cam-0001", new BaseResultListener.DataListListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent, Object... datas) {
                data.set(datas);
                result.set(baseEvent);
            }
        });
        assertEquals(0, await(result).getResult());
        Device camera = (Device) data.get()[0];
        assertEquals("cam-0001", ((CameraInfo) data.get()[1]).getCameraUid());
        assertEquals("cam-0001", new CameraInfoDao().selCameraInfoByDeviceId(camera.getDeviceId()).getCameraUid());
        assertNotNull(DeviceDao.getInstance().getDevice(camera.getDeviceId()));

        // a device the server holds already is refused
        result.set(null);
        DeviceApi.createDevice(familyId, HUB, 1, "zb-0001", "sn1", "pw", "en", null, true, one);
        assertEquals(ErrorCode.DEVICE_HAS_BIND, await(result).getResult());
    }
}
