/*
 * Runs the data sync of one or more hubs as a singleton. A load first asks the server for
 * per-table statistics and then reads the tables that need data, page by page, with at most a
 * small number of hubs active and the rest queued. Per-hub progress is kept in mLoadStatistics,
 * and the presence of an entry there is what marks a hub as loading. A main-looper Handler carries
 * three kinds of delayed or posted work: result callbacks, checks for lost pages and a whole-load
 * timeout. When a load ends it is reported once with CallBackType.ALL, removed by cancelLoad, and
 * the next queued hub is started.
 */
package com.zenlavex.homemate.core.load.loadhub;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.ZenlavexThreadPool;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.load.LoadParam;
import com.zenlavex.homemate.core.load.LoadState;
import com.zenlavex.homemate.core.load.LoadTarget;
import com.zenlavex.homemate.core.load.ReadDataResult;
import com.zenlavex.homemate.core.load.TableLoadStatistics;
import com.zenlavex.homemate.core.load.loadtable.LoadDataHelper;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.model.QueryStatistics;
import com.zenlavex.homemate.model.ReadData;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.sharedPreferences.DeviceReportCache;
import com.zenlavex.homemate.sharedPreferences.UpdateTimeCache;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.DateUtil;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.mina.util.ConcurrentHashSet;

/**
 * Every entry point leads to doLoad. Query and read results come back through the anonymous
 * QueryStatistics and ReadData subclasses, and completion always reaches listeners through
 * noticeCallback and the handler.
 */
public class MultiLoad implements ILoad {

    /**
     * Static and replaced on every getInstance call; the constructor reads it to build its query
     * objects.
     */
    private static Context sContext;
    /**
     * Created lazily by initHandler on the first doLoad. Any method that posts or removes messages
     * expects a load to have started already.
     */
    private Handler mHandler;
    /**
     * Guards the waiting queue, the listener set, the message-id counter and callback dispatch.
     * onReadResult also uses it when the uid is empty.
     */
    private static final Object LOCK = new Object();
    private QueryStatistics mQueryStatistics;
    private ReadData mReadData;
    /**
     * Keyed by getLoadingKey(uid). An entry exists only while that hub is loading, so isLoading
     * and the size limit in doLoad both read this map.
     */
    private ConcurrentHashMap<String, LoadStatistics> mLoadStatistics = new ConcurrentHashMap<>();

    /**
     * Receives onMultiLoadFinish for every ALL callback; add and remove go through LOCK.
     */
    private ConcurrentHashSet<OnMultiLoadListener> mOnMultiLoadListeners = new ConcurrentHashSet<>();
    /**
     * Keyed by raw uid and filled only by load(LoadParam). It supplies the optional RequestConfig
     * and the single-table filter.
     */
    private ConcurrentHashMap<String, LoadParam> mLoadParams = new ConcurrentHashMap<>();
    /**
     * Seed for getWhat, which increments before returning, so generated ids start at 11. They
     * never collide with the callback message id 1, which onHandleMessage routes by checking what
     * < 10.
     */
    private int mWhat = 10;

    /**
     * FIFO of uids refused by doLoad because too many loads were active. loadNextDevice takes from
     * the head.
     */
    private static volatile LinkedList<String> mWaittingUids = new LinkedList<>();//等待载的Hub uid。

    /**
     * Only ALL makes callback call listeners and post a ViewEvent; the other values reach callback
     * but produce nothing beyond a log line.
     */
    enum CallBackType {
        ALL,
        IMPORTANT_TABLES,
        TABLE,
    }

    /**
     * Lazy holder: the instance is created on first access to sMultiLoad, which happens after
     * getInstance has stored the context.
     */
    private static class MultiLoadHolder {
        static MultiLoad sMultiLoad = new MultiLoad();
    }

    /**
     * The context is assigned before the holder is touched, so the constructor sees a non-null
     * context on the first call.
     */
    public static MultiLoad getInstance(Context context) {
        sContext = context;
        return MultiLoadHolder.sMultiLoad;
    }

    /**
     * Builds the statistics query and the table reader with their result handlers; neither sends
     * anything until a load starts.
     */
    private MultiLoad() {
        initLoadStatistics();
        initQueryData();
    }


    /**
     * Records the parameters under the uid before loading, so getRequestConfig,
     * getLoadTableStatistics and loadNextDevice can find them later.
     */
    public void load(LoadParam loadParam) {
        MyLogger.kLog().d("param:" + loadParam);
        if (loadParam != null) {
            LoadTarget loadTarget = loadParam.loadTarget;
            String uid = loadTarget.uid;
            if (uid != null) {
                mLoadParams.put(uid, loadParam);
                long lastUpdateTime = loadParam.lastUpdateTime;
                // A value of -1 means "not given", and the time cached for this uid is used
                // instead.
                if (lastUpdateTime == -1) {
                    lastUpdateTime = UpdateTimeCache.getUpdateTime(sContext, uid);
                }
                doLoad(uid, lastUpdateTime);
            } else {
                throw new NullPointerException("uid is null.");
            }
        } else {
            throw new NullPointerException("LoadParam is null.");
        }
    }

