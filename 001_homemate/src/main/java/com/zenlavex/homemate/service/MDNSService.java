package com.zenlavex.homemate.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.NetChangeHelper;
import com.zenlavex.homemate.model.device.SearchColorfulLight;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.NetUtil;

import java.util.List;

/**
 * 在局域网环境判断设备控制服务。
 *
 */
public class MDNSService extends Service implements
        NetChangeHelper.NetChangeListener {
    /**
     * The only message the handler acts on. It reports that the device is not on the LAN.
     */
    private final int checkNetMessage = 1;
    private LocalBinder binder = new LocalBinder();
    private Device device;
    /**
     * Receives each LAN check result, set by the bound client. While null, results are dropped.
     */
    private LanCheckListener lanCheckListener;
    private SearchColorfulLight searchColorfulLight;
    private Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        MyLogger.commLog().d("");
        initHandler();
        NetChangeHelper.getInstance(this).addListener(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MyLogger.commLog().d("intent:" + intent);
        // With no device, the service is not restarted. With one, the system redelivers this
        // intent after a kill, so device is restored.
        device = (Device) intent.getSerializableExtra("device");
        MyLogger.sLog().d("mDevice：" + device);
        if (device == null) {
            return START_NOT_STICKY;
        } else {
            return START_REDELIVER_INTENT;
        }

    }

    private void initHandler() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case checkNetMessage:
                        if (lanCheckListener != null) {
                            lanCheckListener.onLanCheck(false);
                        }
                        break;
                }
                // Returning false lets the Handler's own handleMessage run as well.
                return false;
            }
        });
    }

    @Override
    public void onNetChanged() {
        int netState = NetUtil.judgeNetConnect(this);
        MyLogger.commLog().d("Current net status is " + NetUtil.getNetStateStr(netState));
        // States 0 and 2 fail the check at once. Any pending report is cleared and a new one is
        // posted with no delay, so the listener is called on a later loop pass, not inside
        // onNetChanged.
        if (netState == 0 || netState == 2) {
            if (handler != null && handler.hasMessages(checkNetMessage)) {
                handler.removeMessages(checkNetMessage);
            }
            handler.sendEmptyMessageDelayed(checkNetMessage, 0);
        } else {
            if (handler != null && handler.hasMessages(checkNetMessage)) {
                handler.removeMessages(checkNetMessage);
            }
            if (!AppTool.isServiceRunning(this, MusicService.class.getName())) {
                startColorfulLightSearch();
            }
        }
    }

    private void startColorfulLightSearch() {
        if (searchColorfulLight == null) {
            searchColorfulLight = new SearchColorfulLight(this);
        }
        // The listener is replaced on every search, so only the latest callbacks are active.
        searchColorfulLight.setOnSearchColorfulLightListener(new SearchColorfulLight.OnSearchColorfulLightListener() {
            @Override
            public void onSearchedColorfulLights(List<Device> devices) {
                // Without a device from the intent, results are ignored and nothing is reported.
                // Matching relies on Device.equals.
                if (device != null) {
                    if (devices.contains(device)) {
                        MyLogger.sLog().d("在同一个局域网");
                        if (lanCheckListener != null) {
                            lanCheckListener.onLanCheck(true);
                        }
                    } else {
                        MyLogger.sLog().d("不在同一个局域网");
                        if (lanCheckListener != null) {
                            lanCheckListener.onLanCheck(false);
                        }
                    }
                }
            }

            @Override
            public void onSearchFail(int error) {
                // A failed search counts as not on the LAN.
                if (lanCheckListener != null) {
                    lanCheckListener.onLanCheck(false);
                }
            }
        });
        searchColorfulLight.startsSearchColorfulLight();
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

    public class LocalBinder extends Binder {

        /**
         * The bound client sets its {@link LanCheckListener} here.
         */
        public MDNSService getService() {
            return MDNSService.this;
        }
    }

    public void setLanCheckListener(LanCheckListener lanCheckListener) {
        this.lanCheckListener = lanCheckListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyLogger.commLog().d("服务停止");
        // Removes the listener added in onCreate so NetChangeHelper stops calling this instance.
        NetChangeHelper.getInstance(this).removeListener(this);
    }

    public interface LanCheckListener {
        void onLanCheck(boolean isLanCheck);
    }
}
