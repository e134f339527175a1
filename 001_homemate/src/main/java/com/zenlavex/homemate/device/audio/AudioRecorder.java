/*
 * Records microphone audio as AMR narrowband into a file named "music" in the directory
 * LogcatHelper provides, and reports loudness in decibels to a listener while recording runs.
 * start2 configures and starts a MediaRecorder, then launches a background thread that polls the
 * peak amplitude every pollIntervalMs while the volatile running flag is true. stopRecording
 * clears that flag, stops and releases the recorder, and returns the elapsed milliseconds. The
 * mediaRecorder field is shared by the caller and the polling thread. Both lock the instance, and
 * the thread compares the field with the recorder it captured, so it stops using a recorder once
 * stopRecording has released it.
 */
package com.zenlavex.homemate.device.audio;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.Log;

import com.zenlavex.homemate.common.lib.log.LogcatHelper;
import com.zenlavex.homemate.common.lib.log.MyLogger;

import java.io.File;
import java.io.IOException;

public class AudioRecorder {
    private final String TAG = "MediaRecord";
    private MediaRecorder mediaRecorder;
    /**
     * Set only after prepare and start succeed. It blocks a second start2 and lets stopRecording
     * return 0 when nothing was started.
     */
    private boolean recording = false;
    private long startTime;
    private long stopTime;
    private String outputPath;

    public interface OnAmplitudeListener {
        void onAmplitude(double amplitude);
    }

    private OnAmplitudeListener listener;

    /**
     * getMaxAmplitude is divided by this before the decibel conversion. With 1, a raw peak of 1000
     * gives 20*log10(1000) = 60 dB.
     */
    private int amplitudeDivisor = 1;
    private int pollIntervalMs = 100;
    public AudioRecorder(Context context) {
        outputPath = LogcatHelper.getInstance(context).getDir(context) + File.separator + "music";
    }

    public void start2() {
        if (recording) {
            MyLogger.sLog().d("Capture already started !");
            return;
        }
        // Raised before the recorder starts because the polling thread's loop reads this flag, not
        // recording; the catch blocks lower it again.
        running = true;
        if (mediaRecorder == null) {
            mediaRecorder = new MediaRecorder();
        }
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setOutputFile(outputPath);
            // 10 * 60 * 1000 = 600000 ms.
            mediaRecorder.setMaxDuration(10 * 60 * 1000); //10min
            //开始录音
            mediaRecorder.prepare();
            mediaRecorder.start();
            // Wall-clock start; stopRecording subtracts it from stopTime to get the duration.
            startTime = System.currentTimeMillis();
            startAmplitudeMonitor();
            recording = true;
            Log.i("ACTION_START", "startTime" + startTime);
        } catch (IllegalStateException e) {
            Log.i(TAG, "call startAmr(File mRecAudioFile) failed!"
                    + e.getMessage());
            running = false;
            mediaRecorder.release();
            mediaRecorder = null;
        } catch (IOException e) {
            Log.i(TAG, "call startAmr(File mRecAudioFile) failed!"
                    + e.getMessage());
            running = false;
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    /**
     * Volatile because the polling thread reads it while another thread writes it.
     */
    volatile boolean running;

    /**
     * 停止录音，返回录音时长（毫秒）
     */
    public synchronized long stopRecording() {
        // Returns 0 without touching the recorder when nothing is recording or the recorder is
        // already gone.
        if (!recording)
            return 0;
        if (mediaRecorder == null) {
            return 0;
        }
        stopTime = System.currentTimeMillis();
        // Ends the polling loop after its current sleep, or at its next check.
        running = false;
        Log.i("ACTION_END", "endTime" + stopTime);
        mediaRecorder.stop();
        mediaRecorder.reset();
        mediaRecorder.release();
        // Nulling the field under the lock makes the polling thread's identity checks fail, so it
        // neither reads this recorder nor stops it a second time.
        mediaRecorder = null;
        Log.i("ACTION_LENGTH", "Time" + (stopTime - startTime));
        if (!recording)
            return 0;
        recording = false;
        // For example, a start at 1000 and a stop at 4500 return 3500.
        return (stopTime - startTime);
    }

    public boolean isRecording() {
        return recording;
    }

    private void startAmplitudeMonitor() {
        // Captures the recorder this thread watches, so a later replacement or null in the field
        // can be detected.
        final MediaRecorder recorder = mediaRecorder;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    if (mediaRecorder != null) {
                        double ratio;
                        synchronized (AudioRecorder.this) {
                            // Exits the loop once stopRecording or a new start2 has changed the
                            // field.
                            if (mediaRecorder != recorder)
                                break;
                            ratio = (double) mediaRecorder.getMaxAmplitude() / amplitudeDivisor;
                        }
                        double db = 0;// 分贝
                        // A ratio of 1 or below stays at 0 dB, which keeps log10 away from zero
                        // and negative input.
                        if (ratio > 1)
                            db = 20 * Math.log10(ratio);
                        // The listener runs on this background thread, not on the thread that
                        // called start2.
                        if (listener != null) {
                            listener.onAmplitude(db);
                        }
                    }
                    SystemClock.sleep(pollIntervalMs);
                }
                // If the loop ended while this recorder was still current, the thread stops and
                // releases it itself.
                synchronized (AudioRecorder.this) {
                    if (mediaRecorder == recorder) {
                        mediaRecorder.stop();
                        mediaRecorder.release();
                        mediaRecorder = null;
                    }
                }
            }
        }).start();
    }

    public void setOnAmplitudeListener(OnAmplitudeListener listener) {
        this.listener = listener;
    }

}
