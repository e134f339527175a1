package com.zenlavex.homemate.model.device;

import com.zenlavex.homemate.api.HubJobTestBase;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceSettingDao;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.dao.ThemeDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.QuerySearchSpecialDataEvent;
import com.zenlavex.homemate.model.AddRoomListRequest;
import com.zenlavex.homemate.model.MixPadMessageReadReport;
import com.zenlavex.homemate.model.QueryPagingData;
import com.zenlavex.homemate.model.QuerySearchSpecialDataRequest;
import com.zenlavex.homemate.model.ThemeSetting;
import com.zenlavex.homemate.model.UploadDeviceDataRequest;
import com.zenlavex.homemate.model.device.queryDeviceVersion.DeviceNewVersionInfo;
import com.zenlavex.homemate.model.device.queryDeviceVersion.DeviceVersion;
import com.zenlavex.homemate.model.device.queryDeviceVersion.QueryFamilyDeviceVersion;
import com.zenlavex.homemate.model.distributionbox.SetDistributionBoxMainBreak;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.DeviceHandlers;
import standin.MiscHandlers;

import static org.junit.Assert.assertEquals;

/**
 * Device requests with no API of their own, each to its parsed result: main breaker (245), theme
 * (271), a device's status (285), security messages (250), data upload (251), MixPad read report
 * (267), family device versions (275), a page of a table (287) and several rooms at once (270).
 */
public class DeviceDataRequestsTest extends HubJobTestBase {
    private static final String STRIP = "strip00000000001";
    private JSONObject lamp;
    private JSONObject strip;

    @Override
    protected void seed(JSONObject[] devices) throws Exception {
        lamp = devices[0];
        strip = DeviceHandlers.newDevice(STRIP, "Strip", 1, STRIP, 0);
        standIn().home.rows(familyId, "device").add(strip);
        standIn().home.rows(familyId, "theme").add(new JSONObject().put("themeId", "t1")
                .put("deviceId", strip.getString("deviceId")).put("nameType", 1).put("delFlag", 0));
        standIn().home.rows(familyId, "deviceStatus").add(new JSONObject().put("statusId", "st1")
                .put("deviceId", lamp.getString("deviceId")).put("uid", HUB).put("value1", 1).put("delFlag", 0));
    }

    @Test
    public void deviceRequestsRunToTheirResults() throws Exception {
        loginWithHub("Lamp", "Plug");
        breakerThemeAndStatus();
        messagesUploadsVersionsPagesAndRooms();
    }

    private void breakerThemeAndStatus() throws Exception {
        String lampId = lamp.getString("deviceId");
        AtomicReference<BaseEvent> got = new AtomicReference<>();
        SetDistributionBoxMainBreak breaker = SetDistributionBoxMainBreak.getInstance();
        breaker.setEventDataListener(got::set);
        breaker.setDistributionBoxMainBreak(familyId, HUB, lampId, "off");
        assertEquals(0, await(got).getResult());
        assertEquals("off", DeviceSettingDao.getInstance().getDeviceSetting(lampId, "general_gate").getParamValue());
        got.set(null);
        breaker.setDistributionBoxMainBreak(familyId, HUB, "noSuchDevice", "on");
        assertEquals(26, await(got).getResult());

        got.set(null);
        ThemeSetting theme = new ThemeSetting() {
            @Override
            public void onThemeSettingResult(BaseEvent event) {
                got.set(event);
            }
        };
        theme.startThemeSetting(familyId, DeviceDao.getInstance().getDevice(strip.getString("deviceId")),
                new JSONObject().put("nameType", 1).put("themeType", 2).put("color", "ff0000"));
        assertEquals(0, await(got).getResult());
        assertEquals("ff0000", ThemeDao.getInstance().getTheme(strip.getString("deviceId"), 1).getColor());
        assertEquals("ff0000", standIn().home.find(familyId, "theme", "themeId", "t1").getString("color"));

        got.set(null);
        new QueryDeviceStatus() {
            @Override
            public void onQueryDeviceStatusResult(BaseEvent event) {
                got.set(event);
            }
        }.queryDeviceStatus(DeviceDao.getInstance().getDevice(lampId));
        assertEquals(1, await(got).getPayloadJson().getJSONObject("deviceStatus").getInt("value1"));
    }

