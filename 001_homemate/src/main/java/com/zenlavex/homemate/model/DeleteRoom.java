/*
 * Deletes a room on the server and, when the reply reports success, moves the room's devices to a
 * default room, removes the room locally and asks the home view to refresh. Both start methods
 * store the room id in a field that the reply handler reads, and the three-argument form also
 * stores the default room that receives the devices. onAsyncException posts a DeleteRoomEvent with
 * cmd 13, so request failures reach onEventMainThread just like a reply.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.DeleteRoomEvent;
import com.zenlavex.homemate.event.HomeViewRefreshEvent;

import de.greenrobot.event.EventBus;

/**
 * Title: DeleteRoom
 */
public abstract class DeleteRoom extends BaseRequest {

    private final static String TAG = DeleteRoom.class.getSimpleName();
    private Context mContext;
    private String mRoomId;
    /**
     * Target room for the moved devices. Only the three-argument startDeleteRoom sets it, so the
     * two-argument form uses the initial value or whatever an earlier call stored.
     */
    private String defaultRoomid = "";

    public DeleteRoom(Context context) {
        mContext = context;
    }

    public void startDeleteRoom(String userName, String roomId) {
        mRoomId = roomId;
        // Unlike the other overload, defaultRoomid is left as it is here.
        Command command = CommandFactory.createDeleteRoom(mContext, userName, roomId);
        doRequestAsync(mContext, this, command);
    }

    /**
     * 将这个房间下设备转移到默认房间
     *
     * @param userName
     * @param roomid        需要删除的Roomid
     * @param defaultRoomId 默认房间的id
     */
    public void startDeleteRoom(String userName, String roomid, String defaultRoomId) {
        mRoomId = roomid;
        this.defaultRoomid = defaultRoomId;
        Command command = CommandFactory.createDeleteRoom(mContext, userName, roomid);
        doRequestAsync(mContext, this, command);
    }

    public void stopDeleteRoom() {
        unregisterEvent(this);
        stopRequest();
    }


    public final void onEventMainThread(DeleteRoomEvent event) {
        long serial = event.getSerial();
        if (needProcess(serial) && event.getCmd() == 13) {
            unregisterEvent(this);
            if (isUpdateData(serial, event.getResult())) return;

            stopRequest(serial);
            int result = event.getResult();
            // Result DATA_NOT_EXIST is rewritten to 0 on the event as well, so eventDataListener
            // also sees success.
            if (result == ErrorCode.DATA_NOT_EXIST) {
                result = 0;
                event.setResult(result);
            }
            if (result == 0) {
                // Devices are reassigned before the room row is deleted, and the refresh event is
                // posted only after both local changes are made.
                DeviceDao.getInstance().updateDeviceRoomToDefault(mRoomId, defaultRoomid);
                RoomDao.getInstance().delRoom(mRoomId);
                EventBus.getDefault().post(new HomeViewRefreshEvent(1));
            }
			// Called for success and failure alike with the stored room id; on failure no local
			// data is changed.
			onDeleteRoomResult(mRoomId, result);
			if (eventDataListener != null) {
				eventDataListener.onResultReturn(event);
			}
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + serial + ",serial:" + mSerials);
        }
    }

    /**
     * 删除房间结束
     *
     * @param result result
     */
    public abstract void onDeleteRoomResult(String roomId, int result);

    /**
     * 处理请求出现的异常
     */
    @Override
    protected final void onAsyncException(String uid, long serial, int resultCode) {
		EventBus.getDefault().post(new DeleteRoomEvent(13, serial, resultCode, ""));
    }
}
