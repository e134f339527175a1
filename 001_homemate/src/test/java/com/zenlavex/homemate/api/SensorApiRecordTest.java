package com.zenlavex.homemate.api;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.StatusRecord;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.event.BaseEvent;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

/** Sensor history: status records and hourly averages come from the server into the DB. */
public class SensorApiRecordTest extends HubDeviceTestBase {

    private final AtomicReference<BaseEvent> result = new AtomicReference<>();
    private final AtomicReference<Object[]> data = new AtomicReference<>();

    private BaseResultListener.DataListListener listener() {
        result.set(null);
        return new BaseResultListener.DataListListener() {
            @Override
            public void onResultReturn(BaseEvent event, Object... datas) {
                data.set(datas);
                result.set(event);
            }
        };
    }

    private void row(String table, JSONObject row) throws Exception {
        row.put("familyId", familyId);
        row.put("deviceId", "801");
        row.put("delFlag", 0);
        standIn().home.rows(familyId, table).add(row);
    }

    @Test
    public void recordsAndAveragesLandInTheDb() throws Exception {
        loginWithDevices("801", DeviceType.CO_SENSOR);
        for (int i = 1; i <= 3; i++) {
            row("statusRecord", new JSONObject().put("messageId", "r" + i).put("sequence", i)
                    .put("text", "CO " + i).put("time", 1000 + i).put("createTimeSec", 1000 + i));
            row("sensorAverageData", new JSONObject().put("dataType", 1).put("time", "0" + i + ":00")
                    .put("average", 10f * i));
        }

        // the request slots: hub uid, family, device, minSequence, maxSequence (-1: newest), page size
        SensorApi.getRecordStatus(HUB, familyId, "801", -1, -1, 2, listener());
        assertEquals(0, await(result).getResult());
        @SuppressWarnings("unchecked")
        List<StatusRecord> records = (List<StatusRecord>) data.get()[0];
        assertEquals(2, records.size());
        assertEquals("r3", records.get(0).getMessageId());
        List<StatusRecord> stored = new ArrayList<>();
        for (List<StatusRecord> day : SensorApi.getLocalRecord(familyId, "801").values()) {
            stored.addAll(day);
        }
        assertEquals(2, stored.size());

        Device device = DeviceDao.getInstance().getDevice("801");
        // the query takes the family where the API names a date
        SensorApi.getSensorHourAverage(familyId, device, 1, listener());
        assertEquals(0, await(result).getResult());
        // read back through the local API
        assertEquals(3, LocalDataApi.getSensorHourDatas("801", familyId, 1).size());

        // a device the server does not know
        SensorApi.getRecordStatus(HUB, familyId, "809", -1, -1, 2, listener());
        assertEquals(26, await(result).getResult());
        device.setDeviceId("809");
        SensorApi.getSensorHourAverage(familyId, device, 1, listener());
        assertEquals(26, await(result).getResult());
    }
}