    private void messagesUploadsVersionsPagesAndRooms() throws Exception {
        String lampId = lamp.getString("deviceId");
        standIn().home.rows(familyId, "messageSecurity").add(new JSONObject().put("messageSecurityId", "ms1")
                .put("deviceId", lampId).put("text", "Smoke"));
        AtomicReference<BaseEvent> got = new AtomicReference<>();
        QuerySearchSpecialDataRequest search = new QuerySearchSpecialDataRequest(RuntimeEnvironment.getApplication());
        search.setEventDataListener(got::set);
        search.queryUserMessageRequest(HUB, new JSONArray().put(lampId), 0);
        assertEquals("Smoke", ((QuerySearchSpecialDataEvent) await(got)).getMessageSecurityList().get(0).getText());

        // 25 records go up in two pages
        final AtomicReference<Integer> uploaded = new AtomicReference<>();
        UploadDeviceDataRequest<Record> upload = new UploadDeviceDataRequest<>();
        upload.setOnUploadStatusRecordListener(uploaded::set);
        List<Record> records = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            records.add(new Record(i));
        }
        upload.uploadRecord(DeviceDao.getInstance().getDevice(lampId), records);
        assertEquals(0, (int) await(uploaded));
        assertEquals(25, standIn().home.rows(lampId, "uploadData").size());

        standIn().home.rows(familyId, "messageCommon").add(new JSONObject().put("messageCommonId", "mc1").put("readType", 0));
        final AtomicReference<Integer> read = new AtomicReference<>();
        new MixPadMessageReadReport() {
            @Override
            public void readReportRespone(int resultCode) {
                read.set(resultCode);
            }
        }.messageReadReport(RuntimeEnvironment.getApplication(), HUB, familyId);
        assertEquals(0, (int) await(read));
        assertEquals(1, standIn().home.find(familyId, "messageCommon", "messageCommonId", "mc1").getInt("readType"));

        standIn().home.rows(MiscHandlers.SERVER, "firmware").add(new JSONObject().put("type", "7").put("version", "z2"));
        standIn().home.rows("zigbee01", "firmwareVersion").add(new JSONObject().put("type", "7").put("version", "z1"));
        DeviceVersion version = new DeviceVersion();
        version.setTarget("zigbee01");
        version.setUid(HUB);
        version.setFirmwareTypeArray(Collections.singletonList(7));
        final AtomicReference<List<DeviceNewVersionInfo>> versions = new AtomicReference<>();
        new QueryFamilyDeviceVersion() {
            @Override
            public void onQueryResult(int result, List<DeviceNewVersionInfo> list) {
                versions.set(list);
            }
        }.request(familyId, HUB, Collections.singletonList(version));
        assertEquals("zigbee01", await(versions).get(0).getTarget());
        assertEquals(HUB, versions.get().get(0).getUid());

        got.set(null);
        QueryPagingData paging = new QueryPagingData(RuntimeEnvironment.getApplication());
        paging.setEventDataListener(got::set);
        paging.queryData(familyId, HUB, 0, "device", "", 1, 2);
        JSONObject page = await(got).getPayloadJson();
        assertEquals(2, page.getInt("tPage"));
        assertEquals(1, page.getJSONArray("data").length());

        standIn().home.rows(familyId, "floor").add(new JSONObject().put("floorId", "f1").put("floorName", "Ground"));
        Room room = new Room();
        room.setFloorId("f1");
        room.setRoomName("Hall");
        got.set(null);
        new AddRoomListRequest() {
            @Override
            public void onAddRoomsResult(BaseEvent event) {
                got.set(event);
            }
        }.addRooms(HUB, userId, Collections.singletonList(room));
        assertEquals(0, await(got).getResult());
        assertEquals("Hall", RoomDao.getInstance().selRoomsByFloor("f1").get(0).getRoomName());
    }

    /** One uploaded record. */
    private static class Record {
        final int sequence;

        Record(int sequence) {
            this.sequence = sequence;
        }
    }
}
