/*
 * Sends a batch of IR sequence records to a target in one command and, on a successful reply,
 * writes each record's sequence into the matching local table. synchSequence keeps the list and
 * table name for that reply. onEventMainThread handles only command 253 events for this request's
 * serial. onAsyncException posts a 253 event carrying the failure result, so failures reach the
 * same handler, and cancel unregisters and stops the request so that no reply is processed.
 */
package com.zenlavex.homemate.model;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.DeviceIrDao;
import com.zenlavex.homemate.dao.KKIrDao;
import com.zenlavex.homemate.event.SyscnDataEvent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SequenceSynch extends BaseRequest {
    /**
     * Holds the caller's list itself, not a copy, so changes the caller makes before the reply
     * show up in what is written.
     */
    private List<HashMap<String, String>> data;
    private String tableName;

    /**
     * 同步多个红外编号
     *
     * @param targetId
     * @param tableName
     * @param sequences
     */
    public void synchSequence(String targetId, String tableName, List<HashMap<String, String>> sequences) {
        // A null list sends nothing, and no result is ever delivered.
        if (sequences != null) {
            this.data = sequences;
            this.tableName = tableName;
            int size = sequences.size();
            JSONArray datas = new JSONArray();
            for (int i = 0; i < size; i++) {
                HashMap<String, String> dataMap = sequences.get(i);
                // Each map becomes one JSON object with its keys unchanged, in list order.
                JSONObject jsonObj = new JSONObject(dataMap);
                datas.put(jsonObj);
            }
            Command command = CommandFactory.buildCommand(mContext, targetId, tableName, datas);
            doRequestAsync(mContext, this, command);
        }
    }

    /**
     * 取消同步红外编号，取消接收回调
     */
    public void cancel() {
        unregisterEvent(this);
        stopRequest();
    }

    @SuppressWarnings("unused")
    public final void onEventMainThread(SyscnDataEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == 253) {
            // Unregistering first means one reply ends this request, and later events are ignored.
            unregisterEvent(this);
            // When isUpdateData returns true, the handler returns before stopping the serial,
            // writing data or notifying the listener.
            if (isUpdateData(reSerial, event.getResult())) return;
            stopRequest(reSerial);
            //更新本地的数据，结果成功时才更新数据库。
            if (event.getResult() == 0) {
                synchDataToTable(event);
            }
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." + "reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    /**
     * 同步数据到数据库
     **/
    private void synchDataToTable(SyscnDataEvent event) {
        // "deviceIr" rows are matched by deviceIrId and "kkIr" rows by kkIrId; any other table
        // name writes nothing.
        if (data != null && tableName.equals("deviceIr")) {
            Iterator<HashMap<String, String>> iterator = data.iterator();
            DeviceIrDao deviceIrDao = DeviceIrDao.getInstance();
            while (iterator.hasNext()) {
                HashMap<String, String> hashMap = iterator.next();
                String deviceIrId = hashMap.get("deviceIrId");
                String sequence = hashMap.get("sequence");
                deviceIrDao.updateSequence(deviceIrId, sequence);
            }
        } else if (data != null && tableName.equals("kkIr")) {
            Iterator<HashMap<String, String>> iterator = data.iterator();
            KKIrDao kkIrDao = KKIrDao.getInstance();
            while (iterator.hasNext()) {
                HashMap<String, String> hashMap = iterator.next();
                String kkIrId = hashMap.get("kkIrId");
                String sequence = hashMap.get("sequence");
                kkIrDao.updateSequence(kkIrId, sequence);
            }
        }

    }

    @Override
    protected final void onAsyncException(String uid, long serial, int result) {
        // Wraps the failure as a 253 event so that the same handler sees it.
        SyscnDataEvent event = new SyscnDataEvent(253, serial, result);
        EventBus.getDefault().post(event);
    }
}
