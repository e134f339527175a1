/*
 * Builds music playback control commands for a device, sends them, and passes every response to
 * onMusicControlResult, which subclasses override. Each public action starts from
 * getCommonParam(), adds value1 with its action code plus any action-specific value2, value3,
 * custom or thirdId, wraps the JSON with getCommand() and sends it with request(). If building the
 * JSON throws, the error is logged and callbackFail(1) runs instead of a send. The cmd set in the
 * constructor is shared by all actions.
 */
package com.zenlavex.homemate.model.device.music;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.common.lib.parser.GsonImpl;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 音乐播放控制
 * value1：
 * 0暂停，1播放（value2：0表示歌曲，custom传歌曲信息的Json串；1表示列表，传thirdId），
 * 2设置播放模式，3静音，4取消静音，5设置音量，6上一曲，7下一曲，8停止播放，
 * 9设置音乐源，10设置音效，11设置播放位置，12获取当前播放位置
 */
public class MusicControl extends BaseRequest {

    /**
     * Payload key for the list identifier that playSongList sends.
     */
    public static final String THIRD_ID = "thirdId";
    public static final String CURRENT_POSITION = "currentPosition";

    public MusicControl() {
        this.cmd = 15;
    }

    /**
     * 播放歌曲
     *
     * @param uid      设备的uid。
     * @param deviceId 音乐播放的设备ID。
     * @param song     歌曲信息。
     */
    public void playSong(String uid, String deviceId, Song song) {
        // Delegates with marker 0.
        playSong(uid, deviceId, song, 0);
    }

    /**
     * @param uid      设备的uid。
     * @param deviceId 音乐播放的设备ID。
     * @param song     歌曲信息。
     * @param marker   播放标识，作为value3发送
     */
    public void playSong(String uid, String deviceId, Song song, int marker) {
        try {
            // value2 0 marks a single song. The song goes in custom as a Gson JSON string, or as
            // an empty string when song is null, and marker goes in value3.
            JSONObject jsonObject = getCommonParam(uid, deviceId);
            jsonObject.put("value1", 1);
            jsonObject.put("value2", 0);
            jsonObject.put("value3", marker);
            String customValue = song != null ? new GsonImpl().toJson(song) : "";
            jsonObject.put("custom", customValue);
            Command object = getCommand(jsonObject);
            request(object);
        } catch (JSONException e) {
            MyLogger.kLog().e(e);
            callbackFail(1);
        }
    }

    /**
     * 开始播放歌曲，对比play，play多了个标识
     *
     * @param uid      设备的uid。
     * @param deviceId 音乐播放的设备ID。
     * @param song     歌曲信息。
     */
    public void startPlaySong(String uid, String deviceId, Song song) {
        // Sends exactly what playSong(uid, deviceId, song) sends: value1 1, value2 0 and 0 in
        // value3.
        playSong(uid, deviceId, song, 0);
    }

    /**
     * 播放列表
     *
     * @param uid      设备的uid。
     * @param deviceId 音乐播放的设备ID。
     * @param thirdId  音乐列表
     */
    public void playSongList(String uid, String deviceId, String thirdId) {
        try {
            // value2 1 marks a list: thirdId takes the place of the custom song JSON, and no
            // value3 is sent.
            JSONObject jsonObject = getCommonParam(uid, deviceId);
            jsonObject.put("value1", 1);
            jsonObject.put("value2", 1);
            jsonObject.put(THIRD_ID, thirdId);
            Command object = getCommand(jsonObject);
            request(object);
        } catch (JSONException e) {
            MyLogger.kLog().e(e);
            callbackFail(1);
        }

    }

    /**
     * 暂停歌曲
     *
     * @param uid      设备的uid。
     * @param deviceId 音乐播放的设备ID。
     */
    public void pause(String uid, String deviceId) {
        try {
            JSONObject jsonObject = getCommonParam(uid, deviceId);
            // Pause, stop, mute, unmute, next, previous and the position query add only value1 to
            // the common fields.
            jsonObject.put("value1", 0);
            Command object = getCommand(jsonObject);
            request(object);
        } catch (JSONException e) {
            MyLogger.kLog().e(e);
            callbackFail(1);
        }
    }

