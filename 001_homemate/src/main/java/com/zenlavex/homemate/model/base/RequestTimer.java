/*
 * Runs a request as a series of ticks, with per-step delays from a RequestConf, and then reports a
 * timeout. start submits the first onAsyncTick to the socket thread pool and posts a delayed
 * message to a main-thread Handler. Each message either submits the next tick and posts the
 * following message, or, on the last count, calls onRequestTimeout on the main thread. cancel
 * stops the chain.
 */
package com.zenlavex.homemate.model.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenlavex.homemate.bo.RequestConf;
import com.zenlavex.homemate.common.lib.ZenlavexThreadPool;
import com.zenlavex.homemate.common.lib.log.MyLogger;

/**
 * 请求定时器。用于发送命令N次时，每次的超时时间需不同时使用。
 */
public abstract class RequestTimer {
    private static final int MSG = 1997;
    /**
     * volatile because pool threads read it around each tick; start, cancel and handleMessage also
     * synchronize on this object.
     */
    private volatile boolean mCancelled = false;

    private RequestConf requestConf;

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            synchronized (RequestTimer.this) {
                // Holding the object lock here means cancel cannot run between this check and the
                // next submission.
                if (mCancelled) {
                    return;
                }
                // arg2 is the count of the tick that just ran; arg1 carries the delay and is not
                // read here.
                final int curCount = msg.arg2;
                if (isLastCount(curCount, requestConf)) {
                    onRequestTimeout();
                } else {
                    ZenlavexThreadPool.getInstance().submitSocketTask(new Runnable() {
                        @Override
                        public void run() {
                            if (mCancelled) {
                                return;
                            }
                            onAsyncTick();
                            // Checked again after the tick, which can take long, so a cancel
                            // during the tick stops the next message from being posted.
                            if (mCancelled) {
                                return;
                            }
                            final int delayTime = getNextDelayTime(curCount, requestConf);
                            // Delays of 1000 ms or less log at error level, longer ones at debug.
                            if (delayTime <= 1000) {
                                MyLogger.kLog().e("delayTime:" + delayTime + ",curCount:" + (curCount + 1) +
                                        "\nrequestConf:" + requestConf);
                            } else {
                                MyLogger.kLog().d("delayTime:" + delayTime + ",curCount:" + (curCount + 1) +
                                        "\nrequestConf:" + requestConf);
                            }

                            RequestTimer.this.sendMessageDelayed(delayTime, curCount + 1);
                        }
                    });
                }
            }
        }
    };

    /**
     * 请求定时器
     *
     * @param requestConf 请求配置
     */
    public RequestTimer(RequestConf requestConf) {
        this.requestConf = requestConf;
    }

    public synchronized final void cancel() {
        mCancelled = true;
        mHandler.removeMessages(MSG);
    }

    public synchronized final RequestTimer start() {
        mCancelled = false;
        // A null config or a totalCount below 1 only logs a warning, so no tick runs and
        // onRequestTimeout never fires.
        if (requestConf == null || requestConf.totalCount < 1) {
            MyLogger.kLog().w("requestConf error." + requestConf);
        } else {
            ZenlavexThreadPool.getInstance().submitSocketTask(new Runnable() {
                @Override
                public void run() {
                    onAsyncTick();
                    int delayTime = requestConf.intervalTime;
                    // Example with totalCount 1: this first tick is also the last, so the timeout
                    // follows after lastTimeoutTime.
                    if (isLastCount(0, requestConf)) {
                        delayTime = requestConf.lastTimeoutTime;
                    }
                    sendMessageDelayed(delayTime, 0);
                }
            });
        }
        return this;
    }

    private void sendMessageDelayed(int delayTime, int totalCount) {
        int what = MSG;
        Message msg = mHandler.obtainMessage(what);
        msg.arg1 = delayTime;
        msg.arg2 = totalCount;
        mHandler.sendMessageDelayed(msg, delayTime);
    }

    /**
     * 异步心跳请求。由于发送命令本身就是一个耗时操作。故放在子线程中进行相关的请求发送操作
     */
    public abstract void onAsyncTick();

    /**
     * 请求超时，由子类覆写进行超时通知
     */
    public abstract void onRequestTimeout();

    private boolean isLastCount(int count, RequestConf serviceConf) {
        return count == serviceConf.totalCount - 1;
    }

    /**
     * Example with totalCount 3: count 0 gives intervalTime, count 1 gives lastTimeoutTime for the
     * final wait, and count 2 or more gives 0 because handleMessage times out instead of asking;
     * onAsyncTick runs three times in all.
     */
    private int getNextDelayTime(int count, RequestConf serviceConf) {
        int delayTime = 0;
        if (count >= serviceConf.totalCount - 1) {
            //已经是最后一次。
        } else {
            //未到最后一次。
            if (isLastCount(count + 1, serviceConf)) {
                //下次为最后一次，延时为最后一次超时时间
                delayTime = serviceConf.lastTimeoutTime;
            } else {
                //未到最后一次
                delayTime = serviceConf.intervalTime;
            }
        }
        return delayTime;
    }
}
