/*
 * Deletes scene bindings page by page, at most mGoodCount per request. delete splits the list into
 * pages, registers for delete reports through SceneBindReport and sends the first page. Each reply
 * arrives as a DeleteSceneBindEvent on the main thread; its successful ids are removed through
 * SceneBindDao and the page goes to onDeleteSceneBindDeleteReport. That method adds up successes,
 * failures and per-page results, then either sends the next page or, after the last one, reports
 * the combined result. cancel stops a run in progress.
 */
package com.zenlavex.homemate.model.bind.scene;

import android.content.Context;

import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.SceneBindDao;
import com.zenlavex.homemate.event.DeleteSceneBindEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.CollectionUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class DeleteSceneBind extends BaseSceneBind implements OnSceneBindDeleteListener {

    private static final String TAG = DeleteSceneBind.class.getSimpleName();

    /**
     * 场景联动部分
     */
    private List<SceneBind> mSceneBinds = new ArrayList<>();
    /**
     * Maps a page index to the sublist sent for that page. Keys run from 0 to mTotalPage - 1.
     */
    private HashMap<Integer, List<SceneBind>> mSceneBindMap;
    /**
     * Success ids and fail entries summed over all pages of the current run. Both are cleared when
     * a new run starts.
     */
    private List<String> mSuccessSceneBinds = new ArrayList<>();
    private List<BindFail> mFailBindList = new ArrayList<>();
    private SceneBindReport mSceneBindReport;

    public DeleteSceneBind(Context context) {
        super(context);
        mSceneBindReport = new SceneBindReport(context);
    }

    /**
     * 删除单个场景绑定
     */
    public void delete(SceneBind sceneBind, String sceneNo) {
        List<SceneBind> sceneBinds = new ArrayList<>();
        mSceneNo = sceneNo;
        sceneBinds.add(sceneBind);
        delete(UserCache.getCurrentUserName(mContext), sceneBinds, sceneNo);
    }

    public void delete(String userName, List<SceneBind> sceneBinds, String sceneNo) {
        mSceneBinds.clear();
        mSceneBinds = new ArrayList<>(sceneBinds);
        mSceneNo = sceneNo;
        // Runs before the new run's state is set. It marks the run canceled, stops report
        // listening and the event registration left by an earlier run, and calls reset().
        // mIsCanceled is set back to false further down.
        cancel();
        mUserName = userName;
        boolean sceneBindRemainder;
        int length = sceneBinds.size();
        mCurrentIndex = 0;
        // Ceiling division: 10 bindings with mGoodCount 4 give 2 full pages plus a remainder, so 3
        // pages, [0,4), [4,8) and [8,10). mGoodCount must be non-zero or the division throws. An
        // empty list gives 0 pages, so mSceneBindMap.get(0) below returns null.
        int value = length / mGoodCount;
        sceneBindRemainder = length % mGoodCount != 0;
        mTotalPage = sceneBindRemainder ? value + 1 : value;
        if (mResults != null) {
            mResults.clear();
        }
        mResults = new HashMap<>();
        mSceneBindMap = new HashMap<>();
        for (int i = 0; i < mTotalPage; i++) {
            if (i == (mTotalPage - 1)) {//代表是最后一个
                // Pages are subList views of mSceneBinds, so that list must not be structurally
                // changed until the last page is reported.
                List<SceneBind> currentSceneBinds = mSceneBinds.subList(i * mGoodCount, length);
                mSceneBindMap.put(i, currentSceneBinds);
            } else {
                List<SceneBind> currentSceneBinds = mSceneBinds.subList(i * mGoodCount, (i + 1) * mGoodCount);
                mSceneBindMap.put(i, currentSceneBinds);
            }
        }
        mCurrentIndex = 0;
        mSuccessSceneBinds.clear();
        mFailBindList.clear();
        mIsCanceled = false;
        mSceneBindReport.acceptSceneBindDeleteReport(this);
        // Only the first page is sent here. Each later page is sent from
        // onDeleteSceneBindDeleteReport after the previous reply arrives.
        doDelete(mSceneBindMap.get(mCurrentIndex));
    }

    private void doDelete(List<SceneBind> sceneBinds) {
        Command cmd = CommandFactory.newDeleteSceneBindCommand(mContext, mSceneNo, UserCache.getCurrentUserName(mContext), sceneBinds);
        if (null != cmd) {
            doRequestAsync(mContext, this, cmd);
        }
    }

    public void delete(List<SceneBind> sceneBinds, String sceneNo) {
        delete(UserCache.getCurrentUserName(mContext), sceneBinds, sceneNo);
    }

    public void cancel() {
        MyLogger.kLog().d();
        mIsCanceled = true;
        if (mSceneBindReport != null) {
            mSceneBindReport.unAcceptSceneBindDeleteReport();
        }
        unregisterEvent(this);
        reset();
    }

    public final void onEventMainThread(DeleteSceneBindEvent event) {
        long reSerial = event.getSerial();
        // Only events whose serial this instance is waiting for and whose cmd is 196 are handled;
        // others are logged. The registration ends before the isUpdateData check. If that check is
        // true, the method returns without stopping the request or reporting.
        if (needProcess(reSerial) && event.getCmd() == 196) {
            unregisterEvent(this);
            if (isUpdateData(reSerial, event.getResult())) return;
            stopRequest(reSerial);
            int result = event.getResult();
            List<String> successList = event.getSuccessList();
            // The successful ids are removed from the local database before the report runs.
            if(!CollectionUtils.isEmpty(successList)){
              new SceneBindDao().delSceneBindsByIds(successList);
            }
            onDeleteSceneBindDeleteReport(event.getUid(), result, event.getSuccessList(), event.getFailList());
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." +
                    "reSerial:" + reSerial +
                    ",serial:" + mSerials);
        }
    }

    /**
     * 收到删除结果，汇总后继续删除下一页或回调最终结果
     */
    @Override
    public final void onDeleteSceneBindDeleteReport(String uid, int result, List<String> sceneBindIds, List<BindFail> failBindList) {
        MyLogger.kLog().i("sceneBindIds:" + sceneBindIds
                + ",failBindList:" + failBindList
                + ",mIsCanceled:" + mIsCanceled);
        // Once canceled, late replies are ignored: nothing is recorded and no further page is
        // sent.
        if (mIsCanceled) {
            return;
        }
        if (sceneBindIds != null && !sceneBindIds.isEmpty()) {
            mSuccessSceneBinds.addAll(sceneBindIds);
        }
        if (failBindList != null && !failBindList.isEmpty()) {
            mFailBindList.addAll(failBindList);
        }
        // Each page's result is stored under its index. On the last page, getResult turns them
        // into the final value.
        mResults.put(mCurrentIndex, result);
        if (mCurrentIndex == (mTotalPage - 1)) {
            int finalResult = getResult();
            onDeleteResult(uid, finalResult, mSuccessSceneBinds, mFailBindList);
            // The event carries only the last page's ids and fails, but its result is set to the
            // combined final result.
            DeleteSceneBindEvent event = new DeleteSceneBindEvent(24, 0, result, mSceneNo, sceneBindIds, failBindList);
            event.setResult(finalResult);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
            onSceneBindDeleteReport(uid, finalResult, mSuccessSceneBinds, mFailBindList);
            if (mSceneBindReport != null) {
                mSceneBindReport.stop();
            }
        } else {
            mCurrentIndex++;
            // If the next index has no page, only a warning is logged, and the run ends with no
            // final report.
            if (mSceneBindMap.containsKey(mCurrentIndex)) {
                doDelete(mSceneBindMap.get(mCurrentIndex));
            } else {
                MyLogger.kLog().w("mSceneBindMap:" + mSceneBindMap + " not contain " + mCurrentIndex);
            }
        }
    }


    /**
     * Empty hook, called after onDeleteResult and the listener on the final page.
     */
    public void onSceneBindDeleteReport(final String uid, final int result, final List<String> sceneBindIds, final List<BindFail> failBindList) {
    }


    /**
     * 删除场景联动的回调方法.
     *
     * @param uid           用户
     * @param result        执行结果
     * @param sceneBindIds  联动集合
     * @param bindFails     失败的联动
     */
    public abstract void onDeleteResult(final String uid, final int result, List<String> sceneBindIds, List<BindFail> bindFails);

    /**
     * 异步线程抛出异常时回调此方法，向主线程发送删除结果事件.
     *
     * @param uid    用户
     * @param serial 指令操作的唯一标识
     * @param result 执行结果
     */
    @Override
    protected final void onAsyncException(String uid, long serial, int result) {
        // Posts to the default EventBus an event with this serial and result, an empty scene
        // number and null lists, so a failure in the request thread is published like a reply.
        EventBus.getDefault().post(
                new DeleteSceneBindEvent(
                        24,
                        serial,
                        result, "", null, null));
    }


}
