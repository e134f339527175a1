/*
 * Keeps one shared loader that reads a table page by page, gathers the pages and reports once the
 * table is complete, has failed or has timed out. load records per-table progress under the
 * target's update-time key, requests page 0 and arms a one-minute timeout. Each reply reaches
 * processReadData through the ReadData subclass, which adds up the rows and schedules a delayed
 * data-loss check. Checks and callbacks travel as Handler messages on the main looper, and
 * data-loss checks are handed to a thread pool that asks again for missing pages. callback posts a
 * view event and notifies listeners, then cancel drops the table's state and stops reading once no
 * table is left loading.
 */
package com.zenlavex.homemate.core.load.loadtable;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenlavex.homemate.common.lib.ZenlavexThreadPool;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.load.LoadParam;
import com.zenlavex.homemate.core.load.LoadTarget;
import com.zenlavex.homemate.core.load.ReadDataResult;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.model.ReadData;
import com.zenlavex.homemate.util.CollectionUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.mina.util.ConcurrentHashSet;

/**
 * 读表工具类
 * 针对读表返回的数据,都存在丢包的问题。所以读完表后,需要检测有没有丢包。如果某句返回超时,则使用<code>updateTime</code>再次读表。
 */
public class LoadTable {

    /**
     * Message codes for result and data callbacks; the per-table ids from getWhat start at 11, so
     * they never collide with these two.
     */
    private static final int WHAT_CALLBACK = 1;
    private static final int WHAT_CALLBACK_DATA = 2;

    /**
     * Bundle key under which every handler message carries its LoadTarget; getMsg and both send
     * methods write it and handleMsg reads it back.
     */
    private static final String KEY_INTENT_TARGET = "LoadTarget";

    /**
     * Shared monitor for singleton creation, the id counter, the progress map and the listener
     * set; the worker check task holds it for the whole check, page re-reads included.
     */
    private static final String LOCK = "loadTableLock";

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static LoadTable sLoadTable;

    private Context mContext;
    /**
     * Bound to the main looper, so result, data and timeout messages are handled there, while
     * data-loss checks are pushed to the thread pool from handleMsg.
     */
    private Handler mHandler;

    /**
     * Issues every page request; its replies come back through the overridden onReadResult.
     */
    private ReadData mReadData;

    /**
     * table:key,data:value
     */
    private ConcurrentHashMap<String, List<?>> mTableDatas;

    /**
     * 读表结果监听
     */
    private ConcurrentHashSet<OnLoadTableListener> mLoadTableListeners;

    /**
     * 读表数据回调
     */
    private ConcurrentHashSet<ICallbackTableData> mICallbackTableData = new ConcurrentHashSet<ICallbackTableData>();

    /**
     * Progress per table, keyed by update-time key; a key being present means that table is
     * loading, and every path treats its removal as a cancel.
     */
    private ConcurrentHashMap<String, LoadTableStatistics> mLoadTableStates;

    /**
     * 读表参数
     */
    private ConcurrentHashMap<String, LoadParam> mLoadParams = new ConcurrentHashMap<>();

    /**
     * Last id handed out; it starts at 10, so the first load gets 11 for its data-loss check and
     * 12 for its timeout.
     */
    private volatile int maxWhat;

    /**
     * Double-checked creation under LOCK; only the Context from the first call is kept, and later
     * arguments are ignored.
     */
    public static LoadTable getInstance(Context context) {
        if (sLoadTable == null) {
            synchronized (LOCK) {
                if (sLoadTable == null) {
                    sLoadTable = new LoadTable(context);
                }
            }
        }
        return sLoadTable;
    }

