package com.zenlavex.homemate.api;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceIr;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.DoorUserData;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.DeviceDao;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Device details and state: status, settings, IR keys, KK device, camera, door users, security, descriptions. */
public class LocalDataApiDeviceDetailTest extends LocalDataTestBase {

    @Test
    public void readsDeviceStatusSettingsIrCameraDoorUsersAndSecurity() throws Exception {
        newFamily();
        row("userGatewayBind", "bindId", "b1", "uid", HUB, "userId", userId, "familyId", familyId, "userType", 0);
        row("device", "deviceId", "d1", "uid", HUB, "deviceName", "Light", "deviceType", 1, "extAddr", "extA", "roomId", "");
        row("device", "deviceId", "d2", "uid", HUB, "deviceName", "Lock", "deviceType", 21, "extAddr", "extB", "roomId", "");
        row("device", "deviceId", "d3", "uid", HUB, "deviceName", "TV", "deviceType", 6, "extAddr", "extC", "roomId", "");
        row("device", "deviceId", "d5", "uid", HUB, "deviceName", "Socket", "deviceType", 29, "extAddr", "extD", "roomId", "",
                "model", "S20");
        row("deviceStatus", "statusId", "st1", "uid", HUB, "deviceId", "d1", "value1", 1, "online", 1);
        row("deviceStatus", "statusId", "st2", "uid", HUB, "deviceId", "d2", "value1", 0, "online", 0);
        row("deviceSetting", "uid", HUB, "deviceId", "d2", "paramId", "volume", "paramType", 1, "paramValue", "5");
        row("deviceSetting", "uid", HUB, "deviceId", "d2", "paramId", "keep_time", "paramType", 1, "paramValue", "30");
        row("deviceIr", "deviceIrId", "ir1", "uid", HUB, "deviceId", "d3", "order", "power", "keyName", "Power", "sequence", 2);
        row("deviceIr", "deviceIrId", "ir2", "uid", HUB, "deviceId", "d3", "order", "mute", "keyName", "Mute", "sequence", 1);
        row("kkDevice", "kkDeviceId", "kk1", "uid", HUB, "deviceId", "d3", "type", "1", "rid", 1234, "freq", 38000);
        row("cameraInfo", "cameraInfoId", "cam1", "uid", HUB, "deviceId", "d4", "url", "rtsp://127.0.0.1/cam", "port", 554,
                "type", 1, "cameraUid", "camUid1", "user", "admin");
        row("doorUser", "doorUserId", "du1", "uid", HUB, "deviceId", "d2", "authorizedId", 1, "type", 1, "name", "Alice");
        row("doorUser", "doorUserId", "du2", "uid", HUB, "deviceId", "d2", "authorizedId", 2, "type", 1, "name", "Bob");
        row("doorUser", "doorUserId", "du3", "uid", HUB, "deviceId", "d2", "authorizedId", 1, "type", 2, "name", "Alice");
        row("security", "securityId", "sec1", "familyId", familyId, "name", "Away", "isArm", 1, "type", 0, "uid", HUB);
        row("security", "securityId", "sec2", "familyId", familyId, "name", "Home", "isArm", 0, "type", 1, "uid", HUB);
        loginFamily();

        assertEquals(Arrays.asList("st1", "st2"), sorted(ids(LocalDataApi.getDeviceStatus(HUB), DeviceStatus::getStatusId)));
        DeviceStatus status = LocalDataApi.getDeviceStatus(HUB, "d1");
        assertEquals(1, status.getValue1());
        assertEquals(1, status.getOnline());
        assertEquals("5", LocalDataApi.getDeviceSetting("d2", "volume").getParamValue());
        assertEquals("30", LocalDataApi.getDeviceSetting("d2", "keep_time").getParamValue());
        assertEquals(Arrays.asList("ir2", "ir1"), ids(LocalDataApi.getDeviceIrs(HUB, "d3"), DeviceIr::getDeviceIrId));
        assertEquals("Power", LocalDataApi.getDeviceIr(HUB, "d3", "power").getKeyName());
        assertEquals(1234, LocalDataApi.getKKDevice("d3", "1").getRid());
        assertEquals("camUid1", LocalDataApi.getCameraInfo("d4").getCameraUid());
        List<DoorUserData> doorUsers = LocalDataApi.getDoorUserList("d2");
        assertEquals(Arrays.asList("Alice", "Bob"), ids(doorUsers, DoorUserData::getName));
        assertEquals(Arrays.asList(2, 1), doorUsers.get(0).getTypes());
        assertEquals("sec2", LocalDataApi.getSecurity(familyId, 1).getSecurityId());
        assertEquals(1, LocalDataApi.getSecurity(familyId, 0).getIsArm());
        // descriptions of the models the app ships (asset device_desc.sql): a Wi-Fi socket and the T1 lock
        assertEquals(1, LocalDataApi.getDeviceDesc("S20").getWifiFlag());
        assertEquals(1, ProductManager.getInstance().getWifiFlagByModel("S20"));
        assertEquals("Smart lock T1", LocalDataApi.getDeviceLanguage("desc0001", "en").getProductName());
        assertEquals(Arrays.asList("d5"), ids(DeviceDao.getInstance().getTimingMessageSettingDevicesByFamilyId(familyId), Device::getDeviceId));
    }

    private static List<String> sorted(List<String> list) {
        Collections.sort(list);
        return list;
    }
}
