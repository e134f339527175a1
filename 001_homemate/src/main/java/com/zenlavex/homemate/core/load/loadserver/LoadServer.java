/*
 * Loads wifi device table data from the server page by page for the current user and family, and
 * reports the result to listeners and as a ViewEvent. loadServer creates a LoadServerStatistics,
 * arms a 100-second timeout message and requests page 0. Each reply passes through
 * processReadData, which records the page and then either finishes or schedules a delayed check.
 * Check and timeout messages arrive on the main looper but are handled on a thread pool, where
 * missing pages are requested again. Every end path posts WHAT_CALLBACK, which is handled on the
 * main thread.
 */
package com.zenlavex.homemate.core.load.loadserver;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.common.lib.ZenlavexThreadPool;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.NetPortHelper;
import com.zenlavex.homemate.core.load.LoadParam;
import com.zenlavex.homemate.core.load.LoadTarget;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.QueryWifiDeviceDataEvent;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.model.QueryWifiDeviceData;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.sharedPreferences.UpdateTimeCache;
import com.zenlavex.homemate.util.CollectionUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.apache.mina.util.ConcurrentHashSet;

/**
 * 服务器表数据读取
 */
public class LoadServer implements EventDataListener {
    /**
     * Shared monitor for singleton creation, the listener set, message handling on pool threads
     * and cancelQueryData.
     */
    private static final String LOCK = "loadServerDataLock";
    /**
     * 表回调
     */
    private final static int WHAT_CALLBACK = 1;
    /**
     * Used as the msgWhat of each load, that is, the delayed missing-page check.
     */
    private final static int WHAT_RELOAD = 2;
    /**
     * Used as msgTimeoutWhat. Whether this message is pending is what isLoading tests.
     */
    private final static int WHAT_LOAD_TIMEOUT = 3;
    private static volatile LoadServer sLoadServer;
    private Context mContext;
    private ConcurrentHashSet<OnLoadServerListener> mLoadServerListeners = new ConcurrentHashSet<>();
    private Handler mHandler;
    private QueryWifiDeviceData mQueryWifiDeviceData;
    private LoadServerStatistics mLoadServerStatistics;
    private volatile int maxWhat;
    private volatile boolean isDataUpdatedWhenLoadingData;//标志正在loadServe加载的时候是否收到dataUpdate通知
    /**
     * The lastUpdateTime of the load that last started. A reload after a data-update notice reuses
     * it.
     */
    private volatile long mLastUpdateTime;
    /**
     * Set from the cached current user at each start, not from the LoadParam, and used for every
     * page request of that load.
     */
    private String mUserId;

