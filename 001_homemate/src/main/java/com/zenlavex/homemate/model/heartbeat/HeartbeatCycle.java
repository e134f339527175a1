package com.zenlavex.homemate.model.heartbeat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.UserManager;

/**
 * 登录状态下周期性发送心跳（远程心跳失败时由HeartBeatX转本地心跳）
 */
public class HeartbeatCycle implements Handler.Callback {

    /**
     * 心跳周期
     */
    static final long HEARTBEAT_INTERVAL = 3 * 60 * 1000L;

    private static final int WHAT_TICK = 1;

    private final Context mContext;
    private final Handler mHandler;
    private final HeartBeatX mHeartBeatX;
    private volatile OnTrickHeatbeatListener mOnTrickHeatbeatListener;

    public HeartbeatCycle(Context context) {
        mContext = context;
        mHandler = new Handler(Looper.getMainLooper(), this);
        mHeartBeatX = new HeartBeatX(context) {
            @Override
            public void onServerHeatbeatResult(int result) {
                OnTrickHeatbeatListener listener = mOnTrickHeatbeatListener;
                if (listener != null) {
                    listener.onTrickHeartbeat(result == 0);
                }
            }
        };
    }

    public void setOnTrickHeatbeatListener(OnTrickHeatbeatListener onTrickHeatbeatListener) {
        mOnTrickHeatbeatListener = onTrickHeatbeatListener;
    }

    /**
     * 开始心跳周期，已在进行的周期重新开始
     *
     * @param launchNow true立即发送一次心跳，false一个周期后发送
     */
    public void startHeartbeatCycle(boolean launchNow) {
        MyLogger.kLog().d("launchNow:" + launchNow);
        mHandler.removeMessages(WHAT_TICK);
        mHandler.sendEmptyMessageDelayed(WHAT_TICK, launchNow ? 0 : HEARTBEAT_INTERVAL);
    }

    public void stopHeartbeatCycle() {
        MyLogger.kLog().d();
        mHandler.removeMessages(WHAT_TICK);
        mHeartBeatX.stopHeartBeat();
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == WHAT_TICK) {
            if (UserManager.getInstance(mContext).isLogined()) {
                mHeartBeatX.startHeartBeat();
                mHandler.sendEmptyMessageDelayed(WHAT_TICK, HEARTBEAT_INTERVAL);
            } else {
                MyLogger.kLog().w("User is logout,stop heartbeat cycle.");
            }
            return true;
        }
        return false;
    }
}
