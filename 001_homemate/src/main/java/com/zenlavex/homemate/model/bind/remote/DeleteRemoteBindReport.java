/*
 * Once acceptDeleteRemoteBindReport registers it, listens for DeleteRemoteBindReportEvent and
 * passes each report to returnResult. When the result is zero it removes the reported bind ids
 * from local storage. It then forwards the uid, result and both lists to the registered listener.
 * stop only unregisters from events; the listener reference is kept until it is replaced.
 */
package com.zenlavex.homemate.model.bind.remote;

import android.content.Context;

import com.zenlavex.homemate.api.listener.OnDeleteRemoteBindReportListener;
import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.dao.RemoteBindDao;
import com.zenlavex.homemate.event.bindaction.remote.DeleteRemoteBindReportEvent;
import com.zenlavex.homemate.model.base.BaseAppToGatewayOrServer;

import java.util.List;

/**
 * 遥控器绑定列表删除上报
 */

public class DeleteRemoteBindReport extends BaseAppToGatewayOrServer {

    private static final String TAG = DeleteRemoteBindReport.class.getSimpleName();

    private OnDeleteRemoteBindReportListener mOnDeleteRemoteBindReportListener;

    public DeleteRemoteBindReport(Context context) {
        if (context == null) {
            throw new NullPointerException("Context is null.");
        }
        this.mContext = context;
    }

    /**
     * 注册监听
     *
     * @param onDeleteRemoteBindReportListener
     */
    public void acceptDeleteRemoteBindReport(OnDeleteRemoteBindReportListener onDeleteRemoteBindReportListener) {
        // Replaces any earlier listener, so only one listener receives reports.
        this.mOnDeleteRemoteBindReportListener = onDeleteRemoteBindReportListener;
        registerEvent(this);
    }

    /**
     * 停止监听
     */
    public void stop() {
        unregisterEvent(this);
    }

    /**
     * 遥控器子设备绑定列表删除上报
     *
     * @param event
     */
    public final void onEventMainThread(DeleteRemoteBindReportEvent event) {
        long serial = event.getSerial();
        String uid = event.getUid();
        int result = event.getResult();
        // returnResult is called with the report's own uid, command, serial and result before the
        // database is touched, whatever the result.
        returnResult(uid, event.getCmd(), serial, result);
        List<String> deleteBindIdList = null;
        List<BindFail> deleteFailBinds = null;
        // On a non-zero result both lists stay null, so nothing is deleted locally and the
        // listener receives nulls.
        if (result == 0) {
            deleteBindIdList = event.getBindIds();
            if (deleteBindIdList != null && !deleteBindIdList.isEmpty()) {
                RemoteBindDao remoteBindDao = new RemoteBindDao();
                remoteBindDao.delRemoteBinds(deleteBindIdList);
            }
            deleteFailBinds = event.getFailBinds();
        }
        if (mOnDeleteRemoteBindReportListener != null) {
            mOnDeleteRemoteBindReportListener.onRemoteBindFinish(uid, result, deleteBindIdList, deleteFailBinds);
        }
    }
}
