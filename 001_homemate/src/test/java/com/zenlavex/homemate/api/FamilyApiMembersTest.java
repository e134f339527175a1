package com.zenlavex.homemate.api;

import com.zenlavex.homemate.JobTestBase;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.FamilyMember;
import com.zenlavex.homemate.dao.FamilyUsersDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.sharedPreferences.UserCache;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.FamilyHandlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Family members: query, rename, delete, and leave another's family. */
public class FamilyApiMembersTest extends JobTestBase {

    private final AtomicReference<BaseEvent> result = new AtomicReference<>();
    private final AtomicReference<Object> data = new AtomicReference<>();

    private BaseResultListener.DataListener data() {
        result.set(null);
        data.set(null);
        return new BaseResultListener.DataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent, Object object) {
                data.set(object);
                result.set(baseEvent);
            }
        };
    }

    @Test
    public void membersAreListedRenamedRemovedAndLeft() throws Exception {
        login();
        String userId = UserCache.getCurrentUserId(RuntimeEnvironment.getApplication());
        String familyId = FamilyManager.getCurrentFamilyId();
        String other = standIn().home.findAccount(newAccount()).optString("userId");
        JSONObject member = FamilyHandlers.addMember(standIn().home, familyId, other, 2);
        String familyUserId = member.optString("familyUserId");

        FamilyApi.queryFamilyMembers(userId, familyId, data());
        assertEquals(0, await(result).getResult());
        assertEquals(2, ((List<?>) data.get()).size());
        boolean listed = false;
        for (Object m : (List<?>) data.get()) {
            listed |= familyUserId.equals(((FamilyMember) m).getFamilyUserId());
        }
        assertTrue(listed);
        assertEquals(2, FamilyUsersDao.getInstance().getFamiliyMembers(familyId).size());

        FamilyApi.modifyFamilyMemberNick(familyUserId, "Grandma", data());
        assertEquals(0, await(result).getResult());
        assertEquals("Grandma", member.optString("nicknameInFamily"));

        AtomicReference<BaseEvent> done = new AtomicReference<>();
        FamilyApi.deleteFamilyUser(familyUserId, into(done));
        assertEquals(0, await(done).getResult());
        assertNull(standIn().home.find(familyId, "familyMember", "userId", other));
        done.set(null);
        FamilyApi.deleteFamilyUser(familyUserId, into(done));
        assertEquals(ErrorCode.DATA_NOT_EXIST, await(done).getResult());

        String othersFamily = standIn().home.addFamily(other, "Other's").optString("familyId");
        FamilyHandlers.addMember(standIn().home, othersFamily, userId, 2);
        done.set(null);
        FamilyApi.leaveFamily(userId, othersFamily, into(done));
        assertEquals(0, await(done).getResult());
        assertNull(standIn().home.find(othersFamily, "familyMember", "userId", userId));
        done.set(null);
        FamilyApi.leaveFamily(userId, familyId, into(done));
        assertEquals(ErrorCode.DATA_NOT_EXIST, await(done).getResult());
    }
}
