package com.zenlavex.homemate.model;

import com.zenlavex.homemate.JobTestBase;
import com.zenlavex.homemate.bo.ThirdAccount;
import com.zenlavex.homemate.dao.ThirdAccountDao;
import com.zenlavex.homemate.util.MD5;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import standin.MiscHandlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Third-party accounts (122/123/126): bind stores the account, verify finds its user, unbind removes it. */
public class ThirdAccountTest extends JobTestBase {

    private static int bind(String userId, String thirdId) throws Exception {
        final AtomicReference<Integer> got = new AtomicReference<>();
        new ThirdBind(RuntimeEnvironment.getApplication()) {
            @Override
            public void onBindResult(int result) {
                got.set(result);
            }
        }.startBind(userId, "Wei", thirdId, "tok", 2, "", "555");
        return await(got);
    }

    private static Object[] verify(String thirdId) throws Exception {
        final AtomicReference<Object[]> got = new AtomicReference<>();
        new ThirdVerify(RuntimeEnvironment.getApplication()) {
            @Override
            public void onVerifyResult(int result, String userId, String password) {
                got.set(new Object[]{result, userId, password});
            }
        }.startVerify(thirdId, 2);
        return await(got);
    }

    private static int unbind(String thirdAccountId) throws Exception {
        final AtomicReference<Integer> got = new AtomicReference<>();
        new ThirdUnbind() {
            @Override
            public void onUnbindResult(int result) {
                got.set(result);
            }
        }.startUnbind(thirdAccountId);
        return await(got);
    }

    private static ThirdAccount local(String thirdId) {
        return new ThirdAccountDao().getData("thirdId = ?", new String[]{thirdId});
    }

    @Test
    public void bindVerifyUnbind() throws Exception {
        String userId = standIn().home.findAccount(login()).optString("userId");
        assertEquals(0, bind(userId, "wx-1"));
        ThirdAccount account = local("wx-1");
        assertNotNull(account);
        assertEquals(userId, account.getUserId());
        assertEquals(1, bind(userId, "wx-1"));

        Object[] verified = verify("wx-1");
        assertEquals(0, verified[0]);
        assertEquals(userId, verified[1]);
        assertEquals(MD5.encryptMD5(PASSWORD).toLowerCase(), ((String) verified[2]).toLowerCase());

        assertEquals(0, unbind(account.getThirdAccountId()));
        assertNull(local("wx-1"));
        assertNull(standIn().home.find(MiscHandlers.SERVER, "thirdAccount", "thirdId", "wx-1"));
        assertEquals(26, unbind(account.getThirdAccountId()));
        assertEquals(16, verify("wx-1")[0]);
    }
}
