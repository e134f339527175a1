package example;

import android.os.Looper;

import com.zenlavex.homemate.api.UserApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.dao.FamilyDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import standin.StandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's example, an app's part and no more: starts the stand-in server, points the SDK at
 * 127.0.0.1, declares the app, logs in and prints the family the login loaded. Run it with
 * `mvn -B -q verify -Dtest=LoginExample -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginExample {

    @Test
    public void run() throws Exception {
        StandIn standIn = new StandIn("hub0000000000001");
        standIn.home.addAccount("13800000000", MD5.encryptMD5("secret123"));
        System.setProperty("homemate.server.host", "127.0.0.1");
        System.setProperty("homemate.lookup.port", String.valueOf(StandIn.LOOKUP_PORT));

        UserApi.initSource("HomeMateExample");
        final AtomicReference<BaseEvent> result = new AtomicReference<>();
        UserApi.login("13800000000", "secret123", new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                result.set(baseEvent);
            }
        });
        while (result.get() == null) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        String userId = UserCache.getCurrentUserId(RuntimeEnvironment.getApplication());
        System.out.println("login result " + result.get().getResult() + ", user " + userId);
        for (Family family : FamilyDao.getInstance().getFamilies(userId)) {
            System.out.println("family " + family.getFamilyId() + " " + family.getFamilyName());
        }
        standIn.close();
    }
}
