/*
 * Singleton request for one device's cached distribution box report data. A successful reply's
 * data list is passed to DistributionBoxDao.updateListData before the listener is told. The
 * handler unregisters on the first reply it processes, and failures reach it as events built in
 * onAsyncException.
 */
package com.zenlavex.homemate.model.distributionbox;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.DistributionBoxDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.DistributionBoxCacheDataEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

/**
 * 查询报文数据
 */

public class DistributionBoxCacheDataQuery extends BaseRequest {
    private static DistributionBoxCacheDataQuery ourInstance = new DistributionBoxCacheDataQuery();

    public static DistributionBoxCacheDataQuery getInstance() {
        return ourInstance;
    }

    private DistributionBoxCacheDataQuery() {
    }

    public void queryDistributionBoxCacheData(String familyId, String uid, String deviceId) {
        Command command = CommandFactory.getDistributionBoxCacheDataCommand(mContext, familyId, uid, deviceId);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(DistributionBoxCacheDataEvent event) {
        long curSerial = event.getSerial();
        if (needProcess(curSerial)) {
            // Unregisters before the isUpdateData check. The public unregisterEvent() also lets a
            // caller stop waiting before any reply.
            unregisterEvent(this);
            if (isUpdateData(curSerial, event.getResult())) {
                return;
            }
            // The DAO write comes before stopRequest and the listener, so the data is written
            // before the listener runs.
            if (event.isSuccess()) {
                // Logs only the count of returned entries.
                MyLogger.jLog().d(event.getDistributionBoxCacheData().size());
                DistributionBoxDao.getInstance().updateListData(event.getDistributionBoxCacheData());
            }
            stopRequest(curSerial);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }


        }
    }

    @Override
    protected void onAsyncException(String uid, long serial, int result) {
        // Wraps the failure in a BaseEvent with the same serial and null data.
        EventBus.getDefault().post(new DistributionBoxCacheDataEvent(new BaseEvent(170, serial, uid, result), null));
    }

    public void unregisterEvent() {
        unregisterEvent(this);
    }

}
