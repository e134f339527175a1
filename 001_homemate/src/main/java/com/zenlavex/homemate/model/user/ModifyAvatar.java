/*
 * Uploads an icon file for an account, a family, or a scene, room or device as a form post, and
 * reports the resulting image URL through the abstract onModifyAccountIconResult. Each public
 * modify method fills its own RequestParams and passes them, with an endpoint and a timeout, to
 * modifyIcon. modifyIcon sends the request and parses the reply. All three kinds share the one
 * result hook, including the early failure when the file cannot be opened. GetAccountIcon also
 * builds its URL from appUrl.
 */
package com.zenlavex.homemate.model.user;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.data.ImageInfo;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改头像
 */
public abstract class ModifyAvatar {

    /**
     * These URLs are built once, when the class is initialized, so a later change to
     * homemate.app.url does not reach them. GetAccountIcon calls appUrl on each request, so it
     * does see such a change.
     */
    public static final String URL_ACCOUNT_ICON = appUrl() + "/modifyAccountIcon";
    public static final String URL_FAMILY_ICON = appUrl() + "/modifyFamilyIcon";
    public static final String URL_SCENE_ICON = appUrl() + "/setCustomImage";

    /**
     * The app server's base URL: the setting (system property) homemate.app.url, else the given host.
     */
    static String appUrl() {
        return System.getProperty("homemate.app.url", "https://app.example");
    }

    /**
     * 1：scene，2：room，3：device
     */
    public static final int TABLE_TYPE_SCENE = 1;
    public static final int TABLE_TYPE_ROOM = 2;
    public static final int TABLE_TYPE_DEVICE = 3;

    /**
     * 修改家庭图标
     *
     * @param familyId  家庭Id
     * @param sessionId sessionId
     * @param file      图标文件
     * @param md5       图标md5
     */
    public void modifyFamilyIcon(String familyId, String sessionId, File file, String md5) {
        RequestParams params = new RequestParams();
        params.put("familyId", familyId);
        params.put("sessionId", sessionId);
        try {
            // If the file is not found, this is logged and reported as a failure, and no request
            // goes out.
            params.put("data", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
            onModifyAccountIconResult("", 1, "");
            return;
        }
        params.put("md5", md5);
        // Family uploads send no source, picType or Content-Type parameter and wait up to 60
        // seconds.
        modifyIcon(URL_FAMILY_ICON, params, 60 * 1000);
    }

    /**
     * 修改头像
     *
     * @param source    source
     * @param userName  用户名
     * @param sessionId sessionId
     * @param picType   图片类型
     * @param file      头像文件
     * @param md5       头像md5
     */
    public void modifyAccountIcon(String source, String userName, String sessionId, String picType, File file, String md5) {
        RequestParams params = new RequestParams();
        params.put("Content-Type", "multipart/form-data");
        params.put("source", source);
        params.put("userName", userName);
        params.put("sessionId", sessionId);
        params.put("picType", picType);
        try {
            // As in modifyFamilyIcon, a file that cannot be opened is reported as error 1 with
            // empty strings, and nothing is sent.
            params.put("data", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
            onModifyAccountIconResult("", 1, "");
            return;
        }
        params.put("md5", md5);

        modifyIcon(URL_ACCOUNT_ICON, params, 60 * 1000);
    }

    /**
     * 修改场景图标
     *
     * @param source    source
     * @param userId    用户id
     * @param familyId  家庭id
     * @param sessionId sessionId
     * @param tableType 1：场景，2：房间，3：设备
     * @param customId  自定义图标对应的id
     * @param picType   图片类型
     * @param file      图标文件
     * @param md5       图标md5
     */
    public void modifySceneIcon(String source, String userId, String familyId, String sessionId, int tableType, String customId, String picType, File file, String md5) {
        RequestParams params = new RequestParams();
        params.put("Content-Type", "multipart/form-data");
        params.put("source", source);
        params.put("userId", userId);
        params.put("familyId", familyId);
        params.put("sessionId", sessionId);
        // tableType is sent as given; the TABLE_TYPE constants name only the values 1, 2 and 3.
        params.put("tableType", tableType);
        params.put("customId", customId);
        params.put("picType", picType);
        try {
            params.put("data", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
            onModifyAccountIconResult("", 1, "");
            return;
        }
        params.put("md5", md5);
        // Scene icons use a 30 second timeout, half that of the other two uploads.
        modifyIcon(URL_SCENE_ICON, params, 30 * 1000);
    }

    /**
     * 上传图标
     *
     * @param url     接口地址
     * @param params  请求参数
     * @param timeOut 超时时间（毫秒）
     */
    public void modifyIcon(final String url, RequestParams params, int timeOut) {
        MyLogger.kLog().d("url:" + url);
        // A fresh client is made for each upload and no handle to it is kept, so this class cannot
        // cancel these requests.
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.setTimeout(timeOut);
        asyncHttpClient.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                MyLogger.commLog().i("接口访问成功，statusCode为：" + statusCode);
                String response = new String(responseBody);
                MyLogger.commLog().i(response);
                // An empty body counts as error 1, the same code that is used when the JSON cannot
                // be parsed.
                if (response.length() == 0) {
                    onModifyAccountIconResult("", 1, "");
                    return;
                }

                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                }

                String imageUrl = "";
                // These defaults reach the hook when parsing fails: error 1, an empty URL and an
                // empty message.
                int errorCode = 1;
                String errorMessage = "";

                if (jsonObject != null) {
                    try {
                        errorCode = jsonObject.getInt("errorCode");
                        // The reply field depends on the endpoint: family replies carry pic, scene
                        // replies carry imageInfo as a JSON string holding an ImageInfo, and any
                        // other reply carries file. The family match ignores case; the scene match
                        // does not.
                        if (url.equalsIgnoreCase(URL_FAMILY_ICON)) {
                            imageUrl = jsonObject.optString("pic");
                        } else if (url.equals(URL_SCENE_ICON)) {
                            Gson gson = new Gson();
                            // optString gives an empty string when imageInfo is missing, and Gson
                            // returns null for empty input, so imageUrl stays empty.
                            ImageInfo imageInfo = gson.fromJson(jsonObject.optString("imageInfo"), ImageInfo.class);
                            if (imageInfo != null) {
                                imageUrl = imageInfo.getImageURL();
                            }
                        } else {
                            // getString throws when file is absent, which skips the errorMessage
                            // read but keeps the error code already read.
                            imageUrl = jsonObject.getString("file");
                        }
                        errorMessage = jsonObject.getString("errorMessage");
                        MyLogger.commLog().i(errorMessage);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        MyLogger.commLog().e(e);
                    }
                }
                onModifyAccountIconResult(imageUrl, errorCode, errorMessage);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
                MyLogger.commLog().i("接口访问失败，statusCode为：" + statusCode);
                // Any HTTP failure maps to SOCKET_EXCEPTION, whatever the status code.
                onModifyAccountIconResult("", ErrorCode.SOCKET_EXCEPTION, "");
            }
        });
    }

    /**
     * 返回结果
     *
     * @param imageUrl     图片路径
     * @param errorCode    错误码
     * @param errorMessage 错误消息
     */
    public abstract void onModifyAccountIconResult(String imageUrl, int errorCode, String errorMessage);
}
