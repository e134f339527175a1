/*
 * Gives bind actions a Handler, created in the constructor, that sends message code
 * WHAT_BIND_TIMEOUT to onBindTimeOut and every other code to onHandlerMessage. Subclasses start
 * the 10-second timeout with sendBindTimeoutMessage and cancel it with removeTimeoutMessage.
 */
package com.zenlavex.homemate.model.bind;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

public class BaseBindAction {


    private static final int WHAT_BIND_TIMEOUT = 1;

    private static final int TIMEOUT_BIND = 10 * 1000;

    /**
     * 上下文对象
     */
    protected Context context;

    /**
     * Subclasses set this when a bind starts so that later callbacks, such as the timeout, can
     * report it. It is volatile so a write is visible to other threads.
     */
    protected volatile String uid;

    public BaseBindAction(Context context) {
        this.context = context;
        initHandler(context);
    }

    private Handler mHandler;

    private void initHandler(Context context) {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == WHAT_BIND_TIMEOUT) {
                    onBindTimeOut();
                }else {
                    onHandlerMessage(msg);
                }
            }
        };

    }

    protected void removeMessage(int what) {
        mHandler.removeMessages(what);
    }

    protected void removeTimeoutMessage() {
        mHandler.removeMessages(WHAT_BIND_TIMEOUT);
    }

    protected boolean isContainMessage(int what) {
      return mHandler.hasMessages(what);
    }

    /**
     * Any pending message with the same code is dropped before the new one is queued, so repeated
     * calls restart the delay instead of stacking messages.
     */
    protected void sendDelayMessage(int what, int delayMillis) {
        removeMessage(what);
        mHandler.sendEmptyMessageDelayed(what, delayMillis);
    }

    protected void sendBindTimeoutMessage() {
        removeMessage(WHAT_BIND_TIMEOUT);
        mHandler.sendEmptyMessageDelayed(WHAT_BIND_TIMEOUT, TIMEOUT_BIND);
    }

    protected void onHandlerMessage(Message message) {

    }

    protected void onBindTimeOut() {

    }
}