    /**
     * Loads with the cached update time and no LoadParam.
     */
    @Override
    public void load(String uid) {
        MyLogger.kLog().d("uid:" + uid);
        doLoad(uid, UpdateTimeCache.getUpdateTime(sContext, uid));
        // The parameter is dropped after doLoad, so the later table filter and table reads for
        // this uid run without a RequestConfig or table restriction.
        mLoadParams.remove(uid);//只传入uid时不使用LoadParam
    }

    /**
     * 同步整个Hub的数据，会先读statistics接口，判断需要读取的表，再去读取对应的表。
     *
     * @param uid              Hub的uid
     * @param lastUpdateTime   app端最新的更新时间，小于0时按0处理
     */
    private void doLoad(String uid, long lastUpdateTime) {
        MyLogger.kLog().d("uid:" + uid + ",lastUpdateTime:" + lastUpdateTime);
        initHandler();
        if (NetUtil.isNetworkEnable(sContext)) {
            if (!isLoading(uid)) {
                // Admission rule: a new hub starts only if at most 3 loads are active. For
                // example, with sizes 0 to 3 it starts, so up to 4 run at once; at size 4 the uid
                // is queued.
                int loadSize = mLoadStatistics.size();
                int maxSize = 3;
                if (loadSize > maxSize) {
                    mWaittingUids.add(uid);
                    MyLogger.kLog().e("There are " + mWaittingUids + " devices waitting to load.");
                } else {
                    if (lastUpdateTime < 0) {//容错处理
                        lastUpdateTime = 0;
                    }
                    LoadStatistics loadStatistics = new LoadStatistics();
                    loadStatistics.appLatestUpdateTime = lastUpdateTime;//保存app端最新的更新时间
                    // Each load gets its own message id, so its timeout can be removed without
                    // touching other hubs' messages.
                    loadStatistics.timeoutWhat = getWhat();
                    loadStatistics.startLoadTime = System.currentTimeMillis();
                    // The entry is stored before the query is sent, so onStatisticsResult finds
                    // the hub as loading even if the answer arrives quickly.
                    mLoadStatistics.put(getLoadingKey(uid), loadStatistics);
                    RequestConfig requestConfig = getRequestConfig(uid);
                    if (requestConfig != null) {
                        mQueryStatistics.statistics(uid, lastUpdateTime, requestConfig);
                    } else {
                        mQueryStatistics.statistics(uid, lastUpdateTime);
                    }
                    // Arms the 90-second whole-load timeout; it is cancelled when all tables
                    // finish, when there is nothing to load, or in cancelLoad.
                    checkLoadTimeout(getLoadingKey(uid), loadStatistics.timeoutWhat);
                }
            } else {
                MyLogger.kLog().e(uid + " is loading...");
            }
        } else {
            // No network: report NET_DISCONNECT right away with noneUpdate true. An empty statistics
            // entry is added so the callback reaches listeners; the callback then removes it.
            mLoadStatistics.putIfAbsent(uid, new LoadStatistics());
            noticeCallback(uid, null, ErrorCode.NET_DISCONNECT, true, CallBackType.ALL);
        }
    }

    /**
     * Returns the RequestConfig of the stored LoadParam for this uid, or null when there is no
     * parameter or it carries none; callers then use the overloads without a config.
     */
    private RequestConfig getRequestConfig(String uid) {
        RequestConfig requestConfig = null;
        if (mLoadParams.containsKey(uid)) {
            LoadParam loadParam = mLoadParams.get(uid);
            if (loadParam != null) {
                if (loadParam.requestConfig != null) {
                    requestConfig = loadParam.requestConfig;
                }
            }
        }
        return requestConfig;
    }

    /**
     * Return the uid which is load next or null.
     */
    private String loadNextDevice() {
        // The queue is checked and popped under LOCK, and the chosen uid is loaded while the lock
        // is still held. It is reloaded with its stored LoadParam if one exists, otherwise with
        // the cached time.
        synchronized (LOCK) {
            if (!mWaittingUids.isEmpty()) {
                String nextUid = mWaittingUids.removeFirst();
                if (nextUid == null) {
                    MyLogger.kLog().i("All devices are load finish.");
                } else {
                    MyLogger.kLog().d("Start to load next uid:" + nextUid + ",mWaittingUids:" + mWaittingUids);
                    LoadParam nextLoadParam = mLoadParams.get(nextUid);
                    if (nextLoadParam != null) {
                        load(nextLoadParam);
                    } else {
                        load(nextUid);
                    }
                }
                return nextUid;
            } else {
                MyLogger.kLog().i("None devices waitting to load.");
                return null;
            }
        }

    }

