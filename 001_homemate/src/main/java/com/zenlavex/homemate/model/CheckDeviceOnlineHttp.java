/*
 * Asks an HTTP service whether the device with the given uid is online and reports the answer
 * through the abstract onOnlineResult(result, onLineStatue). startCheckOnlie builds a GET URL from
 * ZENLAVEX_API_URL and the uid, then sends it with a fresh AsyncHttpClient. The response handler
 * turns each outcome into one callback: the parsed errorCode and online values, 1 and 0 for an
 * empty or unparsable body, or 258 and 0 when the request fails. No state is kept between calls,
 * so repeated checks are independent.
 */
package com.zenlavex.homemate.model;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenlavex.homemate.common.lib.log.MyLogger;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CheckDeviceOnlineHttp {
    /** The setting (system property) homemate.online.url points this server elsewhere. */
    public static final String ZENLAVEX_API_URL = System.getProperty("homemate.online.url", "http://api.smarthome.example") + "/";

    public abstract void onOnlineResult(int result, int onLineStatue);

    public void startCheckOnlie(final String uid) {
        MyLogger.wulog().i("check online uid:" + uid);
        String url = ZENLAVEX_API_URL + "getDeviceOnlineStatus?uid=" + uid;
        AsyncHttpClient client = new AsyncHttpClient();
        // AsyncHttpClient takes the timeout in milliseconds, so this is 6 seconds.
        client.setTimeout(6 * 1000);
        client.get(url, new RequestParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                MyLogger.commLog().i(response);
                JSONObject jsonObject = null;
                // An empty body reports error 1 with offline status, the same pair a parse failure
                // produces.
                if (response.length() == 0) {
                    onOnlineResult(1, 0);
                } else {
                    try {
                        jsonObject = new JSONObject(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        MyLogger.commLog().e(e);
                    }
                    int errorCode = 1;
                    int onLine = 0;
                    // 请求出错时，result为1
                    if (jsonObject != null) {
                        // Both getInt calls share one try block. For example, {"errorCode":0}
                        // keeps errorCode 0 and leaves online at 0 because the missing key throws
                        // after the first assignment, while {"errorCode":0,"online":1} yields (0,
                        // 1).
                        try {
                            errorCode = jsonObject.getInt("errorCode");
                            onLine = jsonObject.getInt("online");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            MyLogger.commLog().e(e);
                        }
                    }
                    onOnlineResult(errorCode, onLine);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                MyLogger.wulog().i("接口访问失败，statusCode为：" + error.getMessage());
                // Any transport failure reports 258 with offline status, whatever the status code,
                // and statusCode itself is not passed on.
                onOnlineResult(258, 0);
            }
        });
    }
}
