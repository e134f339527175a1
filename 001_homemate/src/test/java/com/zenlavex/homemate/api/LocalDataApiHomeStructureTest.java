package com.zenlavex.homemate.api;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.Room;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

/** Home structure and devices: what the login's load stored, read back from the local DB. */
public class LocalDataApiHomeStructureTest extends LocalDataTestBase {

    @Test
    public void readsFloorsRoomsDevicesGatewayAndAccount() throws Exception {
        newFamily();
        row("floor", "floorId", "f1", "floorName", "Ground", "sequence", 2, "familyId", familyId, "userId", userId);
        row("floor", "floorId", "f2", "floorName", "Cellar", "sequence", 1, "familyId", familyId, "userId", userId);
        row("room", "roomId", "r1", "roomName", "Kitchen", "floorId", "f1", "sequence", 1);
        row("room", "roomId", "r2", "roomName", "Hall", "floorId", "f1", "sequence", 2);
        row("room", "roomId", "r3", "roomName", "Store", "floorId", "f2", "sequence", 1);
        row("userGatewayBind", "bindId", "b1", "uid", HUB, "userId", userId, "familyId", familyId, "userType", 0);
        row("gateway", "gatewayId", "g1", "uid", HUB, "model", "hubModel1", "homeName", "My hub", "softwareVersion", "1.2");
        row("device", "deviceId", "d1", "uid", HUB, "deviceName", "Light 1", "deviceType", 1, "extAddr", "extA",
                "endpoint", 1, "roomId", "r1");
        row("device", "deviceId", "d2", "uid", HUB, "deviceName", "Light 2", "deviceType", 1, "extAddr", "extA",
                "endpoint", 2, "roomId", "r1");
        row("device", "deviceId", "d3", "uid", HUB, "deviceName", "Curtain", "deviceType", 8, "extAddr", "extB",
                "endpoint", 1, "roomId", "r2");
        row("device", "deviceId", "d4", "uid", HUB, "deviceName", "Outlet", "deviceType", 2, "extAddr", "extC",
                "endpoint", 1, "roomId", "r3");
        row("account", "userId", userId, "phone", userName, "familyId", familyId, "userType", 0);
        loginFamily();

        assertEquals(Arrays.asList("f2", "f1"), ids(LocalDataApi.getAllFloors(familyId), Floor::getFloorId));
        assertEquals(Arrays.asList("r3", "r1", "r2"), ids(LocalDataApi.getAllRooms(familyId), Room::getRoomId));
        assertEquals(Arrays.asList("r1", "r2"), ids(LocalDataApi.getRoomsByFloor("f1"), Room::getRoomId));
        assertEquals(4, LocalDataApi.getAllDevices(HUB).size());
        assertEquals(4, LocalDataApi.getDevicesByFamily(familyId).size());
        assertEquals(Arrays.asList("d1", "d2"), sorted(ids(LocalDataApi.getDevicesByRoom(familyId, "r1"), Device::getDeviceId)));
        assertEquals(Arrays.asList("d1", "d2"), sorted(ids(LocalDataApi.getDevicesByDeviceType(familyId, 1), Device::getDeviceId)));
        assertEquals(Arrays.asList("d1", "d2"), ids(LocalDataApi.getDeviceByExtAddr(HUB, "extA"), Device::getDeviceId));
        assertEquals(Arrays.asList("d1", "d2"), sorted(ids(LocalDataApi.getIRDeviceByDeviceId(familyId, "d2"), Device::getDeviceId)));
        assertEquals("Curtain", LocalDataApi.getDeviceById("d3").getDeviceName());
        assertEquals("My hub", LocalDataApi.getGatewayByUid(HUB).getHomeName());
        assertEquals(userId, LocalDataApi.getAccount(userName).getUserId());
        // the device type of a product's QR code, from the codes the app ships (asset device_desc.sql)
        assertEquals("29", ScanAddDeviceApi.getTypeByQrcode("http://www.zenlavex.com/qr.html?id=102"));
    }

    private static java.util.List<String> sorted(java.util.List<String> list) {
        Collections.sort(list);
        return list;
    }
}
