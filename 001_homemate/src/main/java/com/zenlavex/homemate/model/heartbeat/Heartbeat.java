package com.zenlavex.homemate.model.heartbeat;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.model.base.RequestConfig;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 心跳请求（cmd 32），可发往服务器或网关
 */
public class Heartbeat extends BaseRequest {

    private static final String TARGET_SERVER = "server";
    private static final int WHAT_NO_COMMAND = 1;

    /**
     * serial -> "server" or the hub uid, to route each result to its callback
     */
    private final ConcurrentHashMap<Long, String> mTargets = new ConcurrentHashMap<>();

    public Heartbeat(Context context) {
        if (context != null) {
            mContext = context.getApplicationContext();
        }
        cmd = 32;
    }

    /**
     * 发送远程心跳
     */
    public void startServerHeartbeat(RequestConfig requestConfig) {
        sendHeartbeat(null, requestConfig);
    }

    /**
     * 发送本地心跳
     *
     * @param uid 网关uid
     */
    public void startHubHeartbeat(String uid, RequestConfig requestConfig) {
        sendHeartbeat(uid, requestConfig);
    }

    /**
     * 停止心跳，不再处理结果
     */
    public void stopHeartbeat() {
        unregisterEvent(this);
        stopRequest();
        mTargets.clear();
    }

    private void sendHeartbeat(String uid, RequestConfig requestConfig) {
        String target = TextUtils.isEmpty(uid) ? TARGET_SERVER : uid;
        Command command = null;
        try {
            JSONObject jsonObject = new JSONObject();
            if (!TextUtils.isEmpty(uid)) {
                jsonObject.put("uid", uid);
            }
            command = getCommand(jsonObject, requestConfig);
        } catch (JSONException e) {
            MyLogger.commLog().e(e);
        }
        if (command == null) {
            MyLogger.commLog().e("Can't obtain heartbeat command to " + target);
            sendMessage(WHAT_NO_COMMAND, ErrorCode.COMMAND_EMPTY, target);
            return;
        }
        if (!TextUtils.isEmpty(uid)) {
            command.setUid(uid);
        }
        mTargets.put(command.getSerial(), target);
        doRequestAsync(mContext, this, command);
    }

    @Override
    protected void onMainThreadSuccessResult(BaseEvent baseEvent) {
        handleResult(baseEvent);
    }

    @Override
    protected void onMainThreadFailResult(BaseEvent baseEvent) {
        handleResult(baseEvent);
    }

    @Override
    protected void onHandleMessage(Message msg) {
        if (msg.what == WHAT_NO_COMMAND) {
            callbackResult((String) msg.obj, msg.arg1);
        }
    }

    private void handleResult(BaseEvent baseEvent) {
        String target = mTargets.remove(baseEvent.getSerial());
        if (target == null) {
            target = baseEvent.getUid();
        }
        callbackResult(target, baseEvent.getResult());
    }

    private void callbackResult(String target, int result) {
        if (TextUtils.isEmpty(target) || TARGET_SERVER.equals(target)) {
            onServerHeartbeatResult(result);
        } else {
            onHubHeartbeatResult(result, target);
        }
    }

    /**
     * 远程心跳结果，子类覆写时需调用super
     */
    public void onServerHeartbeatResult(int result) {
        if (result == 0) {
            HeartbeatCache.saveHeartbeatTime(TARGET_SERVER);
        }
    }

    /**
     * 本地心跳结果，子类覆写时需调用super
     */
    public void onHubHeartbeatResult(int result, String uid) {
        if (result == 0) {
            HeartbeatCache.saveHeartbeatTime(uid);
        }
    }
}
