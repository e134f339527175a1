/*
 * Process-wide wrapper around RequestKey that turns its results into notifications to the
 * registered server-key and hub-key listeners, and keeps one request in flight per key. Each
 * request adds its key (KEY_SERVER or the hub uid) to mDoingRequestKeyUids under LOCK before
 * calling RequestKey. A result is delivered only if its key is still present, and the key is
 * removed at that point. Cancelling removes keys, so a result that arrives later is logged and
 * dropped, and a result with no listeners is only logged.
 */
package com.zenlavex.homemate.model.base;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.model.RequestKey;
import com.zenlavex.homemate.util.CollectionUtils;

import org.apache.mina.util.ConcurrentHashSet;

/**
 * @Description：重新封装RequestKey，使原来的callback统一变为通知的方式
 */
public class RequestKeyX implements IRequestKey {

    /**
     * Marker kept in mDoingRequestKeyUids while a server-key request is running.
     */
    private static final String KEY_SERVER = "";
    private static Context sContext;

    private RequestKey mRequestKey;
    private ConcurrentHashSet<OnRequestServerKeyListener> onRequestServerKeyListeners = new ConcurrentHashSet<>();
    private ConcurrentHashSet<OnRequestHubKeyListener> onRequestHubKeyListeners = new ConcurrentHashSet<>();
    //正在请求key的uid集合,空字符串表示server
    private volatile ConcurrentHashSet<String> mDoingRequestKeyUids = new ConcurrentHashSet<>();
    /**
     * Makes the check-then-add in the request methods, and the check in the result callbacks,
     * atomic, so two callers cannot both start the same key.
     */
    private Object LOCK = new Object();

    private static class RequestKeyXHolder {
        static RequestKeyX sRequestKeyX = new RequestKeyX();
    }

    /**
     * The first call sets sContext before the holder class creates the instance, so RequestKey
     * gets that first context; later calls only overwrite the static field.
     */
    public static RequestKeyX getInstance(Context context) {
        sContext = context;
        return RequestKeyXHolder.sRequestKeyX;
    }

    private RequestKeyX() {
        initRequestKey();
    }

    /**
     * 请求server key
     *
     * @param notifyAction      通知的action
     * @param isNetworkConnectd 网路是否可用
     * @param isNeedSwitch      是否需要切换服务器
     */
    @Override
    public void requestServerKey(String notifyAction, boolean isNetworkConnectd, boolean isNeedSwitch) {
        MyLogger.kLog().d(mDoingRequestKeyUids);
        boolean isDoing;
        // Example: two threads call at once. The first finds no server marker and adds it, and the
        // second finds it and only logs, so RequestKey is asked once until a result or a cancel
        // removes the marker.
        synchronized (LOCK) {
            isDoing = isDoingRequestServerKey();
            if (!isDoing) {
                mDoingRequestKeyUids.add(KEY_SERVER);
            }
        }
        if (isDoing) {
            //正在请求server key，不重复请求
            MyLogger.commLog().e(notifyAction + " is doing request server key.");
        } else {
            mRequestKey.requestServerKey(isNetworkConnectd, notifyAction, isNeedSwitch);
        }
    }

    /**
     * 请求server key, looking the server host up again (as RequestKey.requestServerKey(boolean, String)).
     *
     * @param userName        用户名
     * @param reConnectSocket 是否重连socket
     */
    public void requestServerKey(String userName, boolean reConnectSocket) {
        // Passes its second argument as the network flag and always passes true as the third flag.
        requestServerKey(userName, reConnectSocket, true);
    }

    /**
     * 取消所有请求
     */
    public void cancelAllRequestKey() {
        MyLogger.kLog().e("Cancel all request key action.");
        // Clearing the set means any result RequestKey still delivers is dropped by the callbacks
        // in initRequestKey.
        mRequestKey.cancel();
        mDoingRequestKeyUids.clear();
    }

    /**
     * 取消指定的uid主机请求
     *
     * @param uid
     */
    public void cancelHubRequestKey(String uid) {
        if (!TextUtils.isEmpty(uid)) {
            mDoingRequestKeyUids.remove(uid);
        }
    }

    /**
     * 取消server请求
     */
    public void cancelServerRequestKey() {
        mDoingRequestKeyUids.remove(KEY_SERVER);
    }


