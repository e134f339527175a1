package com.zenlavex.homemate.api;

import com.zenlavex.homemate.JobTestBase;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.dao.FamilyDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import standin.FamilyHandlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Create, rename and delete a family. */
public class FamilyApiCreateRenameDeleteTest extends JobTestBase {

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
    public void createdFamilyIsRenamedAndDeleted() throws Exception {
        login();
        String userId = UserCache.getCurrentUserId(RuntimeEnvironment.getApplication());
        FamilyApi.createFamily(userId, "Beach House", data());
        assertEquals(0, await(result).getResult());
        Family family = (Family) data.get();
        assertEquals("Beach House", family.getFamilyName());
        String familyId = family.getFamilyId();
        assertEquals("Beach House", FamilyHandlers.family(standIn().home, familyId).optString("familyName"));
        assertEquals("Beach House", FamilyDao.getInstance().getFamily(familyId).getFamilyName());

        FamilyApi.modifyFamilyNickname(userId, familyId, "Lake House", data());
        assertEquals(0, await(result).getResult());
        assertEquals("Lake House", ((Family) data.get()).getFamilyName());
        assertEquals("Lake House", FamilyHandlers.family(standIn().home, familyId).optString("familyName"));
        assertEquals("Lake House", FamilyDao.getInstance().getFamily(familyId).getFamilyName());
        FamilyApi.modifyFamilyNickname(userId, "noSuchFamily", "X", data());
        assertEquals(ErrorCode.FAMILY_NOT_EXIST, await(result).getResult());

        AtomicReference<BaseEvent> deleted = new AtomicReference<>();
        FamilyApi.deleteFamily(userId, familyId, into(deleted));
        assertEquals(0, await(deleted).getResult());
        assertNull(FamilyHandlers.family(standIn().home, familyId));
        assertNull(FamilyDao.getInstance().getFamily(familyId));
        deleted.set(null);
        FamilyApi.deleteFamily(userId, familyId, into(deleted));
        assertEquals(ErrorCode.FAMILY_NOT_EXIST, await(deleted).getResult());
    }
}
