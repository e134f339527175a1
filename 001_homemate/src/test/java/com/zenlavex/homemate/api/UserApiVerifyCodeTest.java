package com.zenlavex.homemate.api;

import com.zenlavex.homemate.JobTestBase;
import com.zenlavex.homemate.event.BaseEvent;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import standin.AccountHandlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** SMS and e-mail verification codes. */
public class UserApiVerifyCodeTest extends JobTestBase {

    @Test
    public void sentCodesAreChecked() throws Exception {
        String phone = "13911110003";
        AtomicReference<BaseEvent> result = new AtomicReference<>();
        UserApi.getSmsCode(phone, 1, into(result));
        assertEquals(0, await(result).getResult());
        String code = AccountHandlers.sentCode(phone);
        assertNotNull(code);

        result.set(null);
        UserApi.checkSmsCode(phone, code, into(result));
        assertEquals(0, await(result).getResult());

        String email = "j03@example.com";
        result.set(null);
        UserApi.getEmailCode(email, 1, into(result));
        assertEquals(0, await(result).getResult());
        result.set(null);
        UserApi.checkEmailCode(AccountHandlers.sentCode(email), email, into(result));
        assertEquals(0, await(result).getResult());
    }
}
