/*
 * Receives scene-bind add/modify and delete reports as events, writes the successful binds into
 * the local SceneBindDao store, and forwards the outcome to up to four optional listeners. Each
 * accept method registers this object for events and stores one listener; each unAccept method
 * clears its listener and unregisters the whole object. Both handlers first acknowledge the report
 * through the inherited returnResult. They update storage only when result is 0 and only then call
 * the listeners, so a listener that reads the store sees the new rows.
 */
package com.zenlavex.homemate.model.bind.scene;

import android.content.Context;

import com.zenlavex.homemate.api.listener.OnSceneBindFinishListener;
import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.dao.SceneBindDao;
import com.zenlavex.homemate.event.DeleteSceneBindReportEvent;
import com.zenlavex.homemate.event.SceneBindReportEvent;
import com.zenlavex.homemate.model.base.BaseAppToGatewayOrServer;

import java.util.List;

/**
 * 设置场景绑定监听者
 */
public class SceneBindReport extends BaseAppToGatewayOrServer {

    private static final String TAG = SceneBindReport.class.getSimpleName();
    private OnSceneBindFinishListener mOnSceneBindFinishListener;
    private OnSceneBindAddListener mOnSceneBindAddListener;
    private OnSceneBindModifyListener mOnSceneBindModifyListener;
    private OnSceneBindDeleteListener mOnSceneBindDeleteListener;

    /**
     * Keeps the context in the inherited mContext field; a null context fails at once with
     * NullPointerException instead of later during event handling.
     */
    public SceneBindReport(Context mContext) {
        if (mContext == null) {
            throw new NullPointerException("Context is null.");
        }
        this.mContext = mContext;
    }

    /**
     * 设置场景绑定改变监听
     *
     * @param onSceneBindFinishListener 可以为null, 具体回调为onSceneBindFinish
     */
    public void acceptSceneBindData(OnSceneBindFinishListener onSceneBindFinishListener) {
        // Unregistering before registering keeps the object registered once even when several
        // accept methods are called in a row, so each report reaches the handlers a single time.
        unregisterEvent(this);
        registerEvent(this);
        mOnSceneBindFinishListener = onSceneBindFinishListener;
        MyLogger.commLog().d("acceptSceneBindData()");
    }

    /**
     * 取消场景绑定改变监听
     */
    public void unAcceptSceneBindData() {
        mOnSceneBindFinishListener = null;
        // The unregister covers the whole object, so add, modify and delete listeners that are
        // still set also stop receiving reports until some accept method registers again.
        unregisterEvent(this);
        MyLogger.commLog().d("unAcceptSceneBindData()");
    }

    /**
     * 设置场景绑定数据回复监听
     *
     * @param onSceneBindAddListener 可以为null，具体回调为onSceneBindAddReport
     */
    public void acceptSceneBindAddReport(OnSceneBindAddListener onSceneBindAddListener) {
        unregisterEvent(this);
        registerEvent(this);
        mOnSceneBindAddListener = onSceneBindAddListener;
        MyLogger.commLog().d("acceptSceneBindAddReport()");
    }

    public void unAcceptSceneBindAddReport() {
        mOnSceneBindAddListener = null;
        unregisterEvent(this);
        MyLogger.commLog().d("unAcceptSceneBindAddReport()");
    }

    public void acceptSceneBindModifyReport(OnSceneBindModifyListener onSceneBindModifyListener) {
        unregisterEvent(this);
        registerEvent(this);
        mOnSceneBindModifyListener = onSceneBindModifyListener;
        MyLogger.commLog().d("acceptSceneBindModifyReport()");
    }

    public void unAcceptSceneBindModifyReport() {
        mOnSceneBindModifyListener = null;
        unregisterEvent(this);
        MyLogger.commLog().d("unAcceptSceneBindModifyReport()");
    }

    public void acceptSceneBindDeleteReport(OnSceneBindDeleteListener onSceneBindDeleteListener) {
        unregisterEvent(this);
        registerEvent(this);
        mOnSceneBindDeleteListener = onSceneBindDeleteListener;
        MyLogger.commLog().d("acceptSceneBindDeleteReport()");
    }

