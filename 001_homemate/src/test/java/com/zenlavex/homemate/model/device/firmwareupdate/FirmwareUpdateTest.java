package com.zenlavex.homemate.model.device.firmwareupdate;

import com.zenlavex.homemate.JobTestBase;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

/** Wi-Fi device firmware update (76): the server takes the update for the user's device; an unknown device is refused. */
public class FirmwareUpdateTest extends JobTestBase {

    private static Object[] update(String userName, String uid) throws Exception {
        final AtomicReference<Object[]> got = new AtomicReference<>();
        new FirmwareUpdate() {
            @Override
            public void onQueryResult(int result, String reportedUid, int type, String newVersion) {
                got.set(new Object[]{result, reportedUid, newVersion});
            }
        }.request(userName, uid, "2.0.1", 1, "http://127.0.0.1/fw.bin", "abc123", 1024, "client1");
        return await(got);
    }

    @Test
    public void updateHandedToDevice() throws Exception {
        String userName = login();
        String userId = standIn().home.findAccount(userName).optString("userId");
        String familyId = standIn().home.familiesOf(userId).get(0).optString("familyId");
        standIn().home.rows(familyId, "device").add(new JSONObject().put("deviceId", "d1").put("uid", "wifi-dev-1").put("familyId", familyId));

        Object[] got = update(userName, "wifi-dev-1");
        assertEquals(0, got[0]);
        assertEquals("2.0.1", got[2]);
        List<JSONObject> updates = standIn().home.rows(familyId, "firmwareUpdate");
        assertEquals(1, updates.size());
        assertEquals("http://127.0.0.1/fw.bin", updates.get(0).optString("url"));

        assertEquals(26, update(userName, "no-such-device")[0]);
    }
}
