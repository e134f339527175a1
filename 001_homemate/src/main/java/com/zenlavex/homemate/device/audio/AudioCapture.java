/*
 * Records 16-bit PCM audio from the microphone and hands it to a registered callback as bytes,
 * together with a loudness value in decibels. startDefault opens an AudioRecord and starts a
 * background thread that reads up to 1024 samples at a time and pauses 80 ms after each read. stop
 * ends that thread and releases the recorder. The volatile stopRequested flag is the signal
 * between the caller's thread and the reading thread, and stop clears the callback, so setCallback
 * must be called again before each new start.
 */
package com.zenlavex.homemate.device.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.SystemClock;

import com.zenlavex.homemate.common.lib.log.MyLogger;

public class AudioCapture {

    private int bufferSize = 0;
    private short[] buffer;

    private AudioRecord recorder;

    private Thread captureThread;

    //请求停止采集线程
    private volatile boolean stopRequested = false;
    /**
     * True from a successful start until stop finishes. A failed read in the capture thread does
     * not reset it.
     */
    private boolean capturing = false;

    private AudioCallback callback;

    /**
     * Both methods are called on the capture thread, not on the thread that called startDefault.
     */
    public interface AudioCallback {

        void onAudioData(byte[] originalData, double dbLevel);

        void onCaptureError();

    }

    private class CaptureTask implements Runnable {

        @Override
        public void run() {
            while (!stopRequested) {
                int length = recorder.read(buffer, 0, bufferSize);
                if (length > 0) {
                    // The samples are copied before summing. The callback below still receives the
                    // live buffer, which toBytes zeroes as it converts.
                    short[] data = buffer.clone();
                    int numberOfShort = data.length;
                    long sum = 0;
                    // Each product is at most 32768² = 1,073,741,824, which fits in an int, and
                    // 1024 of them fit easily in the long sum.
                    for (int i = 0; i < numberOfShort; i++) {
                        //把buffer里面的所有音频数据平方相加求均值，求分贝
                        sum += data[i] * data[i];
                    }
                    // Mean power is the sum of squares divided by the count read. For example,
                    // 1024 samples all equal to 100 give a sum of 10,240,000, an amplitude of
                    // 10,000 and a level of 40 dB. A silent buffer gives log10(0), which is
                    // negative infinity.
                    double amplitude = (double) sum / length;
                    double dbLevel = 10 * Math.log10(amplitude);
                    if (length == AudioRecord.ERROR_INVALID_OPERATION) {
                        MyLogger.sLog().d("Error ERROR_INVALID_OPERATION");
                    } else if (length == AudioRecord.ERROR_BAD_VALUE) {
                        MyLogger.sLog().d("Error ERROR_BAD_VALUE");
                    } else if (callback != null) {
                        callback.onAudioData(toBytes(buffer), dbLevel);
                    }
                    //每次读取后停80毫秒
                    SystemClock.sleep(80);
                } else {
                    // A read result of 0 or less ends the loop and reports one error, unless
                    // stop() already asked the loop to end. capturing stays true until stop() runs.
                    boolean requested = stopRequested;
                    stopRequested = true;
                    if (!requested && callback != null) {
                        callback.onCaptureError();
                    }
                }
            }
        }
    }

    public boolean isCapturing() {
        return capturing;
    }


    public void setCallback(AudioCallback callback) {
        this.callback = callback;
    }


    /**
     * 以默认参数开始录音
     */
    public boolean startDefault() {
        // Uses the microphone source, 8000 Hz, the default input channel setting and 16-bit PCM.
        // Returns false if capture is already running or the recorder fails to initialize.
        return startCapture(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT);
    }

    private boolean startCapture(int audioSource, int sampleRateInHz, int channelConfig, int audioFormat) {

        if (capturing) {
            MyLogger.sLog().d("Capture already started !");
            return false;
        }
        // 固定使用1024的缓冲区大小
        bufferSize = 1024;
        buffer = new short[bufferSize];

        MyLogger.sLog().d("getMinBufferSize = " + bufferSize + " bytes !");

        recorder = new AudioRecord(audioSource, sampleRateInHz,
                channelConfig, audioFormat, bufferSize);

        // On failure the recorder is released and capturing stays false, so a later start can try
        // again.
        if (recorder.getState() == AudioRecord.STATE_UNINITIALIZED) {
            MyLogger.sLog().d("AudioRecord initialize fail !");
            recorder.release();
            return false;
        }

        recorder.startRecording();

        // Reset before the new thread starts, so a flag left true by an earlier stop or read
        // failure does not end the new loop at once.
        stopRequested = false;
        captureThread = new Thread(new CaptureTask());
        captureThread.start();
        capturing = true;
        MyLogger.sLog().d("Start audio capture success !");

        return true;
    }

    public void stop() {

        if (!capturing) return;

        // The loop checks this flag at the top of each pass, so it exits after the read and pause
        // it is in.
        stopRequested = true;
        captureThread.interrupt();
        if (recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) //确保录音被停止
        {
            recorder.stop();
        }

        // Skips the join when stop is called from a callback on the capture thread itself, since a
        // thread cannot wait for its own end.
        if (Thread.currentThread() != captureThread) {
            try {
                captureThread.join();
            } catch (InterruptedException e) {
                // Restores the interrupt flag and goes on to release the recorder without waiting
                // further.
                Thread.currentThread().interrupt();
            }
        }

        recorder.release();

        capturing = false;
        callback = null;

        MyLogger.sLog().d("Stop audio capture success !");
    }

    /**
     * Writes each sample little-endian, low byte first, and zeroes the source entry as it goes.
     * For example, 0x1234 gives 0x34 then 0x12, and -2 (0xFFFE) gives 0xFE then 0xFF because the
     * shift keeps the sign. The output is twice the input length, 2048 bytes for a 1024-sample
     * buffer.
     */
    private byte[] toBytes(short[] shorts) {
        int size = shorts.length;
        byte[] bytes = new byte[size * 2];
        for (int i = 0; i < size; i++) {
            bytes[i * 2] = (byte) (shorts[i] & 0xFF);
            bytes[i * 2 + 1] = (byte) (shorts[i] >> 8);
            shorts[i] = 0;
        }
        return bytes;
    }


}