    /**
     * 停止播放歌曲
     *
     * @param uid      设备的uid。
     * @param deviceId 音乐播放的设备ID。
     */
    public void stopPlay(String uid, String deviceId) {
        try {
            JSONObject jsonObject = getCommonParam(uid, deviceId);
            jsonObject.put("value1", 8);
            Command object = getCommand(jsonObject);
            request(object);
        } catch (JSONException e) {
            MyLogger.kLog().e(e);
            callbackFail(1);
        }
    }

    /**
     * 设置播放模式（列表模式）
     *
     * @param uid      设备的uid。
     * @param deviceId 音乐播放的设备ID。
     * @param mode     播放模式
     */
    public void setPlayMode(String uid, String deviceId, int mode) {
        try {
            JSONObject jsonObject = getCommonParam(uid, deviceId);
            jsonObject.put("value1", 2);
            // mode goes out unchanged as value2.
            jsonObject.put("value2", mode);
            Command object = getCommand(jsonObject);
            request(object);
        } catch (JSONException e) {
            MyLogger.kLog().e(e);
            callbackFail(1);
        }
    }

    /**
     * 设置静音
     *
     * @param uid      设备的uid。
     * @param deviceId 音乐播放的设备ID。
     */
    public void mute(String uid, String deviceId) {
        try {
            JSONObject jsonObject = getCommonParam(uid, deviceId);
            jsonObject.put("value1", 3);
            Command object = getCommand(jsonObject);
            request(object);
        } catch (JSONException e) {
            MyLogger.kLog().e(e);
            callbackFail(1);
        }
    }

    /**
     * 取消静音
     *
     * @param uid      设备的uid。
     * @param deviceId 音乐播放的设备ID。
     */
    public void unmute(String uid, String deviceId) {
        try {
            JSONObject jsonObject = getCommonParam(uid, deviceId);
            jsonObject.put("value1", 4);
            Command object = getCommand(jsonObject);
            request(object);
        } catch (JSONException e) {
            MyLogger.kLog().e(e);
            callbackFail(1);
        }
    }

    /**
     * 设置音量
     *
     * @param uid      设备的uid。
     * @param deviceId 音乐播放的设备ID。
     * @param volume   音量值
     */
    public void setVolume(String uid, String deviceId, int volume) {
        try {
            JSONObject jsonObject = getCommonParam(uid, deviceId);
            jsonObject.put("value1", 5);
            // volume is sent as given in value2. Unlike the position in setSongSchedule, it is not
            // clamped here.
            jsonObject.put("value2", volume);
            Command object = getCommand(jsonObject);
            request(object);
        } catch (JSONException e) {
            MyLogger.kLog().e(e);
            callbackFail(1);
        }
    }

    /**
     * 下一曲
     *
     * @param uid      设备的uid。
     * @param deviceId 音乐播放的设备ID。
     */
    public void playNextSong(String uid, String deviceId) {
        try {
            JSONObject jsonObject = getCommonParam(uid, deviceId);
            jsonObject.put("value1", 7);
            Command object = getCommand(jsonObject);
            request(object);
        } catch (JSONException e) {
            MyLogger.kLog().e(e);
            callbackFail(1);
        }
    }

    /**
     * 上一曲
     *
     * @param uid      设备的uid。
     * @param deviceId 音乐播放的设备ID。
     */
    public void playPreSong(String uid, String deviceId) {
        try {
            JSONObject jsonObject = getCommonParam(uid, deviceId);
            // Previous uses code 6 and next uses code 7, so these two methods differ only in
            // value1.
            jsonObject.put("value1", 6);
            Command object = getCommand(jsonObject);
            request(object);
        } catch (JSONException e) {
            MyLogger.kLog().e(e);
            callbackFail(1);
        }
    }