    /**
     * Handles the statistics answer: it decides which tables to read and starts the first batch.
     */
    private void initLoadStatistics() {
        mQueryStatistics = new QueryStatistics(sContext) {
            @Override
            protected void onStatisticsResult(final String uid, String gatewayUid, final ConcurrentHashMap<String,
                    TableLoadStatistics> tableLoadStatisticses, final int result) {
                MyLogger.kLog().d("uid:" + uid + ",result:" + result + ",tableLoadStatisticses:" + tableLoadStatisticses);
                // An answer for a hub that was cancelled in the meantime is dropped, because its
                // entry is gone.
                if (isLoading(uid)) {
                    if (result == 0) {
                        // Table setup and the first reads run on a pool thread. Results still
                        // reach listeners on the main thread through noticeCallback.
                        ZenlavexThreadPool.getInstance().submitTask(new Runnable() {//子线程执行
                            @Override
                            public void run() {
                                String loadingKey = getLoadingKey(uid);
                                LoadStatistics loadStatistics = mLoadStatistics.get(loadingKey);
                                if (loadStatistics != null) {
                                    // Narrows the table map when the LoadParam names one table;
                                    // otherwise all reported tables are kept.
                                    ConcurrentHashMap<String, TableLoadStatistics> tableStatisticses = getLoadTableStatistics(uid, tableLoadStatisticses);
                                    MyLogger.kLog().d("uid:" + uid + ",tableStatisticses:" + tableStatisticses);
                                    loadStatistics.setLoadStatistics(tableStatisticses);
                                    // Nothing to read, so the load is reported at once with the
                                    // statistics result and then cleared by the ALL handling.
                                    if (loadStatistics.isLoadFinish()) {//no data exist,do not need to load
                                        MyLogger.kLog().i(loadingKey + " don't have any data to update.");
                                        cancelCheckLoadTimeout(loadStatistics.timeoutWhat);
                                        noticeCallback(loadingKey, null, result, false, CallBackType.ALL);//还没有加载表，先通知。
                                    } else {
                                        List<String> firstLoadTables = loadStatistics.getFirstLoadTables();
                                        MyLogger.kLog().d("Start to load " + uid + "'s " + firstLoadTables);
                                        //读取第一批表
                                        for (String tableName : firstLoadTables) {
                                            TableLoadStatistics tableLoadStatistics = loadStatistics.getTableLoadStatistics(tableName);
                                            tableLoadStatistics.loadState = LoadState.LOADING;
                                            tableLoadStatistics.checkLoseWhat = getWhat();
                                            readTable(loadingKey, tableName, 0, loadStatistics);
                                        }
                                    }
                                } else {
                                    MyLogger.kLog().e("Could not found " + loadingKey + "'s loadStatistics。All loadStatisticsed " + mLoadStatistics);
                                }
                            }
                        });

                    } else {
                        // A failed statistics query ends the load with that error code before any
                        // table is read.
                        noticeCallback(getLoadingKey(uid), null, result, false, CallBackType.ALL);//还没有加载表，先通知。
                    }
                } else {
                    MyLogger.kLog().e(uid + " has been canceled load.");
                }
            }
        };
    }

    /**
     * Example: if the LoadParam's target table is "deviceStatus" and the statistics list three
     * tables, the result holds only "deviceStatus". If that table is absent, the result is an
     * empty map.
     */
    private ConcurrentHashMap<String, TableLoadStatistics> getLoadTableStatistics(String uid,
                                                                                 ConcurrentHashMap<String, TableLoadStatistics> tableLoadStatisticses) {
        LoadParam loadParam = mLoadParams.get(uid);
        if (loadParam != null) {
            LoadTarget loadTarget = loadParam.loadTarget;
            if (loadTarget != null) {
                String loadTableName = loadTarget.tableName;
                if (!TextUtils.isEmpty(loadTableName)) {
                    ConcurrentHashMap<String, TableLoadStatistics> newTableStatisticses = new ConcurrentHashMap<>();
                    for (Map.Entry<String, TableLoadStatistics> entry : tableLoadStatisticses.entrySet()) {
                        String tableName = entry.getKey();
                        if (loadTableName.equals(tableName)) {
                            newTableStatisticses.put(loadTableName, entry.getValue());
                            break;
                        }

                    }
                    return newTableStatisticses;
                }
            }
        }
        return tableLoadStatisticses;
    }


