package com.zenlavex.homemate.model.qrcode;

import com.zenlavex.homemate.JobTestBase;
import com.zenlavex.homemate.bo.Family;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** QR code (264/265): a token got for the user's family tells its reader that family; an unknown token is refused. */
public class QRCodeInviteTest extends JobTestBase {

    private static Object[] read(String token) throws Exception {
        final AtomicReference<Object[]> got = new AtomicReference<>();
        new QueryQRCodeInfo() {
            @Override
            public void onQueryQRCodeInfoResult(int result, String uid, Family family) {
                got.set(new Object[]{result, family});
            }
        }.queryQRCodeInfo(token, "fcm");
        return await(got);
    }

    @Test
    public void tokenTellsFamily() throws Exception {
        String userId = standIn().home.findAccount(login()).optString("userId");
        String familyId = standIn().home.familiesOf(userId).get(0).optString("familyId");
        final AtomicReference<Object[]> token = new AtomicReference<>();
        new GetQRCodeToken() {
            @Override
            public void onGetQRCodeTokenResult(int result, String qrToken, int expiresIn) {
                token.set(new Object[]{result, qrToken, expiresIn});
            }
        }.getQRCodeToken("fcm");
        assertEquals(0, await(token)[0]);
        assertTrue((Integer) token.get()[2] > 0);

        Object[] info = read((String) token.get()[1]);
        assertEquals(0, info[0]);
        assertEquals(familyId, ((Family) info[1]).getFamilyId());

        info = read("no-such-token");
        assertEquals(26, info[0]);
        assertNull(info[1]);
    }
}
