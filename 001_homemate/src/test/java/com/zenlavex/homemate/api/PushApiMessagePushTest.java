package com.zenlavex.homemate.api;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.dao.MessagePushDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

/** Push settings: a device's push switch is stored on the server and in the local table. */
public class PushApiMessagePushTest extends HubDeviceTestBase {

    private final AtomicReference<BaseEvent> result = new AtomicReference<>();
    private final AtomicReference<Object[]> data = new AtomicReference<>();

    private BaseResultListener.DataListListener listener() {
        result.set(null);
        return new BaseResultListener.DataListListener() {
            @Override
            public void onResultReturn(BaseEvent event, Object... datas) {
                data.set(datas);
                result.set(event);
            }
        };
    }

    @Test
    public void pushSwitchReachesServerAndDb() throws Exception {
        loginWithDevices("501", com.zenlavex.homemate.data.DeviceType.LAMP);
        String userId = UserCache.getCurrentUserId(RuntimeEnvironment.getApplication());

        MessagePush push = new MessagePush();
        push.setUserId(userId);
        push.setFamilyId(familyId);
        push.setType(1);
        push.setTaskId("501");
        push.setIsPush(1);
        PushApi.setMessagePush(push, listener());
        assertEquals(0, await(result).getResult());
        assertEquals(1, data.get()[0]);
        MessagePush stored = (MessagePush) data.get()[1];
        assertEquals(1, standIn().home.find(familyId, "messagePush", "pushId", stored.getPushId()).getInt("isPush"));
        assertEquals(1, new MessagePushDao().getMessagePushByDeviceId(userId, familyId, "501").getIsPush());

        // switched off again: the same setting changes
        push.setIsPush(0);
        PushApi.setMessagePush(push, listener());
        assertEquals(0, await(result).getResult());
        assertEquals(0, standIn().home.find(familyId, "messagePush", "pushId", stored.getPushId()).getInt("isPush"));
        assertEquals(0, new MessagePushDao().getMessagePushByDeviceId(userId, familyId, "501").getIsPush());

        // a family that is not the user's
        push.setFamilyId("otherFamily");
        PushApi.setMessagePush(push, listener());
        assertEquals(26, await(result).getResult());
    }
}
