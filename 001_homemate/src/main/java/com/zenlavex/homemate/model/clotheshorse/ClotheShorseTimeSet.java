/*
 * Sends one command that sets the four timer values of a clothes-horse, then forwards the reply.
 * The single, eagerly created instance relies on the inherited mContext, and clotheShorseTimeSet
 * sends the command asynchronously. onEventMainThread accepts a cmd 101 event whose serial passes
 * needProcess, stops that request, unregisters and hands the event to eventDataListener.
 */
package com.zenlavex.homemate.model.clotheshorse;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.clotheshorse.ClotheshorseTimeSetEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

/**
 * Description : 晒衣架定时时间设置
 */
public class ClotheShorseTimeSet extends BaseRequest {

    private static final String TAG = ClotheShorseTimeSet.class.getSimpleName();

    /**
     * Created when the class loads. The private constructor sets nothing, so mContext comes from
     * the base class.
     */
    private static ClotheShorseTimeSet ourInstance = new ClotheShorseTimeSet();

    public static ClotheShorseTimeSet getInstance() {
        return ourInstance;
    }

    private ClotheShorseTimeSet() {
    }

    /**
     * 晒衣架定时时间设置
     *
     * @param deviceId  晒衣架设备id
     * @param familyId  家庭id
     * @param uid       uid
     * @param time1     定时时间1
     * @param time2     定时时间2
     * @param time3     定时时间3
     * @param time4     定时时间4
     */
    public void clotheShorseTimeSet(String deviceId, String familyId, String uid, int time1, int time2, int time3, int time4) {
        Command command = CommandFactory.createClotheShorseTimeSetCommand(mContext, deviceId, familyId, uid, time1, time2, time3, time4);
        doRequestAsync(mContext, this, command);
    }


    //晒衣架定时设置时间返回
    public final void onEventMainThread(ClotheshorseTimeSetEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == 101) {
            long serial = reSerial;
            stopRequest(serial);
            // This shared instance stops listening after the first accepted reply.
            unregisterEvent(this);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." + "reSerial:" + reSerial + ","
                    + "serial:" + mSerials);
        }
    }

    @Override
    protected void onAsyncException(String uid, long serial, int errorCode) {
        // Failures are posted with cmd 101, so they reach the handler above the same way a reply
        // does.
        EventBus.getDefault().post(new ClotheshorseTimeSetEvent(uid, 101, serial, errorCode));
    }
}
