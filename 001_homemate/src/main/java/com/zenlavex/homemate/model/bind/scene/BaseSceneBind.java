/*
 * Holds the state shared by batched scene-binding requests: batch size, user name, scene number,
 * current batch index, batch count, cancel flag and per-batch results. It also provides helpers to
 * reset a run and to combine its batch results into one.
 */
package com.zenlavex.homemate.model.bind.scene;

import android.content.Context;

import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.BaseRequest;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseSceneBind extends BaseRequest {
    /**
     * 情景关联,替换,移除,单品绑定,每批次命令包含的绑定数量
     */
    protected int mGoodCount = 40;

    /**
     * 情景关联,替换,移除,单品绑定的命令中的用户名
     */
    protected String mUserName;
    /**
     * 情景关联,替换,移除,单品绑定的命令中对应的情景编号
     */
    protected String mSceneNo;
    /**
     * 情景关联,替换,移除,单品绑定,因为上层的数据可能超过一批次命令可使用的分量,故SDK会自动分批处理,此处用于记录当前使用到几批命令了
     */
    protected volatile int mCurrentIndex;
    /**
     * 情景关联,替换,移除,单品绑定的相关数据,总的需要发送的总批次(如关联等,当数据量大的时候,需要发送多批次的命令)
     */
    protected int mTotalPage;

    /**
     * 是否已取消
     */
    protected volatile boolean mIsCanceled = false;

    /**
     * 在SDK自动分批处理数据时用于保存每批次命令的结果
     */
    protected HashMap<Integer, Integer> mResults;

    public BaseSceneBind(Context context) {

    }

    /**
     * Stops the pending request and empties the result map, keeping the map object; a map that is
     * still null is left alone.
     */
    protected void reset() {
        stopRequest();
        if (mResults != null) {
            mResults.clear();
        }
    }

    /**
     * True only for the listed connection and login error codes; any other code gives false.
     */
    protected boolean isCallbackNow(int result) {
        return result == ErrorCode.NET_DISCONNECT
                || result == ErrorCode.SOCKET_EXCEPTION
                || result == ErrorCode.WIFI_DISCONNECT
                || result == ErrorCode.REMOTE_ERROR
                || result == ErrorCode.USER_PASSWORD_ERROR
                || result == ErrorCode.MULTI_ADMIN_LOGIN_ERROR
                || result == ErrorCode.PASSWORD_ERROR;
    }

    /**
     * 获取所有批次执行情况.
     * <pre>
     * 返回各批次结果中第一个为 0、71、26 或 510 的结果,都没有时返回 1。
     * 0 成功
     * 71 部分绑定超出最大数量,其余设置成功,视为设置成功
     * </pre>
     *
     * @return 所有批次的结果
     */
    protected int getResult() {
        // Starts at 1, so an empty map, or one with no accepted value, yields 1; mResults must be
        // non-null. The loop stops at the first accepted value in HashMap iteration order. For
        // example, batch results {0→1, 1→0, 2→1} give 0, so a single accepted batch decides the
        // whole run.
        int result = 1;
        for (Map.Entry<Integer, Integer> entry : mResults.entrySet()) {
            int value = entry.getValue();
            if (value == 0
                    || value == ErrorCode.BIND_PARTIAL_SUCCESS
                    || value == ErrorCode.DATA_NOT_EXIST
                    || value == 510){
                result = value;
                break;
            }
        }
        return result;
    }
}
