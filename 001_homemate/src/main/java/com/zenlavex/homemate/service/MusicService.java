/*
 * Drives colorful light strips from microphone audio and keeps bound clients informed for each
 * device. onStartCommand marks the device in the intent as active in the static deviceMusicStatus
 * map and starts AudioCapture. In onAudioData each captured buffer becomes a brightness level,
 * which is sent as a LAN command to every active device, while the MusicCallbacks registered
 * through the binder, keyed by device id, get frequency and brightness updates. Pause, release and
 * delayed light-off reach the callbacks as messages on a Handler created in onCreate, so they run
 * on the main thread. Network changes, device property reports and capture errors update the flags
 * or the callbacks, and capture stops once every flag is off.
 */
package com.zenlavex.homemate.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.zenlavex.homemate.api.listener.OnNewPropertyReportListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.PayloadData;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.NetChangeHelper;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.device.audio.AudioCapture;
import com.zenlavex.homemate.device.audio.FftAnalyzer;
import com.zenlavex.homemate.model.PropertyReport;
import com.zenlavex.homemate.model.control.ControlDevice;
import com.zenlavex.homemate.model.device.SearchColorfulLight;
import com.zenlavex.homemate.util.NetUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MusicService extends Service implements OnNewPropertyReportListener, NetChangeHelper.NetChangeListener, AudioCapture.AudioCallback {
    /**
     * toBrightness maps volumes from 35 to 90 linearly onto brightness 60 to 120, and any quieter
     * input counts as 35.
     */
    private final double maxVolume = 90;
    private final double minVolume = 35;
    private final int maxBrightness = 120;
    private final int brightnessThreshold = 60;
    private final int volumeThreshold = 50;
    /**
     * The level sent for the previous buffer, used to limit each change to maxStep.
     */
    private int lastLevel;
    private final int maxStep = 40;
    private final int minLevel = 10;
    private int colorTemperature;
    private Device currentDevice;
    /**
     * Message codes for the handler: delayed light-off, pause of one callback, and pause followed
     * by release.
     */
    private final int messageDelayedOff = 1;
    private final int messageStop = 2;
    private final int messageStopAll = 3;
    private ControlDevice deviceController;
    private AudioCapture colorLightController;
    private LocalBinder binder = new LocalBinder();
    /**
     * Keyed by device id; the same ids are looked up in deviceMusicStatus and DeviceDao, and the
     * concurrent map keeps iteration from failing while binder clients add or remove entries.
     */
    private ConcurrentHashMap<String, MusicCallback> callbacks = new ConcurrentHashMap<>();
    private SearchColorfulLight colorfulLightSearcher;
    private Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        MyLogger.commLog().d("");
        initColorLightController();
        initDeviceController();
        initHandler();
        // Both registrations are undone in onDestroy.
        NetChangeHelper.getInstance(this).addListener(this);
        PropertyReport.getInstance(this).registerNewPropertyReport(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MyLogger.commLog().d("intent:" + intent);
        currentDevice = (Device) intent.getSerializableExtra("device");
        if (currentDevice != null) {
            // The flag set here stays true until a property report, or code outside this class,
            // clears it; entries are never removed here.
            deviceMusicStatus.put(currentDevice.getDeviceId(), true);
        }
        MyLogger.sLog().d("mDevice：" + currentDevice);
        // With no device the system need not restart the service; otherwise START_REDELIVER_INTENT
        // brings the same intent back after the process is killed.
        if (currentDevice == null) return Service.START_NOT_STICKY;
        // Capture starts only if it is not already running, so several devices share one
        // AudioCapture.
        startColorLightController();
        return Service.START_REDELIVER_INTENT;
    }

    /**
     * 初始化消息
     */
    private void initHandler() {
        // Built on the current thread's looper, the main one in onCreate, so every callback method
        // below runs there; returning false leaves the message to the Handler's own default
        // handling.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == messageDelayedOff) {
                    MusicCallback callback = (MusicCallback) msg.obj;
                    if (callback != null) {
                        callback.setLightOn(false);
                    }
                } else if (msg.what == messageStop) {
                    MusicCallback callback = (MusicCallback) msg.obj;
                    if (callback != null) {
                        callback.pause();
                    }
                }else if (msg.what == messageStopAll) {
                    MusicCallback callback = (MusicCallback) msg.obj;
                    if (callback != null) {
                        callback.pause();
                        callback.release();
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onNetChanged() {
        int netState = NetUtil.judgeNetConnect(this);
        MyLogger.commLog().d("Current net status is " + NetUtil.getNetStateStr(netState));
        if (netState == 0
                || netState == 2) {
            // 延时通知回调关闭灯光
            for (Map.Entry<String, MusicCallback> entry : callbacks.entrySet()) {
                System.out.println("Key: " + entry.getKey() + " Value: " + entry.getValue());
                MusicCallback callback = entry.getValue();
                // Each callback keeps at most one pending light-off: a new network change drops
                // the old one and restarts the 5000 ms delay.
                if (handler != null && handler.hasMessages(messageDelayedOff, callback)) {
                    handler.removeMessages(messageDelayedOff, callback);
                }
                Message message = Message.obtain();
                message.what = messageDelayedOff;
                message.obj = callback;
                handler.sendMessageDelayed(message, 5000);
            }
        }
        else {
            // removeMessages without an object clears the pending light-off of every callback
            // before the LAN search decides again.
            if (handler != null && handler.hasMessages(messageDelayedOff)) {
                handler.removeMessages(messageDelayedOff);
            }
            searchColorfulLights();
        }
    }

    /**
     * 搜索彩灯
     */
    private void searchColorfulLights() {
        if (colorfulLightSearcher == null) {
            // One searcher is kept; each call replaces its listener and starts a new search.
            colorfulLightSearcher = new SearchColorfulLight(this);
        }
        colorfulLightSearcher.setOnSearchColorfulLightListener(new SearchColorfulLight.OnSearchColorfulLightListener() {
            @Override
            public void onSearchedColorfulLights(List<Device> colorfulLights) {
                for (Map.Entry<String, MusicCallback> entry : callbacks.entrySet()) {
                    System.out.println("Key: " + entry.getKey() + " Value: " + entry.getValue());
                    MusicCallback callback = entry.getValue();
                    String entryKey = entry.getKey();
                    // Devices unknown to DeviceDao are skipped and their callbacks left unchanged;
                    // the others turn on only if the search found them.
                    Device device = DeviceDao.getInstance().getDevice(entryKey);
                    if (device != null) {
                        if (colorfulLights.contains(device)) {
                            MyLogger.sLog().d("在同一个局域网不处理");
                            callback.setLightOn(true);
                        } else {
                            callback.setLightOn(false);
                            MyLogger.sLog().d("不在同一个局域网");
                        }
                    }
                }
            }

            @Override
            public void onSearchFail(int resultCode) {
                // 遍历HashMap中的键和值
                for (Map.Entry<String, MusicCallback> entry : callbacks.entrySet()) {
                    System.out.println("Key: " + entry.getKey() + " Value: " + entry.getValue());
                    MusicCallback callback = entry.getValue();
                    // A failed search turns every callback off.
                    callback.setLightOn(false);
                }
            }
        });
        colorfulLightSearcher.startsSearchColorfulLight();
    }

    /**
     * 初始化彩灯控制器
     */
    private void initColorLightController() {
        colorLightController = new AudioCapture();
        colorLightController.setCallback(this);

    }

    /**
     * 停止所有的采样录制功能
     */
    private void stopColorLightController() {
        if (colorLightController != null) {
            colorLightController.stop();
        }

    }

    /**
     * 初始化局域网控制设备
     */
    private void initDeviceController() {
        deviceController = new ControlDevice() {

            @Override
            public void onControlDeviceResult(String uid, String deviceId, int result) {
            }
        };
    }

    /**
     * 开始录制声音
     */
    public void startColorLightController() {
        // After releaseColorLightController sets the controller to null, this method no longer
        // starts capture in this instance.
        if (colorLightController != null && !colorLightController.isCapturing()) {
            colorLightController.setCallback(this);
            colorLightController.startDefault();
        }

    }


    @Override
    public void onAudioData(byte[] buffer, double volume) {
        // Every buffer re-posts a pause to each callback whose device flag is off, for as long as
        // capture runs. Capture stops only when this same reading found every flag off, so a flag
        // cleared while the buffer is handled still gets its pause from the next buffer.
        boolean musicStatusALLOff = true;
        for (Map.Entry<String, Boolean> entry : deviceMusicStatus.entrySet()) {
            MyLogger.sLog().d("callbacks.size: " +callbacks.size());
            boolean isMusicStatus = entry.getValue();
            musicStatusALLOff &= !isMusicStatus;
            MusicCallback callback = callbacks.get(entry.getKey());
            if (!isMusicStatus && handler != null && callback != null) {
                Message message = Message.obtain();
                message.what = messageStop;
                message.obj = callback;
                handler.sendMessage(message);
            }
        }

        double level = 0;
        double fomula = 0;
        // The level is piecewise: below frequency 6 it is 3 × frequency, and from 6 to 9 it climbs
        // linearly from 18 to the brightness. Example: volume 62.5 gives brightness 90, and
        // frequency 7.5 gives 18 + 1.5 × (90 − 18) / 3 = 54.
        double frequency = FftAnalyzer.estimateFrequency(buffer, 0);
        int f1 = 6;
        int f2 = 9;
        int step = 3;
        if (frequency < f1) {
            fomula = step * frequency;
        } else {
            fomula = step * f1 + (frequency - f1) * (toBrightness(volume) - step * f1) / (f2 - f1);
        }

        // A zero result, e.g. from frequency 0, becomes minLevel 10.
        if (fomula == 0) {
            level = minLevel;
        } else {
            level = fomula;
        }
        // The brightness / 20 term uses integer division: with brightness 90 the bar is 90 − 4 =
        // 86, so a level of 54 is neither above 86 nor below 10, and isLightOn stays 0.
        boolean threshold = level > (toBrightness(volume)) - toBrightness(volume) / 20 || level < minLevel;
        int isLightOn = 0;
        // A brightness above 60 needs a volume of roughly 35.9 or more, because the int cast drops
        // fractions.
        if (threshold && toBrightness(volume) > brightnessThreshold) {
            isLightOn = 1;
        }
        // 每次亮度变化不超过maxStep
        if (Math.abs(level - lastLevel) > maxStep) {
            if (level > lastLevel) {
                level = lastLevel + maxStep;
            } else {
                level = lastLevel - maxStep;
            }
        }

        lastLevel = (int) level;
        for (Map.Entry<String, MusicCallback> entry : callbacks.entrySet()) {
            String entryKey = entry.getKey();
            if (deviceMusicStatus.containsKey(entryKey)) {
                boolean isMusicStatus = deviceMusicStatus.get(entryKey);
                if (isMusicStatus) {
                    MusicCallback callback = entry.getValue();
                    // Clients get a separate frequency estimate and the raw brightness, which is
                    // not capped and goes past 120 for volumes above 90.
                    callback.onVolumeChanged(((int) FftAnalyzer.estimateFrequencyDefault(buffer)), toBrightness(volume));
                }

            }
        }
        // musicStatusALLOff stays true when the map is empty, so capture also stops when no
        // devices are listed.
        for (Map.Entry<String, Boolean> entry : deviceMusicStatus.entrySet()) {
            boolean isMusicStatus = entry.getValue();
            String entryKey = entry.getKey();
            Device device = DeviceDao.getInstance().getDevice(entryKey);
            MyLogger.sLog().d("isMusicStatus:" + isMusicStatus);
            // A command goes out only when brightness is above 60, controlDisabled is false, and
            // the device is active and known to DeviceDao; the level is capped at 120 here.
            if (toBrightness(volume) > brightnessThreshold) {
                int defoStatus = 1;
                if (!controlDisabled) {
                    if (device != null && isMusicStatus) {
                        MyLogger.sLog().d("发送控制灯带指令 deviceId = " + device.getDeviceId());
                        deviceController.controlLanColorfulLight(device.getUid(), device.getDeviceId(), (int) level > maxBrightness ? maxBrightness : (int) level,isLightOn, colorTemperature, defoStatus);
                    }
                }

            }

        }
        // This uses the flags as they were read at the top of this call.
        if (musicStatusALLOff) {
            MyLogger.sLog().d("所有设备音乐律动都关闭,则停止声音采集");
            stopColorLightController();
        }

    }

    @Override
    public void onCaptureError() {
        // Every callback is paused and released, then the service stops itself; onDestroy then
        // stops the capture and drops the listeners.
        for (Map.Entry<String, MusicCallback> entry : callbacks.entrySet()) {
            MyLogger.sLog().d("Key: " + entry.getKey() + " Value: " + entry.getValue());
            MusicCallback callback = entry.getValue();
            Message message = Message.obtain();
            message.what = messageStopAll;
            message.obj = callback;
            if (handler != null) {
                handler.sendMessage(message);
            }
        }
        stopSelf();
    }

    private int toBrightness(double volume) {
        // Example: a volume of 35 or less gives 60, 90 gives 120, and 62.5 gives 90.
        if (volume < minVolume) {
            volume = minVolume;
        }
        return (int) ((volume - minVolume) / (maxVolume - minVolume) * (maxBrightness - brightnessThreshold) + brightnessThreshold);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        MyLogger.sLog().i("Service is invoke onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onNewPropertyReport(Device device, DeviceStatus deviceStatus, PayloadData payloadData) {
        MyLogger.sLog().d("deviceStatus:" + deviceStatus);
        // A value1 of 1 on a colorful light clears its flag, so the next buffers pause its
        // callback and skip its LAN commands; an off command is then sent carrying the reported
        // values 2 to 4.
        if (deviceStatus != null && deviceStatus.getValue1() == 1
                && device != null
                && ProductManager.getInstance().isColorfulLight(device)){
            deviceMusicStatus.put(device.getDeviceId(), false);
            MyLogger.sLog().e("发送关闭灯带指令");

            deviceController.controlRgbw(device.getUid(), device.getDeviceId(), "off", 1, deviceStatus.getValue2(), deviceStatus.getValue3(), deviceStatus.getValue4(), 0, 1);
        }

    }

    /**
     * 释放彩灯控制器资源
     */
    public void releaseColorLightController() {
        if (colorLightController != null) {
            colorLightController.stop();
            // The field is null afterwards, so startColorLightController cannot restart capture in
            // this instance.
            colorLightController = null;
            MyLogger.sLog().d();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseColorLightController();
        MyLogger.commLog().d("服务停止");
        NetChangeHelper.getInstance(this).removeListener(this);
        PropertyReport.getInstance(this).unregisterNewPropertyReport(this);
    }


    public class LocalBinder extends Binder {

        /**
         * The bound client adds its {@link MusicCallback} per device here.
         */
        public MusicService getService() {
            return MusicService.this;
        }
    }

    public void addMusicCallback(String deviceId, MusicCallback callback) {
        // There is one callback per device id, and adding again replaces the earlier one.
        callbacks.put(deviceId, callback);
    }

    public void removeMusicCallback(String deviceId) {
        // Messages already posted for the removed callback still reach it.
        callbacks.remove(deviceId);
    }

    /**
     * 定义回调接口
     */
    public interface MusicCallback {
        /**
         * @param frequency 音频频率
         * @param volume    音量
         */
        void onVolumeChanged(int frequency, int volume);

        /**
         * Called with false after the delayed network light-off or after a failed or missed
         * search, and with true when the search finds the device.
         */
        void setLightOn(boolean isLightOn);

        void pause();

        void release();
    }

    /**
     * Static and shared: when true, onAudioData still feeds the callbacks but sends no LAN
     * commands.
     */
    public static boolean controlDisabled = false;
    public static boolean running = false;
    /**
     * 打开/关闭音乐律动
     * value: true开启
     */
    public static ConcurrentHashMap<String, Boolean> deviceMusicStatus = new ConcurrentHashMap<>();
}
