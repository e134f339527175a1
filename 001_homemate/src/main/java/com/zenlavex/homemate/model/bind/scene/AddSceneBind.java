/*
 * Adds scene bindings in batches of mGoodCount and sends the next batch only after the current one
 * has answered. A batch's answer arrives either as an AddSceneBindEvent through onEventMainThread
 * or as a report through onSceneBindAddReport. Both paths record the batch result under
 * mCurrentIndex and collect the success, failure and exit lists. They then either send the next
 * batch or, on the last one, combine the results with getResult and hand them to onAddSceneResult,
 * eventDataListener and onAddReport. cancel() stops a run and is also called at the start of each
 * new one.
 */
package com.zenlavex.homemate.model.bind.scene;

import android.content.Context;

import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.SceneBindDao;
import com.zenlavex.homemate.event.AddSceneBindEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 情景关联
 */
public abstract class AddSceneBind extends BaseSceneBind implements OnSceneBindAddListener {
    private final String TAG = AddSceneBind.class.getSimpleName();
    private SceneBindReport mSceneBindReport;

    /**
     * Maps a batch index to its slice of the caller's list. The slices are subList views, so the
     * caller's list must not be structurally changed until the last batch has been sent.
     */
    private HashMap<Integer, List<SceneBind>> mSceneBindMap;
    /**
     * Accumulated over all batches of one run and cleared at the start of the next. These same
     * list objects go to the result callbacks and the event, so anyone holding them sees that
     * clearing.
     */
    private List<SceneBind> mSuccessSceneBinds = new ArrayList<>();
    private List<BindFail> mFailBindList = new ArrayList<>();
    private List<String> mExitUserList = new ArrayList<>();

    public AddSceneBind(Context context) {
        super(context);
        mSceneBindReport = new SceneBindReport(context);
    }

    public void addSceneBind(String userName, String sceneNo, List<SceneBind> sceneBinds) {
        // cancel() sets mIsCanceled and drops the previous run's receivers; mIsCanceled is cleared
        // again just before the first batch is sent.
        cancel();
        mUserName = userName;
        mSceneNo = sceneNo;
        int size = sceneBinds.size();
        mCurrentIndex = 0;
        // The page count rounds up: 95 binds with mGoodCount 40 give 95/40 = 2, plus 1 for the
        // remainder of 15, so pages 0 to 2 cover [0,40), [40,80) and [80,95).
        mTotalPage = size / mGoodCount;
        if (size % mGoodCount != 0) {
            mTotalPage++;
        }

        if (mResults != null) {
            mResults.clear();
        }
        mResults = new HashMap<>();

        mSceneBindMap = new HashMap<>();
        for (int i = 0; i < mTotalPage; i++) {
            List<SceneBind> tempBinds;
            if (i == mTotalPage - 1) {// 最后一页
                tempBinds = sceneBinds.subList(i * mGoodCount, size);
                mSceneBindMap.put(i, tempBinds);
            } else {
                tempBinds = sceneBinds.subList(i * mGoodCount, (i + 1) * mGoodCount);
                mSceneBindMap.put(i, tempBinds);
            }
        }
        mCurrentIndex = 0;
        mSuccessSceneBinds.clear();
        mFailBindList.clear();
        mExitUserList.clear();
        mIsCanceled = false;
        // The report receiver is registered before the first request goes out.
        mSceneBindReport.acceptSceneBindAddReport(this);
        doSceneBind(mSceneBindMap.get(mCurrentIndex));
    }

