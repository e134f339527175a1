/*
 * Runs a full remote bind deletion in three steps: it listens for the deletion report, starts the
 * 10-second bind timeout, then sends the delete request. The request's own reply ends the action
 * only on failure. On success the outcome comes from the report, which delivers the deleted ids
 * and the failed binds. On request failure, report or timeout, stop is called before
 * onDeleteBindAction, which clears the timeout and unregisters the report.
 */
package com.zenlavex.homemate.model.bind.remote;

import android.content.Context;

import com.zenlavex.homemate.api.listener.OnDeleteRemoteBindReportListener;
import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.bind.BaseBindAction;

import java.util.ArrayList;
import java.util.List;

public abstract class DeleteRemoteBindAction extends BaseBindAction implements OnDeleteRemoteBindReportListener {
    private static final String TAG = DeleteRemoteBindAction.class.getSimpleName();
    private DeleteRemoteBindReport mDeleteSceneBindReport;
    private String mBindId;

    public DeleteRemoteBindAction(Context context) {
        super(context);
        mDeleteSceneBindReport = new DeleteRemoteBindReport(context);
    }


    /**
     * 单个绑定请求删除
     *
     * @param uid      网关(中继器)uid
     * @param bindId 需要删除的绑定对象id
     */
    public final void delete(String uid, String bindId) {
        // Only the single-id overload records mBindId; the list overload leaves it unchanged.
        this.mBindId = bindId;
        List<String> bindIdList = new ArrayList<String>();
        bindIdList.add(bindId);
        delete(uid, bindIdList);
    }

    /**
     * 列表绑定请求删除
     *
     * @param uid   网关(中继器)uid
     * @param bindIdList 该网关所有绑定列表集
     */
    public final void delete(String uid, List<String> bindIdList) {
        // Registering for the report and starting the timeout before sending means both are in
        // place by the time a reply can first arrive. The stored uid is what onBindTimeOut
        // reports.
        this.uid = uid;
        mDeleteSceneBindReport.acceptDeleteRemoteBindReport(this);
        sendBindTimeoutMessage();
        new DeleteRemoteBind(context) {

            @Override
            public void onDeleteResult(String uid, int result) {
                // A zero result means the request was accepted and the final outcome still comes
                // from the report. Only non-zero codes end the action here, and they pass null
                // lists.
                if (result != 0) {
                    //删除绑定关系失败，取消监听。
                    DeleteRemoteBindAction.this.stop();
                    onDeleteBindAction(uid, result, null, null);
                }
            }
        }.delete(uid, bindIdList);
    }

    @Override
    protected final void onBindTimeOut() {
        super.onBindTimeOut();
        stop();
        onDeleteBindAction(uid,ErrorCode.TIMEOUT,null,null);
    }

    public final void stop() {
        removeTimeoutMessage();
        mDeleteSceneBindReport.stop();
    }

    /**
     * 删除绑定动作完成
     *
     * @param uid        中继器uid
     * @param resultCode 将删除结果返回给用户
     * @param bindIds   删除成功的无线子设备绑定id
     * @param failBinds   删除失败的无线子设备绑定
     */
    public abstract void onDeleteBindAction(String uid,int resultCode, List<String> bindIds, List<BindFail> failBinds);

    @Override
    public final void onRemoteBindFinish(String uid,int resultCode, List<String> deleteBindIdList, List<BindFail> deleteFailBinds) {
        this.stop();
        onDeleteBindAction(uid,resultCode,deleteBindIdList,deleteFailBinds);
    }
}
