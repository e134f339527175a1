/*
 * Sends an admin-authority change command and reports the reply on the main thread. Events are
 * handled only when needProcess accepts the serial and the cmd is 231. The request is then
 * stopped, and unless isUpdateData returns true, the event goes to onModifyAdminResult and the
 * optional listener. No local data is written here. The handler does not unregister;
 * stopRequestMessage stops and unregisters together.
 */
package com.zenlavex.homemate.model.family;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.family.ModifyAdminAuthroityEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

/**
 * admin权限操作类
 */
public abstract class ModifyAdminAuthority extends BaseRequest {

    /**
     * The two family ids and isadmin are passed unchanged, in this order, to CommandFactory; the
     * result comes later through onEventMainThread.
     */
    public void modifyAdminAuthority( String currentFamilyId,String familyId,int isadmin) {
        Command command = CommandFactory.createModifyAdminAuthorityCommand(currentFamilyId, familyId, isadmin);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(final ModifyAdminAuthroityEvent event) {
        final long serial = event.getSerial();
        if (needProcess(serial)) {
            // 判断否时自己命令ModifyAdminAuthroityEvent事件
            if (event.getCmd() != 231) {
                return;
            }
            stopRequest(serial);
            // A true isUpdateData ends handling here, after stopRequest, with no callback.
            if (isUpdateData(serial, event.getResult())) {
                return;
            }
            onModifyAdminResult(event);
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
     * admin权限操作类的回调
     *
     * @param event ModifyAdminAuthroityEvent
     */
    public abstract void onModifyAdminResult(final BaseEvent event);

    @Override
    protected void onAsyncException(String uid, long serial, int result) {
        // Posts the failure with cmd 231 and no uid, so it passes the filter in
        // onEventMainThread.
        EventBus.getDefault().post(new ModifyAdminAuthroityEvent(
                231, serial, result));
    }
}
