/*
 * Queries average sensor values for a device, saves a successful result to SensorAverageDataDao,
 * then notifies eventDataListener. querySensor stores uid, familyId and deviceId in fields, and
 * saveLocalData reads them back when the reply arrives. Because this state is shared, if
 * querySensor is called again before the first reply is stored, that reply is saved under the ids
 * from the later call. Failures go straight to the listener from onAsyncException as an event with
 * a null data list, so they are never stored.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.SensorAverageDataDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.SensorAverageEvent;
import com.zenlavex.homemate.util.StringUtil;

import java.util.List;

/**
 * 查询传感器平均值数据。
 *
 */
public class QuerySensorAverage extends BaseRequest {

    private static final String TAG = "QuerySensorAverage";
    /**
     * Set by querySensor and read by saveLocalData when the reply arrives, together with the two
     * fields below.
     */
    private String uid;
    private String familyId;
    private String deviceId;

    public QuerySensorAverage(Context context) {
        mContext = context;
    }

    public void querySensor(String uid, String familyId,String deviceId, int dataType) {
        this.familyId = familyId;
        this.uid = uid;
        this.deviceId=deviceId;
        Command command = CommandFactory.createSensorAverageCommand(mContext, uid, familyId,deviceId, dataType);
        doRequestAsync(mContext, this, command);
    }

    public void stopQuery() {
        unregisterEvent(this);
        stopRequest();
    }

    public final void onEventMainThread(SensorAverageEvent event) {
        long serial = event.getSerial();
        // Handled only for an accepted serial with command 163. Unregistering comes before the
        // isUpdateData check, so the early return also leaves the object unregistered.
        if (needProcess(serial) && event.getCmd() == 163) {
            unregisterEvent(this);
            if (isUpdateData(serial, event.getResult())) {
                return;
            }
            stopRequest(serial);
            // Storage happens before the listener runs, so a listener that reads the database sees
            // the new values.
            saveLocalData(event);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + serial + ",serial:" + mSerials);
        }
    }

    /**
     * 保存传感器平均值数据至本地数据库
     *
     * @param event
     */
    private void saveLocalData(BaseEvent event) {
        if (event.getResult() == 0) {
            int dataType = ((SensorAverageEvent) event).getDataType();
            List sensorAverageDatas = ((SensorAverageEvent) event).getDataList();
            // Nothing is stored when the list is null or familyId is empty. dataType is stored as
            // text, so 2 becomes "2".
            if (sensorAverageDatas != null && !StringUtil.isEmpty(familyId)) {
                SensorAverageDataDao sensorAverageDataDao = new SensorAverageDataDao();
                sensorAverageDataDao.updSensorData(familyId, uid, dataType + "",deviceId, sensorAverageDatas);
            }
        }
    }

    @Override
    protected void onAsyncException(String uid, long serial, int errorCode) {
        // The failure event is handed to the listener directly rather than posted, so it never
        // passes through onEventMainThread or saveLocalData.
        SensorAverageEvent event = new SensorAverageEvent(163, serial, errorCode, null);
        if (eventDataListener != null) {
            eventDataListener.onResultReturn(event);
        }
    }
}
