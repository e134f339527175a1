/*
 * Listens on the main thread for delete-scene-bind report events and passes each one to a single
 * listener. For every event it replies with the event's account, cmd and serial. On result 0 it
 * deletes the successfully unbound ids from the local SceneBindDao before forwarding them.
 * acceptDeleteSceneBindReport must be called first so that events are delivered, and stop() ends
 * delivery.
 */
package com.zenlavex.homemate.model.bind.scene;

import android.content.Context;

import com.zenlavex.homemate.api.listener.OnDeleteSceneBindReportListener;
import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.dao.SceneBindDao;
import com.zenlavex.homemate.event.DeleteSceneBindReportEvent;
import com.zenlavex.homemate.model.base.BaseAppToGatewayOrServer;

import java.util.List;

/**
 * A class for receiving delete sceneBind report.
 *
 * 接收解绑联动指令结果
 */
public class DeleteSceneBindReport extends BaseAppToGatewayOrServer {
    private static final String TAG = DeleteSceneBindReport.class.getSimpleName();
    private OnDeleteSceneBindReportListener mOnDeleteSceneBindReportListener;

    public DeleteSceneBindReport(Context context) {
        if (context == null) {
            throw new NullPointerException("Context is null.");
        }
        this.mContext = context;
    }

    /**
     * 启动接收联动指令解绑设备结果
     *
     * @param onDeleteSceneBindReportListener
     */
    public void acceptDeleteSceneBindReport(
            OnDeleteSceneBindReportListener onDeleteSceneBindReportListener) {
        // Only one listener is kept, so a later call replaces the earlier one. stop() unregisters
        // from events but leaves this reference in place.
        mOnDeleteSceneBindReportListener = onDeleteSceneBindReportListener;
        registerEvent(this);
    }

    public void stop() {
        unregisterEvent(this);
    }

    public final void onEventMainThread(DeleteSceneBindReportEvent event) {
        long serial = event.getSerial();
        String account = event.getUid();
        int result = event.getResult();
        int cmd = event.getCmd();
        // The acknowledgement is sent before the result is examined, so failed reports are
        // acknowledged too.
        returnResult(account, cmd, serial, 0);

        List<String> sceneBindIds = null;
        List<BindFail> failBinds = null;
        // Id and failure lists are filled only on success; for any other result the listener
        // receives null for both.
        if (result == 0) {
            // 获取成功解绑的条目
            sceneBindIds = event.getSceneBindIds();
            SceneBindDao sceneBindDao = new SceneBindDao();
            // The local delete is skipped when the id list is null or empty, so an empty success
            // does not touch the table.
            if (sceneBindIds != null && !sceneBindIds.isEmpty()) {
                sceneBindDao.delSceneBinds(sceneBindIds);
            }
            failBinds = event.getFailBinds();
        }

        if (mOnDeleteSceneBindReportListener != null) {
            mOnDeleteSceneBindReportListener.onSceneBindFinish(account, result, sceneBindIds, failBinds);
        }
    }
}
