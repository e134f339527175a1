/*
 * Groups the int codes for music playback into nested classes, one per kind of value: control
 * commands, audio effects, audio sources, play modes, mute values, player states and song sources.
 * A few loose values and an array of server error codes follow. The same number recurs across
 * groups with different meanings, so each value must be read against its own group.
 */
package com.zenlavex.homemate.constant;

public class MusicConstant {
    /**
     * 控制类型,0为暂停，1为播放,8为停止
     */
    public static class ControlType {
        public final static int PAUSE = 0;
        public final static int PLAY = 1;
        /**
         * Control codes fill 0 to 12 with no gaps or repeats, and STOP takes 8, between
         * PLAY_NEXT_SONG at 7 and AUDIO_SOURCE at 9.
         */
        public final static int STOP = 8;
        public final static int PLAY_MODE = 2;
        public final static int MUTE = 3;
        public final static int NOT_MUTE = 4;
        public final static int VOLUME = 5;
        public final static int PLAY_PRE_SONG = 6;
        public final static int PLAY_NEXT_SONG = 7;
        public final static int AUDIO_SOURCE = 9;
        public final static int AUDIO_EFFECT = 10;
        public final static int SCHEDULE = 11;
        public final static int CURRENT_POSITION = 12;
    }

    public static class AudioEffect {
        /**
         * Thirteen effect codes, 0 to 12 with no gaps; CUSTOM at 12 is the highest.
         */
        public static final int CLASSICAL = 0;
        public static final int MODERN = 1;
        public static final int ROCK = 2;
        public static final int POPULAR = 3;
        public static final int DANCE = 4;
        public static final int NATIVE = 5;
        public static final int JAZZINESS = 6;
        public static final int HIP_HOP = 7;
        public static final int METAL = 8;
        public static final int BALLAD = 9;
        public static final int WAVES = 10;
        public static final int INTENSIFIER = 11;
        public static final int CUSTOM = 12;
    }

    public static class AudioSource {
        /**
         * Sources start at 1, so 0 matches no source here.
         */
        public static final int LOCAL = 1;
        public static final int EXTERNAL = 2;
        public static final int BLE = 3;
        public static final int ONLINE = 4;
    }


    /**
     * 顺序/循环/单曲模式值,1为随机播放,2为列表循环,3为单曲循环,4为顺序播放
     */
    public static class PlayMode {
        public static final int MODEL_RANDOM = 1;
        public static final int MODEL_CYCLE = 2;
        public static final int MODEL_SINGLE = 3;
        public static final int MODEL_ORDER = 4;
    }

    /**
     * 静音与取消静音值0为开启静音，1为关闭静音。
     */
    public static class Volume {
        /**
         * Volume.MUTE is 0 while ControlType.MUTE is 3, so a mute value and a mute command cannot
         * be swapped.
         */
        public static final int MUTE = 0;
        public static final int UN_MUTE = 1;
    }

    /**
     * 状态:0暂停 1播放 2退出
     */
    public static class State {
        public static final int STATE_PAUSE = 0;//暂停
        public static final int STATE_PLAY = 1;//播放
        public static final int STATE_IDLE = 2;//退出
    }

    /**
     * 数据来源分类:0,SD卡；1,收藏；2，来自当前列表
     */
    public static class SongSource {
        public final static int SDCARD = 0;
        public final static int COLLECTION = 1;
        public final static int CURRENT_SONG_LIST = 2;
    }

    /**
     * ORDER_PLAY_VALUE2 and PAUSE_VALUE1 share 0, so a received 0 cannot be mapped back to a
     * single one of these names.
     */
    public static final int ORDER_PLAY_VALUE2 = 0;//顺序播放
    public static final int START_PLAY_VALUE1 = 1;//开始播放
    public static final int PAUSE_VALUE1 = 0;//暂停播放
    public static final int START_PLAY_VALUE2 = 2;//开始播放

    /**
     * "Code" of a failed music server answer: [0] bad request, [1] unknown command, [2] login
     * refused, [3] no right, [4] device not addable, [5] no such data (e.g. the user has no device).
     */
    public static final String[] ERROR_CODE = {"1000", "1001", "1002", "1003", "1004", "1005"};
}