    /**
     * Handles each page read: it records the page, chains to the next table, or schedules a retry
     * for missing pages.
     */
    private void initQueryData() {
        mReadData = new ReadData(sContext) {
            @Override
            protected void onReadResult(LoadTarget loadTarget, final ReadDataResult readDataResult) {
                MyLogger.kLog().d("loadTarget:" + loadTarget + ",readDataResult:" + readDataResult);
                String uid = loadTarget.uid;
                final String tableName = loadTarget.tableName;
                // Results for the same hub are serialized by locking on its uid string; results
                // with an empty uid share LOCK.
                final Object lock = TextUtils.isEmpty(uid) ? LOCK : uid;
                final int resultCode = readDataResult.result;
                synchronized (lock) {
                    if (isLoading(uid)) {
                        String loadingKey = getLoadingKey(uid);
                        LoadStatistics loadStatistics = mLoadStatistics.get(loadingKey);
                        if (loadStatistics != null) {
                            TableLoadStatistics tableLoadStatistics = loadStatistics.getTableLoadStatistics(tableName);
                            if (tableLoadStatistics != null) {
                                if (resultCode == 0) {
                                    processData(readDataResult, loadStatistics, tableLoadStatistics);
                                } else if (resultCode == ErrorCode.TIMEOUT_QD) {
                                    // A read timeout schedules a loss check. Type 0 is used when
                                    // no page of the table has arrived and type 1 when only some
                                    // are missing; the type chooses the delay in LoadDataHelper.
                                    boolean allPagesLosed = tableLoadStatistics.isAllPagesLosed();
                                    int loseType = allPagesLosed ? 0 : 1;
                                    noticeCheckDataLose(loadingKey, tableName, tableLoadStatistics, loseType);//表如果存在数据丢失，再次请求服务器，读取表数据
                                } else {
                                    // Any other error ends the whole hub load with that code.
                                    noticeCallback(loadingKey, null, resultCode, false, CallBackType.ALL);
                                }
                            } else {
                                MyLogger.kLog().e("Could not get " + loadingKey + "'s tableLoadStatistics." + "loadStatistics:" + loadStatistics);
                            }
                        } else {
                            MyLogger.kLog().e("Could not get " + loadingKey + "'s loadStatistics." + mLoadStatistics);
                        }
                    } else {
                        MyLogger.kLog().e(uid + " has been canceled load.");
                    }
                }
            }
        };
    }

    /**
     * 调用读取表的网络请求成功。
     */
    private void processData(ReadDataResult readDataResult,
                             LoadStatistics loadStatistics,
                             TableLoadStatistics tableLoadStatistics) {
        int pageIndex = readDataResult.pageIndex;
        String uid = readDataResult.uid;
        String tableName = readDataResult.tableName;
        // A page that was already recorded is ignored completely, so a duplicate response neither
        // moves the update time nor re-triggers table chaining.
        if (tableLoadStatistics.isPageProcessed(pageIndex)) {
            MyLogger.kLog().e(uid + "的" + tableName + "表的第" + pageIndex + "页数据已经读取过");
            return;
        } else {
            // A new page arrived, so the pending loss check for this table is dropped. It is
            // scheduled again further down if the table is still incomplete.
            cancelCheckDataLose(tableLoadStatistics.checkLoseWhat);
            boolean isUpdate = true;
            int totalPage = tableLoadStatistics.totalPage;
            // A page index above totalPage is not recorded and does not move the update time, but
            // the completion checks below still run.
            if (pageIndex <= totalPage) {
                tableLoadStatistics.saveLoadFinishPage(pageIndex);//读取成功才标记已加载。
                // deviceStatus pages are stored but never advance the hub's update time.
                if ("deviceStatus".equals(tableName)) {//设备状态表，无需更新最后更新时间。
                    isUpdate = false;
                }
            } else {
                isUpdate = false;
            }
            if (isUpdate) {
                loadStatistics.setLatestUpdateTime(readDataResult.latestTableUpdateTime);//更新最后更新时间
            }
            // When the last page of this table arrives, either the whole hub is finished (save the
            // time, then report success) or the next idle table is started. Only one new table is
            // started per finished table.
            if (tableLoadStatistics.isTableLoadFinish()) {//获取到最后一页
                MyLogger.kLog().i(uid + "'s " + tableName + " has been load finish.");
                if (loadStatistics.isLoadFinish()) {//需要加载的表都已经加载完成了
                    MyLogger.kLog().i(uid + " has been load finish.");
                    cancelCheckLoadTimeout(loadStatistics.timeoutWhat);
                    // 保存hub最新的更新时间
                    saveLatestUpdateTime(loadStatistics, uid);
                    FamilyManager.compatLocalHub(UserCache.getCurrentUserId(sContext),
                            FamilyManager.getCurrentFamilyId(), uid);
                    // 通知设备加载完成
                    noticeCallback(uid, tableName, 0, false, CallBackType.ALL);
                } else {//还有未加载的表

                    // Returns null when every remaining table is already loading or done; the load
                    // then waits for those reads to finish.
                    String nextIdelTable = loadStatistics.getNeedLoadIdelTable();

                    MyLogger.kLog().d("Ready to load next table:" + nextIdelTable + ",uid:" + uid);
                    if (nextIdelTable == null) {
                        MyLogger.kLog().w(uid + "的所有表已经读完数据或者正在读取数据，没有未开始读的表。\nloadStatistics:" + loadStatistics);
                    } else {
                        //读取下一张表
                        TableLoadStatistics loadStatistic = loadStatistics.getTableLoadStatistics(nextIdelTable);
                        loadStatistic.loadState = LoadState.LOADING;
                        loadStatistic.checkLoseWhat = getWhat();
                        readTable(uid, nextIdelTable, 0, loadStatistics);
                    }
                }
            } else {
                MyLogger.kLog().d(uid + "'s " + tableName + " not load finish");
                // The table is still incomplete, so the loss check is armed again; each new page
                // pushes it back.
                noticeCheckDataLose(uid, tableName, tableLoadStatistics, 1);//表已经开始读数据，只是部分数据丢失，再次请求服务器，读取表数据
            }
        }
    }


