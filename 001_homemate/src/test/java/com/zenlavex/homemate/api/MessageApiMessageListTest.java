package com.zenlavex.homemate.api;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.MessageCommon;
import com.zenlavex.homemate.dao.MessageCommonDao;
import com.zenlavex.homemate.dao.MessageSecurityDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Message lists: a page of each list comes from the server into the local tables. */
public class MessageApiMessageListTest extends HubDeviceTestBase {

    private final AtomicReference<BaseEvent> result = new AtomicReference<>();

    private BaseResultListener.DataListListener listener() {
        result.set(null);
        return new BaseResultListener.DataListListener() {
            @Override
            public void onResultReturn(BaseEvent event, Object... data) {
                result.set(event);
            }
        };
    }

    private JSONObject message(String table, String id, int sequence, String userId) throws Exception {
        JSONObject row = new JSONObject();
        row.put(table + "Id", id);
        row.put("familyId", familyId);
        row.put("userId", userId);
        row.put("text", "text " + id);
        row.put("sequence", sequence);
        row.put("time", 1000 + sequence);
        row.put("delFlag", 0);
        standIn().home.rows(familyId, table).add(row);
        return row;
    }

    @Test
    public void messagePagesLandInTheDb() throws Exception {
        loginWithDevices();
        String userId = UserCache.getCurrentUserId(RuntimeEnvironment.getApplication());
        for (int i = 1; i <= 3; i++) {
            message("messageSecurity", "s" + i, i, userId);
            message("messageCommon", "c" + i, i, userId);
        }

        // the newest two alarms
        MessageApi.getMessageSecurity(familyId, 0, 2, 0, listener());
        assertEquals(0, await(result).getResult());
        assertEquals("s3", new MessageSecurityDao().selLatestMessage(familyId).getMessageSecurityId());

        // one common message, one below the newest
        MessageApi.getMessageCommon(familyId, 1, 1, 0, listener());
        assertEquals(0, await(result).getResult());
        List<MessageCommon> commons = MessageCommonDao.getInstance().selMessageCommonsByUserId(userId, familyId);
        assertEquals(1, commons.size());
        assertEquals("c2", commons.get(0).getMessageCommonId());

        // a family that is not the user's
        MessageApi.getMessageCommon("otherFamily", 0, 10, 0, listener());
        assertEquals(26, await(result).getResult());
        assertNull(new MessageSecurityDao().selLatestMessage("otherFamily"));
    }
}
