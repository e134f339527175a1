/*
 * Sends one command that changes authority for a list of entries on a family and uid, then reports
 * the reply on the main thread. Only events whose serial passes needProcess and whose cmd is 237
 * are handled. They are then passed to onModifyAuthroityDeviceResult and the optional listener
 * unless isUpdateData returns true. No local data is changed.
 */
package com.zenlavex.homemate.model.family;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.authority.AuthorityEntry;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.family.ModifyAuthroityDeviceEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 设备权限操作类，可同时更该多个设备的权限
 */
public abstract class ModifyDeviceAuthority extends BaseRequest {

    /**
     * The whole list goes into a single command, so the one reply handled below covers every entry
     * in it.
     */
    public void modifyDeviceAuthority(String familyId, String uid, List<AuthorityEntry> authorityEntries) {
        Command command = CommandFactory.createModifyDeviceAuthorityCommand(familyId, uid, authorityEntries);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(final ModifyAuthroityDeviceEvent event) {
        final long serial = event.getSerial();
        if (needProcess(serial)) {
            // 判断否时自己命令ModifyAuthroityDeviceEvent事件
            if (event.getCmd() != 237) {
                return;
            }
            stopRequest(serial);
            if (isUpdateData(serial, event.getResult())) {
                return;
            }
            onModifyAuthroityDeviceResult(event);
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
     * 设备权限操作类的设备回调
     *
     * @param event ModifyAuthroityDeviceEvent
     */
    public abstract void onModifyAuthroityDeviceResult(final BaseEvent event);

    @Override
    protected void onAsyncException(String uid, long serial, int result) {
        // The failure carries cmd 237 and the result code but no uid, and it passes the cmd filter
        // in onEventMainThread.
        EventBus.getDefault().post(new ModifyAuthroityDeviceEvent(
                237, serial, result));
    }
}
