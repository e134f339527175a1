/*
 * Holds one song's data in two field sets. The older set has an int musicId and names read through
 * the getHope* accessors. The newer set is keyed by a String songId and holds name, singer, image
 * path, duration, source type and isLocal. getName() and getSinger() choose a set by whether
 * songId is empty, and isSameSong() matches an id against either songId or musicId.
 * MusicControl.playSong serializes instances to JSON for its custom field.
 */
package com.zenlavex.homemate.model.device.music;

import android.text.TextUtils;

import com.zenlavex.homemate.util.StringUtil;

import java.io.Serializable;

/**
 * 歌曲信息
 */
public class Song implements Serializable {

    private int musicId;
    private String musicName;
    private String albumName;
    private String authorName;
    private long deviceId;
    private String displayName;
    /**
     * UI state flags. They are not transient, so they are serialized along with the song data.
     */
    private boolean select;
    private boolean playing;


    public int getHopeMusicId() {
        return musicId;
    }

    public void setHopeMusicId(int musicId) {
        this.musicId = musicId;
    }

    public String getHopeMusicName() {
        return musicName;
    }

    public void setHopeMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getHopeAlbumName() {
        return albumName;
    }

    public void setHopeAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getHopeAuthorName() {
        return authorName;
    }

    public void setHopeAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public long getHopeDeviceId() {
        return deviceId;
    }

    public void setHopeDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public String getHopeDisplayName() {
        return displayName;
    }

    public void setHopeDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }


    //播放来源
    private int sourceType;
    //歌曲id
    private String songId;

    /**
     * Key names that match the newer fields; because they are static, they are not part of a
     * serialized Song.
     */
    public final static transient String SOURCE_TYPE = "sourceType";
    public final static transient String SONG_ID = "songId";
    public final static transient String NAME = "name";
    public final static transient String IS_LOCAL = "isLocal";
    public final static transient String SINGER = "singer";
    public final static transient String IMG_PATH = "imgPath";
    public final static transient String DURATION = "duration";

    //歌曲名
    private String name;
    //是否本地音乐
    private int isLocal;
    //歌手
    private String singer;
    //歌曲图片url
    private String imgPath;
    //持续时间
    private int duration;

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public String getName() {
        // An empty songId selects the older set. Example: with songId "" and musicName "A", this
        // returns "A" even when name is set.
        if (!isHopeSong()) {
            return name;
        } else {
            return getHopeMusicName();
        }
    }

    private boolean isHopeSong() {
        return TextUtils.isEmpty(songId);
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIsLocal() {
        return isLocal;
    }

    public void setIsLocal(int isLocal) {
        this.isLocal = isLocal;
    }

    public String getSinger() {
        // Same choice as getName(): when songId is empty, the singer comes from authorName.
        if (!isHopeSong()) {
            return singer;
        } else {
            return getHopeAuthorName();
        }
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        // Prints only the newer field set, followed by Object's default class-and-hash text from
        // super.toString().
        return "Song{" +
                "sourceType=" + sourceType +
                ", songId='" + songId + '\'' +
                ", name='" + name + '\'' +
                ", isLocal=" + isLocal +
                ", singer='" + singer + '\'' +
                ", imgPath='" + imgPath + '\'' +
                ", duration=" + duration +
                "} " + super.toString();
    }

    /**
     * @return true：同一首歌。
     */
    public static boolean isSameSong(Song song, String songId) {
        // A null song or an empty id never matches.
        if (song == null || TextUtils.isEmpty(songId)) {
            return false;
        }

        // The id is checked against songId first, then against musicId as text. Example: "42"
        // matches a song with an empty songId and musicId 42 at the second check. Against songId
        // "abc" and musicId 7 it returns false.
        if (!TextUtils.isEmpty(song.getSongId()) && StringUtil.isEqual(songId, song.getSongId())) {
            return true;
        }

        if (StringUtil.isEqual(songId, song.getHopeMusicId() + "")) {
            return true;
        }

        return false;
    }
}