    /**
     * Removes a pending loss-check message for one table, identified by that table's own message
     * id.
     */
    private void cancelCheckDataLose(int checkLoseWhat) {
        mHandler.removeMessages(checkLoseWhat);
    }


    /**
     * 延时检查表数据是否丢失，到时表仍未读完则重新读取数据。
     *
     * @param uid
     * @param tableName
     */
    private void noticeCheckDataLose(String uid, String tableName, TableLoadStatistics tableLoadStatistics, int loseType) {
        // Any earlier check for the same table is removed first, so at most one loss check per
        // table is pending.
        int checkWhat = tableLoadStatistics.checkLoseWhat;
        cancelCheckDataLose(checkWhat);
        Message message = mHandler.obtainMessage(checkWhat);
        message.arg1 = 1;//处理丢失数据
        Bundle bundle = message.getData();
        bundle.putString("uid", uid);
        bundle.putString("tableName", tableName);
        int totalPage = tableLoadStatistics.totalPage;
        // The delay depends on the uid, the loss type and the table's page count, as computed by
        // LoadDataHelper.
        long checkDataLoseTime = LoadDataHelper.getCheckLoseDataTime(sContext, uid, loseType, totalPage);
        mHandler.sendMessageDelayed(message, checkDataLoseTime);
    }

    //保存hub最新的更新时间
    private void saveLatestUpdateTime(LoadStatistics loadStatistics, String uid) {
        // Persists the newest table update time seen during this load, but only when it is
        // positive. An empty or "server" uid is stored under the current user id instead.
        long newLatestUpdateTime = loadStatistics.getLatestUpdateTime();//最新的更新时间
        long lastUpdateTime = loadStatistics.appLatestUpdateTime;//app端最新的更新时间
        MyLogger.kLog().d("appLatestUpdateTime:" + lastUpdateTime + "[" + DateUtil.millisecondToDateString(lastUpdateTime * 1000) + "],latestUpdateTime:" + newLatestUpdateTime
                + "[" + DateUtil.millisecondToDateString(newLatestUpdateTime) + "]");
        // A newest time older than the app's starting time is only logged; the value is still
        // saved if it is positive.
        if (newLatestUpdateTime < loadStatistics.appLatestUpdateTime) {
            MyLogger.kLog().e(uid + " latestUpdateTime error.");
        }
        if (newLatestUpdateTime > 0) {
            String currentUid;
            if (StringUtil.isEmpty(uid) || "".equals(uid) || "server".equals(uid)) {
                currentUid = UserCache.getCurrentUserId(sContext);
            } else {
                currentUid = uid;
            }
            UpdateTimeCache.saveUpdateTime(sContext, currentUid, newLatestUpdateTime);
        }
    }


    /**
     * 读取表
     *
     * @param uid
     * @param tableName
     * @param startPage
     */
    private void readTable(String uid, String tableName, int startPage, LoadStatistics loadStatistics) {
        // startPage 0 requests all pages, and a positive value requests that single page. Before a
        // full read of deviceStatus, the gateway status time is recorded.
        if (startPage == 0) {
            MyLogger.kLog().d("开始读取[" + uid + "]的[" + tableName + "]表的所有页" + ".loadStatistics:" + loadStatistics);
            if ("deviceStatus".equals(tableName)) {
                DeviceReportCache.saveGatewayStatusTime(uid);
            }
        } else {
            MyLogger.kLog().d("开始读取[" + uid + "]的[" + tableName + "]表的第[" + startPage + "]页.loadStatistics:" +
                    loadStatistics);
        }
        if (loadStatistics != null) {
            RequestConfig requestConfig = getRequestConfig(uid);
            // The target always uses the current family id and asks only for changes after the
            // app's update time recorded at the start of the load.
            LoadTarget loadTarget = LoadTarget.getHubSingleTableTarget(FamilyManager.getCurrentFamilyId(), uid, tableName);

            Command readMsg;
            if (requestConfig != null) {
                 readMsg = mReadData.read(loadTarget, startPage, "all",
                        loadStatistics.appLatestUpdateTime, requestConfig);
            } else {
                readMsg = mReadData.read(loadTarget, startPage, "all",
                        loadStatistics.appLatestUpdateTime);
            }
            // The request serial is kept so cancelLoad can cancel reads that are still in flight.
            if (readMsg != null) {
                long serial = readMsg.getSerial();
                loadStatistics.saveRequestSerial(serial);
            }
        } else {
            MyLogger.kLog().e("Could not found " + uid + "'s loadStatistics.mLoadStatistics：" + mLoadStatistics);
        }
    }

    /**
     * Maps the uid "server" to the empty key, so both spellings refer to the same loading entry;
     * any other uid is used unchanged.
     */
    private String getLoadingKey(String uid) {
        if ("server".equals(uid)) {
            return "";
        } else {
            return uid;
        }
    }

