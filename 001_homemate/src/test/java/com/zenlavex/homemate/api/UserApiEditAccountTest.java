package com.zenlavex.homemate.api;

import com.zenlavex.homemate.JobTestBase;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.util.MD5;

import org.json.JSONObject;
import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** Edit own account: password (old one must match), nickname, bind an e-mail. */
public class UserApiEditAccountTest extends JobTestBase {

    @Test
    public void passwordNicknameAndBindChangeTheAccount() throws Exception {
        String userName = login();
        JSONObject account = standIn().home.findAccount(userName);
        AtomicReference<BaseEvent> result = new AtomicReference<>();
        UserApi.modifyPassword("wrong", "newSecret1", into(result));
        assertEquals(ErrorCode.USER_PASSWORD_ERROR, await(result).getResult());
        result.set(null);
        UserApi.modifyPassword(PASSWORD, "newSecret1", into(result));
        assertEquals(0, await(result).getResult());
        assertEquals(MD5.encryptMD5("newSecret1"), account.optString("password"));

        result.set(null);
        UserApi.modifyNickname("Nick07", into(result));
        assertEquals(0, await(result).getResult());
        assertEquals("Nick07", account.optString("nickname"));

        String email = "j07@example.com";
        result.set(null);
        UserApi.userBind(1, email, MD5.encryptMD5(PASSWORD), into(result));
        assertEquals(ErrorCode.USER_PASSWORD_ERROR, await(result).getResult());
        assertNull(standIn().home.findAccount(email));
        result.set(null);
        UserApi.userBind(1, email, MD5.encryptMD5("newSecret1"), into(result));
        assertEquals(0, await(result).getResult());
        assertSame(account, standIn().home.findAccount(email));

        result.set(null);
        UserApi.login(email, "newSecret1", into(result));
        assertEquals(0, await(result).getResult());
    }
}
