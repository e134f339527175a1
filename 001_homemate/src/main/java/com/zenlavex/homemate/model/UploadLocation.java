/*
 * Sends the user's location and time-zone data to the home server as one GET request and passes
 * the server's errorCode and errorMessage to the subclass's onUploadLoactionResult.
 * startUploadLoaction builds the full query string. uploadLoaction escapes spaces and logs the
 * address with the token hidden. It then queues a Volley request with a 20-second timeout and no
 * retry.
 */
package com.zenlavex.homemate.model;

import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.model.family.FamilyManager;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UploadLocation {
    private static final String TAG = UploadLocation.class.getSimpleName();

    /**
     * 开始上传定位信息，由控件外传入所需要上传的数据
     *
     * @param userName   用户名
     * @param token      用户的token
     * @param longitude  经度
     * @param latotide   纬度
     * @param country    国家信息
     * @param state      省级信息
     * @param city       市级信息
     * @param timeOffset 时间偏移
     * @param zoneOffset 时区
     */
    public void startUploadLoaction(String userName, String token, String longitude, String latotide, String country, String state, String city,
                                    int timeOffset, int zoneOffset) {
        // userName, country, city and state go through Uri.encode, while token, coordinates and
        // offsets are appended as given; familyId is read from FamilyManager at the time of the
        // call, and each parameter name has to match the server's exactly as written.
        String url = Url.DOMAIN + "uploadIocation/uploadLocation" + "?" + "userName" + "="
                + Uri.encode(userName) + "&" + Url.PARAMS.TOKEN + "=" + token + "&"
                + "longitude" + "=" + longitude + "&" + "latotide" + "="
                + latotide + "&" + "country" + "="
                + Uri.encode(country) + "&" + "familyId" + "=" + FamilyManager.getCurrentFamilyId()
                + "&" + Url.PARAMS.CITY + "="
                + Uri.encode(city) + "&" + "state" + "="
                + Uri.encode(state) + "&" + "timeOffset" + "="
                + timeOffset + "&" + "zoneOffset" + "="
                + zoneOffset;
        uploadLoaction(url);
    }

    /**
     * 上传账户信息，包括经纬度信息
     *
     * @param url 请求地址
     */
    public void uploadLoaction(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Every space in the whole address becomes %20, which also covers values that were not
            // passed through Uri.encode; a null or empty address is left as it is.
            url = url.replaceAll(" ", "%20");
        }
        // token 不写入日志
        MyLogger.kLog().d("url:" + (url == null ? null : url.replaceAll("token=[^&]*", "token=***")));
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // These defaults are what the callback gets when a field cannot be read.
                        int errorCode = 1;
                        String errorMessage = null;
                        if (null != response) {
                            // getInt and getString throw JSONException when a key is missing; if
                            // errorCode was read but errorMessage is missing, the callback gets
                            // the server's code with a null message.
                            try {
                                errorCode = response.getInt("errorCode");
                                errorMessage = response.getString("errorMessage");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                MyLogger.commLog().e(e);
                            }
                            // The subclass is called only for a non-null reply; a null reply
                            // produces no callback.
                            onUploadLoactionResult(errorCode, errorMessage);
                        }
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                MyLogger.commLog().e("onFailure()-获取城市id失败");
                if (null != error)
                    error.printStackTrace();
                // A network error or timeout is reported to the subclass as errorCode 1 with an
                // empty message.
                onUploadLoactionResult(1, "");
            }
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        ViHomeApplication application = ViHomeApplication.getInstance();
        application.addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Subclasses receive the result here for both server replies and network errors.
     */
    public abstract void onUploadLoactionResult(int errorCode, String errorMessage);
}
