/*
 * Unbinds a third-party account on the server and, on success, deletes that account from the local
 * store. startUnbind keeps the account id and sends a command 126 request. The reply, or a failure
 * posted by onAsyncException, is handled once in onEventMainThread, which then calls
 * onUnbindResult and the optional listener.
 */
package com.zenlavex.homemate.model;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.ThirdAccountDao;
import com.zenlavex.homemate.event.ThirdUnbindEvent;

import de.greenrobot.event.EventBus;

/**
 * 第三方帐号解除绑定
 */
public abstract class ThirdUnbind extends BaseRequest {
    private final static String TAG = ThirdUnbind.class.getSimpleName();
    /**
     * Kept until the reply arrives because the handler deletes by this id; calling startUnbind
     * again first replaces it.
     */
    private volatile String thirdAccountId;

    /**
     * 开始解除绑定
     * Start to unbind
     *
     * @param thirdAccountId  The third party id
     */
    public void startUnbind(String thirdAccountId) {
        this.thirdAccountId = thirdAccountId;
        doUnbind();
    }

    /**
     * 取消解绑请求
     * Cancel the unbind request
     */
    public final void cancel() {
        unregisterEvent(this);
        stopRequest();
    }

    /**
     * 开始解绑定
     * Start to unbind
     */
    private void doUnbind() {
        Command cmd = CommandFactory.createThirdUnbindCommand(mContext, thirdAccountId);
        // Sets the request config state to 2, as the other account requests shown here do.
        cmd.getRequestConfig().state = 2;
        doRequestAsync(mContext, this, cmd);
    }

    /**
     * 解绑定结果
     * Unbound result
     *
     * @param result The result
     */
    public abstract void onUnbindResult(int result);

    /**
     * 解绑定事件
     * Unbind event
     *
     * @param event The unbind event
     */
    public final void onEventMainThread(ThirdUnbindEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == 126) {
            stopRequest(reSerial);
            // Unregistering after the first matching reply makes each request one-shot.
            unregisterEvent(this);
            int result = event.getResult();
            if (result == 0) {
                // The local row is removed only after the server confirms with result 0.
                new ThirdAccountDao().delAccount(thirdAccountId);
            }
            onUnbindResult(result);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            // Events for other serials or commands are only logged.
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int errorResult) {
        EventBus.getDefault().post(new ThirdUnbindEvent(126, serial, errorResult));
    }
}
