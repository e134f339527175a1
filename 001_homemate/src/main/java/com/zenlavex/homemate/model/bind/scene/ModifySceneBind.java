/*
 * Splits a scene's bind list into pages of mGoodCount items and sends one modify command per page,
 * sending the next page only after the current page's reply has been handled. Replies come back as
 * ModifySceneBindEvent on the main thread, or through the SceneBindReport that modify registers
 * this object with, and both paths end in onSceneBindModifyReport. That method collects success
 * and fail lists and per-page result codes in shared fields. After the last page it passes the
 * overall result from getResult to the result callback, eventDataListener and onModifyReport, then
 * stops the report. cancel sets a flag so later replies are ignored.
 */
package com.zenlavex.homemate.model.bind.scene;

import android.content.Context;

import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.SceneBindDao;
import com.zenlavex.homemate.event.ModifySceneBindEvent;
import com.zenlavex.homemate.util.CollectionUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description:分页修改场景绑定的抽象类
 */
public abstract class ModifySceneBind extends BaseSceneBind implements OnSceneBindModifyListener {

    private static final String TAG = ModifySceneBind.class.getSimpleName();

    private String sceneNo;

    private SceneBindReport mSceneBindReport;

    /**
     * Collects successes from every page of one modify run, and modify clears it at the start of
     * each run.
     */
    private List<SceneBind> mSuccessSceneBinds = new ArrayList<SceneBind>();

    private List<BindFail> mFailBindList = new ArrayList<BindFail>();

    /**
     * Maps a page index, counted from 0, to that page's slice of the caller's list.
     */
    private HashMap<Integer, List<SceneBind>> mSceneBindMap;

    public ModifySceneBind(Context context) {
        super(context);
        mSceneBindReport = new SceneBindReport(context);
    }

    /**
     * 进行修改绑定
     *
     * @param sceneNo
     * @param userName
     * @param sceneBindList
     */
    public void modify(String sceneNo, String userName, List<SceneBind> sceneBindList) {
        this.sceneNo = sceneNo;
        this.mUserName = userName;

        // The page count is a ceiling division, for example 25 binds with mGoodCount 10 give 25/10
        // = 2 pages plus one more for the remainder of 5, so 3 pages.
        int goodCount = sceneBindList.size();
        mCurrentIndex = 0;
        int totalPage = goodCount / mGoodCount;
        if (goodCount % mGoodCount != 0) {
            totalPage++;
        }
        this.mTotalPage = totalPage;
        if (mResults != null) {
            mResults.clear();
        }
        this.mResults = new HashMap<Integer, Integer>();
        this.mSceneBindMap = new HashMap<Integer, List<SceneBind>>();
        int startPos;
        int endPos;

        for (int j = 0; j < totalPage; j++) {
            // The last page ends at goodCount so it takes the remainder, in the example items 20
            // to 24.
            if (j == totalPage - 1) {
                endPos = goodCount;
                // subList returns a view backed by the caller's list, so that list must not be
                // structurally changed while pages are still pending.
                List<SceneBind> childList = sceneBindList.subList(j * mGoodCount, endPos);
                mSceneBindMap.put(j, childList);
            } else {
                startPos = j * mGoodCount;
                endPos = (j + 1) * mGoodCount;
                List<SceneBind> childList = sceneBindList.subList(startPos, endPos);
                mSceneBindMap.put(j, childList);
            }
        }

        mCurrentIndex = 0;
        List<SceneBind> addGoodsList = mSceneBindMap.get(mCurrentIndex);
        // Clears the previous run's results and the cancel flag, and registers the report
        // listener, before the first command goes out.
        mSuccessSceneBinds.clear();
        mFailBindList.clear();
        mIsCanceled = false;
        mSceneBindReport.acceptSceneBindModifyReport(this);
        doModify(addGoodsList);
    }

    /**
     * 执行修改
     *
     * @param currentdataList
     */
    private void doModify(List<SceneBind> currentdataList) {
        Command command = CommandFactory.createModifySceneBindCommand(mContext, sceneNo, mUserName, currentdataList);
        doRequestAsync(mContext, this, command);
    }

