package com.zenlavex.homemate.api;

import com.zenlavex.homemate.JobTestBase;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.FamilyHandlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** List the user's families: own ones and those the user is a member of. */
public class FamilyApiQueryFamilysTest extends JobTestBase {

    @Test
    public void listsOwnAndJoinedFamilies() throws Exception {
        login();
        String userId = UserCache.getCurrentUserId(RuntimeEnvironment.getApplication());
        String owner = standIn().home.findAccount(newAccount()).optString("userId");
        JSONObject joined = standIn().home.addFamily(owner, "Parents");
        FamilyHandlers.addMember(standIn().home, joined.optString("familyId"), userId, 2);
        standIn().home.addFamily(owner, "Not mine");

        final AtomicReference<BaseEvent> result = new AtomicReference<>();
        final AtomicReference<Object> data = new AtomicReference<>();
        FamilyApi.queryFamilys(userId, new BaseResultListener.DataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent, Object families) {
                data.set(families);
                result.set(baseEvent);
            }
        });
        assertEquals(0, await(result).getResult());
        List<String> names = new ArrayList<>();
        for (Object family : (List<?>) data.get()) {
            names.add(((Family) family).getFamilyName());
        }
        assertEquals(2, names.size());
        assertTrue(names.contains("Home"));
        assertTrue(names.contains("Parents"));
    }
}
