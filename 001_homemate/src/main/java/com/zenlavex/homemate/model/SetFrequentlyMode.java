/*
 * Sends a frequently used mode (id, name, command and four values) to a target as command 104 over
 * the remote path only, and on a successful reply updates the stored record. The fields keep the
 * id, name, command and value1 sent, for the reply handler; value2 to value4 are sent but not
 * stored. onAsyncException posts a 104 event, so failures also go through onEventMainThread and
 * reach the listener.
 */
package com.zenlavex.homemate.model;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.FrequentlyMode;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.FrequentlyModeDao;
import com.zenlavex.homemate.event.SetFrequentlyModeEvent;
import com.zenlavex.homemate.model.base.RequestConfig;

import de.greenrobot.event.EventBus;

public class SetFrequentlyMode extends BaseRequest {

    private static final String TAG = SetFrequentlyMode.class.getSimpleName();
    /**
     * Kept between the request and its reply; a second call before the reply overwrites them.
     */
    private String frequentlyModeId;
    private String name;
    private String order;
    private int value1;
    private FrequentlyModeDao frequentlyModeDao = new FrequentlyModeDao();

    /**
     * 设置常用模式
     *
     * @param frequentlyModeId 模式号
     * @param name             名称
     * @param order            命令
     **/
    public void setFrequentlyMode(String targetId, String deviceId, String frequentlyModeId, String name,
                                  String order, int value1, int value2, int value3, int value4) {
        this.frequentlyModeId = frequentlyModeId;
        this.name = name;
        this.order = order;
        this.value1 = value1;
        Command command = CommandFactory.buildCommand(mContext, targetId, deviceId, frequentlyModeId, name, order,
                value1, value2, value3, value4);
        // Remote-only, so the mode is sent through the server, not over the local network.
        command.setRequestConfig(RequestConfig.getOnlyRemoteConfig());
        doRequestAsync(mContext, this, command);
    }


    @SuppressWarnings("unused")
    public final void onEventMainThread(SetFrequentlyModeEvent event) {
        long reSerial = event.getSerial();
        // Only a command 104 event whose serial belongs to this request is handled; anything else
        // is logged with the pending serials.
        if (needProcess(reSerial) && event.getCmd() == 104) {
            stopRequest();
            unregisterEvent(this);
            int result = event.getResult();
            if (result == 0) {
                // Only an existing record is updated; if none is stored under the id, nothing is
                // inserted, though the listener is still told.
                FrequentlyMode frequentlyMode = frequentlyModeDao.getFrequentlyMode(frequentlyModeId);
                if (frequentlyMode != null) {
                    frequentlyMode.setFrequentlyModeId(frequentlyModeId);
                    frequentlyMode.setName(name);
                    frequentlyMode.setCommand(order);
                    frequentlyMode.setValue1(value1);
                    // The stored update time comes from the reply, not from the device clock.
                    frequentlyMode.setUpdateTime(event.getUpdateTime());
                    frequentlyModeDao.insertData(frequentlyMode);
                }
            }
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." + "reSerial:" + reSerial + ",serial:"
                    + mSerials);
        }
    }

    public void onSetFrequentlyModeResult(String targetId, long serial, int result) {

    }

    @Override
    protected void onAsyncException(String uid, long serial, int result) {
        // Passes 0 as the update time; the handler reads the update time only when the result is
        // 0.
        EventBus.getDefault().post(new SetFrequentlyModeEvent(uid, 104, serial, result, 0L));
    }
}
