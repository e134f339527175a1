/*
 * Sends a firmware update command for a uid and reports the outcome once through onQueryResult,
 * which subclasses override. request() stores its arguments in fields before building the command,
 * because getRequestObject() reads them from those fields. Success and failure both end in
 * handle().
 */
package com.zenlavex.homemate.model.device.firmwareupdate;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开始固件更新命令
 */
public class FirmwareUpdate extends BaseRequest {

    private String userName;
    private String uid;
    private String newVersion;
    private int type;
    private String url;
    private String md5;
    private int size;
    private String clientSessionId;

    public void request(String userName, String uid, String newVersion, int type, String url, String md5, int size, String clientSessionId) {
        this.userName = userName;
        this.uid = uid;
        this.newVersion = newVersion;
        this.type = type;
        this.url = url;
        this.md5 = md5;
        this.size = size;
        this.clientSessionId = clientSessionId;
        // Command 76 is built from the JSON payload; cmd is then taken from that command before
        // the async send.
        Command command = CommandFactory.createCommand(76, getRequestObject());
        cmd = command.getCmd();
        doRequestAsync(mContext, this, command);
    }

    @Override
    protected void onMainThreadSuccessResult(BaseEvent event) {
        super.onMainThreadSuccessResult(event);
        handle(event);
    }

    @Override
    protected void onMainThreadFailResult(BaseEvent event) {
        super.onMainThreadFailResult(event);
        handle(event);
    }

    private void handle(BaseEvent event) {
        unregisterEvent(this);
        // With no event, the result defaults to 1 and the uid to an empty string. Event
        // registration is dropped before the result is passed on. type and newVersion come from
        // the stored request fields, not from the event.
        int result = 1;
        String uid = "";
        if (event != null) {
            result = event.getResult();
            uid = event.getUid();
        }
        onQueryResult(result, uid, type, newVersion);
    }

    public void onQueryResult(int result, String uid, int type, String newVersion) {

    }


    /**
     * 获取请求的JSONObject对象。
     *
     * @return 请求的JSONObject对象。
     */
    @Override
    protected final JSONObject getRequestObject() {
        // newVersion is kept only for the callback and is not put in the payload, and
        // isServerResponse is always true. A JSONException returns the object holding only the
        // fields put before the failure.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userName", userName);
            jsonObject.put("uid", uid);
            jsonObject.put("type", type);
            jsonObject.put("url", url);
            jsonObject.put("md5", md5);
            jsonObject.put("size", size);
            jsonObject.put("clientSessionId", clientSessionId);
            jsonObject.put("isServerResponse", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

}
