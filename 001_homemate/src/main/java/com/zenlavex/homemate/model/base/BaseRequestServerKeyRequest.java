/*
 * Base for requests that need a server key first, allowing one key request before the next call
 * gives up. requestKey goes through an owned RequestKey. Its server-key result unregisters that
 * RequestKey from events and is forwarded to onRequestKeyResult. release stops both the key
 * listener and this request's own result processing.
 */
package com.zenlavex.homemate.model.base;

import android.content.Context;

import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.model.RequestKey;

/**
 * 所有需要发server key的BaseRequest
 *
 */
public abstract class BaseRequestServerKeyRequest extends BaseRequest {
    private static final int REQUEST_KEY_MAX_COUNT = 1;
    private volatile int mRequestedCount = 0;
    private RequestKey mRequestKey;

    public BaseRequestServerKeyRequest(Context context) {
        mRequestKey = new RequestKey(mContext) {
            @Override
            public void onRequestResult(int result, String callback) {
                unregisterEvent(this);
                BaseRequestServerKeyRequest.this.onRequestKeyResult(result);
            }

            @Override
            public void onRequestResult(String uid, int result, String callback) {

            }
        };
    }

    protected void resetReqeustCount() {
        resetCount();
    }

    /**
     * 请求server key，超过次数上限时直接回调结果
     */
    protected void requestKey() {
        // With count 0, the count becomes 1 and the key is requested. With count 1, the count
        // resets to 0 and onRequestKeyResult(265) is called at once, so a third call requests
        // again.
        if (getCount() >= REQUEST_KEY_MAX_COUNT) {
            resetCount();
            onRequestKeyResult(265);
        } else {
            addCount();
            mRequestKey.requestServerKey(true);
        }
    }

    protected void requestKey(String notifyAction) {
        if (getCount() >= REQUEST_KEY_MAX_COUNT) {
            resetCount();
            onRequestKeyResult(265);
        } else {
            addCount();
            mRequestKey.requestServerKey(false, notifyAction);
        }
    }

    protected abstract void onRequestKeyResult(int result);

    /**
     * True only before the first requestKey since the last reset.
     */
    protected final boolean isNeedRequestKey() {
        return getCount() < REQUEST_KEY_MAX_COUNT;
    }

    /**
     * 释放请求key的RequestKey的监听
     */
    protected void releaseRequestKey() {
        if(mRequestKey != null){
            mRequestKey.stopProcessResult();
        }
    }

    public void release() {
        releaseRequestKey();
        stopProcessResult();
    }

    private synchronized void resetCount() {
        mRequestedCount = 0;
    }

    private synchronized void addCount() {
        mRequestedCount++;
    }

    private synchronized int getCount() {
        return mRequestedCount;
    }
}
