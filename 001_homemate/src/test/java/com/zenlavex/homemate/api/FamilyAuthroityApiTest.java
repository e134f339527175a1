package com.zenlavex.homemate.api;

import com.zenlavex.homemate.JobTestBase;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.FamilyMember;
import com.zenlavex.homemate.bo.authority.AuthorityDevice;
import com.zenlavex.homemate.bo.authority.AuthorityEntry;
import com.zenlavex.homemate.bo.authority.AuthorityRoom;
import com.zenlavex.homemate.bo.authority.HomeMateAuthority;
import com.zenlavex.homemate.dao.authority.HomeMateAuthorityDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.family.ModifyAuthroityRoomEvent;
import com.zenlavex.homemate.event.family.QueryFamilyDeviceAuthroityEvent;
import com.zenlavex.homemate.event.family.QueryFamilyRoomAuthroityEvent;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.sharedPreferences.UserCache;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.FamilyHandlers;

import static org.junit.Assert.assertEquals;

/** Members' permissions: room, device and admin flag are changed, the queries show it. */
public class FamilyAuthroityApiTest extends JobTestBase {

    private static JSONObject row(String... pairs) throws Exception {
        JSONObject row = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            row.put(pairs[i], pairs[i + 1]);
        }
        return row;
    }

    @Test
    public void changedPermissionsAreQueried() throws Exception {
        login();
        String userId = UserCache.getCurrentUserId(RuntimeEnvironment.getApplication());
        String familyId = FamilyManager.getCurrentFamilyId();
        String other = standIn().home.findAccount(newAccount()).optString("userId");
        FamilyHandlers.addMember(standIn().home, familyId, other, 2);
        standIn().home.rows(familyId, "floor").add(row("floorId", "floor-1", "floorName", "Ground"));
        standIn().home.rows(familyId, "room").add(row("roomId", "room-hall", "roomName", "Hall", "floorId", "floor-1"));
        standIn().home.rows(familyId, "device").add(row("deviceId", "dev-lamp", "deviceName", "Lamp", "roomId", "room-hall"));

        AtomicReference<BaseEvent> result = new AtomicReference<>();
        FamilyAuthroityApi.queryRoomAuthroity(familyId, other, into(result));
        List<AuthorityRoom> rooms = ((QueryFamilyRoomAuthroityEvent) await(result)).getAuthorityRooms();
        assertEquals(1, rooms.size());
        assertEquals("Ground", rooms.get(0).floorName);
        assertEquals(0, rooms.get(0).isAuthorized);
        result.set(null);
        FamilyAuthroityApi.modifyRoomAuthroity(familyId, other, "room-hall", 1, into(result));
        ModifyAuthroityRoomEvent modified = (ModifyAuthroityRoomEvent) await(result);
        assertEquals(0, modified.getResult());
        assertEquals("room-hall", modified.getRoomId());
        result.set(null);
        FamilyAuthroityApi.queryRoomAuthroity(familyId, other, into(result));
        assertEquals(1, ((QueryFamilyRoomAuthroityEvent) await(result)).getAuthorityRooms().get(0).isAuthorized);

        AuthorityEntry entry = new AuthorityEntry();
        entry.label = "dev-lamp";
        entry.enabled = true;
        result.set(null);
        FamilyAuthroityApi.modifyDeviceAuthroity(familyId, other, Collections.singletonList(entry), into(result));
        assertEquals(0, await(result).getResult());
        result.set(null);
        FamilyAuthroityApi.queryDeviceAuthroity(familyId, other, into(result));
        QueryFamilyDeviceAuthroityEvent devices = (QueryFamilyDeviceAuthroityEvent) await(result);
        assertEquals(0, devices.getResult());
        AuthorityDevice device = devices.getAuthorityDevices().get(0);
        assertEquals("dev-lamp", device.deviceId);
        assertEquals("Hall", device.roomName);
        assertEquals(1, device.isAuthorized);
        List<HomeMateAuthority> stored = HomeMateAuthorityDao.getInstance().getFamilyDeviceAuthorities(familyId);
        assertEquals(1, stored.size());
        assertEquals("dev-lamp", stored.get(0).getObjId());

        result.set(null);
        FamilyAuthroityApi.modifyUserAuthroity(familyId, other, 1, into(result));
        assertEquals(0, await(result).getResult());
        final AtomicReference<Object> members = new AtomicReference<>();
        FamilyApi.queryFamilyMembers(userId, familyId, new BaseResultListener.DataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent, Object object) {
                members.set(object);
            }
        });
        int userType = -1;
        for (Object member : (List<?>) await(members)) {
            if (other.equals(((FamilyMember) member).getUserId())) {
                userType = ((FamilyMember) member).getUserType();
            }
        }
        assertEquals(1, userType);

        result.set(null);
        FamilyAuthroityApi.modifyRoomAuthroity(familyId, other, "noSuchRoom", 1, into(result));
        assertEquals(ErrorCode.DATA_NOT_EXIST, await(result).getResult());
    }
}