    private LoadServer(Context context) {
        mContext = context;
        mQueryWifiDeviceData = new QueryWifiDeviceData(context);
        mQueryWifiDeviceData.setEventDataListener(this);
        // Bound to the main looper, so every message, including the callback, is received on the
        // main thread.
        mHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                LoadServer.this.handleMsg(msg);
            }
        };
        maxWhat = 10;
    }

    public static LoadServer getInstance(Context context) {
        // Double-checked locking on the volatile field. The context passed by the first caller is
        // the one kept.
        if (sLoadServer == null) {
            synchronized (LOCK) {
                if (sLoadServer == null) {
                    sLoadServer = new LoadServer(context);
                }
            }
        }
        return sLoadServer;
    }


    public final void loadServer() {
        // Builds the parameters from the cached current user and family.
        loadServer(LoadParam.getLoadServerParam(mContext,
                UserCache.getCurrentUserId(mContext),
                FamilyManager.getCurrentFamilyId()
        ));
    }


    public final void loadServer(LoadParam loadParam) {
        // A pending timeout message means a load is already running. The request is dropped and
        // only flagged, so handleMsg starts a reload when that load's callback runs.
        if (mLoadServerStatistics!=null && mHandler.hasMessages(WHAT_LOAD_TIMEOUT)) {
            MyLogger.commLog().w("\u5df2\u7ecf\u6709\u64cd\u4f5c\u5728\u8bfb\u8868\uff0c\u7b49\u5f85\u6b64\u8bfb\u8868\u7ed3\u675f\n" + loadParam + "\nmLoadServerStatistics:" + mLoadServerStatistics);
            isDataUpdatedWhenLoadingData = true;
            return;
        }
        String userId = UserCache.getCurrentUserId(mContext);
        if (loadParam == null) {
            // A null parameter falls back to LoadParam.getLoadServerParam with only the context.
            loadParam = LoadParam.getLoadServerParam(mContext);
        }
        MyLogger.commLog().d("start to load " + loadParam);
        mUserId = userId;
        isDataUpdatedWhenLoadingData = false;
        // Each start gets fresh statistics. msgWhat and msgTimeoutWhat tie the handler messages to
        // them.
        mLoadServerStatistics = new LoadServerStatistics(loadParam.lastUpdateTime);
        mLoadServerStatistics.msgWhat = WHAT_RELOAD;
        mLoadServerStatistics.msgTimeoutWhat = WHAT_LOAD_TIMEOUT;
        mLoadServerStatistics.startLoadTime = System.currentTimeMillis();
        mLoadServerStatistics.familyId = loadParam.loadTarget.familyId;
        mLastUpdateTime = loadParam.lastUpdateTime;
        // Removing before sending keeps exactly one timeout pending, due 100 seconds after this
        // start.
        cancelCheckTimeout(WHAT_LOAD_TIMEOUT);
        sendCheckTimeoutMsg(WHAT_LOAD_TIMEOUT);
        // Requests page index 0 of all tables newer than lastUpdateTime. Each reply comes back
        // through onResultReturn.
        mQueryWifiDeviceData.queryData(mUserId, loadParam.loadTarget.familyId, loadParam.lastUpdateTime, 0, "all");//分页查询
    }

    @Override
    public void onResultReturn(BaseEvent result) {
        if (result instanceof QueryWifiDeviceDataEvent) {
            // Replies that arrive when no timeout message is pending (after finish, timeout or
            // cancel) are only logged.
            if (isLoading()) {
                processReadData((QueryWifiDeviceDataEvent) result);
            } else {
                MyLogger.commLog().e("\u5df2\u4e0d\u518d\u8fdb\u884c\u8bfb\u8868\u64cd\u4f5c");
            }
        }
    }


    public final void addOnLoadServerListener(OnLoadServerListener loadServerListener) {
        // The set ignores duplicates, and null listeners are skipped.
        synchronized (LOCK) {
            if (loadServerListener != null) {
                mLoadServerListeners.add(loadServerListener);
            }
        }
    }

    public void removeListener(OnLoadServerListener loadServerListener) {
        if (loadServerListener != null) {
            synchronized (LOCK) {
                mLoadServerListeners.remove(loadServerListener);
            }
        }
    }


    /**
     * 取消表加载
     */
    public void cancelQueryData() {
        MyLogger.commLog().d("Cancel load " + mLoadServerStatistics);
        try {
            // Removing every handler message also clears the timeout message, so isLoading turns
            // false at once.
            stopQuery();
            synchronized (LOCK) {
                if (mLoadServerStatistics != null) {
                    mLoadServerStatistics = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }

    private void stopQuery() {
        if (mHandler != null) {
            // Passing null removes all pending messages and callbacks of this handler: the
            // timeout, the checks and any queued callback.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mQueryWifiDeviceData != null) {
            mQueryWifiDeviceData.stopQueryData();
        }
    }


    /**
     * 清除所有的listener
     */
    public void clearListeners() {
        MyLogger.kLog().e("Clear all load listeners " + mLoadServerListeners);
        if (mLoadServerListeners != null) {
            mLoadServerListeners.clear();
        }
    }

    /**
     * 处理读表数据
     *
     * @param event
     */
    private void processReadData(QueryWifiDeviceDataEvent event) {
        MyLogger.commLog().d("event:" + event);
        // Any pending missing-page check is removed first. Each branch below either reschedules it
        // or ends the load.
        if (mLoadServerStatistics != null) {
            final int result = event.getResult();
            final int totalPage = event.gettPage();
            final int pageIndex = event.getPageIndex();
            final int what = mLoadServerStatistics.msgWhat;
            cancelCheckDataLose(what);
            if (result == 0) {
                mLoadServerStatistics.setLatestUpdateTime(event.getLastUpdateTime());
                mLoadServerStatistics.addTables(event.getTableNames());
                // A zero or negative page count leaves nothing to page through, so the load ends
                // at once with this result.
                if (totalPage <= 0) {
                    MyLogger.commLog().e("tPage:" + totalPage);
                    stopQuery();
                    sendCallbackMsg(result);
                } else {
                    // A repeated page is not counted again, but the check is rearmed so a stalled
                    // load still gets its missing pages requested again.
                    if (mLoadServerStatistics.isReadPage(pageIndex)) {
                        MyLogger.commLog().w("pageIndex:" + pageIndex + " has been processed,don't process again.");
                        sendCheckDataLoseMsg(what, 1);
                    } else {
                        mLoadServerStatistics.addFinishPage(pageIndex);
                        // totalPage is refreshed from each successful reply before the finish
                        // test.
                        mLoadServerStatistics.totalPage = totalPage;
                        if (mLoadServerStatistics.isTableFinish()) {
                            stopQuery();
                            MyLogger.commLog().i("Wifi devices have been load finish.");
                            // The update time is saved under the update-time key of this family's
                            // server target only when it is positive.
                            if (mLoadServerStatistics.latestUpdateTime > 0) {
                                LoadTarget target = LoadTarget.getServerTarget(mLoadServerStatistics.familyId);
                                UpdateTimeCache.saveUpdateTime(mContext, target.getUpdateTimeKey(), mLoadServerStatistics.latestUpdateTime);
                            }
                            sendCallbackMsg(result);
                        } else {
                            //还有页面未读完，延时检查是否有数据丢失
                            sendCheckDataLoseMsg(what, 1);
                        }
                    }
                }
            } else if (result == ErrorCode.TIMEOUT_QD || result == ErrorCode.TIMEOUT) {
                // A request timeout is retried through the check. It uses the longer delay while
                // the page count is still unknown and the shorter one otherwise.
                sendCheckDataLoseMsg(what, mLoadServerStatistics.totalPage <= 0 ? 0 : 1);
            } else {
                // Any other error code ends the load and is passed to listeners as the result.
                stopQuery();
                sendCallbackMsg(result);
            }
        } else {
            MyLogger.commLog().w("mLoadServerStatistics is null");
        }
    }

    /**
     * handle message
     *
     * @param msg
     */
    private void handleMsg(final Message msg) {
        final int what = msg.what;
        if (what == WHAT_CALLBACK) {
            final int result = msg.arg1;
            MyLogger.commLog().d("Ready to callback.result:" + result);
            // Removes every pending message, including the timeout. From here isLoading is false,
            // and the reload below passes the guard in loadServer.
            stopQuery();
            callback(result);
            //读表过程中收到数据更新通知，读表完成后重新读取
            if (isDataUpdatedWhenLoadingData && mLastUpdateTime > 0) {
                MyLogger.kLog().w("Data updated when loading data,reload data base on updateTime:" + mLastUpdateTime);
                LoadParam loadParam = LoadParam.getLoadServerParam(mContext, UserCache.getCurrentUserId(mContext), FamilyManager.getCurrentFamilyId());
                loadParam.lastUpdateTime = mLastUpdateTime;
                loadServer(loadParam);
            }
        } else {
            // Check and timeout messages are handled off the main thread under LOCK, because the
            // missing-page requests sleep between sends.
            ZenlavexThreadPool.getInstance().submitTask(new Runnable() {
                @Override
                public void run() {
                    synchronized (LOCK) {
                        MyLogger.commLog().w("what:" + what + ",mLoadServerStatistics:" + mLoadServerStatistics);
                        if (mLoadServerStatistics != null) {
                            // The message is matched against the current statistics' what values.
                            // If cancelQueryData has cleared the statistics meanwhile, only a log
                            // is written.
                            if (mLoadServerStatistics.msgWhat == what) {
                                checkLoseDataSync();
                            } else if (mLoadServerStatistics.msgTimeoutWhat == what) {
                                MyLogger.commLog().e("Timeout to load wifi device data");
                                stopQuery();
                                // A timeout is reported as TIMEOUT through the normal callback path.
                                sendCallbackMsg(ErrorCode.TIMEOUT);
                            } else {
                                MyLogger.commLog().w("Unknown message action " + what);
                            }
                        } else {
                            MyLogger.commLog().e("mLoadServerStatistics is null");
                        }
                    }
                }
            });
        }
    }

    public boolean isLoading() {
        // Active only while the timeout message of the current load is pending. It is cleared by
        // any stopQuery, by cancel and when the timeout fires.
        return mHandler != null && mLoadServerStatistics != null && mHandler.hasMessages(mLoadServerStatistics.msgTimeoutWhat);

    }


    /**
     * check lose data
     */
    private void checkLoseDataSync() {
        if (mLoadServerStatistics == null) {
            MyLogger.commLog().e("mLoadServerStatistics is null");
            return;
        }
        // Checked first because the missing pages may have arrived since the check was scheduled.
        if (mLoadServerStatistics.isTableFinish()) {
            if (mQueryWifiDeviceData != null) {
                mQueryWifiDeviceData.stopQueryData();
            }
            stopQuery();
            sendCallbackMsg(0);
        } else {
            // No new check is scheduled here. The next one comes from processReadData when a reply
            // arrives; otherwise the timeout ends the load.
            mLoadServerStatistics.addCheckDataLoseCount();
            List<Integer> pages = mLoadServerStatistics.getNoReadPages();
            int size = pages.size();
            MyLogger.commLog().w("There are(" + size + ") " + pages + " datas still no read,start to try read again.");
            long lastUpdateTime = mLoadServerStatistics.updateTime;
            //判断如果没有接受到读表数据，直接从第一页开始读起
            if (mLoadServerStatistics.isReadNonePage()) {
                mQueryWifiDeviceData.queryData(mUserId, mLoadServerStatistics.familyId, lastUpdateTime, 0, "all");
            } else {
                doReadLosePage(pages);
            }
        }
    }

    /**
     * 处理丢失的页面
     *
     * @param losePages
     */
    private void doReadLosePage(List<Integer> losePages) {
        // At most five pages are requested per check. For example, missing pages 3 to 10 lead to
        // requests for 3, 4, 5, 6 and 7 only, and the rest wait for a later check.
        final int maxCount = 5;
        List<Integer> needReadPages = losePages;
        if (losePages.size() > maxCount) {
            needReadPages = losePages.subList(0, maxCount);
        }
        MyLogger.commLog().d("needReadPages:" + needReadPages);
        if (mLoadServerStatistics != null) {
            for (int index : needReadPages) {
                mQueryWifiDeviceData.queryData(mUserId, mLoadServerStatistics.familyId, mLoadServerStatistics.updateTime, index, "all");
                try {
                    // A 50 ms pause spaces the requests out. This runs on a pool thread, not the
                    // main thread.
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                }
            }
        } else {
            MyLogger.commLog().e("mLoadServerStatistics is null");
        }
    }

    /**
     * send check time out msg
     *
     * @param what if loading is not finished after 100 seconds,throw a timeout event.
     */
    private void sendCheckTimeoutMsg(int what) {
        Message msg = getMsg(what);
        if (msg != null) {
            mHandler.removeMessages(what);
            // 1000 * 100 ms gives the 100-second load timeout.
            mHandler.sendMessageDelayed(msg, 1000 * 100);
        }
    }

    /**
     * cancel check time out
     *
     * @param what what
     */
    private void cancelCheckTimeout(int what) {
        if (mHandler != null) {
            mHandler.removeMessages(what);
        }
    }

    /**
     * send check lose msg
     *
     * @param type 0 -- longer delay(no total page yet),1 -- shorter delay
     */
    private void sendCheckDataLoseMsg(int what, int type) {
        MyLogger.commLog().w("Start to check data is lose.what:" + what + ",type:" + type);
        Message msg = getMsg(what);
        long checkTime;
        if (msg != null) {
            // Rescheduling replaces any pending check with the same what, so only one check is
            // queued at a time.
            mHandler.removeMessages(what);
            if (type == 0) {
                // The base delay is 6 s when the page count is unknown and 4 s otherwise, then
                // adjusted by NetPortHelper.offsetByNetType.
                checkTime = NetPortHelper.offsetByNetType(mContext, 1000 * 3 * 2);
                mHandler.sendMessageDelayed(msg, checkTime);
            } else {
                checkTime = NetPortHelper.offsetByNetType(mContext, 1000 * 2 * 2);
                mHandler.sendMessageDelayed(msg, checkTime);
            }
        }

    }

    private Message getMsg(int what) {
        // Returns null when there is no handler, and every caller then skips sending.
        if (mHandler == null) {
            MyLogger.commLog().e("Handler is " + mHandler);
            return null;
        }
        return mHandler.obtainMessage(what);
    }

    private void cancelCheckDataLose(int what) {
        if (mHandler != null) {
            mHandler.removeMessages(what);
        }
    }


    private int getWhat() {
        synchronized (LOCK) {
            maxWhat++;
            return maxWhat;
        }
    }

    /**
     * send callback message
     *
     * @param result
     */
    private void sendCallbackMsg(int result) {
        if (mHandler != null) {
            // Posting through the handler moves the callback onto the main thread even when the
            // caller is a pool thread.
            Message msg = mHandler.obtainMessage(WHAT_CALLBACK);
            msg.arg1 = result;
            mHandler.sendMessage(msg);
        } else {
            MyLogger.commLog().e("Handler is " + mHandler);
        }
    }

    /**
     * 回调执行
     *
     * @param result
     */
    private void callback(int result) {
        List<String> userIds = null;
        // Table names come from the statistics. If the statistics were cleared, listeners are
        // still called, with a null list.
        if (mLoadServerStatistics != null) {
            long cost = System.currentTimeMillis() - mLoadServerStatistics.startLoadTime;
            userIds = mLoadServerStatistics.getTableNames();
            MyLogger.commLog().i("Load wifi datas cost " + cost + " ms.tableNames:" + userIds);
            //有更新的表时通知View更新
            if (CollectionUtils.isNotEmpty(userIds)) {
                // The view event carries the current family id and is posted only when the load
                // reported at least one table name.
                EventBus.getDefault().post(new ViewEvent(FamilyManager.getCurrentFamilyId(), 3, userIds, result));
            }
        } else {
            MyLogger.commLog().e("mLoadServerStatistics is null");
        }
        // Listeners are notified under LOCK on the main thread, after the view event.
        synchronized (LOCK) {
            MyLogger.kLog().d(mLoadServerListeners);
            if (CollectionUtils.isNotEmpty(mLoadServerListeners)) {
                for (OnLoadServerListener l : mLoadServerListeners) {
                    if (l != null) {
                        l.onLoadServerFinish(userIds, result);
                    }
                }

            }
        }


    }

    private String getKey(String uid, String tag) {
        return uid + "_" + tag;
    }

}