    /**
     * Is the hub loading?
     *
     * @param uid Hub的uid
     * @return true表示正在同步，false表示已经同步完成或者不存在的uid。
     */
    @Override
    public boolean isLoading(String uid) {
        // True only while an entry exists; a finished, cancelled or unknown hub all return false.
        String loadingKey = getLoadingKey(uid);
        return mLoadStatistics.containsKey(loadingKey);
    }

    /**
     * 取消读表操作
     *
     * @param uid
     */
    @Override
    public void cancelLoad(String uid) {
        MyLogger.kLog().w("uid:" + uid);
        // Removes the entry by the uid exactly as given and stops its timeout, its per-table loss
        // checks and its outstanding read requests.
        LoadStatistics loadStatistics = mLoadStatistics.remove(uid);
        if (loadStatistics != null) {
            cancelCheckLoadTimeout(loadStatistics.timeoutWhat);
            List<String> tables = loadStatistics.getNeedLoadTables();
            if (tables != null && !tables.isEmpty()) {
                for (String tableName : tables) {
                    TableLoadStatistics tableLoadStatistics = loadStatistics.getTableLoadStatistics(tableName);
                    if (tableLoadStatistics != null) {
                        cancelCheckDataLose(tableLoadStatistics.checkLoseWhat);
                    }
                }
            }
            if (!TextUtils.isEmpty(uid)) {
                if (mLoadParams.containsKey(uid)) {
                    mLoadParams.remove(uid);
                }
            }
            if (mReadData != null) {
                List<Long> serials = loadStatistics.getRequestSerials();
                MyLogger.kLog().d("Cancel read data request by " + serials);
                if (serials != null && !serials.isEmpty()) {
                    for (long serial : serials) {
                        mReadData.cancel(serial);
                    }
                }
            }
            loadStatistics.clearAllRequestSerials();//清空请求序列号
        }
        // Cancelling always frees a slot, so the next queued hub is started here. When nothing is
        // queued or loading, the statistics query and the reader are stopped entirely.
        String nextUid = loadNextDevice();//加载下一个等待的设备
        if (TextUtils.isEmpty(nextUid) && (mLoadStatistics == null || mLoadStatistics.isEmpty())) {
            MyLogger.kLog().d("当前没有设备在读表或者等待读表");
            mQueryStatistics.cancal();
            mReadData.stopRead();
        }
    }


    /**
     * 取消所有表的读取操作
     */
    @Override
    public void cancel() {
        // The queue is cleared first, so the loadNextDevice call inside each cancelLoad finds
        // nothing to start.
        MyLogger.kLog().e("Cancel load ");
        synchronized (LOCK) {
            mWaittingUids.clear();
        }
        // Removing entries while iterating is allowed because ConcurrentHashMap iterators are
        // weakly consistent.
        for (Map.Entry<String, LoadStatistics> loadStatisticsEntry : mLoadStatistics.entrySet()) {
            String uid = loadStatisticsEntry.getKey();
            cancelLoad(uid);
        }
        if (mReadData != null) {
            mReadData.stopRead();
        }
        mLoadParams.clear();//清空加载参数
    }

    /**
     * 清空加载事件监听器。
     */
    public void clearListeners() {
        MyLogger.kLog().e("Clear all load listeners " + mOnMultiLoadListeners);
        mOnMultiLoadListeners.clear();
    }

    private final boolean isCanceled(String uid) {
        if (uid == null) {//容错处理
            return true;
        }
        return !mLoadStatistics.containsKey(uid);
    }

    /**
     * Returns null when the hub is not loading; the finish queries treat that as finished.
     */
    private final LoadStatistics getLoadStatisticsExist(String uid) {
        if (mLoadStatistics.containsKey(uid)) {
            return mLoadStatistics.get(uid);
        }
        return null;
    }


    /**
     * Removes the pending timeout message of one load, identified by its message id.
     */
    private void cancelCheckLoadTimeout(int timeOutWhat) {
        mHandler.removeMessages(timeOutWhat);
    }

    /**
     * 检查读表超时，90S后如果还没有加载完成，则通知设备同步超时。
     *
     * @param uid
     */
    private void checkLoadTimeout(String uid, int timeOutWhat) {
        // arg1 322 lets onHandleMessage tell this message from a loss check (arg1 1), since both
        // use generated ids of 11 or more.
        cancelCheckLoadTimeout(timeOutWhat);
        Message message = mHandler.obtainMessage(timeOutWhat);
        message.arg1 = 322;
        // obj carries the uid for onLoadTimeout(), which reports TIMEOUT through the normal ALL
        // callback.
        message.obj = uid;
        // The fixed 90-second limit applies to the whole hub load, counted from the statistics
        // request.
        long delayMillis = 90000;
        mHandler.sendMessageDelayed(message, delayMillis);
    }

    /**
     * Reports TIMEOUT as an ALL callback, which makes the handler cancel the load and start the
     * next queued hub.
     */
    @Override
    public void onLoadTimeout(String uid) {
        MyLogger.kLog().e("uid:" + uid + ".mLoadStatistics:" + mLoadStatistics);
        noticeCallback(uid, null, ErrorCode.TIMEOUT, true, CallBackType.ALL);
    }


