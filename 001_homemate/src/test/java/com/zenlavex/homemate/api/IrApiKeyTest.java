package com.zenlavex.homemate.api;

import com.zenlavex.homemate.bo.DeviceIr;
import com.zenlavex.homemate.bo.KKIr;
import com.zenlavex.homemate.dao.DeviceIrDao;
import com.zenlavex.homemate.dao.KKIrDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.event.BaseEvent;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** IR keys: create (learned and code-library forms), rename, delete. */
public class IrApiKeyTest extends HubDeviceTestBase {

    @Test
    public void keysAreCreatedRenamedAndDeleted() throws Exception {
        loginWithDevices("tvRemote02", DeviceType.TV);

        AtomicReference<BaseEvent> result = new AtomicReference<>();
        AtomicReference<Object> data = new AtomicReference<>();
        IrApi.createIrKey(userName, HUB, "tvRemote02", "mute", (event, d) -> {
            data.set(d);
            result.set(event);
        });
        assertEquals(0, await(result).getResult());
        DeviceIr key = (DeviceIr) data.get();
        assertEquals("tvRemote02", key.getDeviceId());
        assertEquals("mute", key.getKeyName());
        assertNotNull(DeviceIrDao.getInstance().selDeviceIrByUidAndDeviceIrId(key.getDeviceIrId()));

        result.set(null);
        AtomicReference<Object[]> datas = new AtomicReference<>();
        IrApi.createIrKey(userName, HUB, "tvRemote02", "volume up", 1, "Aurora", 1, 42, (event, d) -> {
            datas.set(d);
            result.set(event);
        });
        assertEquals(0, await(result).getResult());
        KKIr kkIr = (KKIr) datas.get()[1];
        assertEquals(42, kkIr.getFid());
        assertNotNull(KKIrDao.getInstance().getData("kkIrId = ?", new String[]{kkIr.getKkIrId()}));

        result.set(null);
        IrApi.modifyIrKey(userName, HUB, key.getDeviceIrId(), "Mute all", null, into(result));
        assertEquals(0, await(result).getResult());
        assertEquals("Mute all", DeviceIrDao.getInstance().selDeviceIrByUidAndDeviceIrId(key.getDeviceIrId()).getKeyName());
        assertEquals("Mute all", standIn().home.find(familyId, "deviceIr", "deviceIrId", key.getDeviceIrId()).getString("keyName"));

        // a key the hub does not hold
        result.set(null);
        IrApi.modifyIrKey(userName, HUB, "noSuchKey", "x", null, into(result));
        assertEquals(26, await(result).getResult());

        result.set(null);
        IrApi.deleteIrKey(userName, HUB, key.getDeviceIrId(), into(result));
        assertEquals(0, await(result).getResult());
        assertNull(DeviceIrDao.getInstance().selDeviceIrByUidAndDeviceIrId(key.getDeviceIrId()));
        assertNull(standIn().home.find(familyId, "deviceIr", "deviceIrId", key.getDeviceIrId()));
        // already gone on the hub (26) counts as deleted
        result.set(null);
        IrApi.deleteIrKey(userName, HUB, key.getDeviceIrId(), into(result));
        assertEquals(0, await(result).getResult());
    }
}