    private void doSceneBind(List<SceneBind> sceneBinds) {
        Command command = CommandFactory.createAddSceneBindCommand(mContext, mUserName, mSceneNo, sceneBinds);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(AddSceneBindEvent event) {
        final long serial = event.getSerial();
        // Only events whose serial passes needProcess are handled, and the event receiver is
        // unregistered before handling.
        if (needProcess(serial)) {
            unregisterEvent(this);
            if (isUpdateData(serial, event.getResult())) {
                return;
            }
            stopRequest(serial);
            int result = event.getResult();
            // Results are stored by batch index, so getResult later sees one entry per answered
            // batch.
            mResults.put(mCurrentIndex, result);
            String uid = event.getUid();
            onAddSceneBindResult(uid, result, mCurrentIndex);
            // After a cancel the per-batch hook has already run, but nothing is saved and no
            // further batch is sent.
            if (mIsCanceled) {
                MyLogger.wlog().e("onSceneBindAddReport()-canceled.");
                return;
            }

            // Successes are persisted only for result 0 or 71, while the lists below are merged
            // for any result.
            if (result == 0 || result == 71) {
                List<SceneBind> sceneBinds = event.getSuccessList();
                SceneBindDao sceneBindDao = new SceneBindDao();
                if (sceneBinds != null && !sceneBinds.isEmpty()) {
                    // 保存绑定关系
                    sceneBindDao.setSceneBinds(sceneBinds);
                }
            }
            if (event.getSuccessList() != null && !event.getSuccessList().isEmpty()) {
                this.mSuccessSceneBinds.addAll(event.getSuccessList());
            }
            if (event.getFailList() != null && !event.getFailList().isEmpty()) {
                this.mFailBindList.addAll(event.getFailList());
            }
            if (event.getExitList() != null && !event.getExitList().isEmpty()) {
                this.mExitUserList.addAll(event.getExitList());
            }
            // On the last batch the combined result replaces the event's own result in the new
            // event, which otherwise keeps this event's serial and sceneNo.
            if (mCurrentIndex == mTotalPage - 1) {//已经是最后一组了
                result = getResult();
                onAddSceneResult(uid, result, this.mSuccessSceneBinds, this.mFailBindList, this.mExitUserList);
                AddSceneBindEvent event1 = new AddSceneBindEvent(194, serial, event.getResult(),
                        event.getSceneNo(), mSuccessSceneBinds, mFailBindList, mExitUserList);
                event1.setResult(result);
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(event1);
                }

                onAddReport(uid, result, this.mSuccessSceneBinds, this.mFailBindList, this.mExitUserList);
                // Done: a later report must not complete this run again.
                if (mSceneBindReport != null) {
                    mSceneBindReport.stop();
                }
            } else {
                // Otherwise the next slice is sent; a missing key is only logged.
                mCurrentIndex++;
                if (mSceneBindMap.containsKey(mCurrentIndex)) {
                    doSceneBind(mSceneBindMap.get(mCurrentIndex));
                } else {
                    MyLogger.kLog().w("mSceneBindMap:" + mSceneBindMap + " not contain " + mCurrentIndex);
                }
            }
        } else {
            MyLogger.wlog().e("onEventMainThread()-Serial not equal.reSerial:" + serial + ",serial:" + mSerials);
        }
    }

    /**
     * 情景关联批次操作完了之后,释放资源,清空数据等等.
     */
    public void cancel() {
        MyLogger.kLog().d();
        mIsCanceled = true;
        if (mSceneBindReport != null) {
            mSceneBindReport.unAcceptSceneBindAddReport();
        }
        unregisterEvent(this);
        reset();
    }

    /**
     * 情景关联上报回调,各批次的结果合并起来发给上层
     *
     * @param uid             主机id
     * @param result          返回结果：0成功，其他失败
     * @param successBindList 成功中的绑定数据
     */
    @Override
    public final void onSceneBindAddReport(String uid, int result, List<SceneBind> successBindList, List<BindFail> failBindList, List<String> exitList) {
        MyLogger.kLog().i("onSceneBindAddReport:" + successBindList + "\nfailBindList:" + failBindList + "\nmIsCanceled:" + mIsCanceled);
        // On the report path, a cancel returns before any state is touched.
        if (mIsCanceled) {
            MyLogger.commLog().e("onSceneBindAddReport()-canceled.");
            return;
        }
        if (successBindList != null && !successBindList.isEmpty()) {
            this.mSuccessSceneBinds.addAll(successBindList);
        }
        if (failBindList != null && !failBindList.isEmpty()) {
            this.mFailBindList.addAll(failBindList);
        }
        if (exitList != null && !exitList.isEmpty()) {
            this.mExitUserList.addAll(exitList);
        }
        // Same bookkeeping as onEventMainThread, except that nothing is saved here and the event
        // built for the last batch carries serial 0 and an empty sceneNo.
        mResults.put(mCurrentIndex, result);
        if (mCurrentIndex == mTotalPage - 1) {
            int totalResult = getResult();
            onAddSceneResult(uid, totalResult, this.mSuccessSceneBinds, this.mFailBindList, this.mExitUserList);
            AddSceneBindEvent event1 = new AddSceneBindEvent(194, 0L, result,
                    "", mSuccessSceneBinds, mFailBindList, mExitUserList);
            event1.setResult(totalResult);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event1);
            }
            onAddReport(uid, totalResult, this.mSuccessSceneBinds, this.mFailBindList, this.mExitUserList);
            if (mSceneBindReport != null) {
                mSceneBindReport.stop();
            }
        } else {
            mCurrentIndex++;
            if (mSceneBindMap.containsKey(mCurrentIndex)) {
                doSceneBind(mSceneBindMap.get(mCurrentIndex));
            } else {
                MyLogger.kLog().w("mSceneBindMap:" + mSceneBindMap + " not contain " + mCurrentIndex);
            }
        }
    }

    /**
     * 每批次添加绑定关系的结果回调
     *
     * @param result        当前批次的结果
     * @param scheduleIndex 当前批次的索引
     */
    protected void onAddSceneBindResult(String uid, int result, int scheduleIndex) {
    }

    /**
     * 情景关联的可以做的事情,最后的上报
     *
     * @param successBindList 成功的绑定关系
     * @param failBindList    失败的绑定的关系
     */
    public abstract void onAddSceneResult(String uid, int result, List<SceneBind> successBindList,
                                          List<BindFail> failBindList, List<String> exitList);

    protected void onAddReport(String uid, int result, List<SceneBind> successBindList,
                               List<BindFail> failBindList, List<String> exitList) {
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int result) {
        EventBus.getDefault().post(new AddSceneBindEvent(194, serial, result,
                "", null, null, null));
    }

}
