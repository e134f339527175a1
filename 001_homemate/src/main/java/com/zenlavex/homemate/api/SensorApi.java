/*
 * Gives static access to sensor records. Two calls send requests and relay the replies through the
 * caller's listener, and three read local storage and return at once. The remote calls use the
 * inherited context, and the status-record call also sends the current user name from UserCache.
 * There are no instances and no shared state beyond that context.
 */
package com.zenlavex.homemate.api;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.MessageLast;
import com.zenlavex.homemate.bo.StatusRecord;
import com.zenlavex.homemate.dao.MessageLastDao;
import com.zenlavex.homemate.dao.StatusRecordDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.StatusRecordEvent;
import com.zenlavex.homemate.model.QuerySensorAverage;
import com.zenlavex.homemate.model.StatusRecordRequest;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 传感器设备Api
 * 传感器数据记录获取
 * 传感器数据平均值获取
 */

public class SensorApi extends ZenlavexApi {

    /**
     * The private constructor means this class is only used through its static methods.
     */
    private SensorApi() {
    }

    public static void getRecordStatus(String kanKanDeviceId, String deviceId, String msgType, int type,
                                       int days, int sequence, final BaseResultListener.DataListListener baseResultListener) {
        // The typed result hook is left empty because results reach the caller through the event
        // listener instead.
        StatusRecordRequest mStatusRecordRequest = new StatusRecordRequest(context) {
            @Override
            public void onStatusRecordRequestResult(int result, List<StatusRecord> records, int currentMinSeq) {

            }
        };
        mStatusRecordRequest.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                if (baseResultListener != null && baseEvent instanceof StatusRecordEvent) {
                    StatusRecordEvent event = (StatusRecordEvent) baseEvent;
                    // Only the record list is forwarded as extra data. The minimum sequence that
                    // the result hook receives is not passed on.
                    baseResultListener.onResultReturn(baseEvent, event.statusRecordList);
                }
            }
        });
        // The request takes its arguments in a different order from this method. The user name
        // goes after deviceId, and days comes before type.
        mStatusRecordRequest.startStatusRecordRequest(kanKanDeviceId, deviceId, getUserName(), msgType, days, type, sequence);
    }


    //获取一天中每个小时平均值.
    public static void getSensorHourAverage(String date, Device device, int average, final BaseResultListener.DataListListener dataListListener) {
        QuerySensorAverage query = new QuerySensorAverage(context);
        query.setEventDataListener(new EventDataListener() {

            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                // Every result reaches the listener; the caller checks the result on the event.
                if (dataListListener != null) {
                    dataListListener.onResultReturn(baseEvent, null);
                }
            }
        });
        // With a null device no request is sent and the listener is never called.
        if (device != null) {
            query.querySensor(device.getUid(), date, device.getDeviceId(), average);
        }
    }

    //根据设备uid, deviceId本地获取记录
    public static LinkedHashMap<String, List<StatusRecord>> getLocalRecord(String uid, String deviceId) {
        // This is a synchronous read from the StatusRecordDao singleton. The LinkedHashMap keeps
        // whatever key order the DAO inserted.
        return StatusRecordDao.getInstance().getShowRecord(uid, deviceId);
    }


    /**
     * 根据type获取当前数据库中的sequence。
     *
     * @param type   数据类型
     * @param uuid   设备uuid
     * @return sequence
     */
    public static int getSequenceByType(int type, String uuid) {
        // Also synchronous; the sequence value comes straight from the DAO for this type and uuid.
        return StatusRecordDao.getInstance().getSequenceByType(type, uuid);
    }


    /**
     * 根据MsgType和DeviceId来获取最新的一条记录
     *
     * @param msgType  消息类型
     * @param deviceId 设备id
     * @return 最新的一条记录
     */
    public static MessageLast getMessageLast(String msgType, String deviceId) {
        // A new MessageLastDao is created on every call, unlike the singleton used for status
        // records.
        MessageLastDao messageLast = new MessageLastDao();
        return messageLast.selMessageByDeviceId(msgType, deviceId);
    }
}
