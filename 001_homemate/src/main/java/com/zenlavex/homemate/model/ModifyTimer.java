/*
 * Sends a timer change built from a Timing and, on a matching reply, writes that same Timing back
 * to the local table with isPause set to 1. The cmd field is copied from the built command, so the
 * reply filter and onAsyncException both use whatever command code the factory chose.
 * stopModifyTimer lets a caller stop waiting.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.TimingDao;
import com.zenlavex.homemate.event.ModifyTimerEvent;

import de.greenrobot.event.EventBus;

/**
 * Description:修改定时器. <br>
 */
public abstract class ModifyTimer extends BaseRequest {

    private final static String TAG = ModifyTimer.class.getSimpleName();

    private Context mContext;

    private Timing oldTiming;

    private String uid;

    /**
     * 命令
     */
    private int cmd;

    public ModifyTimer(Context context) {
        super();
        mContext = context;
    }

    /**
     * 开始修改定时器
     */
    public void startModifyTiming(String uid, String userName, Timing timing) {
        this.uid = uid;
        // A null timing sends nothing and keeps oldTiming and cmd from any earlier call, though
        // uid has already been replaced.
        if (timing != null) {
            this.oldTiming = timing;
            Command command = CommandFactory.createModifyTimingCommand(mContext, uid, userName, timing);
            // A null command gives cmd 0, which the handler and onAsyncException then compare
            // against.
            cmd = command != null ? command.getCmd() : 0;
            doRequestAsync(mContext, this, command);
        }
    }

    /**
     * 停止修改定时器
     */
    public void stopModifyTimer() {
        stopRequest();
        unregisterEvent(this);
    }

    public final void onEventMainThread(ModifyTimerEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == cmd) {
            unregisterEvent(this);
            if (isUpdateData(reSerial, event.getResult())) {
                return;
            }
            stopRequest(reSerial);
            // The Timing the caller passed is changed in place, so the caller's object also ends
            // with isPause 1.
            if (event.getResult() == 0 && oldTiming != null) {
                oldTiming.setIsPause(1);
                TimingDao timingDao = new TimingDao();
                timingDao.updTiming(oldTiming);
            }
            // uid is the one given to startModifyTiming, not read from the reply.
            onModifyTimerResult(uid, reSerial, event.getResult());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }

        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal."
                    + "reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    /**
     * 修改定时-返回结果
     *
     * @param uid      设备uid
     * @param reSerial 返回的序列号
     * @param result   申请结果，0表示成功
     */
    public abstract void onModifyTimerResult(String uid, long reSerial, int result);

    @Override
    protected final void onAsyncException(String uid, long serial, int result) {
        EventBus.getDefault().post(new ModifyTimerEvent(cmd, serial, result));
    }
}
