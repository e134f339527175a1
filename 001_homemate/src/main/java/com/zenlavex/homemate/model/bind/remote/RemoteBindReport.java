/*
 * Receives the gateway's reports of remote-key binding results from the event bus and hands each
 * one to a single listener, which RemoteBindAction supplies. acceptRemoteBindData stores the
 * listener and registers for events. stop unregisters for events while the listener reference
 * stays set.
 */
package com.zenlavex.homemate.model.bind.remote;

import android.content.Context;

import com.zenlavex.homemate.api.listener.OnRemoteBindFinishListener;
import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.RemoteBind;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.dao.RemoteBindDao;
import com.zenlavex.homemate.event.bindaction.remote.RemoteBindReportEvent;
import com.zenlavex.homemate.model.base.BaseAppToGatewayOrServer;
import com.zenlavex.homemate.util.CollectionUtils;

import java.util.List;

/**
 * 添加遥控器中的按键的绑定信息(上报)
 */
public class RemoteBindReport extends BaseAppToGatewayOrServer {

    private OnRemoteBindFinishListener mOnRemoteBindFinishListener;

    /**
     * A null context fails fast here with NullPointerException.
     */
    public RemoteBindReport(Context context) {
        if (context == null) {
            throw new NullPointerException("Context is null.");
        }
        this.mContext = context;
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void acceptRemoteBindData(OnRemoteBindFinishListener listener) {
        this.mOnRemoteBindFinishListener = listener;
        registerEvent(this);
    }

    public void stop() {
        unregisterEvent(this);
    }

    /**
     * 处理遥控器(添加/修改)绑定上报
     *
     * @param event 添加/修改绑定上报
     */
    public final void onEventMainThread(RemoteBindReportEvent event) {
        MyLogger.commLog().d("onEventMainThread()-event:" + event);
        long serial = event.getSerial();// 获取到serial
        String uid = event.getUid();// 获取到uid
        int result = event.getResult();// 获取到result
        int cmd = event.getCmd();
        // The report is acknowledged with 0 before anything else, whatever its own result is.
        returnResult(uid, cmd, serial, 0);

        List<RemoteBind> successBinds = null;
        List<BindFail> failBinds = null;
        // cmd 44 marks an add report; every other cmd is passed on as a modify.
        boolean isAddRemoteBinds = cmd == 44;

        // The binding lists are read only for result 0; on any other result the listener gets null
        // for both lists. Successes are written to the database here before the listener is
        // called.
        if (0 == result) {
            successBinds = event.getSuccessBinds();
            if (!CollectionUtils.isEmpty(successBinds)) {
                if (CollectionUtils.isNotEmpty(successBinds)) {
                    for (RemoteBind bind : successBinds) {
                        MyLogger.wlog().i("处理遥控器绑定成功" + bind);
                    }
                }
                //保存绑定信息到数据库
                new RemoteBindDao().updateListData(successBinds);
            }
            failBinds = event.getFailBinds();
        }

        if (mOnRemoteBindFinishListener != null) {
            mOnRemoteBindFinishListener.onRemoteBindFinish(uid, isAddRemoteBinds, result, successBinds, failBinds);
        }

    }
}