    public void unAcceptSceneBindDeleteReport() {
        mOnSceneBindDeleteListener = null;
        unregisterEvent(this);
        MyLogger.commLog().d("unAcceptSceneBindDeleteReport()");
    }

    /**
     * Unregisters from events but keeps every listener reference, so a later accept call resumes
     * delivery to all listeners that are still set.
     */
    public void stop() {
        unregisterEvent(this);
        MyLogger.commLog().d("stop()");
    }

    /**
     * Handles add and modify replies. cmd 39 counts as add and goes to the finish and add
     * listeners; any other cmd goes to the finish and modify listeners. For example, result 0 with
     * cmd 39 and two success binds saves both rows, then calls onSceneBindFinish with add true and
     * then onSceneBindAddReport.
     */
    public final void onEventMainThread(SceneBindReportEvent event) {
        MyLogger.commLog().d("onEventMainThread()-event:" + event);
        long serial = event.getSerial();
        String uid = event.getUid();
        int result = event.getResult();
        int cmd = event.getCmd();
        MyLogger.jLog().d("uid=" + uid + "   result=" + result);
        returnResult(uid, cmd, serial, 0);
        // On a non-zero result these three stay null, and the listeners receive nulls together
        // with that result code.
        List<SceneBind> successSceneBinds = null;
        List<BindFail> failSceneBinds = null;
        List<String> exitMemberList = null;
        // cmd 39 为添加场景绑定，其余为修改
        boolean add = cmd == 39;

        if (result == 0) {
            successSceneBinds = event.getSuccessSceneBinds();
            SceneBindDao sceneBindDao = new SceneBindDao();
            // An empty or missing success list skips the DAO write, but the failed binds and the
            // exit member list are still passed on.
            if (successSceneBinds != null && !successSceneBinds.isEmpty()) {
                sceneBindDao.setSceneBinds(successSceneBinds);
            }
            failSceneBinds = event.getFailBinds();
            exitMemberList = event.getExitList();
        }
        if (mOnSceneBindFinishListener != null) {
            mOnSceneBindFinishListener.onSceneBindFinish(uid, add, result, successSceneBinds, failSceneBinds, exitMemberList);
        }
        if (mOnSceneBindAddListener != null && add) {
            mOnSceneBindAddListener.onSceneBindAddReport(uid, result, successSceneBinds, failSceneBinds, exitMemberList);
        }
        if (mOnSceneBindModifyListener != null && !add) {
            // The modify callback receives no exit member list, unlike the finish and add
            // callbacks.
            mOnSceneBindModifyListener.onSceneBindModifyReport(uid, result, successSceneBinds, failSceneBinds);
        }
    }

    /**
     * Handles delete replies the same way. On result 0 the returned bind ids are removed from
     * local storage before onDeleteSceneBindFinish and the delete listener are called; otherwise
     * both receive null lists.
     */
    public final void onEventMainThread(DeleteSceneBindReportEvent event) {
        long serial = event.getSerial();
        String uid = event.getUid();
        int result = event.getResult();
        int cmd = event.getCmd();
        MyLogger.jLog().d("uid=" + uid + "   result=" + result);
        returnResult(uid, cmd, serial, 0);
        List<String> successSceneBinds = null;
        List<BindFail> failSceneBinds = null;
        if (result == 0) {
            successSceneBinds = event.getSceneBindIds();
            SceneBindDao sceneBindDao = new SceneBindDao();
            if (successSceneBinds != null && !successSceneBinds.isEmpty()) {
                sceneBindDao.delSceneBinds(successSceneBinds);
            }
            failSceneBinds = event.getFailBinds();
        }
        if (mOnSceneBindFinishListener != null) {
            mOnSceneBindFinishListener.onDeleteSceneBindFinish(uid, result, successSceneBinds, failSceneBinds);
        }
        if (mOnSceneBindDeleteListener != null) {
            mOnSceneBindDeleteListener.onDeleteSceneBindDeleteReport(uid, result, successSceneBinds, failSceneBinds);
        }
    }

}
