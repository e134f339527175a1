package com.zenlavex.homemate.api;

import com.zenlavex.homemate.JobTestBase;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.dao.FloorDao;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.family.FamilyManager;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Floors and rooms. */
public class HouseApiFloorRoomTest extends JobTestBase {

    private static BaseResultListener.DataListener data(final AtomicReference<BaseEvent> event,
                                                        final AtomicReference<Object> data) {
        return new BaseResultListener.DataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent, Object o) {
                data.set(o);
                event.set(baseEvent);
            }
        };
    }

    @Test
    public void floorsAndRoomsFollowTheServer() throws Exception {
        login();
        String familyId = FamilyManager.getCurrentFamilyId();
        AtomicReference<BaseEvent> result = new AtomicReference<>();
        AtomicReference<Object> data = new AtomicReference<>();

        HouseApi.addFloor(familyId, "Ground", null, data(result, data));
        assertEquals(0, await(result).getResult());
        Floor floor = (Floor) data.get();
        assertEquals("Ground", FloorDao.getInstance().selFloor(floor.getFloorId()).getFloorName());
        assertEquals(familyId, standIn().home.find(familyId, "floor", "floorId", floor.getFloorId()).getString("familyId"));

        result.set(null);
        HouseApi.modifyFloor(familyId, floor.getFloorId(), "Upstairs", data(result, data));
        assertEquals(0, await(result).getResult());
        assertEquals("Upstairs", FloorDao.getInstance().selFloor(floor.getFloorId()).getFloorName());

        result.set(null);
        HouseApi.createRoom(familyId, floor.getFloorId(), "Kitchen", 2, data(result, data));
        assertEquals(0, await(result).getResult());
        Room room = (Room) data.get();
        assertEquals("Kitchen", RoomDao.getInstance().selRoomById(room.getRoomId()).getRoomName());
        assertEquals(floor.getFloorId(), room.getFloorId());

        result.set(null);
        room.setRoomName("Bath");
        HouseApi.modifyRoom(room, data(result, data));
        assertEquals(0, await(result).getResult());
        assertEquals("Bath", RoomDao.getInstance().selRoomById(room.getRoomId()).getRoomName());
        assertEquals("Bath", standIn().home.find(familyId, "room", "roomId", room.getRoomId()).getString("roomName"));

        result.set(null);
        HouseApi.deleteRoom(familyId, room.getRoomId(), into(result));
        assertEquals(0, await(result).getResult());
        assertNull(RoomDao.getInstance().selRoomById(room.getRoomId()));

        result.set(null);
        HouseApi.deleteFloor(familyId, floor.getFloorId(), into(result));
        assertEquals(0, await(result).getResult());
        assertNull(FloorDao.getInstance().selFloor(floor.getFloorId()));
        assertNull(standIn().home.find(familyId, "floor", "floorId", floor.getFloorId()));

        // a floor the server no longer holds is refused
        result.set(null);
        HouseApi.modifyFloor(familyId, floor.getFloorId(), "Gone", data(result, data));
        assertEquals(ErrorCode.DATA_NOT_EXIST, await(result).getResult());
        assertNotNull(result.get());
    }
}
