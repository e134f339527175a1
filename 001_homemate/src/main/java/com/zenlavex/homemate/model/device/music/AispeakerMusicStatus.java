/*
 * Holds a speaker's music status for one uid and device, with volume and mute packed into value1,
 * play mode in value2 and play state in value3. The fluent setters write these packed fields plus
 * transient copies, while getVolume, isMute, getPlayMode, isPlaying and isPause decode only the
 * packed fields.
 */
package com.zenlavex.homemate.model.device.music;

import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

public class AispeakerMusicStatus {

    private String uid;
    private String deviceId;
    /**
     * 高8位表示音量大小，其后一位表示是否在静音状态，0：静音，1：非静音。
     */
    private int value1;
    /**
     * 播放类型
     */
    private int value2;
    /**
     * 播放中状态，0：暂停
     */
    private int value3;
    private int value4;
    /**
     * 当前播放歌曲
     */
    private Song song;
    /**
     * 当前播放歌曲播放的位置
     */
    private int currentPosition;


    /**
     * Transient copies written by the fluent setters; no getter reads them, since each getter
     * decodes value1, value2 or value3.
     */
    private transient int volume;
    private transient boolean isMute;
    private transient int musicState;
    private transient int playMode;
    private transient int soundEffect;

    public String getUid() {
        return uid;
    }

    public AispeakerMusicStatus setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getValue1() {
        return value1;
    }

    public void setValue1(int value1) {
        this.value1 = value1;
    }

    public int getValue2() {
        return value2;
    }

    public void setValue2(int value2) {
        this.value2 = value2;
    }

    public int getValue3() {
        return value3;
    }

    public void setValue3(int value3) {
        this.value3 = value3;
    }

    public int getValue4() {
        return value4;
    }

    public void setValue4(int value4) {
        this.value4 = value4;
    }


    public AispeakerMusicStatus setVolume(int v, boolean isMute) {
        this.volume = v;
        this.isMute = isMute;

        StringBuffer sb = new StringBuffer();
        String vBinaryString = Integer.toBinaryString(v);
        // Left-pads the volume's binary form to 8 digits; a volume above 255 already has more than
        // 8 digits and gets no padding.
        for (int i = 0; i < 8 - vBinaryString.length(); i++) {
            sb.append("0");
        }
        // Appends the flag bit, 0 when muted, then pads to 32 digits; for example v=5 unmuted
        // gives 000001011 followed by 23 zeros.
        sb.append(vBinaryString).append(isMute ? "0" : "1");
        int padding = 32 - sb.toString().length();
        for (int i = 0; i < padding; i++) {
            sb.append("0");
        }
        // Logs value1 before it is replaced, so the old packed value is shown.
        MyLogger.kLog().d("volume:" + v + ",isMute:" + isMute + ",value1:" + value1 + ",binary:" + sb);
        value1 = StringUtil.binaryStringToInt(sb.toString());
        return this;
    }

    public AispeakerMusicStatus setMusicState(int musicState) {
        this.musicState = musicState;
        value3 = musicState;
        return this;
    }

    public AispeakerMusicStatus setSong(Song song, int currentPosition) {
        this.song = song;
        // Negative positions are stored as 0; the one-argument setSong and setCurrentPosition do
        // not clamp.
        if (currentPosition < 0) {
            currentPosition = 0;
        }
        this.currentPosition = currentPosition;
        return this;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public Song getSong() {
        return song;
    }

    public void setSong(Song song) {
        this.song = song;
    }

    public boolean isPlaying() {
        // A value3 other than 0 or 1 makes both isPlaying and isPause false.
        return value3 == 1;
    }

    public boolean isPause() {
        return value3 == 0;
    }

    public int getVolume() {
        return value1 >> 24;
    }

    public boolean isMute() {
        // Shifting left 8 then arithmetically right 31 turns the flag bit under the volume into 0
        // or -1; 0 means muted, and a volume of zero or less also counts as muted.
        return value1 << 8 >> 31 == 0 || getVolume() <= 0;
    }

    public int getPlayMode() {
        return value2;
    }

    public AispeakerMusicStatus setPlayMode(int playMode) {
        this.playMode = playMode;
        value2 = playMode;
        return this;
    }

}
