/*
 * Queries the current state of a list of clothes-horse devices and stores the answer. query builds
 * the command, then either sends it or, for a null or empty device list, reports error 354 through
 * the event bus under the command's serial. onEventMainThread takes the cmd 100 reply, stops
 * requests and unregisters. On result 0 with a non-empty list, it updates ClotheShorseStatusDao
 * and inserts countdowns through ClotheShorseCountdownDao before forwarding the event.
 */
package com.zenlavex.homemate.model.clotheshorse;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.clotheshorse.ClotheShorseAllStatus;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.ClotheShorseCountdownDao;
import com.zenlavex.homemate.dao.ClotheShorseStatusDao;
import com.zenlavex.homemate.event.clotheshorse.ClotheShorseAllStatusEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 查询晒衣架当前状态。
 */
public class QueryClotheShorseStatus extends BaseRequest {

    private static final String TAG = QueryClotheShorseStatus.class.getSimpleName();

    private Context mContext;

    public QueryClotheShorseStatus(Context context) {
        mContext = context;
    }

    /**
     * 查询晒衣架设备的当前状态
     *
     * @param deviceLists 需要查询状态的设备id列表
     */
    public void queryClotheShorseStatus(List<String> deviceLists) {
        MyLogger.commLog().d("QueryClotheShorseStatus.queryClotheShorseStatus deviceLists = " + deviceLists);
        query(deviceLists);
    }

    private void query(List<String> deviceLists) {
        // The command is built before the empty check because its serial labels the error event.
        Command command = CommandFactory.createQueryClotheShorseStatusCommand(mContext, deviceLists);
        if ((deviceLists == null || deviceLists.size() == 0) && command != null) {
            // Registering and recording the serial first lets the posted error come back through
            // onEventMainThread as if it were a reply.
            registerEvent(this);
            mSerials.add(command.getSerial());
            onAsyncException(null, command.getSerial(), 354);
            return;
        }
        doRequestAsync(mContext, this, command);
    }

    /**
     * 收到广播，晒衣架所有设备状态
     */
    public final void onEventMainThread(ClotheShorseAllStatusEvent event) {

        MyLogger.commLog().d("QueryClotheShorseStatus.onEventMainThread event.getClotheShorseStatusList() = " + event.getClotheShorseAllStatusList());
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == 100) {
            stopRequest();
            unregisterEvent(this);
            int result = event.getResult();
            ArrayList<ClotheShorseAllStatus> list = event.getClotheShorseAllStatusList();
            if (result == 0) {
                // A successful reply with no devices changes neither table but is still forwarded
                // to the listener.
                if (list != null && list.size() != 0) {
                    new ClotheShorseStatusDao().updateListData(list);
                    new ClotheShorseCountdownDao().insClotheShorseCountdown(list);
                }
            }
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." + "reSerial:" + reSerial + ","
                    + "serial:" + mSerials);
        }
    }

    /**
     * 所有晒衣架设备状态集合。
     */
    public void onQueryResult(ArrayList<ClotheShorseAllStatus> list, long serial, int errorCode) {
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int errorCode) {
        // The error event carries a null uid and cmd 100, which is what the handler accepts.
        EventBus.getDefault().post(new ClotheShorseAllStatusEvent(null, 100, serial, errorCode));
    }

    /**
     * 取消
     */
    public void cancel() {
        unregisterEvent(this);
        stopRequest();
    }

}
