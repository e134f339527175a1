/*
 * Lazily created singleton that loads short sound resources into one SoundPool and plays alarm
 * tones at the current music volume. The constructor queues every clip for loading up front.
 * playAlarm pauses whatever is playing, then starts one alarm by index, once or in a loop.
 * stopSound stops the last alarm stream and the vibration. The static soundEnabled flag gates
 * playAlarm.
 */
package com.zenlavex.homemate.core;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.util.SoundUtil;
import com.zenlavex.vihomelib.R;

import java.util.HashMap;

/**
 * 音效播放
 */
public class SoundPlayer {

    public static boolean soundEnabled = true;
    private static volatile SoundPlayer instance;
    public AudioManager audioManager;
    private Context context;
    private SoundPool soundPool;
    private int streamId;
    /**
     * The outer key selects a set; the inner map takes a key to a SoundPool sample ID. One set is
     * stored, under key 2.
     */
    private HashMap<Integer, HashMap<Integer, Integer>> soundSets = new HashMap<Integer, HashMap<Integer, Integer>>();
    private HashMap<Integer, Integer> alarmSoundIds = new HashMap<>();
    private HashMap<Integer, Integer> switchSoundIds = new HashMap<>();

    private SoundPlayer(Context context) {
        this.context = context;
        // At most 5 simultaneous streams on the music stream; the quality argument is 0.
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);

        HashMap<Integer, Integer> defendHashMap = new HashMap<>();
        defendHashMap.put(1, soundPool.load(this.context, R.raw.outhome, 1));
        defendHashMap.put(0, soundPool.load(this.context, R.raw.inhome, 1));
        defendHashMap.put(2, soundPool.load(this.context, R.raw.disarm, 1));
        soundSets.put(2, defendHashMap);

        alarmSoundIds.put(2, soundPool.load(this.context, R.raw.alarm1, 1));
        alarmSoundIds.put(3, soundPool.load(this.context, R.raw.alarm2, 1));
        alarmSoundIds.put(4, soundPool.load(this.context, R.raw.alarm3, 1));
        alarmSoundIds.put(5, soundPool.load(this.context, R.raw.alarm4, 1));
        alarmSoundIds.put(6, soundPool.load(this.context, R.raw.alarm5, 1));
        alarmSoundIds.put(7, soundPool.load(this.context, R.raw.alarm6, 1));

        switchSoundIds.put(1, soundPool.load(this.context, R.raw.switch_on, 1));
        switchSoundIds.put(2, soundPool.load(this.context, R.raw.switch_off, 1));
        switchSoundIds.put(3, soundPool.load(this.context, R.raw.scene_scale, 1));
        switchSoundIds.put(4, soundPool.load(this.context, R.raw.device_control, 1));
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                MyLogger.wulog().i("音效加载完成");
            }
        });
    }

    /**
     * Double-checked locking on the volatile instance; it is built with the application context
     * from ViHomeApplication.
     */
    public static SoundPlayer getInstance() {
        if (instance == null) {
            synchronized (SoundPlayer.class) {
                if (instance == null) {
                    instance = new SoundPlayer(ViHomeApplication.getContext());
                }
            }
        }
        return instance;
    }

    public void playAlarm(int index, boolean... isLoop) {
        if (soundPool == null || !soundEnabled) {
            return;
        }
        AudioManager mgr = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        float maxStreamValue = mgr
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float streamValue = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Ratio of current to maximum music volume, used for both channels. For example, 9 of 15
        // gives 0.6.
        streamValue /= maxStreamValue;
        // Pauses every active stream, so the alarm plays alone.
        soundPool.autoPause();
        try {
            // A loop count of -1 repeats until stopped, and 0 plays once. So playAlarm(3) plays
            // once, while playAlarm(3, true) loops.
            if (isLoop.length > 0 && isLoop[0]) {
                streamId = soundPool.play(alarmSoundIds.get(index), streamValue,
                        streamValue, 1, -1, 1f);
            } else {
                streamId = soundPool.play(alarmSoundIds.get(index), streamValue,
                        streamValue, 1, 0, 1f);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }

    public void stopSound() {
        if (soundPool != null) {
            soundPool.autoPause();
            // streamId holds only the most recent playAlarm stream; earlier ones were left paused
            // by autoPause.
            soundPool.stop(streamId);
        }
        // Vibration is stopped even when soundPool is null.
        SoundUtil.stopVabrate();
    }
}