    /**
     * 修改配置绑定的异步返回
     *
     * @param event
     */
    public final void onEventMainThread(ModifySceneBindEvent event) {
        long serial = event.getSerial();
        // Ignores replies whose serial this object did not send or whose command code is not 195.
        if (!needProcess(serial) || event.getCmd() != 195) {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + serial + ",serial:" + mSerials);
            return;
        }
        unregisterEvent(this);
        // When isUpdateData returns true, processing stops here and stopRequest is not called for
        // this serial.
        if (isUpdateData(serial, event.getResult())) {
            return;
        }
        stopRequest(serial);
        MyLogger.kLog().d(event);
        int resultCode = event.getResult();
        String uid = event.getUid();
        // Saves the binds that succeeded on this page to the local database before reporting them.
        if (!CollectionUtils.isEmpty(event.getSuccessList())) {
            SceneBindDao sceneBindDao = new SceneBindDao();
            sceneBindDao.updateListData(event.getSuccessList());
        }
        onSceneBindModifyReport(uid, resultCode, event.getSuccessList(), event.getFailList());
    }

    @Override
    public final void onSceneBindModifyReport(String uid, final int resultCode, List<SceneBind> successBindList, List<BindFail> failBindList) {
        MyLogger.kLog().i("onScene successBindList:" + successBindList + ",failBindList:" + failBindList + ",mIsCanceled:" + mIsCanceled);
        if (mIsCanceled) {
            return;
        }
        if (successBindList != null && !successBindList.isEmpty()) {
            mSuccessSceneBinds.addAll(successBindList);
        }
        if (failBindList != null && !failBindList.isEmpty()) {
            mFailBindList.addAll(failBindList);
        }
        // Records this page's result code under its index so getResult can combine the codes once
        // all pages are done.
        mResults.put(mCurrentIndex, resultCode);
        if (mCurrentIndex == mTotalPage - 1) {
            // Callbacks run in this order: the result callback, eventDataListener,
            // onModifyReport, then the report listener is stopped.
            int result = getResult();
            onModifySceneBindResult(uid, result, mSuccessSceneBinds, mFailBindList);
            //发送事件通知其他地方
            ModifySceneBindEvent modifySceneBindEvent = new ModifySceneBindEvent(195, 0, resultCode, "", mSuccessSceneBinds, mFailBindList);
            modifySceneBindEvent.setResult(result);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(modifySceneBindEvent);
            }
            onModifyReport(uid, result, mSuccessSceneBinds, mFailBindList);
            if (mSceneBindReport != null) {
                mSceneBindReport.stop();
            }
        } else {
            // Moves to the next page and sends it, so pages are processed one at a time in index
            // order.
            mCurrentIndex++;
            List<SceneBind> bindList = mSceneBindMap.get(mCurrentIndex);
            if (bindList != null) {
                doModify(bindList);
            } else {
                MyLogger.kLog().w("mSceneBindMap:" + mSceneBindMap + " not contain " + mCurrentIndex);
            }
        }
    }

    /**
     * 取消绑定动作
     */
    public void cancel() {
        MyLogger.kLog().d();
        // Setting the flag makes onSceneBindModifyReport drop any reply that arrives after this
        // point.
        mIsCanceled = true;
        if (mSceneBindReport != null) {
            mSceneBindReport.unAcceptSceneBindModifyReport();
        }
        unregisterEvent(this);
        reset();
    }

    /**
     * 绑定更新结果
     *
     * @param uid
     * @param result
     * @param successBindList 该次操作的成功返回数据
     * @param failBindList    该次操作失败的数据
     */
    public void onModifySceneBindResult(String uid, int result, List<SceneBind> successBindList, List<BindFail> failBindList) {
        // Passes null for the exit list because modify replies carry none.
        onModifySceneBindResult(uid, result, successBindList, failBindList, null);
    }

    /**
     * The same result with the list of members that left; modify reports carry none, so it is
     * null here.
     */
    public void onModifySceneBindResult(String uid, int result, List<SceneBind> successBindList, List<BindFail> failBindList,
                                        List<String> exitList) {
    }

    /**
     * 绑定更新结果，子类可重写
     *
     * @param uid
     * @param result
     * @param successBindList 该次操作的成功返回数据
     * @param failBindList    该次操作失败的数据
     */
    protected void onModifyReport(String uid, int result, List<SceneBind> successBindList, List<BindFail> failBindList) {

    }

    @Override
    protected final void onAsyncException(String uid, long serial, int resultCode) {
        // Posts a ModifySceneBindEvent with the failing serial and code and no lists, so
        // onEventMainThread handles the failure the same way as a normal reply.
        EventBus.getDefault().post(new ModifySceneBindEvent(195, serial, resultCode, mSceneNo, null, null));
    }

}
