package com.zenlavex.homemate.util;

import android.os.CountDownTimer;

/**
 * A count down in milliseconds; callers implement onTick(long) and onFinish(). Create it on a
 * thread with a Looper (the callbacks run there).
 */
public abstract class CountDownTimerUtil extends CountDownTimer {

    public CountDownTimerUtil(int millisInFuture, int countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
