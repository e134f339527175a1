package com.zenlavex.homemate.model.user;

import com.zenlavex.homemate.JobTestBase;

import org.json.JSONObject;
import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** User terminals (277): the user's terminals in the family reach the caller; a foreign family is refused. */
public class QueryUserTerminalDeviceTest extends JobTestBase {

    private static Object[] query(String userId, String familyId) throws Exception {
        final AtomicReference<Object[]> got = new AtomicReference<>();
        new QueryUserTerminalDevice() {
            @Override
            public void onQueryUserTerminalDevice(int result, UserTerminal userTerminal) {
                got.set(new Object[]{result, userTerminal});
            }
        }.queryUserTerminalDevice(userId, familyId);
        return await(got);
    }

    @Test
    public void terminalsOfUser() throws Exception {
        String userId = standIn().home.findAccount(login()).optString("userId");
        String familyId = standIn().home.familiesOf(userId).get(0).optString("familyId");
        standIn().home.rows(familyId, "userTerminal").add(new JSONObject().put("userId", userId)
                .put("identifier", "phone-1").put("phoneName", "Pixel").put("updateTimeSec", 1700000000));
        standIn().home.rows(familyId, "userTerminal").add(new JSONObject().put("userId", "other")
                .put("identifier", "phone-2").put("phoneName", "Other"));

        Object[] got = query(userId, familyId);
        assertEquals(0, got[0]);
        UserTerminal terminal = (UserTerminal) got[1];
        assertEquals(userId, terminal.getUserId());
        assertEquals(1, terminal.getTerminalInfos().size());
        assertEquals("Pixel", terminal.getTerminalInfos().get(0).getPhoneName());

        got = query(userId, "no-such-family");
        assertEquals(26, got[0]);
        assertNull(got[1]);
    }
}
