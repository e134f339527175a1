/*
 * Turns remote debugging on a host on or off and reports the outcome through the overridable
 * onDebugResult hook. Both public methods go through debug(), which stores the uid, builds a
 * local-only command and sends it asynchronously. Success and failure are handled alike.
 */
package com.zenlavex.homemate.model.gateway;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.model.base.RequestConfig;

/**
 * 主机开启或关闭远程debug功能。
 *
 */
public class HostRemoteDebug extends BaseRequest {

    /**
     * Holds the uid of the latest request, so a second call before the first answer arrives makes
     * both results report the newer uid.
     */
    private String mUid;

    /**
     * 开启远程debug。
     */
    public void enableDebug(String uid) {
        debug(uid, "EnableDebug");
    }

    /**
     * 关闭远程debug。
     */
    public void disableDebug(String uid) {
        debug(uid, "DisableDebug");
    }

    private void debug(String uid, String cmdName) {
        mUid = uid;
        Command command = CommandFactory.createHostDebugCommand(mContext, uid, cmdName, RequestConfig.getOnlyLocalConfig(true));
        cmd = command.getCmd();
        doRequestAsync(mContext, this, command);
    }

    @Override
    protected final void onMainThreadSuccessResult(BaseEvent baseEvent) {
        super.onMainThreadSuccessResult(baseEvent);
        stopProcessResult();
        onDebugResult(mUid, baseEvent.getResult());
    }

    @Override
    protected final void onMainThreadFailResult(BaseEvent baseEvent) {
        super.onMainThreadFailResult(baseEvent);
        stopProcessResult();
        onDebugResult(mUid, baseEvent.getResult());
    }

    /**
     * 开启或关闭远程debug结果返回接口。
     */
    public void onDebugResult(String uid, int result) {

    }
}
