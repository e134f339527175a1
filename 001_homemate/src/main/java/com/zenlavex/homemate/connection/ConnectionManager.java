package com.zenlavex.homemate.connection;

import android.content.Context;

import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.shake.ShakeDetector;
import com.zenlavex.homemate.sharedPreferences.ShakeCache;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 摇一摇监听管理：用户开启摇一摇时注册加速度传感器，摇动时通知监听者
 */
public class ConnectionManager implements ShakeDetector.ShakeListener {

    public interface ConnectionListener {
        void onShake();
    }

    private final Context mContext;
    private final CopyOnWriteArrayList<ConnectionListener> mListeners = new CopyOnWriteArrayList<>();
    private ShakeDetector mShakeDetector;

    public ConnectionManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public void addListener(ConnectionListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * 开始监听摇一摇（设置中未开启时不监听）
     */
    public synchronized void start() {
        if (!ShakeCache.isAcceptShake(mContext)) {
            MyLogger.kLog().d("Shake is not accepted.");
            return;
        }
        if (mShakeDetector == null) {
            mShakeDetector = new ShakeDetector(mContext);
            mShakeDetector.setShakeListener(this);
        }
    }

    /**
     * 停止监听摇一摇，之后可再次start
     */
    public synchronized void release() {
        if (mShakeDetector != null) {
            mShakeDetector.unregister();
            mShakeDetector = null;
        }
    }

    @Override
    public void onShake() {
        for (ConnectionListener listener : mListeners) {
            listener.onShake();
        }
    }
}
