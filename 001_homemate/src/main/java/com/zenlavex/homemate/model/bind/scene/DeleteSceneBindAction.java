/*
 * Deletes scene binds and reports the outcome once, either from the gateway's report, from a
 * rejected request, or from a timeout. delete() first registers a DeleteSceneBindReport listener
 * and starts the timeout, then sends the command; a nonzero send result ends the operation right
 * away. When the command is accepted, the operation stays open until onSceneBindFinish or
 * onBindTimeOut. Both of those go through callback(), which stops the report listener and clears
 * the timeout before calling the subclass's onDeleteSceneBind.
 */
package com.zenlavex.homemate.model.bind.scene;

import android.content.Context;

import com.zenlavex.homemate.api.listener.OnDeleteSceneBindReportListener;
import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.bind.BaseBindAction;

import java.util.ArrayList;
import java.util.List;

/**
 * 联动指令解绑逻辑处理
 * <p/>
 * 发送解绑指令，等待解绑结果上报或超时后回调
 */
public abstract class DeleteSceneBindAction extends BaseBindAction implements OnDeleteSceneBindReportListener {
    private static final String TAG = DeleteSceneBindAction.class.getSimpleName();

    private DeleteSceneBindReport mDeleteSceneBindReport;

    public DeleteSceneBindAction(Context context) {
        super(context);
        mDeleteSceneBindReport = new DeleteSceneBindReport(context);
    }

    /**
     * Wraps a single bind in a list so that one and many binds take the same send path.
     */
    public void delete(String uid, SceneBind sceneBind) {
        List<SceneBind> sceneBinds = new ArrayList<>();
        sceneBinds.add(sceneBind);
        delete(uid, sceneBinds);
    }

    /**
     * 删除联动指令
     *
     * @param uid
     * @param sceneBinds
     */
    public void delete(String uid, List<SceneBind> sceneBinds) {
        // The listener and the timeout are set up before the command goes out, so a report that
        // arrives quickly is not missed.
        mDeleteSceneBindReport.acceptDeleteSceneBindReport(this);
        sendBindTimeoutMessage();
        // 发网络指令
        new DeleteSceneBind(context) {
            @Override
            public void onDeleteResult(String uid, int result, List<String> sceneBindIds, List<BindFail> bindFails) {
                // The one-shot sender unregisters itself once it has a reply; the finished report,
                // not this reply, carries the per-bind result.
                unregisterEvent(this);
                // Zero means the gateway accepted the request and a report will follow. Any other
                // code ends the operation here, with null id and failure lists.
                if (result != 0) {
                    DeleteSceneBindAction.this.stop();
                    DeleteSceneBindAction.this.removeTimeoutMessage();
                    DeleteSceneBindAction.this.onDeleteSceneBind(uid, result, null, null);
                }
            }
        }.delete(sceneBinds, uid);
    }

    @Override
    protected void onBindTimeOut() {
        super.onBindTimeOut();
        // A timeout is reported through the same path as a real report, with ErrorCode.TIMEOUT and
        // no lists.
        callback(uid, ErrorCode.TIMEOUT, null, null);
    }


    /**
     * 停止接收联动指令解绑结果
     */
    public void stop() {
        mDeleteSceneBindReport.stop();
    }

    @Override
    public final void onSceneBindFinish(String uid, int result, List<String> sceneBindIds, List<BindFail> bindFails) {
        callback(uid, result, sceneBindIds, bindFails);
    }

    /**
     * Stops listening and removes the timeout before notifying the subclass, so neither of them
     * can fire after the result is delivered.
     */
    private void callback(String uid, int result, List<String> sceneBindIds, List<BindFail> bindFails) {
        stop();
        removeTimeoutMessage();
        onDeleteSceneBind(uid, result, sceneBindIds, bindFails);
    }

    /**
     * 删除联动指令回掉
     *
     * @param uid
     * @param result
     * @param sceneBindIds
     * @param bindFails
     */
    public abstract void onDeleteSceneBind(String uid, int result, List<String> sceneBindIds, List<BindFail> bindFails);
}
