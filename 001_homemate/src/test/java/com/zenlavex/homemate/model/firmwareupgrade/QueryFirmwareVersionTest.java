package com.zenlavex.homemate.model.firmwareupgrade;

import com.zenlavex.homemate.JobTestBase;
import com.zenlavex.homemate.event.BaseEvent;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.MiscHandlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Firmware check (255): only the released firmware newer than the hub's reaches the caller. Upload
 * (254): the hub's new versions are kept, and the release that differs from them is answered.
 */
public class QueryFirmwareVersionTest extends JobTestBase {

    @Test
    public void newerFirmwareReported() throws Exception {
        login();
        standIn().home.rows(MiscHandlers.SERVER, "firmware").add(new JSONObject().put("type", "softwareVersion").put("version", "v2.0"));
        standIn().home.rows(MiscHandlers.SERVER, "firmware").add(new JSONObject().put("type", "systemVersion").put("version", "s1.0"));
        standIn().home.rows("hubFw1", "firmwareVersion").add(new JSONObject().put("type", "softwareVersion").put("version", "v1.0"));
        standIn().home.rows("hubFw1", "firmwareVersion").add(new JSONObject().put("type", "systemVersion").put("version", "s1.0"));

        final AtomicReference<Object[]> got = new AtomicReference<>();
        QueryFirmwareVersion query = new QueryFirmwareVersion();
        query.setOnQueryFirwareVersionListener((event, isManual, needUpgrade, list) ->
                got.set(new Object[]{event.getResult(), needUpgrade, list}));
        query.queryT1("dev1", "hubFw1");
        assertEquals(0, await(got)[0]);
        assertEquals(1, got.get()[1]);
        List<FirmwareUpGrateInfo> list = (List<FirmwareUpGrateInfo>) got.get()[2];
        assertEquals(1, list.size());
        assertEquals("v2.0", list.get(0).getVersion());
        assertEquals("dev1", list.get(0).getDeviceId());

        final AtomicReference<BaseEvent> uploaded = new AtomicReference<>();
        UploadFirmwareVersion upload = new UploadFirmwareVersion();
        upload.setHostUid("hubFw1");
        upload.setOnQueryFirwareVersion(uploaded::set);
        upload.query("", Arrays.asList(version("softwareVersion", "v2.0"), version("systemVersion", "s0.9")));
        assertEquals(0, await(uploaded).getResult());
        JSONObject payload = uploaded.get().getPayloadJson();
        assertEquals(1, payload.getInt("needUpgrade"));
        assertEquals(1, payload.getJSONArray("firmwareArray").length());
        assertEquals("s1.0", payload.getJSONArray("firmwareArray").getJSONObject(0).getString("version"));
        assertEquals("v2.0", payload.getString("softwareVersion"));

        got.set(null);
        query.queryT1("dev1", "hubFw1");
        assertEquals(1, await(got)[1]);
        list = (List<FirmwareUpGrateInfo>) got.get()[2];
        assertEquals(1, list.size());
        assertEquals("systemVersion", list.get(0).getType());

        // another query's reply reaches only that query's listener
        got.set(null);
        final AtomicReference<Object[]> other = new AtomicReference<>();
        QueryFirmwareVersion otherQuery = new QueryFirmwareVersion();
        otherQuery.setOnQueryFirwareVersionListener((event, isManual, needUpgrade, otherList) ->
                other.set(new Object[]{event.getResult()}));
        otherQuery.queryT1("dev2", "hubFw1");
        assertEquals(0, await(other)[0]);
        assertNull(got.get());
    }

    private static FirmwareVersionInfo version(String type, String version) {
        FirmwareVersionInfo info = new FirmwareVersionInfo();
        info.setType(type);
        info.setVersion(version);
        return info;
    }
}
