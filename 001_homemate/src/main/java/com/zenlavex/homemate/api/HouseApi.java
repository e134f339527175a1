/*
 * Offers static calls to add, rename and delete floors and to add, modify and delete rooms in a
 * family. Each builds a request object with the application context, overrides its result callback
 * with an empty body and attaches a listener before starting the request. Add and modify calls
 * take a DataListener and forward the floor or room from the matching event type. Delete calls
 * pass the caller's BaseResultListener straight through.
 */
package com.zenlavex.homemate.api;

import android.content.Context;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.event.AddFloorEvent;
import com.zenlavex.homemate.event.AddRoomEvent;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.ModifyFloorEvent;
import com.zenlavex.homemate.event.ModifyRoomEvent;
import com.zenlavex.homemate.model.AddFloor;
import com.zenlavex.homemate.model.AddRoom;
import com.zenlavex.homemate.model.DeleteFloor;
import com.zenlavex.homemate.model.DeleteRoom;
import com.zenlavex.homemate.model.ModifyFloor;
import com.zenlavex.homemate.model.ModifyRoom;

/**
 * 楼层和房间数据操作的类。
 */
public class HouseApi extends ZenlavexApi {

    /**
     * Static final, so it is read once when the class is initialised; every request object below
     * is constructed with it.
     */
    protected static final Context context = ViHomeApplication.getAppContext();

    /**
     * Not meant to be instantiated; every member is static.
     */
    private HouseApi() {
    }

    /**
     * 新建楼层
     *
     * @param familyId     需要创建的floor所在的family的familyId
     * @param floorName    楼层名称
     * @param floorBgImg   floor背景图片Id
     * @param dataListener 回调创建好的floor数据
     */
    public static void addFloor(final String familyId, final String floorName, final String floorBgImg, final BaseResultListener.DataListener dataListener) {
        // The empty override discards the floor and result given to the callback, so the caller
        // sees them only through the listener.
        AddFloor addFloor = new AddFloor(context) {
            @Override
            public void onAddFloorResult(Floor floor, int result) {

            }
        };
        addFloor.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                // Any event other than an AddFloorEvent is dropped without notifying the caller,
                // and so is every event when dataListener is null.
                if (dataListener != null && baseEvent instanceof AddFloorEvent) {
                    AddFloorEvent addFloorEvent = (AddFloorEvent) baseEvent;
                    dataListener.onResultReturn(baseEvent, addFloorEvent.getFloor());
                }

            }
        });
        // floorName comes before familyId in this call.
        addFloor.startAddFloor(null, floorName, familyId);
    }

    /**
     * 修改楼层
     *
     * @param familyId     需要修改的楼层的familyId
     * @param floorId      需要修改的楼层Id
     * @param floorName    楼层名称
     * @param dataListener 返回修改的楼层数据
     */
    public static void modifyFloor(final String familyId, final String floorId, final String floorName, final BaseResultListener.DataListener dataListener) {
        // The empty override drops uid, serial and result; the listener is the only path back to
        // the caller.
        ModifyFloor modifyFloor = new ModifyFloor(context) {
            @Override
            public void onModifyFloorResult(String uid, long serial, int result) {

            }
        };
        modifyFloor.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                if (dataListener != null && baseEvent instanceof ModifyFloorEvent) {
                    ModifyFloorEvent modifyFloorEvent = (ModifyFloorEvent) baseEvent;
                    // The floor handed to the caller comes from the event, not from this method's
                    // arguments.
                    dataListener.onResultReturn(baseEvent, modifyFloorEvent.getFloor());
                }

            }
        });
        modifyFloor.startModifyFloor(familyId, null, floorId, floorName);
    }

    /**
     * 删除楼层
     *
     * @param familyId            需要删除楼层所在的familyId
     * @param floorId             需要删除楼层Id
     * @param baseResultListener 返回删除数据
     */
    public static void deleteFloor(final String familyId, final String floorId, BaseResultListener baseResultListener) {
        DeleteFloor deleteFloor = new DeleteFloor(context) {
            @Override
            public void onDeleteFloorResult(long serial, int result, String floorId) {

            }
        };
        // The delete result goes to baseResultListener as a raw event, and no floor data is
        // extracted.
        deleteFloor.setEventDataListener(baseResultListener);
        deleteFloor.startDeleteFloor(familyId, floorId);
    }



    /**
     * 添加房间
     *
     * @param familyId     需要添加房间的familyId
     * @param floorId      添加房间所在floorId
     * @param roomName     房间名称
     * @param roomType     添加的房间的类型.
     * @param dataListener 返回创建房间的数据
     */
    public static void createRoom(final String familyId, final String floorId, final String roomName, final int roomType, final BaseResultListener.DataListener dataListener) {
        // As with the floor calls, the callback's room and result are discarded here and reach the
        // caller only through the listener.
        AddRoom addRoom = new AddRoom(context) {
            @Override
            public void onAddRoomResult(Room room, int result) {

            }
        };
        addRoom.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                if (dataListener != null && baseEvent instanceof AddRoomEvent) {
                    AddRoomEvent addRoomEvent = (AddRoomEvent) baseEvent;
                    // Only an AddRoomEvent is forwarded, together with the room it carries.
                    dataListener.onResultReturn(baseEvent, addRoomEvent.getRoom());
                }
            }
        });
        // roomName is passed before floorId, the reverse of this method's parameter order.
        addRoom.startAddRoom(familyId, roomName, floorId, roomType);
    }


    /**
     * 修改房间
     *
     * @param roomParam    修改房间所有需要上传的数据
     * @param dataListener 返回修改后数据
     */
    public static void modifyRoom(final Room roomParam, final BaseResultListener.DataListener dataListener) {
        ModifyRoom modifyRoom = new ModifyRoom(context) {
            @Override
            public void onModifyRoomResult(long serial, int result) {
            }
        };
        modifyRoom.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                // Only a ModifyRoomEvent is forwarded, and the data is the room taken from that
                // event.
                if (dataListener != null && baseEvent instanceof ModifyRoomEvent) {
                    ModifyRoomEvent modifyRoomEvent = (ModifyRoomEvent) baseEvent;
                    dataListener.onResultReturn(baseEvent, modifyRoomEvent.getRoom());
                }
            }
        });
        // The whole Room object is passed as the request; ModifyRoom decides which of its fields
        // are sent.
        modifyRoom.modifyRoom(roomParam);
    }

    /**
     * 删除房间
     *
     * @param familyId            删除房间的familyId
     * @param roomId              需要删除的房间的Id
     * @param baseResultListener 返回删除的数据
     */
    public static void deleteRoom(final String familyId, final String roomId, BaseResultListener baseResultListener) {
        DeleteRoom deleteRoom = new DeleteRoom(context) {
            @Override
            public void onDeleteRoomResult(String roomId, int result) {
            }
        };
        // As with deleteFloor, the raw event goes to the caller's listener with no room data
        // extracted.
        deleteRoom.setEventDataListener(baseResultListener);
        deleteRoom.startDeleteRoom(familyId, roomId);
    }

}
