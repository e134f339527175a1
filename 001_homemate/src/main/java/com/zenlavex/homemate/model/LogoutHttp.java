/*
 * Posts a logout request carrying a token over HTTP and reduces every outcome to an error code and
 * message for the abstract onLogoutResult. The base address comes from the homemate.logout.url
 * system property, with "/logout" appended. A reply body is parsed as JSON for errorCode and
 * errorMessage. An empty or unparsable body yields code 1 with an empty message, and a transport
 * failure yields 258.
 */
package com.zenlavex.homemate.model;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenlavex.homemate.common.lib.log.MyLogger;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:(退出登录)
 */
public abstract class LogoutHttp {
    private static final String TAG = LogoutHttp.class.getSimpleName();

    public void startLogout(String token) {

        MyLogger.commLog().d("startlogout");
        // The setting (system property) homemate.logout.url points the logout server elsewhere.
        String LOGOUT_URL = System.getProperty("homemate.logout.url", "https://api.example") + "/logout";
        AsyncHttpClient client = new AsyncHttpClient();
        // 20 * 1000 gives a timeout of 20000 milliseconds.
        client.setTimeout(20 * 1000);
        RequestParams params = new RequestParams();
        // Content-Type goes out as an ordinary form field next to the token, not as an HTTP
        // header.
        params.put("Content-Type", "multipart/form-data");
        params.put("token", token);
        client.post(LOGOUT_URL, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        // The bytes are decoded with the platform default charset.
                        String result = new String(responseBody);
                        MyLogger.commLog().i(result);// 返回的结果
                        if (result.length() == 0) {
                            onLogoutResult(1, "");
                            return;
                        }
                        // These defaults stand when the body is not JSON. If errorCode parses but
                        // errorMessage is missing, the parsed code is kept with an empty message,
                        // because both reads share one try block.
                        int errorCode = 1;
                        String errorMessage = "";
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            MyLogger.commLog().e(e);
                        }
                        if (jsonObject != null) {
                            try {
                                errorCode = jsonObject.getInt("errorCode");
                                errorMessage = jsonObject.getString("errorMessage");
                                MyLogger.commLog().i(errorMessage);// 返回的结果
                            } catch (JSONException e) {
                                e.printStackTrace();
                                MyLogger.commLog().e(e);
                            }
                        }
                        onLogoutResult(errorCode, errorMessage);

                    }

                    @Override
                    public void onFailure(int status, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        MyLogger.commLog().i("接口访问失败，statusCode为：" + status);
                        onLogoutResult(258, "");
                    }
                });

    }

    public abstract void onLogoutResult(int errorCode, String errorMessage);

}
