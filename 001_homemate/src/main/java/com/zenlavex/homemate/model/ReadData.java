/*
 * Loads one page of a LoadTarget's table data and hands the parsed ReadDataResult to onReadResult,
 * which subclasses override. Before sending, read records the data type and table name under a
 * uid_serial key and the target under the serial. This lets onAsyncException build a failure
 * result that still names the table and data type. Replies and failures both arrive as
 * QueryDataEvent with command 4 on a background thread, not the main thread. Several reads can be
 * in flight at once, so entries are kept per serial in concurrent maps.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.core.load.LoadTarget;
import com.zenlavex.homemate.core.load.ReadDataResult;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.QueryDataEvent;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.DateUtil;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 加载数据
 *
 */
public class ReadData extends BaseRequest {
    /**
     * Monitor held while read adds the entries for one request to the three maps.
     */
    public final String READ_LOCK = "readLock";
    private Context mContext;
    // <uid_serial, dataType>
    private ConcurrentHashMap<String, String> mDataTypes = new ConcurrentHashMap<>();
    /**
     * Table name per uid_serial key, read by onAsyncException to fill the failure result.
     */
    private ConcurrentHashMap<String, String> mTableNames = new ConcurrentHashMap<>();
    /**
     * Target per serial, passed to onReadResult when the matching reply arrives.
     */
    private ConcurrentHashMap<Long, LoadTarget> mLoadTargets = new ConcurrentHashMap<>();

    public ReadData(Context context) {
        mContext = context;
    }

    /**
     * 读取target第pageIndex页的数据
     *
     * @param target
     * @param pageIndex
     * @param dataType
     * @param updateTime
     * @return
     */
    public final Command read(LoadTarget target, int pageIndex, String dataType, long updateTime) {
        // A null configuration keeps the one CommandFactory chooses.
        return read(target, pageIndex, dataType, updateTime, null);
    }

    /**
     * 读取target第pageIndex页的数据，requestConfig不为空时使用该配置发送请求
     *
     * @param target
     * @param pageIndex
     * @param dataType
     * @return
     */
    public final Command read(LoadTarget target, int pageIndex, String dataType, long updateTime, RequestConfig requestConfig) {
        MyLogger.commLog().d("read()-" + target + "的第" + pageIndex + "页的数据,dataType:" + dataType + ",updateTime:" + updateTime
                + "[" + DateUtil.millisecondToDateString(updateTime * 1000L) + "],requestConfig:" + requestConfig);
        String userName = UserCache.getCurrentUserName(mContext);
        Command command = CommandFactory.createReadDataCommand(mContext, target, userName, updateTime, pageIndex, dataType, requestConfig);
        //命令新发的和这里的requestConfig保持一致
        RequestConfig factoryConfig = command.getRequestConfig();
        // A null requestConfig keeps the factory's configuration. Otherwise the caller's object is
        // used and, if its requestConf is null, takes the factory's value, which changes the
        // caller's object.
        if (requestConfig != null) {
            if (requestConfig.requestConf == null) {
                requestConfig.requestConf = factoryConfig.requestConf;
            }
            command.setRequestConfig(requestConfig);
        }

        long serial = command.getSerial();
        // For example, uid "abc" and serial 12 give the key "abc_12". An empty uid gives "12".
        String key = getKey(target.uid, serial);
        synchronized (READ_LOCK) {
            mDataTypes.put(key, dataType);
            mTableNames.put(key, target.tableName);
            mLoadTargets.put(serial, target);
        }
        // The maps are filled before sending, so even an immediate reply or failure finds its
        // entries.
        doRequestAsync(mContext, this, command);
        return command;
    }

    public final void onEventBackgroundThread(QueryDataEvent event) {
        long serial = event.getSerial();
        // For an accepted serial with command 4, only that serial's send task is stopped and the
        // object stays registered. stopRead is what unregisters.
        if (needProcess(serial) && event.getCmd() == 4) {
            stopSendTask(serial);
            // The target is null when read never recorded this serial.
            onReadResult(mLoadTargets.get(serial), event.getReadDataResult());
        } else {
            MyLogger.commLog().e("Serial not equal reSerial:" + serial + ",serial:" + mSerials + "," + this);
        }
    }

    /**
     * Empty by default. It runs on the event bus background thread, so overrides must not touch
     * Android views directly.
     */
    protected void onReadResult(LoadTarget target, ReadDataResult readDataResult) {

    }

    public void cancel(long serial) {
        stopRequest(serial);
    }

    /**
     * 停止read的请求及消息响应
     */
    public void stopRead() {
        MyLogger.kLog().w("Stop to load data." + this);
        unregisterEvent(this);
        stopRequest();
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int errorCode) {
        MyLogger.commLog().w("uid:" + uid + ",serial:" + serial + ",errorCode:" + errorCode + ",mTableNames:" + mTableNames
                + ",mDataTypes:" + mDataTypes);
        String key = getKey(uid, serial);
        String tableName = mTableNames.get(key);
        String dataType = mDataTypes.get(key);
        // Error code TIMEOUT is reported as TIMEOUT_QD. Every other code passes through unchanged.
        if (errorCode == ErrorCode.TIMEOUT) {
            errorCode = ErrorCode.TIMEOUT_QD;
        }
        ReadDataResult readDataResult = new ReadDataResult();
        readDataResult.dataType = dataType;
        // The page fields and the latest update time are set to -1, and result carries the error
        // code.
        readDataResult.pageIndex = -1;
        readDataResult.tPage = -1;
        readDataResult.tableName = tableName;
        readDataResult.latestTableUpdateTime = -1L;
        readDataResult.result = errorCode;
        readDataResult.uid = uid;
        readDataResult.serial = serial;
        readDataResult.cmd = 4;
        // Posting the event sends the failure through onEventBackgroundThread, so onReadResult
        // sees it like a real reply.
        EventBus.getDefault().post(new QueryDataEvent(readDataResult));
    }

    private String getKey(String uid, long serial) {
        // This must build the same key as read did for this uid and serial, or the map lookups in
        // onAsyncException return null.
        if (StringUtil.isEmpty(uid)) {
            uid = serial + "";
        } else {
            uid = uid + "_" + serial;
        }
        return uid;
    }
}
