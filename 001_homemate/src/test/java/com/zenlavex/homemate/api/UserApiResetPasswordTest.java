package com.zenlavex.homemate.api;

import android.content.Context;
import android.net.ConnectivityManager;

import com.zenlavex.homemate.JobTestBase;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import standin.AccountHandlers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Reset a forgotten password after an SMS code check. */
public class UserApiResetPasswordTest extends JobTestBase {

    @Test
    public void resetAfterCodeCheckLogsInWithTheNewPassword() throws Exception {
        String userName = newAccount();
        AtomicReference<BaseEvent> result = new AtomicReference<>();
        UserApi.resetPassword("forgot1", into(result));
        assertEquals(ErrorCode.RESET_PASSWORD_ERROR, await(result).getResult());

        result.set(null);
        UserApi.getSmsCode(userName, 2, into(result));
        assertEquals(0, await(result).getResult());
        result.set(null);
        UserApi.checkSmsCode(userName, AccountHandlers.sentCode(userName), into(result));
        assertEquals(0, await(result).getResult());
        result.set(null);
        UserApi.resetPassword("forgot1", into(result));
        assertEquals(0, await(result).getResult());

        result.set(null);
        UserApi.login(userName, PASSWORD, into(result));
        assertEquals(ErrorCode.USER_PASSWORD_ERROR, await(result).getResult());
        awaitLoginRefused(userName);
        result.set(null);
        UserApi.login(userName, "forgot1", into(result));
        assertEquals(0, await(result).getResult());

        // without a network the reset fails, and the caller is told so
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        result.set(null);
        UserApi.resetPassword("forgot2", into(result));
        assertEquals(ErrorCode.NET_DISCONNECT, await(result).getResult());
    }
}