    /**
     * 添加设备同步监听器。
     *
     * @param onLoadListener
     */
    @Override
    public void setOnMultiLoadListener(OnMultiLoadListener onLoadListener) {
        MyLogger.kLog().d("Set listener " + onLoadListener);
        // Null listeners are ignored; because the container is a set, adding the same listener
        // twice has no extra effect.
        if (onLoadListener != null) {
            synchronized (LOCK) {
                mOnMultiLoadListeners.add(onLoadListener);
            }
        }
    }


    /**
     * 移除同步监听
     *
     * @param onLoadListener the listener need to be removed.
     */
    public void removeOnMultiLoadListener(OnMultiLoadListener onLoadListener) {
        MyLogger.kLog().w("Remove listener " + onLoadListener);
        if (onLoadListener != null) {
            synchronized (LOCK) {
                mOnMultiLoadListeners.remove(onLoadListener);
            }
        }
    }


    /**
     * Is the table load finish?
     *
     * @param uid
     * @param tableName
     * @return true means the table load finish or the uid is not loading.
     */
    @Override
    public final boolean isTableLoadFinish(String uid, String tableName) {
        // Returns true when the hub is not loading, so callers cannot tell "finished" from "never
        // started".
        LoadStatistics loadStatistics = getLoadStatisticsExist(uid);
        if (loadStatistics != null) {
            return loadStatistics.isTableLoadFinish(tableName);
        }
        return true;
    }

    @Override
    public boolean isLoadFinish(String uid) {
        // Same rule as isTableLoadFinish, applied to all tables of the hub.
        LoadStatistics loadStatistics = getLoadStatisticsExist(uid);
        if (loadStatistics != null) {
            return loadStatistics.isLoadFinish();
        }
        return true;
    }

    public boolean isAllHubLoadFinish() {
        MyLogger.kLog().d("mLoadStatistics:" + mLoadStatistics);
        MyLogger.kLog().d("mWaittingUids:" + mWaittingUids);
        // True only when no hub is active and none is waiting.
        return mLoadStatistics.isEmpty() && mWaittingUids.isEmpty();
    }


    /**
     * 回调触发同步事后监听器的方法。onMultiLoadFinish(String uid, int result, List<String> tableNames)
     *
     * @param uid          Hub的uid。
     * @param result       回调的结果，成功或者失败：
     *                     读成功时为0，
     *                     网络无效时为319，
     *                     超时为322.
     * @param type         回调的类型:
     *                     ALL表示所有表加载完成了，
     *                     IMPORTANT_TABLES表示主要的表已经加载完成了，
     *                     TABLE表示其中的一张表加载完成了。
     * @param noneUpdate   是否没有数据更新，false表示有数据更新，true表示没有数据更新。
     */
    private void callback(String uid, String tableName, int result, boolean noneUpdate, CallBackType type) {
        // The listeners need the hub's statistics entry, so this must run before cancelLoad
        // removes it. onHandleMessage keeps that order.
        synchronized (LOCK) {
            MyLogger.kLog().d("uid:" + uid + ",tableName:" + tableName + ",noneUpdate:" + noneUpdate
                    + ",callBackType:" + type + "。" + mOnMultiLoadListeners);
            if (CollectionUtils.isNotEmpty(mOnMultiLoadListeners)) {
                // Without an entry, for example after an earlier cancel, nothing is delivered.
                if (!mLoadStatistics.containsKey(uid)) {
                    MyLogger.kLog().e("mLoadStatistics is empty");
                    return;
                }
                // Listeners receive the list of tables this load needed, not only the ones that
                // changed.
                List<String> tables = mLoadStatistics.get(uid).getNeedLoadTables();

                for (OnMultiLoadListener onMultiLoadListener : mOnMultiLoadListeners) {
                    if (onMultiLoadListener != null) {
                        if (type == CallBackType.ALL) {
                            onMultiLoadListener.onMultiLoadFinish(uid, result, tables);
                        }
                    }
                }

                // The ViewEvent is posted only for ALL callbacks that had tables to load; a
                // "nothing to update" result posts none.
                if (type == CallBackType.ALL && CollectionUtils.isNotEmpty(tables)) {
                    ViewEvent viewEvent = new ViewEvent(uid, 10, tables, result);
                    EventBus.getDefault().post(viewEvent);
                }
            } else {
                MyLogger.kLog().e("mOnMultiLoadListeners is empty");
            }
        }
    }


    /**
     * Returns 11, 12, 13 and so on, each id unique within the process; these ids tag the timeout
     * and loss-check messages.
     */
    private int getWhat() {
        synchronized (LOCK) {
            mWhat++;
            return mWhat;
        }
    }

