/*
 * Sends a modify-countdown command and, when the server returns 0, stores the countdown carried in
 * the reply through CountdownDao. startModifyCountdown copies its arguments into fields and sends
 * the command. onEventMainThread accepts only events with command code 110 whose serial
 * needProcess accepts, then stops the request and calls onModifyCountdownResult with the uid saved
 * at start. onAsyncException turns failures into the same event type with no countdown.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Countdown;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.CountdownDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.ModifyCountdownEvent;

import de.greenrobot.event.EventBus;

/**
 * Description:(修改情景的定时)
 */
public abstract class ModifyCountdown extends BaseRequest {

    private static final String TAG = ModifyCountdown.class.getSimpleName();
    /**
     * Because this field is declared here, it hides the inherited mContext inside this class, so
     * commands are built and sent with the constructor's context.
     */
    private Context mContext;
    private String uid;//用户id。
    private String countdownId;//定时id。
    private String name;//定时名称。
    private String order;//执行指令，json。
    private int value1;//第一路定时值
    private int value2;//第二路定时值
    private int value3;//第三路定时值
    private int value4;//第四路定时值
    private int time;//定时时间差。
    private int freq;//重复类型表
    private int pluseNum;//执行次数
    private String pluseData;
    private String themeId;

    public ModifyCountdown(Context context) {
        mContext = context;
    }

    /**
     * With a null countdown nothing is sent and no callback ever runs. Otherwise each value is
     * read from the countdown and passed to the full overload.
     */
    public void startModifyCountdown(String familyId, Countdown countdown) {
        if (countdown != null) {
            startModifyCountdown(countdown.getUid(), familyId, countdown.getCountdownId(), countdown.getOrder(),
                    countdown.getValue1(), countdown.getValue2(), countdown.getValue3(), countdown.getValue4(),
                    countdown.getTime(), countdown.getName(), countdown.getFreq(), countdown.getPluseNum(), countdown.getPluseData(), countdown.getThemeId());
        }
    }

    public void startModifyCountdown(String uid, String familyId, String countdownId, String order, int value1,
                                     int value2, int value3, int value4, int time, String name, int freq, int pulseNum, String pulseData, String themeId) {
        // These fields keep the request's values while the reply is pending. Only uid is read
        // again, in the callback.
        this.uid = uid;
        this.countdownId = countdownId;
        this.name = name;
        this.order = order;
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.value4 = value4;
        this.time = time;
        this.freq = freq;
        this.pluseNum = pulseNum;
        this.pluseData = pulseData;
        this.themeId = pulseData;//扩展字段，暂时无用
        Command command = CommandFactory.modifyCountdown(mContext, uid, familyId, countdownId,
                order, value1, value2, value3, value4, time, name, freq, pulseNum, pulseData, themeId);
        doRequestAsync(mContext, this, command);
    }

    /**
     * 停止设置
     */
    public void stopModifyRequest() {
        unregisterEvent(this);
        stopRequest();
    }

    public final void onEventMainThread(ModifyCountdownEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == 110) {
            unregisterEvent(this);
            // When isUpdateData reports true, the handler returns after unregistering but before
            // stopRequest, the store and the callback.
            if (isUpdateData(reSerial, event.getResult())) return;
            stopRequest(reSerial);
            if (event.getResult() == 0) {
                // The stored row comes from the reply event, not from the fields set at start, so
                // what is saved is whatever countdown the reply carries.
                Countdown countdown = event.getCountdown();
                CountdownDao dao = new CountdownDao();
                dao.insertData(countdown);
            }
            // uid comes from the start call, while the serial is the reply's. The callback runs
            // for every result, not just 0.
            onModifyCountdownResult(uid, reSerial, event.getResult());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." +
                    "reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    public abstract void onModifyCountdownResult(String uid, long serial, int resultCode);

    @Override
    protected final void onAsyncException(String uid, long serial, int exception) {
        // Exception code TIMEOUT is reported as TIMEOUT_MCD; all other codes pass through
        // unchanged. The event carries no countdown.
        if (exception == ErrorCode.TIMEOUT) {
            exception = ErrorCode.TIMEOUT_MCD;
        }
        EventBus.getDefault().post(new ModifyCountdownEvent(110, serial, exception, null));
    }
}
