/*
 * Sends reset commands for gateways, possibly several at a time, and reports each one back with
 * its uid. startReset records each command serial against its uid before sending. When a command
 * 31 ResetEvent arrives, that mapping gives the uid for onResetResult and the listener, then the
 * entry is dropped. Async failures post a ResetEvent with the error code, so they take the same
 * path. Nothing here unregisters this object from EventBus.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.ResetEvent;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class Reset extends BaseRequest {

    private static final String TAG = Reset.class.getSimpleName();
    private Context mContext;
    /** key-value: serial-uid */
    private Map<Long, String> mSerialToUids;

    /**
     * Starts with an empty serial to uid map.
     */
    public Reset(Context context) {
        this.mContext = context;
        mSerialToUids = new HashMap<Long, String>();
        mSerialToUids.clear();
    }

    /**
     * Each call makes a new command whose serial keys its own uid, so several resets can be
     * waiting at once.
     */
    public void startReset(String uid, String userId, int hardwareType) {
        Command command = CommandFactory.createResetCommand(mContext, uid, userId, hardwareType);
        long serial = command.getSerial();
        mSerialToUids.put(serial, uid);
        doRequestAsync(mContext, this, command);
    }

    /**
     * 广播reset后返回结果
     */
    public final void onEventMainThread(ResetEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == 31) {
            stopRequest(reSerial);
            // A serial missing from the map, or mapped to an empty uid, is stopped but gets no
            // callback, and an empty-uid entry stays in the map.
            if (mSerialToUids.containsKey(reSerial)) {
                String gatewayId = mSerialToUids.get(reSerial);
                if (!StringUtil.isEmpty(gatewayId)) {
                    onResetResult(gatewayId, reSerial, event.getResult());
                    if (eventDataListener != null) {
                        eventDataListener.onResultReturn(event);
                    }
                    mSerialToUids.remove(reSerial);
                }
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    /**
     * Empty by default; subclasses override it to receive the uid, serial and result.
     */
    public void onResetResult(String uid, long reSerial, int result) {

    }

    @Override
    protected final void onAsyncException(String uid, long sendSerial, int errorCode) {
        // Posts with command 31 so the failure passes the handler's command check and reaches
        // onResetResult.
        EventBus.getDefault().post(new ResetEvent(31, sendSerial, errorCode));
    }
}
