package com.zenlavex.homemate.api;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.family.InviteFamilyEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import standin.FamilyHandlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Invite an account into the family with a room's permission; the invitee accepts and controls its device. */
public class FamilyApiInviteTest extends HubDeviceTestBase {

    @Test
    public void invitedAccountAcceptsAndBecomesMember() throws Exception {
        String inviteeName = newAccount();
        JSONObject invitee = standIn().home.findAccount(inviteeName);
        invitee.put("nickname", "Grandma");
        String inviteeId = invitee.optString("userId");
        loginWithDevices("201", DeviceType.LAMP);
        String userId = UserCache.getCurrentUserId(RuntimeEnvironment.getApplication());
        JSONObject row = new JSONObject();
        row.put("roomId", "room-kitchen");
        row.put("roomName", "Kitchen");
        standIn().home.rows(familyId, "room").add(row);
        Room room = new Room();
        room.setRoomId("room-kitchen");

        AtomicReference<BaseEvent> result = new AtomicReference<>();
        FamilyApi.inviteFamily(userId, familyId, "13899999999", into(result));
        assertEquals(ErrorCode.INVITE_UNREGISTER, await(result).getResult());
        result.set(null);
        FamilyApi.inviteFamilySetAuthroity(userId, familyId, inviteeName, 1, Collections.singletonList(room),
                new ArrayList<Device>(), into(result));
        InviteFamilyEvent invited = (InviteFamilyEvent) await(result);
        assertEquals(0, invited.getResult());
        assertEquals(inviteeName, invited.getUserName());
        assertEquals("Grandma", invited.getNickname());
        assertNotNull(standIn().home.find(familyId, "familyInvite", "receiveUserId", inviteeId));

        result.set(null);
        UserApi.login(inviteeName, PASSWORD, into(result));
        assertEquals(0, await(result).getResult());
        result.set(null);
        FamilyApi.inviteFamilyResponse(inviteeId, 1, into(result));
        assertEquals(0, await(result).getResult());
        assertEquals(2, standIn().home.find(familyId, "familyMember", "userId", inviteeId).getInt("userType"));
        assertNull(standIn().home.find(familyId, "familyInvite", "receiveUserId", inviteeId));
        assertEquals(1, FamilyHandlers.authorized(familyId, inviteeId, "room-kitchen", -1));
        result.set(null);
        FamilyApi.switchFamily(inviteeName, PASSWORD, true, familyId, into(result));
        assertEquals(0, await(result).getResult());
        result.set(null);
        DeviceControlApi.deviceOpen(inviteeName, HUB, 201, into(result));
        assertEquals(0, await(result).getResult());
        assertEquals(0, standInRow("deviceStatus", "201").getInt("value1"));
        result.set(null);
        FamilyApi.inviteFamilyResponse(inviteeId, 1, into(result));
        assertEquals(ErrorCode.DATA_NOT_EXIST, await(result).getResult());
    }
}
