/*
 * Static helpers that store per-device camera settings and per-family Danale token data in the
 * "ViHome_SPF" SharedPreferences file. Each setter writes synchronously with commit. Each getter
 * returns a fixed default when the context is null or the key is absent. Keys are built by joining
 * a device or family id with a fixed fragment, and each getter rebuilds its key the same way as
 * its setter, so changing a key format makes earlier saved values unreachable.
 */
package com.zenlavex.homemate.camera.danale;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenlavex.homemate.model.danale.DanaleGetTokenBean;
import com.zenlavex.homemate.util.StringUtil;

public class DanaleSharePreference {
    /**
     * Appended directly after deviceId with no separator to form the video-quality keys.
     */
    private static String WIFI = "wifi";
    private static String GPRS = "gprs";
    /**
     * Placed before deviceId, giving keys such as "tab" followed by the id.
     */
    private static String VIDEO_RECORD_TAB_KEY = "tab";
    public static final String DANALE_CAMERA_AUDIO_KEY = "DANALE_CAMERA_AUDIO_KEY";

    /**
     * Key is deviceId plus "_PictureFrame"; a null deviceId yields "null_PictureFrame". Values of
     * zero or below are ignored and any stored value stays, e.g. framePicture 0 writes nothing.
     */
    public static void setPictureFrame(Context context, String deviceId, int framePicture) {
        String pictureFrame = deviceId + "_PictureFrame";
        if (context != null && !StringUtil.isEmpty(pictureFrame) && framePicture > 0) {
            SharedPreferences.Editor preferences = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE).edit();
            preferences.putInt(pictureFrame, framePicture);
            preferences.commit();
        }
    }

    /**
     * 图片帧率默认为60
     *
     * @param context
     * @param deviceId
     * @return
     */
    public static int getPictureFrame(Context context, String deviceId) {
        // Returns the stored value, or 60 when nothing is stored or the context is null.
        String pictureFrame = deviceId + "_PictureFrame";
        int customPictureFrame = 60;//默认值
        if (context != null && !StringUtil.isEmpty(pictureFrame)) {
            SharedPreferences preferences = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
            customPictureFrame = preferences.getInt(pictureFrame, customPictureFrame);
        }
        return customPictureFrame;
    }


    /**
     * 设置当前deviceId的视频质量，在不同网络下保存不同的值
     *
     * @param context
     * @param deviceId
     * @param quality
     * @param isWifiUsed 是否是wifi网络
     */
    public static void setVideoQuality(Context context, String deviceId, int quality, boolean isWifiUsed) {
        // Example: deviceId "cam1" gives key "cam1wifi" on wifi and "cam1gprs" otherwise, so each
        // network keeps its own quality. Non-positive quality is not written.
        String videoQualityKey = deviceId + (isWifiUsed ? WIFI : GPRS);
        if (context != null && !StringUtil.isEmpty(videoQualityKey) && quality > 0) {
            SharedPreferences.Editor preferences = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE).edit();
            preferences.putInt(videoQualityKey, quality);
            preferences.commit();
        }
    }

    /**
     * 获取当前deviceId在指定网络的视频质量,wifi默认90,gprs默认60
     *
     * @param context
     * @param deviceId
     * @param isWifiUsed 是否是wifi网络
     * @return
     */
    public static int getVideoQuality(Context context, String deviceId, boolean isWifiUsed) {
        String videoQualityKey = deviceId + (isWifiUsed ? WIFI : GPRS);
        // Defaults differ by network: 90 for wifi, 60 otherwise.
        int customQuality = isWifiUsed ? 90 : 60;//默认值
        if (context != null && !StringUtil.isEmpty(videoQualityKey)) {
            SharedPreferences preferences = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
            customQuality = preferences.getInt(videoQualityKey, customQuality);
        }
        return customQuality;
    }

    /**
     * Unlike the other setters, this one stores any int, including zero and negative positions.
     */
    public static void setRecordFragmentTab(Context context, String deviceId, int currentpos) {
        if (context != null) {
            SharedPreferences.Editor preferences = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE).edit();
            preferences.putInt(VIDEO_RECORD_TAB_KEY + deviceId, currentpos);
            preferences.commit();
        }
    }

    public static int getRecordFragmentTab(Context context, String deviceId) {
        // 0 is returned when nothing is saved for this device or the context is null.
        int currentTab = 0;
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
            currentTab = preferences.getInt(VIDEO_RECORD_TAB_KEY + deviceId, currentTab);
        }
        return currentTab;
    }

    /**
     * These four names become suffixes after familyId and "-", e.g. familyId "f1" gives
     * "f1-accessToken".
     */
    public static final String DANALE_USERNAME = "danaUserName";//大拿的用户名
    public static final String DANALE_UID = "danaUID";//大拿的UID
    public static final String ACCESSTOKEN = "accessToken";//大拿的accessToken
    public static final String TOKENSECRET = "tokenSecret";//大拿的 token Secret

    /**
     * 存放前缀  familyId –danaUserName/danaUID/accessToken/tokenSecret
     */
    public static void setDanaleAccessTokenByFamilyId(Context context, DanaleGetTokenBean danaleGetTokenBean, String familyId) {
        // Writes only when no access token is stored yet for this family. Once a token is stored,
        // later calls change nothing, including the user name, UID and secret. The four values are
        // committed together.
        String danaleAccessToken = getDanaleAccessTokenByFamilyId(context, familyId);
        if (TextUtils.isEmpty(danaleAccessToken)) {//防止保存两次
            if (context != null && danaleGetTokenBean != null) {
                SharedPreferences.Editor preferences = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE).edit();
                preferences.putString(familyId + "-" + DANALE_USERNAME, danaleGetTokenBean.getDanaUserName());
                preferences.putString(familyId + "-" + DANALE_UID, danaleGetTokenBean.getDanaUID());
                preferences.putString(familyId + "-" + ACCESSTOKEN, danaleGetTokenBean.getAccessToken());
                preferences.putString(familyId + "-" + TOKENSECRET, danaleGetTokenBean.getTokenSecret());
                preferences.commit();
            }
        }
    }

    /**
     * 根据familyId获取保存的大拿登陆所需的accessToken
     *
     * @param context
     * @param familyId
     * @return
     */
    public static String getDanaleAccessTokenByFamilyId(Context context, String familyId) {
        // Returns "" when the context is null or no token is stored for the family.
        String accessToken = "";
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
            accessToken = preferences.getString(familyId + "-" + ACCESSTOKEN, "");
        }
        return accessToken;
    }


    public static String getDanaleUid(Context context, String familyId) {
        // Uses the same key pattern as the token, with the UID suffix; "" when absent.
        String danaUID = "";
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
            danaUID = preferences.getString(familyId + "-" + DANALE_UID, "");
        }
        return danaUID;
    }

    /**
     * 记录摄像头的音频是否打开
     *
     * @param context
     * @param checked
     */
    public static void saveDanaleCameraAudioState(Context context, boolean checked) {
        // Uses one global key, so the audio switch is shared by all cameras rather than kept per
        // device.
        if (context != null) {
            SharedPreferences.Editor preferences = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE).edit();
            preferences.putBoolean(DANALE_CAMERA_AUDIO_KEY, checked);
            preferences.commit();
        }
    }

    /**
     * 获取摄像头音频开关是否是打开的
     *
     * @param context
     * @return
     */
    public static boolean getDanaleCameraAudioState(Context context) {
        // Defaults to off when the context is null or the value was never saved.
        boolean checked = false;
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
            checked = preferences.getBoolean(DANALE_CAMERA_AUDIO_KEY, false);
        }
        return checked;
    }

}
