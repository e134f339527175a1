/*
 * Adds several rooms in one async request. On success it stores each returned room locally and
 * then refreshes the home view. onEventMainThread matches the reply, an AddRoomsEvent, by serial
 * and command number 270. onAsyncException uses the same number, so failures reach the same
 * handler.
 */
package com.zenlavex.homemate.model;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.event.AddRoomsEvent;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.HomeViewRefreshEvent;
import com.zenlavex.homemate.util.CollectionUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * <P>添加房间列表。</p>
 */
public abstract class AddRoomListRequest extends BaseRequest {

    /**
     * <P>添加房间列表。</p>
     *
     * @param uid
     * @param userName
     * @param roomList 房间列表
     */
    public void addRooms(String uid, String userName, List<Room> roomList) {
        Command command = CommandFactory.createAddRoomsCommand(uid, userName, roomList);
        // Sent with the inherited mContext, because this class takes no context of its own.
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(AddRoomsEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial)
                && event.getCmd() == 270) {
            // Unlike the single-item handlers, this one runs stopRequest before isUpdateData and
            // does not unregister itself. Unregistering is left to stopRequestMessage.
            stopRequest(reSerial);
            if (isUpdateData(reSerial, event.getResult())) {
                return;
            }
            List<Room> roomList = event.getRooms();
            if (event.getResult() == 0) {
                // On success with a null or empty room list, the inserts are skipped but the
                // refresh is still posted.
                if (!CollectionUtils.isEmpty(roomList)) {
                    for (Room room : roomList) {
                        RoomDao.getInstance().insRoom(room);
                    }
                }
                EventBus.getDefault().post(new HomeViewRefreshEvent(1));
            }

            // The subclass receives the whole event and reads the result and the rooms from it.
            onAddRoomsResult(event);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        }
    }

    /**
     * <P>
     * 停止请求.
     * </p>
     */
    public void stopRequestMessage() {
        stopRequest();
        unregisterEvent(this);
    }

    public abstract void onAddRoomsResult(BaseEvent event);

    @Override
    protected void onAsyncException(String uid, long serial, int result) {
        EventBus.getDefault().post(new AddRoomsEvent(270, serial, result, null));
    }
}
