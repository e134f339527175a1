package com.zenlavex.homemate.api;

import com.zenlavex.homemate.JobTestBase;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.util.MD5;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import standin.AccountHandlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Register by phone or e-mail, then log in with the new account. */
public class UserApiRegisterTest extends JobTestBase {

    private static BaseResultListener.DataListener into(final AtomicReference<BaseEvent> event,
                                                        final AtomicReference<Object> data) {
        return new BaseResultListener.DataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent, Object userId) {
                data.set(userId);
                event.set(baseEvent);
            }
        };
    }

    @Test
    public void registeredAccountsLogInAndCannotRegisterTwice() throws Exception {
        String email = "j04@example.com";
        AtomicReference<BaseEvent> result = new AtomicReference<>();
        AtomicReference<Object> userId = new AtomicReference<>();
        UserApi.registerByEmail(email, MD5.encryptMD5(PASSWORD), into(result, userId));
        assertEquals(0, await(result).getResult());
        assertEquals(standIn().home.findAccount(email).optString("userId"), userId.get());

        result.set(null);
        UserApi.registerByEmail(email, MD5.encryptMD5("other"), into(result, userId));
        assertEquals(ErrorCode.USER_REGISTER_ERROR, await(result).getResult());

        String phone = "13911110004";
        AtomicReference<BaseEvent> codeResult = new AtomicReference<>();
        UserApi.getSmsCode(phone, 1, JobTestBase.into(codeResult));
        assertEquals(0, await(codeResult).getResult());
        result.set(null);
        userId.set(null);
        UserApi.registerByPhoneNumber(phone, "wrong", MD5.encryptMD5(PASSWORD), into(result, userId));
        assertEquals(ErrorCode.PHONE_CODE_NOT_MATCH, await(result).getResult());
        assertNull(standIn().home.findAccount(phone));
        result.set(null);
        UserApi.registerByPhoneNumber(phone, AccountHandlers.sentCode(phone), MD5.encryptMD5(PASSWORD),
                into(result, userId));
        assertEquals(0, await(result).getResult());
        assertEquals(standIn().home.findAccount(phone).optString("userId"), userId.get());

        AtomicReference<BaseEvent> login = new AtomicReference<>();
        UserApi.login(phone, PASSWORD, JobTestBase.into(login));
        assertEquals(0, await(login).getResult());
    }
}
