package com.zenlavex.homemate.api;

import com.zenlavex.homemate.bo.DeviceIr;
import com.zenlavex.homemate.dao.DeviceIrDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.StartLearningResultEvent;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Learn IR codes: the hub learns a key of a remote and reports its code (report 43). */
public class IrApiLearnTest extends HubDeviceTestBase {

    @Test
    public void hubReportsTheLearnedCode() throws Exception {
        loginWithDevices("tvRemote01", DeviceType.TV);

        AtomicReference<BaseEvent> learned = new AtomicReference<>();
        IrApi.irLearnedResult(into(learned));
        AtomicReference<BaseEvent> started = new AtomicReference<>();
        IrApi.irDeviceToLearn(userName, HUB, "tvRemote01", "power", into(started));
        assertEquals(0, await(started).getResult());
        StartLearningResultEvent report = (StartLearningResultEvent) await(learned);
        assertEquals(0, report.getResult());
        DeviceIr deviceIr = report.getDeviceIr();
        assertEquals("tvRemote01", deviceIr.getDeviceId());
        assertEquals("power", deviceIr.getKeyName());
        assertEquals(4, deviceIr.getIr().length);
        DeviceIr stored = DeviceIrDao.getInstance().selDeviceIrByUidAndDeviceIrId(deviceIr.getDeviceIrId());
        assertNotNull(stored);
        assertArrayEquals(deviceIr.getIr(), stored.getIr());
        assertNotNull(standIn().home.find(familyId, "deviceIr", "deviceIrId", deviceIr.getDeviceIrId()));

        AtomicReference<BaseEvent> stopped = new AtomicReference<>();
        IrApi.irDeviceToOut(userName, HUB, "tvRemote01", into(stopped));
        assertEquals(0, await(stopped).getResult());

        // a remote the hub does not hold is refused
        started.set(null);
        IrApi.irDeviceToLearn(userName, HUB, "noSuchRemote", "power", into(started));
        assertEquals(26, await(started).getResult());
    }
}
