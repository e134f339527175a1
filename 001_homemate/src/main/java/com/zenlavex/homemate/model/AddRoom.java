/*
 * Adds one room through an async request. On success it stores the returned room locally and asks
 * the home view to refresh. addRoom reads the current user name from UserCache and passes the
 * room's name, floor and type to startAddRoom, which sends the command. onEventMainThread matches
 * the reply by serial and command number 8, the same number onAsyncException uses for its failure
 * event.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.AddRoomEvent;
import com.zenlavex.homemate.event.HomeViewRefreshEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;

import de.greenrobot.event.EventBus;

public abstract class AddRoom extends BaseRequest {
    private static final String TAG = AddRoom.class.getSimpleName();
    private Context mContext;
    private Room mRoom;

    public AddRoom(Context context) {
        mContext = context;
    }

    /**
     * Throws NullPointerException for a null room. The room is kept so its image URL can fill in a
     * missing one in the reply.
     */
    public void addRoom(Room room) {
        if (room == null) {
            throw new NullPointerException("Room is null");
        }
        mRoom = room;
        startAddRoom(UserCache.getCurrentUserName(mContext),
                room.getRoomName(), room.getFloorId(), room.getRoomType());
    }

    /**
     * <P>
     * 添加房间。
     * </p>
     */
    public void startAddRoom(String userName, String roomName, String floorId, int roomType) {
        // A direct call leaves mRoom unchanged, so any image-URL fallback comes from whatever room
        // addRoom stored last.
        Command command = CommandFactory.createAddRoomCommand(mContext, userName, roomName, floorId, roomType);
        doRequestAsync(mContext, this, command);
    }

    /**
     * <P>
     * 停止添加房间。
     * </p>
     */
    public void stopAddRoom() {
        stopRequest();
        unregisterEvent(this);
    }

    public final void onEventMainThread(AddRoomEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial)
                && event.getCmd() == 8) {
            // The listener is removed first. When isUpdateData is true, the handler returns before
            // stopRequest, the local insert and the callback.
            unregisterEvent(this);
            if (isUpdateData(reSerial, event.getResult())) {
                return;
            }
            stopRequest(reSerial);
            Room room = event.getRoom();
            if (event.getResult() == 0) {
                // The server's image URL is replaced by the requested room's URL when it is null
                // or the literal string "null".
                if (mRoom != null && (room.getImgUrl() == null || "null".equals(room.getImgUrl()))) {
                    room.setImgUrl(mRoom.getImgUrl());
                }
                // The insert and the refresh happen only for result 0. On failure the callback
                // still runs, and for events from onAsyncException the room is null.
                RoomDao.getInstance().insRoom(room);
                EventBus.getDefault().post(new HomeViewRefreshEvent(1));
            }
            onAddRoomResult(room, event.getResult());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal."
                    + "reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    public abstract void onAddRoomResult(Room room, int result);

    @Override
    protected final void onAsyncException(String uid, long serial, int result) {
        if (result == ErrorCode.TIMEOUT) {
            // A timeout is reported as TIMEOUT_AR, and the event carries no room.
            result = ErrorCode.TIMEOUT_AR;
        }
        EventBus.getDefault().post(new AddRoomEvent(8, serial, result, null));
    }
}
