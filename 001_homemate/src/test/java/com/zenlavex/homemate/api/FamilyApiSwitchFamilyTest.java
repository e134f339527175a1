package com.zenlavex.homemate.api;

import com.zenlavex.homemate.JobTestBase;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.dao.FloorDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.util.MD5;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** Switch the current family: the new family's data is loaded. */
public class FamilyApiSwitchFamilyTest extends JobTestBase {

    @Test
    public void switchLoadsTheOtherFamily() throws Exception {
        String userName = login();
        String userId = standIn().home.findAccount(userName).optString("userId");
        String second = standIn().home.addFamily(userId, "Office").optString("familyId");
        JSONObject floor = new JSONObject();
        floor.put("floorId", "floorJ09");
        floor.put("floorName", "Ground");
        floor.put("familyId", second);
        floor.put("delFlag", 0);
        floor.put("updateTimeSec", System.currentTimeMillis() / 1000);
        standIn().home.rows(second, "floor").add(floor);
        assertNotEquals(second, FamilyManager.getCurrentFamilyId());

        AtomicReference<BaseEvent> result = new AtomicReference<>();
        FamilyApi.switchFamily(userName, "wrong", true, second, into(result));
        assertEquals(ErrorCode.USER_PASSWORD_ERROR, await(result).getResult());
        awaitLoginRefused(userName);

        result.set(null);
        FamilyApi.switchFamilyByMd5Password(userName, MD5.encryptMD5(PASSWORD), second, into(result));
        assertEquals(0, await(result).getResult());
        assertEquals(second, FamilyManager.getCurrentFamilyId());
        List<Floor> floors = FloorDao.getInstance().selAllFloors(second);
        assertEquals(1, floors.size());
        assertEquals("Ground", floors.get(0).getFloorName());
    }
}
