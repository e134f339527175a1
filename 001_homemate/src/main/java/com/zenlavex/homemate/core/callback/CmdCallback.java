package com.zenlavex.homemate.core.callback;

import org.json.JSONObject;

/**
 * 透传数据可以通过 {@link #onCmdCallback(int, int, long, JSONObject)}获取回调
 *
 */
public interface CmdCallback {

    /**
     * @param cmd     控制码
     * @param status  回复状态
     * @param serial  流水号
     * @param payload json格式报文
     */
    void onCmdCallback(int cmd, int status, long serial, JSONObject payload);
}