    /**
     * 请求hub key
     *
     * @param uid
     * @param isNetworkConnected
     * @param requestConfig
     */
    @Override
    public void requestHubKey(String uid, boolean isNetworkConnected, RequestConfig requestConfig) {
        MyLogger.kLog().d("uid:" + uid + ",mDoingRequestKeyUids:" + mDoingRequestKeyUids);
        boolean isDoing;
        // Same check-then-add as the server path, keyed by uid.
        synchronized (LOCK) {
            isDoing = isDoingRequestHubKey(uid);
            if (!isDoing) {
                mDoingRequestKeyUids.add(uid);
            }
        }
        if (isDoing) {
            MyLogger.commLog().e("requestHubKey()-" + uid + " is doing request key.");
        } else {
            mRequestKey.requestGatewayKey(uid, requestConfig);
        }
    }

    public void addRequestServerKeyListener(OnRequestServerKeyListener onRequestServerKeyListener) {
        if (onRequestServerKeyListener != null) {
            onRequestServerKeyListeners.add(onRequestServerKeyListener);
        }
    }

    public void removeRequestServerKeyListener(OnRequestServerKeyListener onRequestServerKeyListener) {
        if (onRequestServerKeyListener != null) {
            onRequestServerKeyListeners.remove(onRequestServerKeyListener);
        }
    }

    public void addRequestHubKeyListener(OnRequestHubKeyListener onRequestHubKeyListener) {
        if (onRequestHubKeyListener != null) {
            onRequestHubKeyListeners.add(onRequestHubKeyListener);
        }
    }

    public void removeRequestHubKeyListener(OnRequestHubKeyListener onRequestHubKeyListener) {
        if (onRequestHubKeyListener != null) {
            onRequestHubKeyListeners.remove(onRequestHubKeyListener);
        }
    }

    /**
     * 是否正在拉取server key
     *
     * @return true, 正在拉取server key, false反之
     */
    @Override
    public boolean isDoingRequestServerKey() {
        return mDoingRequestKeyUids.contains(KEY_SERVER);
    }

    /**
     * 指定的uid是否正在拉取key
     *
     * @param uid
     * @return true, 正在拉取key, false反之
     */
    @Override
    public boolean isDoingRequestHubKey(String uid) {
        // A null or empty uid always reports that no request is running.
        return !TextUtils.isEmpty(uid) && mDoingRequestKeyUids.contains(uid);
    }

    /**
     * 初始化RequestKey
     */
    private void initRequestKey() {
        // Built once per singleton. Both callbacks hold LOCK only for the check, and the marker
        // removal and listener calls run outside it.
        mRequestKey = new RequestKey(sContext) {
            @Override
            public void onRequestResult(int result, String action) {
                boolean isUserLogout;
                synchronized (RequestKeyX.this.LOCK) {
                    // A missing marker means a cancel ran after the request started.
                    isUserLogout = !isDoingRequestServerKey();
                }
                if (isUserLogout) {
                    //已经点击了注销或主动取消拉取server key，无需回调结果。
                    MyLogger.commLog().e("User has been cancelLogin request server key.");
                } else {
                    cancelServerRequestKey();
                    // The null uid routes this result to the server listeners in callback.
                    RequestKeyX.this.callback(true, action, null, result);
                }
            }

            @Override
            public void onRequestResult(String uid, int result, String action) {
                boolean isUserLogout;
                synchronized (RequestKeyX.this.LOCK) {
                    isUserLogout = !isDoingRequestHubKey(uid);
                }
                if (isUserLogout) {
                    //已经点击了注销或主动取消拉取key，无需回调结果。
                    MyLogger.commLog().e("onRequestResult()-User has been cancelLogin request " + uid + " key.");
                } else {
                    cancelHubRequestKey(uid);
                    RequestKeyX.this.callback(false, action, uid, result);
                }
            }
        };
    }

    /**
     * Routing depends only on uid: null or empty goes to the server listeners, anything else to
     * the hub listeners. Iterating the concurrent sets tolerates listeners being added or removed
     * during delivery, and the order is unspecified.
     */
    private void callback(boolean isServer, String action, String uid, int result) {
        if (TextUtils.isEmpty(uid)) {
            if (CollectionUtils.isNotEmpty(onRequestServerKeyListeners)) {
                for (OnRequestServerKeyListener onRequestServerKeyListener : onRequestServerKeyListeners) {
                    if (onRequestServerKeyListener != null) {
                        onRequestServerKeyListener.onServerKeyResult(action, result);
                    }
                }
            } else {
                MyLogger.commLog().e("onRequestServerKeyListeners is empty");
            }
        } else {
            if (CollectionUtils.isNotEmpty(onRequestHubKeyListeners)) {
                for (OnRequestHubKeyListener onRequestHubKeyListener : onRequestHubKeyListeners) {
                    if (onRequestHubKeyListener != null) {
                        onRequestHubKeyListener.onHubKeyResult(uid, action, result);
                    }
                }
            } else {
                MyLogger.commLog().e("onRequestHubKeyListeners is empty");
            }
        }
    }
}
