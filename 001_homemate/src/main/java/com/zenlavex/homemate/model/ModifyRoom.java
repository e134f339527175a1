/*
 * Sends a room change (name, floor and room type) and keeps the local room table in step with the
 * reply. On result 0 it updates the stored name and image url; on ErrorCode.DATA_NOT_EXIST it
 * deletes the local room. Both cases post HomeViewRefreshEvent(1). modifyRoom is the entry that
 * also stores the Room the handler needs, while startModifyRoom only builds and sends the command.
 * stopModify lets a caller abandon the wait, and onAsyncException turns async failures into a
 * cmd-10 event with a null room so they reach the same handler.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.HomeViewRefreshEvent;
import com.zenlavex.homemate.event.ModifyRoomEvent;

import de.greenrobot.event.EventBus;

/**
 * Description:房间信息修改. <br>
 * Platform:homemate. <br>
 */
public abstract class ModifyRoom extends BaseRequest {

    private final static String TAG = ModifyRoom.class.getSimpleName();

    private Context mContext;
    private Room room;

    public ModifyRoom(Context context) {
        super();
        mContext = context;
    }

    /**
     * 修改房间
     *
     * @param newRoom 新的房间信息
     */
    public void modifyRoom(Room newRoom) {
        // room is set only here. Calling startModifyRoom directly leaves it as it was, and the
        // handler reads it for the image url and for the deletion on result DATA_NOT_EXIST.
        this.room = newRoom;
        startModifyRoom(newRoom.getUserName(), newRoom.getRoomId(), newRoom.getRoomName(),
                newRoom.getFloorId(), newRoom.getRoomType());
    }

    /**
     * 开始命令，然后异步发送命令给网关或服务器
     *
     * @param userName 用户名
     * @param roomId   房子id
     * @param roomName 房子名
     * @param roomType　房间列表项显示的房间背景类型
     */
    public void startModifyRoom(String userName, String roomId, String roomName, String floorId, int roomType) {
        // The image url is not part of the command; it is applied only locally in the handler.
        Command command = CommandFactory.createModifyRoomCommand(mContext, userName, roomId, roomName, floorId, roomType);
        doRequestAsync(mContext, this, command);
    }

    /**
     * 外部停止修改房间
     */
    public void stopModify() {
        // Runs the same stop and unregister steps that the handler runs after a reply.
        stopRequest();
        unregisterEvent(this);
    }

    public final void onEventMainThread(ModifyRoomEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == 10) {
            unregisterEvent(this);

            // Unregistration already happened, so an early return here skips stopRequest, every
            // local update and the result callback.
            if (isUpdateData(reSerial, event.getResult())) {
                return;
            }
            stopRequest(reSerial);

            if (event.getResult() == 0) {
                //更新数据
                RoomDao roomDao = RoomDao.getInstance();

                //更新room本地缓存
                Room newRoom = event.getRoom();
                // Name and id come from the room in the reply; when it is null, as in events from
                // onAsyncException, nothing is stored but the refresh event is still posted.
                if (newRoom != null) {
                    // With no Room stored by modifyRoom, the image url is written as an empty
                    // string.
                    roomDao.updRoomUrlAndName(this.room != null?this.room.getImgUrl():"", newRoom.getRoomName(), newRoom.getRoomId());
                }
                EventBus.getDefault().post(new HomeViewRefreshEvent(1));
            } else if (event.getResult() == ErrorCode.DATA_NOT_EXIST && room != null) {
                // 房间已不存在，删除本地记录
                RoomDao.getInstance().delRoom(room.getRoomId());
                EventBus.getDefault().post(new HomeViewRefreshEvent(1));
            }
            // Called for every result, after any local update or deletion.
            onModifyRoomResult(reSerial, event.getResult());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal."
                    + "reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    /**
     * 修改房间-返回结果
     *
     * @param requestSerialNo 请求时的序列号，返回时会带回该序列号作修改结果比对.
     * @param result          结果，0表示成功
     */
    public abstract void onModifyRoomResult(long requestSerialNo, int result);

    /**
     * 超时未操作；或异步与主线程切换异常
     */
    @Override
    protected final void onAsyncException(String uid, long serial, int result) {
        EventBus.getDefault().post(new ModifyRoomEvent(10, serial, result, null));
    }

}
