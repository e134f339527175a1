/*
 * Fetches the account's icon path by posting a form to the app server's getAccountIcon endpoint.
 * It passes the path, error code and message to the abstract onGetAccountIconResult. The base URL
 * is read from appUrl on every call, and each call replaces the stored client that cancelRequest
 * later uses.
 */
package com.zenlavex.homemate.model.user;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.data.ErrorCode;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取头像
 */
public abstract class GetAccountIcon {

    private AsyncHttpClient mAsyncHttpClient;

    public void startGetAccountIcon(String source, String userName, String sessionId) {
        String url = ModifyAvatar.appUrl() + "/getAccountIcon";
        mAsyncHttpClient = new AsyncHttpClient();
        // Requests time out after 20 seconds, and a timeout ends in onFailure.
        mAsyncHttpClient.setTimeout(20 * 1000);

        RequestParams params = new RequestParams();
        params.put("source", source);
        params.put("userName", userName);
        params.put("sessionId", sessionId);
        MyLogger.commLog().d("source:" + source + ",userName:" + userName);

        mAsyncHttpClient.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                MyLogger.commLog().i(response);

                // An empty body is reported as error 1 with an empty path and an empty message.
                if (response.length() == 0) {
                    onGetAccountIconResult("", 1, "");
                    return;
                }

                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                }

                // These defaults stand if the body is not valid JSON, so the hook then gets error
                // 1 and empty strings.
                String iconPath = "";
                int errorCode = 1;
                String errorMessage = "";

                if (jsonObject != null) {
                    try {
                        // Keys are read in this order, and a missing key stops the reads after it.
                        // For example, {"errorCode":0} gives code 0 with an empty path and an
                        // empty message.
                        errorCode = jsonObject.getInt("errorCode");
                        iconPath = jsonObject.getString("file");
                        errorMessage = jsonObject.getString("errorMessage");
                        MyLogger.commLog().i(errorMessage);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        MyLogger.commLog().e(e);
                    }
                }
                onGetAccountIconResult(iconPath, errorCode, errorMessage);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
                MyLogger.commLog().i("接口访问失败，statusCode为：" + statusCode);
                // Every HTTP failure is reported as SOCKET_EXCEPTION with empty strings, whatever
                // its status code.
                onGetAccountIconResult("", ErrorCode.SOCKET_EXCEPTION, "");
            }
        });
    }

    /**
     * 获取头像结果
     *
     * @param iconPath     图像路径
     * @param errorCode    错误码
     * @param errorMessage 错误消息
     */
    public abstract void onGetAccountIconResult(String iconPath, int errorCode, String errorMessage);


    /**
     * Reaches only the client made by the latest startGetAccountIcon call, and does nothing before
     * the first call.
     */
    public void cancelRequest() {
        MyLogger.kLog().d("Cancel all request.");
        if (mAsyncHttpClient != null) {
            mAsyncHttpClient.cancelAllRequests(true);
        }
    }


}