    private LoadTable(Context context) {
        mContext = context;
        mTableDatas = new ConcurrentHashMap<>();
        // Sends every read reply into processReadData, the only place page results are handled.
        mReadData = new ReadData(mContext) {
            @Override
            protected void onReadResult(LoadTarget loadTarget, ReadDataResult readDataResult) {
                processReadData(loadTarget, readDataResult);
            }
        };
        synchronized (LOCK) {
            mLoadTableListeners = new ConcurrentHashSet<>();
        }
        mLoadTableStates = new ConcurrentHashMap<>();
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                handleMsg(msg);
            }
        };

        maxWhat = 10;
    }

    /**
     * 读表 所有表
     *
     * @param loadParam
     */
    public final void load(LoadParam loadParam) {
        if (loadParam == null) {
            throw new NullPointerException("读表参数没有设置");
        }
        final LoadTarget loadTarget = loadParam.loadTarget;
        String table = loadTarget.getUpdateTimeKey();
        long latestUpdateTime = loadParam.lastUpdateTime;
        // -1 asks for the cached time; the cache itself gives -1 for an empty key and 0 when
        // nothing is stored.
        if (latestUpdateTime == -1) {
            latestUpdateTime = LoadTableCache.getTableLatestUpdateTime(mContext, table);
        }
        // Zero or below means no usable time, so the read starts from 0 and the param is updated;
        // a positive cached time is used for the read but not written into the param.
        if (latestUpdateTime <= 0) {
            latestUpdateTime = 0L;
            loadParam.lastUpdateTime = latestUpdateTime;
        }
        // Stored even when the table is already loading, so a second call replaces the request
        // config that later re-reads of this table use.
        mLoadParams.put(table, loadParam);
        MyLogger.commLog().d("loadParam:" + loadParam);

        synchronized (LOCK) {
            // A table already in the progress map is not started again; the second call only logs.
            if (!mLoadTableStates.containsKey(table)) {
                LoadTableStatistics loadTableStatistics = new LoadTableStatistics(loadTarget, latestUpdateTime);
                loadTableStatistics.startLoadTime = System.currentTimeMillis();
                // Two fresh ids: msgWhat for the data-loss check, which is armed only once a reply
                // comes in, and msgTimeoutWhat for the overall timeout, e.g. 11 and 12 on the
                // first load.
                loadTableStatistics.msgWhat = getWhat();
                int what = getWhat();
                loadTableStatistics.msgTimeoutWhat = what;
                // Drops rows left over from an earlier run of this table, so that adding up the
                // pages starts from empty.
                mTableDatas.remove(table);
                mLoadTableStates.put(table, loadTableStatistics);
                cancelCheckTimeout(what);
                sendCheckTimeoutMsg(loadTarget, what);

                // Page 0 with "all" asks for the table as changed since latestUpdateTime; the
                // reply reports the total page count used from then on.
                mReadData.read(loadTarget, 0, "all", latestUpdateTime, loadParam.requestConfig);
            } else {
                MyLogger.commLog().w("Loading " + table);
            }
        }
    }

    /**
     * 读指定表数据
     *
     * @param uid
     * @param tableName
     * @param param
     */
    public final void load(String uid, String tableName, String param) {
        // Resolves the cached time here and clamps it, so load gets a non-negative value and skips
        // its own cache lookup.
        LoadParam cmdParam = LoadParam.getLoadHubSingleTableParam(mContext, uid,
                tableName, param);
        String key = getKey(cmdParam.loadTarget);
        long lastUpdateTime = LoadTableCache.getTableLatestUpdateTime(mContext,
                key);
        if (lastUpdateTime < 0) {
            lastUpdateTime = 0;
        }
        cmdParam.lastUpdateTime = lastUpdateTime;
        load(cmdParam);
    }

    /**
     * Cancel load table listener
     */
    public void removeListener(OnLoadTableListener onLoadTableListener) {
        // A null target maps to the empty key, so normally only the listener is removed; if no
        // table is loading, reading is still stopped.
        cancel(null, onLoadTableListener);
    }

    /**
     * Cancel load table.
     *
     * @param loadTarget
     */
    private void cancel(LoadTarget loadTarget) {
        cancel(loadTarget, null);
    }

    /**
     * Cancel load table in table.
     *
     * @param loadTarget The target which you want be cancel.
     * @param listener   The listener which you want be removed.
     */
    public void cancel(LoadTarget loadTarget, OnLoadTableListener listener) {
        MyLogger.kLog().d("Cancel load data.loadTarget:" + loadTarget + ",listener:" + listener);
        String key = getKey(loadTarget);
        try {
            // Removing the state first makes later replies and any queued check task treat the
            // table as cancelled; then both of its delayed messages are taken back.
            LoadTableStatistics loadTableStatistics = mLoadTableStates.remove(key);
            MyLogger.commLog().d("Cancel load " + loadTableStatistics);
            if (loadTableStatistics != null) {
                cancelCheckTimeout(loadTableStatistics.msgTimeoutWhat);
                cancelCheckDataLose(loadTableStatistics.msgWhat);
            }

            // ReadData serves all tables, so it is stopped only once no table is left in the
            // progress map.
            if (mLoadTableStates.isEmpty()) {
                if (mReadData != null) {
                    mReadData.stopRead();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }

        if (listener != null) {
            try {
                // Taken under LOCK because callback walks the listeners while holding it.
                synchronized (LOCK) {
                    mLoadTableListeners.remove(listener);
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
    }

    /**
     * Cancel load table and clear all listeners.
     */
    public void cancelLoadTable() {
        // Drops every pending message, including result and data callbacks not yet delivered, so
        // tables in flight get no finish call.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        if (mReadData != null) {
            mReadData.stopRead();
        }

        synchronized (LOCK) {
            mLoadTableStates.clear();
            mLoadTableListeners.clear();
        }
    }

    /**
     * Clear all load listeners.
     */
    public void clearListeners() {
        // Unlike cancelLoadTable, this leaves running loads and their timers in place.
        MyLogger.kLog().e("Clear all load listeners " + mLoadTableListeners);
        mLoadTableListeners.clear();
    }

    /**
     * 处理读到的数据
     *
     * @param loadTarget     the load target(uid,table)
     * @param readDataResult 加载结果
     */
    private void processReadData(LoadTarget loadTarget, ReadDataResult readDataResult) {
        if (readDataResult != null) {
            MyLogger.kLog().d("loadTarget:" + loadTarget + ",readDataResult:"
                    + readDataResult + ",datas:" + readDataResult.datas);
        }
        String key = getKey(loadTarget);

        // A null reply counts as result 0 with no pages, which goes to the tPage <= 0 branch and
        // is reported as success.
        int result = 0;
        int tPage = 0;
        int pageIndex = 0;
        if (readDataResult != null) {
            result = readDataResult.result;
            tPage = readDataResult.tPage;
            pageIndex = readDataResult.pageIndex;
        }

        synchronized (LOCK) {
            // Replies for a table that was cancelled or has already finished are only logged.
            if (mLoadTableStates.containsKey(key)) {
                LoadTableStatistics loadTableStatistics = mLoadTableStates.get(key);
                if (loadTableStatistics == null) {
                    MyLogger.commLog().e("Couldn't found loadTableStatistics by " + key);
                    return;
                }
                int what = loadTableStatistics.msgWhat;
                // The pending check is taken back on each reply and set again below while the
                // table is incomplete, so it fires only once replies stop coming.
                cancelCheckDataLose(what);
                if (result == 0) {
                    if (tPage > 0) {
                        // A page already seen is skipped, but the check is set again, since it was
                        // just taken back and would otherwise never fire.
                        if (loadTableStatistics.isReadPage(pageIndex)) {
                            MyLogger.commLog().w("loadTarget:" + loadTarget + ",pageIndex:" + pageIndex
                                    + " has been processed,don't process again.");
                            sendCheckDataLoseMsg(loadTarget, what, 1);
                            return;
                        }
                        loadTableStatistics.setReadData(true);
                        loadTableStatistics.addFinishPage(pageIndex);
                        if (tPage > 0) {
                            loadTableStatistics.totalPage = tPage;
                        }
                        // Each page's rows are added to the list stored for the key, so the data
                        // callback gets the rows of every page of the table.
                        List<Object> tableDatas = new ArrayList<Object>();
                        List<?> storedDatas = mTableDatas.get(key);
                        if (storedDatas != null) {
                            tableDatas.addAll(storedDatas);
                        }
                        if (readDataResult.datas != null) {
                            tableDatas.addAll(readDataResult.datas);
                        }
                        mTableDatas.put(key, tableDatas);
                        // The reply's update time is divided by 1000 before it is stored, e.g.
                        // 5000 becomes 5; this is the value cached once the table is complete.
                        loadTableStatistics.setLatestUpdateTime(readDataResult.latestTableUpdateTime / 1000);
                        // Both messages go to the main-thread handler in order, so listeners get
                        // the result before data callbacks get the rows.
                        if (loadTableStatistics.isTableFinish()) {
                            MyLogger.commLog().i(loadTarget + " has been load finish.");
                            LoadTableCache.saveTableLatestUpdateTime(mContext,
                                    loadTarget.getUpdateTimeKey(),
                                    loadTableStatistics.latestUpdateTime);
                            // 发送结果
                            sendCallbackMsg(loadTarget, result);

                            // Removing the rows here leaves nothing buffered for this key once the
                            // table is done.
                            List<?> datas = mTableDatas.remove(key);
                            if (CollectionUtils.isNotEmpty(datas)) {
                                sendCallbackDataMsg(loadTarget, datas);
                            } else {
                                MyLogger.kLog().d(key + "'s data is empty.");
                            }
                        } else {
                            // 延迟检查是否还有未读完的页
                            sendCheckDataLoseMsg(loadTarget, what, 1);
                        }
                    } else {
                        // Without a page count the reply is final and reported at once; readData
                        // is set only if it carried rows.
                        if (readDataResult != null && CollectionUtils.isNotEmpty(readDataResult.datas)) {
                            loadTableStatistics.setReadData(true);
                        }
                        MyLogger.kLog().w("tPage less than 0");
                        sendCallbackMsg(loadTarget, result);
                    }
                } else if (result == ErrorCode.TIMEOUT_QD ||
                        result == ErrorCode.TIMEOUT) {/*进行retry*/
                    // TIMEOUT is also the code this class reports on timeout. Until any page count
                    // is known the check waits 12 s (type 0), otherwise 6–15 s.
                    sendCheckDataLoseMsg(loadTarget, what, (loadTableStatistics.totalPage <= 0 ? 0 : 1));
                } else {
                    // Any other error code ends the load with that code.
                    sendCallbackMsg(loadTarget, result);
                }
            } else {
                MyLogger.commLog().w(mLoadTableStates + " not containt " + key);
            }
        }
    }

    /**
     * Runs on the main looper. Result and data codes call out directly; any other code is a
     * per-table id, checked on the thread pool against the table's current msgWhat and
     * msgTimeoutWhat, so messages left from a cancelled or restarted load match neither and are
     * only logged.
     */
    private void handleMsg(Message msg) {
        final int what = msg.what;
        // Load loadTarget;
        final LoadTarget loadTarget = (LoadTarget) msg.getData().getSerializable(KEY_INTENT_TARGET);
        if (what == WHAT_CALLBACK) {
            final int result = msg.arg1;
            // Callback result.
            MyLogger.commLog().d("Ready to callback." + "result:" + result);
            callback(loadTarget, result);
        } else if (what == WHAT_CALLBACK_DATA) {
            MyLogger.commLog().d("Ready to callback data." + "mICallbackTableData:" + mICallbackTableData);
            // Every registered data callback gets the same list object.
            if (CollectionUtils.isNotEmpty(mICallbackTableData)) {
                final List<?> datas = (List<?>) msg.obj;
                Iterator<ICallbackTableData> iterator = mICallbackTableData.iterator();
                while (iterator.hasNext()) {
                    ICallbackTableData iCallbackTableData = iterator.next();
                    if (iCallbackTableData != null) {
                        iCallbackTableData.onLoadTableData(loadTarget, datas);
                    }
                }
            } else {
                MyLogger.kLog().w("mICallbackTableData is empty");
            }
        } else {
            // Check there are some data still not read.
            ZenlavexThreadPool.getInstance().submitTask(new Runnable() {
                @Override
                public void run() {
                    synchronized (LOCK) {
                        String key = getKey(loadTarget);
                        MyLogger.commLog().w("what:" + what + ",key:" + key
                                + ",mLoadTableStates:" + mLoadTableStates);
                        // 已经取消读表,则不进行后续操作.
                        if (mLoadTableStates.containsKey(key)) {
                            LoadTableStatistics loadTableStatistics = mLoadTableStates.get(key);
                            if (loadTableStatistics != null) {
                                if (loadTableStatistics.msgWhat == what) {
                                    checkLoseDataSync(loadTarget);
                                } else if (loadTableStatistics.msgTimeoutWhat == what) {
                                    MyLogger.commLog().e("Timeout to load " + loadTarget);
                                    sendCallbackMsg(loadTarget, ErrorCode.TIMEOUT);
                                } else {
                                    MyLogger.commLog().w("Other message action " + what + " from " + key);
                                }
                            } else {
                                MyLogger.commLog().e("Don't load " + key + " data."
                                        + "loadTableStatistics: null");
                            }
                        } else {
                            MyLogger.commLog().w("Don't load " + key + " data because it has been canceled.");
                        }
                    }
                }
            });
        }
    }

    /**
     * @param loadTarget 检查丢失的包
     */
    private void checkLoseDataSync(LoadTarget loadTarget) {
        if (loadTarget == null) {
            MyLogger.commLog().e("loadTarget is empty");
            return;
        }
        String key = getKey(loadTarget);
        LoadTableStatistics loadTableStatistics = mLoadTableStates.get(key);
        if (loadTableStatistics != null) {
            // Order matters: a finished table reports success even when the retry budget is spent;
            // otherwise a spent budget ends the load with TIMEOUT.
            if (loadTableStatistics.isTableFinish()) {
                // 已经读完,直接退出
                sendCallbackMsg(loadTarget, 0);
            } else if (loadTableStatistics.isMaxCheckDataLose()) {
                MyLogger.commLog().e("Read loadTarget:" + loadTarget + " timeout.");
                sendCallbackMsg(loadTarget, ErrorCode.TIMEOUT);
            } else {
                // Counted before the re-read, so each check uses up one attempt of the budget that
                // isMaxCheckDataLose tests.
                loadTableStatistics.addCheckDataLoseCount();
                List<Integer> noReadPages = loadTableStatistics.getNoReadPages();
                int size = noReadPages.size();
                MyLogger.commLog().w("There are(" + size + ") " + noReadPages
                        + " datas still no read,start to try read these data.loadTarget:" + loadTarget);
                // 取开始读表时记录的更新时间
                long maxUpdateTime = loadTableStatistics.updateTime;
                // With no page read the page count is unknown, so page 0 is requested again;
                // otherwise only the missing pages are fetched.
                if (loadTableStatistics.isReadNonePage()) {
                    LoadParam param = mLoadParams.get(key);
                    if (param != null) {
                        mReadData.read(loadTarget, 0, "all", maxUpdateTime, param.requestConfig);
                    } else {
                        MyLogger.kLog().w("获取不到读表参数 by " + loadTarget + ",allLoadParams:" + mLoadParams);
                        // Without a stored param the request goes out with no request config.
                        mReadData.read(loadTarget, 0, "all", maxUpdateTime);
                    }
                } else {
                    // Read lose pages.
                    doReadLosePage(loadTarget, noReadPages, maxUpdateTime);
                }
            }
        } else {
            MyLogger.kLog().e("Could not found " + key + "'s statistics " + mLoadTableStates);
        }
    }

    /**
     * Asks again for at most five missing pages per check, e.g. with 12 missing, the first five in
     * the list now and the rest on later checks that incomplete replies set. Runs on the worker
     * while the caller holds LOCK.
     */
    private void doReadLosePage(LoadTarget loadTarget, List<Integer> noReadPages, long maxUpdateTime) {
        // 分批获取
        int readLostPage = 5;
        List<Integer> needReadPages;
        if (noReadPages.size() > readLostPage) {
            needReadPages = noReadPages.subList(0, readLostPage);
        } else {
            needReadPages = noReadPages;
        }

        String key = getKey(loadTarget);
        MyLogger.commLog().d("needReadPages:" + needReadPages);
        LoadParam param = mLoadParams.get(key);
        for (Integer pageIndex : needReadPages) {
            // 已经取消,则停止读表.
            if (!mLoadTableStates.containsKey(key)) {
                MyLogger.commLog().e("Ready to load " + key + " data " + needReadPages + ".But user has been cancelLogin.");
                break;
            }
            if (param != null) {
                mReadData.read(loadTarget, pageIndex, "all", maxUpdateTime, param.requestConfig);
            } else {
                MyLogger.kLog().w("获取不到读表参数 by " + loadTarget + ",allLoadParams:" + mLoadParams);
                mReadData.read(loadTarget, pageIndex, "all", maxUpdateTime);
            }
            try {
                // Spaces the requests 50 ms apart, so a batch of five takes about a quarter of a
                // second.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
    }

    /**
     * 设置加载一张表超时的时间(1分钟)
     */
    private void sendCheckTimeoutMsg(LoadTarget loadTarget, int what) {
        // Replaces any pending message with this id and fires after 60 s; handleMsg matches it to
        // msgTimeoutWhat and reports TIMEOUT unless the table was cancelled first.
        Message msg = getMsg(loadTarget, what);
        if (msg != null) {
            mHandler.removeMessages(what);
            mHandler.sendMessageDelayed(msg, 60 * 1000);
        }
    }

    /**
     * 移除回调
     */
    private void cancelCheckTimeout(int what) {
        if (mHandler != null) {
            mHandler.removeMessages(what);
        }
    }

    /**
     * 发送检查数据丢失
     *
     * @param loadTarget
     * @param what
     * @param taskType   0:12s,1:6s+(totalPage%10)s
     */
    private void sendCheckDataLoseMsg(LoadTarget loadTarget, int what, int taskType) {
        String key = getKey(loadTarget);
        MyLogger.commLog().d("Start to check " + key + " data.what:" + what + ",type:" + taskType);
        Message msg = getMsg(loadTarget, what);
        if (msg != null) {
            // Replacing the pending message keeps at most one data-loss check per table.
            mHandler.removeMessages(what);
            // taskType为0时12秒以后check数据是否读完,否则按总页数延迟6~15秒check
            if (taskType == 0) {
                mHandler.sendMessageDelayed(msg, 12 * 1000);
            } else {
                // Type 1 waits 6 s plus the last digit of the page count: 23 pages gives 6 + 3 = 9
                // s, 10 pages gives 6 s; with no state the count is 1, so 7 s.
                int totalPage = 1;
                LoadTableStatistics loadTableStatistics = mLoadTableStates.get(key);
                if (loadTableStatistics != null) {
                    totalPage = loadTableStatistics.totalPage;
                }
                mHandler.sendMessageDelayed(msg, 6 * 1000 + (totalPage % 10) * 1000);
            }
        }
    }

    /**
     * Returns null when there is no handler, and callers then send nothing.
     */
    private Message getMsg(LoadTarget loadTarget, int what) {
        if (mHandler == null) {
            MyLogger.commLog().e("Handler is " + mHandler);
            return null;
        }

        Message msg = mHandler.obtainMessage(what);
        Bundle data = msg.getData();
        data.putSerializable(KEY_INTENT_TARGET, loadTarget);
        msg.setData(data);
        return msg;
    }

    /**
     * 移除回调
     */
    private void cancelCheckDataLose(int what) {
        if (mHandler != null) {
            mHandler.removeMessages(what);
        }
    }

    /**
     * Incremented under LOCK so that no two loads share an id; the counter only grows.
     */
    private int getWhat() {
        synchronized (LOCK) {
            maxWhat++;
            return maxWhat;
        }
    }

    /**
     * Prepare for callback.
     *
     * @param loadTarget loadTarget
     * @param result     the load result
     */
    private void sendCallbackMsg(LoadTarget loadTarget, int result) {
        // Sent with no delay; the result code goes in arg1 and handleMsg passes it to callback.
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(WHAT_CALLBACK);
            msg.arg1 = result;
            Bundle bundle = msg.getData();
            bundle.putSerializable(KEY_INTENT_TARGET, loadTarget);
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        } else {
            MyLogger.commLog().e("Handler is " + mHandler);
        }
    }

    /**
     * Prepare for load table data callback.
     *
     * @param loadTarget Target
     * @param datas      the load table datas.
     */
    private void sendCallbackDataMsg(LoadTarget loadTarget, List<?> datas) {
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(WHAT_CALLBACK_DATA);
            // The rows go in msg.obj as the same list object, not through the bundle.
            msg.obj = datas;
            Bundle bundle = msg.getData();
            bundle.putSerializable(KEY_INTENT_TARGET, loadTarget);
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        } else {
            MyLogger.commLog().e("Handler is " + mHandler);
        }
    }

    /**
     * Callback the result of load table.
     *
     * @param loadTarget The target of you want load table and callback the result.
     * @param result     The load table result.
     */
    private void callback(LoadTarget loadTarget, int result) {
        // readData stays true when the table's state is already gone, e.g. after a cancel, so a
        // successful result can still post the view event.
        boolean readData = true;
        String key = getKey(loadTarget);
        try {
            synchronized (LOCK) {
                LoadTableStatistics loadTableStatistics = mLoadTableStates.get(key);
                if (loadTableStatistics != null) {
                    readData = loadTableStatistics.isReadData();
                    long endLoadTime = System.currentTimeMillis();
                    long startLoadTime = loadTableStatistics.startLoadTime;
                    long cost = endLoadTime - startLoadTime;
                    MyLogger.commLog().i("Load " + loadTarget + " cost " + cost + " ms.");
                } else {
                    MyLogger.kLog().e("Could not found " + key + "'s loadTableStatistics from " + mLoadTableStates);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }

        // 读表成功后通知刷新界面
        if (result == 0 && readData) {
            ViewEvent viewEvent = new ViewEvent(loadTarget.uid, 10, loadTarget.tableName, result);
            EventBus.getDefault().post(viewEvent);
        }

        // Listeners are called while LOCK is held; a listener calling back into this class on the
        // same thread can take the monitor again, as Java locks are reentrant.
        synchronized (LOCK) {
            if (mLoadTableListeners != null && !mLoadTableListeners.isEmpty()) {
                for (OnLoadTableListener loadTableListener : mLoadTableListeners) {
                    loadTableListener.onLoadTableFinish(loadTarget, readData, result);
                }
            }
            MyLogger.commLog().i("loadTarget:" + loadTarget + ",result:"
                    + result + ",mLoadTableListeners:" + mLoadTableListeners);
        }

        // 读表完成后取消该表的读表状态
        cancel(loadTarget);
    }

    /**
     * Add a new load table listener.
     *
     * @param loadTableListener
     */
    public final void addOnLoadTableListener(OnLoadTableListener loadTableListener) {
        // Null and already registered listeners are ignored.
        synchronized (LOCK) {
            if (loadTableListener != null && !mLoadTableListeners.contains(loadTableListener)) {
                mLoadTableListeners.add(loadTableListener);
            }
        }
    }

    /**
     * Add load table data callback.
     *
     * @param table
     */
    public void addLoadTableDataCallback(ICallbackTableData table) {
        // Null is ignored, and adding one already in the set has no effect.
        if (table != null) {
            mICallbackTableData.add(table);
        }
    }

    /**
     * Remove load table data callback.
     *
     * @param table You want remove.
     */
    public void removeLoadTableDataCallback(ICallbackTableData table) {
        if (table != null) {
            mICallbackTableData.remove(table);
        }
    }

    /**
     * Get the map key.
     *
     * @param loadTarget You want to get the key.
     * @return The table update time key.
     */
    private String getKey(LoadTarget loadTarget) {
        // A null target gives the empty key, which removeListener relies on to remove only a
        // listener.
        String key = "";
        if (loadTarget != null) {
            key = loadTarget.getUpdateTimeKey();
        }
        return key;
    }

    /**
     * The callback for read table.
     */
    public interface OnLoadTableListener {

        /**
         * Read table finish, show the latest data .
         *
         * @param loadTarget the load table.
         * @param readData   Read data or not.
         * @param result     The read result. 0 is read successfully.
         */
        void onLoadTableFinish(LoadTarget loadTarget, boolean readData, int result);
    }

    /**
     * Call back the data when row the table data.
     */
    public interface ICallbackTableData {

        /**
         * Call back the load table data.
         *
         * @param loadTarget The load table.
         * @param datas      Load datas.
         */
        void onLoadTableData(LoadTarget loadTarget, List<?> datas);
    }
}
