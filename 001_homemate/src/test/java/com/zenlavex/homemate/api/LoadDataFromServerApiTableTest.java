package com.zenlavex.homemate.api;

import com.zenlavex.homemate.bo.Concentration.AvgConcentrationDay;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.core.load.LoadTarget;
import com.zenlavex.homemate.dao.Concentration.AvgConcentrationDayDao;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.SecurityWarningDao;
import com.zenlavex.homemate.data.DeviceType;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Statistic tables: a device's sensor days and a family table come from the server into the DB. */
public class LoadDataFromServerApiTableTest extends HubDeviceTestBase {

    private final AtomicReference<Object[]> finished = new AtomicReference<>();

    private final LoadDataFromServerApi api = new LoadDataFromServerApi() {
        @Override
        public void loadResult(LoadTarget target, boolean result, int serial) {
            finished.set(new Object[]{target, result, serial});
        }
    };

    private void day(String deviceId, String day, float avgTemp) throws Exception {
        JSONObject row = new JSONObject();
        row.put("sensorDataDayId", "d" + deviceId + day);
        row.put("uid", HUB);
        row.put("familyId", familyId);
        row.put("deviceId", deviceId);
        row.put("day", day);
        row.put("avgTemp", avgTemp);
        row.put("delFlag", 0);
        row.put("updateTimeSec", System.currentTimeMillis() / 1000);
        standIn().home.rows(familyId, "sensorDataDay").add(row);
    }

    @Test
    public void tablesLoadIntoTheDb() throws Exception {
        loginWithDevices("701", DeviceType.CO_SENSOR, "702", DeviceType.CO_SENSOR);
        day("701", "2026-12-14", 20.5f);
        day("701", "2026-12-15", 21.5f);
        day("702", "2026-12-15", 30f);
        Device device = DeviceDao.getInstance().getDevice("701");

        // the family id goes in the first slot
        api.loadSensorDayData(familyId, device);
        Object[] done = await(finished);
        assertEquals("sensorDataDay", ((LoadTarget) done[0]).tableName);
        assertEquals(0, done[2]);
        List<AvgConcentrationDay> days = new AvgConcentrationDayDao().selAvgConcentrationDays("701", HUB);
        assertEquals(2, days.size());
        assertEquals(21.5f, days.get(0).getAvgTemp(), 0.01f);
        assertTrue(new AvgConcentrationDayDao().selAvgConcentrationDays("702", HUB).isEmpty());

        // a family table
        JSONObject warning = new JSONObject();
        warning.put("secWarningId", "w1");
        warning.put("securityId", "sec1");
        warning.put("familyId", familyId);
        warning.put("warningType", 2);
        warning.put("delFlag", 0);
        warning.put("updateTimeSec", System.currentTimeMillis() / 1000);
        standIn().home.rows(familyId, "securityWarning").add(warning);
        finished.set(null);
        api.loadTableData(familyId, null, "securityWarning");
        assertEquals(0, await(finished)[2]);
        assertEquals(2, new SecurityWarningDao().selSecurityWarning("w1").getWarningType());

        // a family that is not the user's
        finished.set(null);
        api.loadSensorDayData("otherFamily", device);
        done = await(finished);
        assertFalse((Boolean) done[1]);
        assertEquals(26, done[2]);
        api.removeListener();
    }
}