    /**
     * 设置音乐源
     *
     * @param uid        设备的uid。
     * @param deviceId   音乐播放的设备ID。
     * @param audioSoure 音乐源
     */
    public void setAudioSource(String uid, String deviceId, int audioSoure) {
        try {
            JSONObject jsonObject = getCommonParam(uid, deviceId);
            jsonObject.put("value1", 9);
            // The source and effect setters share this shape: value1 picks the setting (9 or 10)
            // and the int argument goes out unchanged as value2.
            jsonObject.put("value2", audioSoure);
            Command object = getCommand(jsonObject);
            request(object);
        } catch (JSONException e) {
            MyLogger.kLog().e(e);
            callbackFail(1);
        }
    }

    /**
     * 设置音效模式
     *
     * @param uid         设备的uid。
     * @param deviceId    音乐播放的设备ID。
     * @param audioEffect 音效模式
     */
    public void setAudioEffect(String uid, String deviceId, int audioEffect) {
        try {
            JSONObject jsonObject = getCommonParam(uid, deviceId);
            jsonObject.put("value1", 10);
            jsonObject.put("value2", audioEffect);
            Command object = getCommand(jsonObject);
            request(object);
        } catch (JSONException e) {
            MyLogger.kLog().e(e);
            callbackFail(1);
        }
    }

    /**
     * 获取当前播放位置
     *
     * @param uid      设备的uid。
     * @param deviceId 音乐播放的设备ID。
     */
    public void getCurrentPosition(String uid, String deviceId) {
        try {
            JSONObject jsonObject = getCommonParam(uid, deviceId);
            // The position is not returned here; it arrives in the response event passed to
            // onMusicControlResult, like any other response.
            jsonObject.put("value1", 12);
            Command object = getCommand(jsonObject);
            request(object);
        } catch (JSONException e) {
            MyLogger.kLog().e(e);
            callbackFail(1);
        }
    }

    /**
     * 设置歌曲的当前播放位置
     *
     * @param uid             设备的uid。
     * @param deviceId        音乐播放的设备ID。
     * @param currentPosition 播放位置，小于0时按0处理
     */
    public void setSongSchedule(String uid, String deviceId, long currentPosition) {
        // Negative positions are clamped, so -500 becomes 0, while 90000 is sent as is; value2 is
        // put as a long.
        if (currentPosition < 0) {
            currentPosition = 0;
        }
        try {
            JSONObject jsonObject = getCommonParam(uid, deviceId);
            jsonObject.put("value1", 11);
            jsonObject.put("value2", currentPosition);
            Command object = getCommand(jsonObject);
            request(object);
        } catch (JSONException e) {
            MyLogger.kLog().e(e);
            callbackFail(1);
        }
    }

    /**
     * 音乐播放需要的参数
     *
     * @param uid      设备的uid。
     * @param deviceId 音乐播放的设备ID。
     * @return 公共参数
     */
    private JSONObject getCommonParam(String uid, String deviceId) throws JSONException {
        // A new object is built per call with the target uid and deviceId, a fixed order label,
        // zero delay, qualityOfService 1 and both response flags set to 0, so no payload is shared
        // between actions.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid", uid);
        jsonObject.put("deviceId", deviceId);
        jsonObject.put("order", "song control");
        jsonObject.put("delayTime", 0);
        jsonObject.put("qualityOfService", 1);
        jsonObject.put("defaultResponse", 0);
        jsonObject.put("propertyResponse", 0);
        return jsonObject;
    }

    /**
     * Both result paths are final and both end in onMusicControlResult with the raw event, with no
     * separate success flag.
     */
    @Override
    protected final void onMainThreadSuccessResult(BaseEvent event) {
        super.onMainThreadSuccessResult(event);
        onMusicControlResult(event);
    }

    @Override
    protected final void onMainThreadFailResult(BaseEvent event) {
        super.onMainThreadFailResult(event);
        onMusicControlResult(event);
    }

    /**
     * Empty hook; override it to receive the response event for any control action.
     */
    public void onMusicControlResult(BaseEvent event) {

    }
}
