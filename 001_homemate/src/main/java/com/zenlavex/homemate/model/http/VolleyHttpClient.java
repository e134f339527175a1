/*
 * Sends GET and POST requests through the application's Volley request queue and turns each JSON
 * reply into an HttpResult whose type argument the caller chooses. Both get and post build a
 * JsonObjectRequest, keep it in the single mReuqest field, give it a 5-second timeout with no
 * retries and enqueue it. Replies go to onCallbackResponse, which parses the body and picks
 * success or failure from the status code. Volley errors go to onCallbackErrorResponse, which maps
 * them to numeric codes.
 */
package com.zenlavex.homemate.model.http;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenlavex.common.http.HttpCallBack;
import com.zenlavex.common.http.HttpResult;
import com.zenlavex.common.http.IHttpClient;
import com.zenlavex.common.http.NetWorkException;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.common.lib.parser.Json;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Feature: Simple wrapper for Android-Volley
 */
public class VolleyHttpClient implements IHttpClient {
    private static final int TIMEOUT = 5 * 1000;
    /**
     * Holds the most recent request from either get or post, and each new call overwrites it, so
     * cancel reaches only that one.
     */
    private JsonObjectRequest mReuqest;


    @Override
    public <T> void get(String requestUrl, final Bundle params, final Type type,
                        final HttpCallBack<T> callBack) throws NetWorkException {
        // Cancels the request started by the previous get or post, if it is still pending, before
        // building a new one.
        cancel();
        // The setting (system property) homemate.channel.url points the channel server's given host elsewhere.
        requestUrl = requestUrl.replace("https://channel.example/", System.getProperty("homemate.channel.url", "https://channel.example/"));
        StringBuilder builder = new StringBuilder(requestUrl);
        builder.append("?");
        for (String key : params.keySet()) {
            try {
                // Only values are encoded and keys are appended as given. URLEncoder turns a space
                // into '+', so params {q: "a b"} on base "/p" give "/p?q=a+b&" before the trim
                // below.
                String value = URLEncoder.encode(params.getString(key), "utf-8");
                builder.append(key).append("=").append(value).append("&");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                com.zenlavex.homemate.common.lib.log.MyLogger.hlog().e(e);
            }
        }
        // drop the trailing '&' (or '?' when there are no params)
        String url = builder.substring(0, builder.length() - 1);
        if (!TextUtils.isEmpty(url)) {
            // Encoded values hold no raw spaces, so this only affects spaces left in the base URL
            // or in keys.
            url = url.replaceAll(" ", "%20");
        }
        com.zenlavex.homemate.common.lib.log.MyLogger.hlog().i("request url:" + url);
        // With a null JSON body, this Volley constructor issues the request as GET.
        mReuqest = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                onCallbackResponse(response, callBack, type);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                onCallbackErrorResponse(error, callBack);
            }
        });
        // Sets a 5000 ms timeout, zero retries and a backoff multiplier of 1, so a slow server
        // gives one TimeoutError and no second attempt.
        mReuqest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT, 0, 1));
        ViHomeApplication.getInstance().addToRequestQueue(mReuqest);
    }

    @Override
    public <T> void post(String requestUrl, final Bundle baseParams, final Bundle headParams,
                         final Type type, final HttpCallBack<T> callBack) throws NetWorkException {
        // Unlike get, this does not cancel the request held in mReuqest before replacing the
        // reference.
        mReuqest = new JsonObjectRequest(Request.Method.POST, requestUrl, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                onCallbackResponse(response, callBack, type);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                onCallbackErrorResponse(error, callBack);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers are rebuilt from headParams on each call, so the Bundle's contents at
                // send time are what go out.
                Map<String, String> headers = new HashMap<String, String>();
                for (String key : headParams.keySet()) {
                    headers.put(key, headParams.getString(key));
                }
                return headers;
            }

            @Override
            public String getBodyContentType() {
                // Declares a form body to match getBody, in place of the JSON content type that
                // JsonObjectRequest would send.
                return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
            }

            @Override
            public byte[] getBody() {
                try {
                    // Joins key=value pairs with '&', with both sides URL-encoded. For example {a:
                    // "1 2", b: "x"} gives "a=1+2&b=x", though HashMap order may put b first.
                    StringBuilder body = new StringBuilder();
                    for (Map.Entry<String, String> entry : getParams().entrySet()) {
                        if (body.length() > 0) {
                            body.append('&');
                        }
                        body.append(URLEncoder.encode(entry.getKey(), getParamsEncoding())).append('=')
                                .append(URLEncoder.encode(entry.getValue(), getParamsEncoding()));
                    }
                    return body.toString().getBytes(getParamsEncoding());
                } catch (UnsupportedEncodingException e) {
                    // UnsupportedEncodingException cannot pass through this override's signature,
                    // so both failures surface as an unchecked RuntimeException.
                    throw new RuntimeException(e);
                } catch (AuthFailureError e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                for (String key : baseParams.keySet()) {
                    params.put(key, baseParams.getString(key));
                }
                return params;
            }
        };
        mReuqest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT, 0, 1));
        ViHomeApplication.getInstance().addToRequestQueue(mReuqest);
    }

    @Override
    public void cancel() {
        if (mReuqest != null) {
            mReuqest.cancel();
        }
    }

    /**
     * Parses the body into HttpResult of the caller's type, then overwrites its status with the
     * code from getResult. Code 0 sends the whole result to onSuccess. Any other code goes to
     * onFail with the result's message, or null when parsing gave no result. A null callback drops
     * the outcome.
     */
    private <T> void onCallbackResponse(JSONObject response, HttpCallBack<T> callBack, Type type) {
        com.zenlavex.homemate.common.lib.log.MyLogger.hlog().json(response.toString());
        if (response != null) {
            HttpResult result = toObject(response.toString(), type);
            int resultCode = getResult(response);
            if (result != null) {
                result.setStatus(resultCode);
            }
            if (0 == resultCode) {
                if (callBack != null) {
                    callBack.onSuccess(result);
                }
            } else {
                if (callBack != null) {
                    callBack.onFail(resultCode, result != null ? result.getMessage() : null);
                }
            }
        } else {
            if (callBack != null) {
                callBack.onFail(1, "response is null");
            }
        }
    }

    /**
     * Prefers "status" over "code": {"status":0,"code":5} gives 0 and {"code":7} gives 7. A body
     * with neither key, or a value that makes getInt throw, gives 1, which counts as failure.
     */
    private int getResult(JSONObject response) {
        try {
            int resultCode = 1;
            if (response == null) {
                return resultCode;
            }
            if (response.has("status")) {
                return response.getInt("status");
            }
            if (!response.has("code")) {
                return resultCode;
            }
            return response.getInt("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 1;
    }

    /**
     * TimeoutError maps to 408, NetworkError to 400, and anything else keeps 1. The NetworkError
     * test runs second, so it decides the code for an error that matches both.
     */
    private <T> void onCallbackErrorResponse(VolleyError error, HttpCallBack<T> callBack) {
        int resultCode = 1;
        if (error != null) {
            if (error instanceof TimeoutError) {
                resultCode = 408;
            }
            if (error instanceof NetworkError) {
                resultCode = 400;
            }
        }
        if (callBack != null) {
            callBack.onFail(resultCode, error.getMessage());
        }
    }

    /**
     * Wraps the caller's type as HttpResult<type> so the JSON parser fills the generic payload
     * with the right class, for example User gives HttpResult<User>.
     */
    private HttpResult toObject(String content, Type type) {
        ParameterizedType pt = type(HttpResult.class, type);
        return Json.get().toObject(content, pt);
    }

    /**
     * Builds a minimal ParameterizedType raw<args...> with no owner, made at runtime because the
     * argument type is only known from the caller.
     */
    private ParameterizedType type(final Class raw, final Type... args) {
        return new ParameterizedType() {
            public Type getRawType() {
                return raw;
            }

            public Type[] getActualTypeArguments() {
                return args;
            }

            public Type getOwnerType() {
                return null;
            }
        };
    }
}
