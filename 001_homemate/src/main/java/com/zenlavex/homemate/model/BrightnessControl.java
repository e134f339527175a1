/*
 * Sends a brightness command for one device, giving both a percentage and a raw value, and passes
 * the reply to a subclass. The reply is a BrightnessControlEvent matched by serial and command
 * number 150. onAsyncException uses the same number, so failures arrive through the same handler.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.BrightnessControlEvent;

import de.greenrobot.event.EventBus;

/**
 * 亮度控制
 * <b>功能</b> BrightnessControl
 */
public abstract class BrightnessControl extends BaseRequest {
    private static final String TAG = BrightnessControl.class.getSimpleName();
    private Context mContext;

    public BrightnessControl(Context context) {
        mContext = context;
    }

    /**
     * 亮度控制
     *
     * @param uid
     * @param userName
     * @param deviceId
     * @param lightnessPersent
     * @param lightnessValue
     */
    public void startBrightnessControl(String uid, String userName, String deviceId, int lightnessPersent, int lightnessValue) {
        Command command = CommandFactory.createBrightnessControlCommand(mContext, uid, userName, deviceId, lightnessPersent, lightnessValue);
        doRequestAsync(mContext, this, command);
    }

    /**
     * 停止请求。
     */
    public void stopBrightnessControl() {
        // Unregisters before stopping the request, the reverse of the order used by the other stop
        // methods here.
        unregisterEvent(this);
        stopRequest();
    }

    /**
     * Unlike the other handlers here, this one is not final, does not unregister, skips
     * isUpdateData and does not notify eventDataListener. The subclass callback runs before
     * stopRequest.
     */
    public void onEventMainThread(BrightnessControlEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial)
                && event.getCmd() == 150) {
            onBrightnessControlResult(event.getResult(), event.getUid(), event);
            stopRequest(reSerial);
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal."
                    + "reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    /**
     * 亮度控制结果
     * 0:成功
     *
     * @param result
     * @param uid
     * @param event
     */
    public abstract void onBrightnessControlResult(int result, String uid, BrightnessControlEvent event);

    @Override
    protected final void onAsyncException(String uid, long serial, int result) {
        EventBus.getDefault().post(new BrightnessControlEvent(150, serial, uid, result));
    }
}
