/*
 * Reports an ad click to the home server as one GET request whose query holds the current user id,
 * ad id, view id and a UTC click time, sent through the application's Volley request queue. The
 * static upload helper creates an instance, attaches a listener that only logs the outcome, and
 * calls request. The listener is the only way a result gets back to a caller. A server reply, a
 * null reply and a network error all end in onResult, and the last two report errorCode 1.
 */
package com.zenlavex.homemate.model;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.DateUtil;

import org.json.JSONObject;

public class UploadAdvClick {

    public static final String ADV_ID_T1 = "1";

    public static final String VIEW_ID_LAUNCH = "1";
    public static final String VIEW_ID_MAIN_MESSAGE = "mainMessage";
    public static final String VIEW_ID_PERSONAL = "2";

    private OnUploadAdvClickListener onUploadAdvClickListener;

    /**
     * 上传广告点击数据
     */
    public static void upload(String advId, String viewId) {
        // A new instance is made for each click, so each call has its own listener and no state is
        // shared between uploads.
        UploadAdvClick uploadAdvClick = new UploadAdvClick();
        uploadAdvClick.setOnUploadAdvClickListener(new OnUploadAdvClickListener() {
            @Override
            public void onResult(int errorCode, String errorMessage) {
                MyLogger.hlog().i("errorCode:" + errorCode + ",errorMessage:" + errorMessage);
            }
        });
        uploadAdvClick.request(advId, viewId);
    }

    /**
     * 发送请求
     */
    public void request(String advId, String viewId) {
        // The query string starts with "?", so the address from Url.getUploadAdvClick must carry
        // no query of its own.
        StringBuilder paramBuilder = new StringBuilder();
        //userId

        paramBuilder.append("?").append(getParam(Url.PARAMS.USER_ID, UserCache.getCurrentUserId(ViHomeApplication.getContext())));
        paramBuilder.append("&").append(getParam(Url.PARAMS.ADV_ID, advId));
        paramBuilder.append("&").append(getParam(Url.PARAMS.VIEW_ID, viewId));
        paramBuilder.append("&").append(getParam(Url.PARAMS.CLICK_TIME, DateUtil.getUTCTime()));

        String uploadAdvClickUrl = Url.getUploadAdvClick();
        String strUrl = uploadAdvClickUrl + paramBuilder.toString();
        MyLogger.commLog().d("strUrl=" + strUrl);

        JsonObjectRequest jsonRequest = new JsonObjectRequest(strUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String errorMessage = null;
                // errorCode starts at 1 so that a null reply is reported as a failure; when a key
                // is missing from a reply, optInt gives 0 and optString gives an empty string.
                int errorCode = 1;
                if (response != null) {
                    errorCode = response.optInt("errorCode");
                    errorMessage = response.optString("errorMessage");
                    MyLogger.commLog().d("response=" + response);
                } else {
                    MyLogger.kLog().e("response is null");
                }
                // request can be called without setOnUploadAdvClickListener, in which case the
                // result is only logged.
                if (null != onUploadAdvClickListener)
                    onUploadAdvClickListener.onResult(errorCode, errorMessage);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyLogger.commLog().e("error=" + error);
                if (null != onUploadAdvClickListener)
                    onUploadAdvClickListener.onResult(1, "");
            }
        });
        // Volley gets a 10-second timeout and zero retries, so a timed-out click is not sent
        // again.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        ViHomeApplication application = ViHomeApplication.getInstance();
        application.addToRequestQueue(jsonRequest);
    }

    /**
     * Builds one "name=value" pair, for example getParam("advId", "1") gives "advId=1"; the value
     * goes through StringBuilder.append(Object), so a null value becomes the text "null".
     */
    private String getParam(String param, Object value) {
        StringBuilder builder = new StringBuilder();
        builder.append(param);
        builder.append(Url.PARAMS.EQUATE);
        builder.append(value);
        return builder.toString();
    }

    public void setOnUploadAdvClickListener(OnUploadAdvClickListener onUploadAdvClickListener) {
        this.onUploadAdvClickListener = onUploadAdvClickListener;
    }

    public interface OnUploadAdvClickListener {
        void onResult(int errorCode, String errorMessage);
    }
}