    /**
     * Bound to the main looper, so callbacks, retries and timeouts all run on the main thread
     * whichever thread scheduled them.
     */
    private void initHandler() {
        if (this.mHandler == null) {
            this.mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    onHandleMessage(msg);
                }
            };
        }
    }

    /**
     * Routes by message id: 1 is a result callback; ids of 11 or more are loss checks (arg1 1) or
     * timeouts (arg1 322).
     */
    private void onHandleMessage(Message msg) {
        int what = msg.what;
        if (what < 10) {
            switch (what) {
                case 1:
                    Bundle data = msg.getData();
                    String uid = data.getString("uid");
                    String tableName = data.getString("tableName");
                    int result = data.getInt("result");
                    boolean noneUpdate = data.getBoolean("noneUpdate", true);
                    CallBackType callBackType = (CallBackType) data.getSerializable("callBackType");
                    callback(uid, tableName, result, noneUpdate, callBackType);
                    // After an ALL callback the load time is logged and the hub is cleared through
                    // cancelLoad, which also starts the next queued hub.
                    if (callBackType == CallBackType.ALL) {
                        LoadStatistics loadStatistics = this.mLoadStatistics.get(uid);
                        if (loadStatistics != null) {
                            long endLoadTime = System.currentTimeMillis();
                            long cost = endLoadTime - loadStatistics.startLoadTime;
                            MyLogger.kLog().i("Load " + uid + " cost " + cost + "ms");
                        }
                        cancelLoad(uid);//清空已经完成读表的uid的缓存，再处理等待读表的uid.
                    }
                    break;
                default:
                    break;
            }


        } else if (msg.arg1 == 1) {
            // A loss check for a hub cancelled in the meantime is dropped, because its entry is
            // gone.
            Bundle msgData = msg.getData();
            String uid = msgData.getString("uid");
            String tableName = msgData.getString("tableName");
            String loadingKey = getLoadingKey(uid);
            if (isLoading(loadingKey)) {
                checkDataLose(loadingKey, tableName);//表数据丢失，再次请求服务器，读取表数据
            } else {
                MyLogger.kLog().e(loadingKey + " has been canceled load." + mLoadStatistics);
            }
        } else if (msg.arg1 == 322) {
            // obj holds the loading key stored by checkLoadTimeout.
            String uid = (String) msg.obj;
            onLoadTimeout(uid);
        }
    }

    /**
     * Re-reads data for a table that is still incomplete when its loss check fires.
     */
    private void checkDataLose(String uid, String tableName) {
        LoadStatistics loadStatistics = mLoadStatistics.get(uid);
        TableLoadStatistics tableLoadStatistics = loadStatistics.getTableLoadStatistics(tableName);
        MyLogger.kLog().w("uid:" + uid + ",tableName:" + tableName + " data has been lose," + tableLoadStatistics);
        if (tableLoadStatistics == null) {//容错处理。
            MyLogger.kLog().w("Could not found " + uid + " -> " + tableName + " 's loadStatistics:" + loadStatistics);
            return;
        }

        if (!tableLoadStatistics.isTableLoadFinish()) {
            int totalPage = tableLoadStatistics.totalPage;
            ArrayList<Integer> loadedPages = tableLoadStatistics.getLoadedPages();
            MyLogger.kLog().i("uid:" + uid + ",tableName:" + tableName + " has been loaded pages " + loadedPages + ",totalPage:" + totalPage);
            // If no page has arrived yet, the whole table is requested again from page 0.
            if (loadedPages.isEmpty()) {//还没有读到任何页，重新读取所有页
                readTable(uid, tableName, 0, loadStatistics);
            } else {
                //可能部分数据丢了,只读取丢失的页
                int maxReadPage = 1;
                int readPage = 0;
                // Pages are numbered from 1 here, and only the first missing page is requested.
                // For example, with totalPage 5 and loaded pages [1,2,4], page 3 is read; its
                // arrival re-arms the check, which later requests page 5.
                for (int i = 1; i <= totalPage; i++) {
                    if (!loadedPages.contains(i)) {
                        readTable(uid, tableName, i, loadStatistics);
                        readPage++;
                        if (readPage >= maxReadPage) {
                            MyLogger.kLog().w("uid:" + uid + ",tableName:" +
                                    tableName + " 一次最多能读取" + maxReadPage + "页数据。tableLoadStatistics:" + tableLoadStatistics);
                            break;
                        }
                    }
                }
            }
        } else {
            MyLogger.kLog().e("uid:" + uid + ",tableName:" + tableName + " has been load finish." +
                    "Do not need to load again.loadStatistics:" + loadStatistics);
        }
    }

    /**
     * Posts the result as message id 1 to the main-thread handler instead of calling listeners
     * directly, so delivery and the cleanup that follows always run on the main looper.
     */
    private void noticeCallback(String uid, String tableName, int result, boolean noneUpdate, CallBackType type) {
        Message message = mHandler.obtainMessage(1);
        Bundle data = message.getData();
        data.putString("uid", uid);
        data.putString("tableName", tableName);
        data.putInt("result", result);
        data.putBoolean("noneUpdate", noneUpdate);
        data.putSerializable("callBackType", type);
        mHandler.sendMessage(message);
    }
}
