package com.zenlavex.homemate.model.heartbeat;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenlavex.homemate.socket.MinaSocket;

/**
 * 按心跳周期检查与服务器的连接，结果交给onHeartbeatTime
 */
public abstract class HeartbeatTimer implements Handler.Callback {

    private static final int WHAT_TICK = 1;

    private final Handler mHandler = new Handler(Looper.getMainLooper(), this);

    /**
     * @param launchNow true立即检查一次，false一个周期后检查
     */
    public void startTimer(boolean launchNow) {
        mHandler.removeMessages(WHAT_TICK);
        mHandler.sendEmptyMessageDelayed(WHAT_TICK, launchNow ? 0 : HeartbeatCycle.HEARTBEAT_INTERVAL);
    }

    public void stopTimer() {
        mHandler.removeMessages(WHAT_TICK);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == WHAT_TICK) {
            onHeartbeatTime(MinaSocket.isServerConnected());
            mHandler.sendEmptyMessageDelayed(WHAT_TICK, HeartbeatCycle.HEARTBEAT_INTERVAL);
            return true;
        }
        return false;
    }

    /**
     * @param socketOk 与服务器的连接是否正常
     */
    public abstract void onHeartbeatTime(boolean socketOk);
}
