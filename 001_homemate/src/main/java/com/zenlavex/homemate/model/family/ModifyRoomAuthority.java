/*
 * Sends a command that sets authority on one room for a family and uid, then reports the reply on
 * the main thread. Only events whose serial passes needProcess and whose cmd is 236 are handled.
 * They go to onModifyAuthorityRoomResult and the optional listener unless isUpdateData returns
 * true. Nothing is stored locally, and the handler does not unregister.
 */
package com.zenlavex.homemate.model.family;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.family.ModifyAuthroityRoomEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

/**
 * 房间权限操作类
 */
public abstract class ModifyRoomAuthority extends BaseRequest {

    /**
     * The four arguments are passed unchanged to CommandFactory; the answer arrives later in
     * onEventMainThread.
     */
    public void modifyRoomAuthority(String familyId, String uid, String roomId, int isAuthorized) {
        Command command = CommandFactory.createModifyRoomAuthorityCommand(familyId, uid, roomId, isAuthorized);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(final ModifyAuthroityRoomEvent event) {
        final long serial = event.getSerial();
        if (needProcess(serial)) {
            // 判断否时自己命令ModifyAuthroityRoomEvent事件
            if (event.getCmd() != 236) {
                return;
            }
            stopRequest(serial);
            if (isUpdateData(serial, event.getResult())) {
                return;
            }
            onModifyAuthorityRoomResult(event);
            if (eventDataListener != null) {
                //发送事件，通知界面更新
                eventDataListener.onResultReturn(event);
            }
        }
    }

    public void stopRequestMessage() {
        stopRequest();
        unregisterEvent(this);
    }

    /**
     * 房间权限操作类的回调
     *
     * @param event ModifyAuthroityRoomEvent
     */
    public abstract void onModifyAuthorityRoomResult(final BaseEvent event);

    @Override
    protected void onAsyncException(String uid, long serial, int result) {
        // The failure is posted with cmd 236, no uid, and -1 and null in the two extra fields, and
        // it passes the cmd filter above.
        EventBus.getDefault().post(new ModifyAuthroityRoomEvent(
                236, serial, result, -1, null));
    }
}
