/*
 * Searches the local network for P2P cameras for a limited time and adds each new one to the
 * current family. startCameraSearch clears the seen set, starts a countdown on a main-looper
 * Handler and starts the native LAN search. Each response arrives through onLANSearch, which
 * checks the product type on the callback thread. Then, on the main thread, it skips cameras
 * already seen or already stored for the family before sending an add request. A successful add is
 * passed to the OnNewCameraListener. When the countdown ends, stopSearch stops the native search
 * and the callback service.
 */
package com.zenlavex.homemate.model;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.camera.CallbackService;
import com.zenlavex.homemate.camera.CamObj;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.service.ServiceStarter;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.p2p.SEARCH_RESP;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 搜索局域网摄像机
 */
public class CameraSearch implements CallbackService.ILANSearch {
    private static final String TAG = CameraSearch.class.getSimpleName();
    private final static int WHAT_COUNTDOWN = 0;
    private final static int WHAT_COUNTDOWN_FINISH = 1;
    /**
     * Countdown start value, counted in one-second ticks.
     */
    private final static int TIME_JOININ = 250;
    /**
     * DIDs already sent for adding during this search. Because it is cleared at each
     * startCameraSearch, a camera is requested at most once per search.
     */
    private Set<String> mMac = new HashSet<String>();
    /**
     * Prevents the native LAN search from being started twice. It is reset only inside stopSearch.
     */
    private boolean m_bSearchingLAN = false;
    private Context mContext;
    private OnNewCameraListener onNewCameraListener;
    private AddCameraControl addCameraControl;
    private Handler mHandler;
    /**
     * When false, the first countdown tick does not decrement, which adds one second. The handler
     * then sets it to true.
     */
    private boolean isFirst;
    private volatile boolean isOpen = false;
    private volatile String mUid;

    public CameraSearch(Context context) {
        this.mContext = context;
        intiHandler(context);
    }

    /**
     * Runs on every startSearch while the network is up, so the service start, the interface
     * registration and a new AddCameraControl are repeated each time.
     */
    private void initCamera() {
        CamObj.initAPI();
        ServiceStarter.startServiceByClass(mContext, CallbackService.class);
        CallbackService.setLANSearchInterface(this);
        addCameraControl = new AddCameraControl(mContext);
    }

    public void startCameraSearch(String uid, boolean isFirst) {
        MyLogger.commLog().d("startCameraSearch()");
        isOpen = true;
        this.isFirst = isFirst;
        mUid = uid;
        mMac.clear();
        startCountdown();
        startSearch();
    }

    /**
     * 开始搜索
     */
    public void startSearch() {
        try {
            // Without a network, the countdown is cancelled and no search starts. Native-library
            // errors and other failures are only logged.
            if (NetUtil.isNetworkEnable(mContext)) {
                initCamera();
                if (!m_bSearchingLAN) {
                    m_bSearchingLAN = true;
                    CamObj.startSearchInLAN();
                    MyLogger.commLog().d("startSearch()");
                }
            } else {
                stopCountdown();
            }
        } catch (UnsatisfiedLinkError e) {
            MyLogger.kLog().e(e);
        } catch (Exception e) {
            MyLogger.kLog().e(e);
        } catch (Error e) {
            MyLogger.kLog().e(e);
        }
    }

    /**
     * 开始倒计时
     */
    private void startCountdown() {
        // Clears all pending handler work first, then sends the first tick with TIME_JOININ, so
        // only one countdown chain runs.
        stopCountdown();
        sendCountdownMessage();
    }

    /**
     * 停止搜索
     */
    public void stopSearch() {
        MyLogger.commLog().d("stopSearch()");
        isOpen = false;
        try {
            // Native teardown and stopping the service happen only when a uid was set. The
            // countdown is stopped either way.
            if (!StringUtil.isEmpty(mUid)) {
                if (m_bSearchingLAN) {
                    m_bSearchingLAN = false;
                    CamObj.stopSearchInLAN();
                    MyLogger.commLog().d("stopSearch()");
                }
                CamObj.deinitAPI();
                Intent intent = new Intent();
                intent.setClass(mContext, CallbackService.class);//注销
                mContext.stopService(intent);
            }
        } catch (UnsatisfiedLinkError e) {
            MyLogger.kLog().e(e);
        } finally {
            stopCountdown();
        }
    }

    private void stopCountdown() {
        if (mHandler != null) {
            // removeCallbacksAndMessages(null) drops every queued item on this handler, including
            // runnables posted by onLANSearch that have not run yet.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    private void intiHandler(Context context) {
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                int what = msg.what;
                switch (what) {
                    case WHAT_COUNTDOWN:
                        // Removes any other queued tick so only one chain continues. With isFirst
                        // true, 250 becomes 249 on the first tick and reaches 0 on the 250th tick,
                        // about 249 seconds after the start. With isFirst false, the first tick
                        // keeps 250 and adds one more second.
                        removeMessages(WHAT_COUNTDOWN);
                        int time = msg.arg1;
                        if (!isFirst && time == TIME_JOININ) {
                            isFirst = true;
                        } else {
                            --time;
                        }
                        if (time <= 0) {//倒计时结束
                            sendEmptyMessage(WHAT_COUNTDOWN_FINISH);
                        } else {
                            Message message = mHandler.obtainMessage(WHAT_COUNTDOWN);
                            message.arg1 = time;
                            sendMessageDelayed(message, 1 * 1000);
                        }
                        break;
                    case WHAT_COUNTDOWN_FINISH:
                        // stopSearch also stops the countdown in its finally block.
                        stopSearch();
                        stopCountdown();
                        break;
                }
            }
        };
    }

    private void sendCountdownMessage() {
        Message countdownMsg = mHandler.obtainMessage(WHAT_COUNTDOWN);
        countdownMsg.arg1 = TIME_JOININ;
        mHandler.sendMessage(countdownMsg);
    }

    @Override
    public void onLANSearch(byte[] data, int len) {
        // Parsing and the P2P check run on the calling thread. The seen-set check, the database
        // lookup and the add request run on the main thread through mHandler.
        final SEARCH_RESP searchResp = new SEARCH_RESP(data);
        final String did = searchResp.getDID();

        final boolean isP2p = ProductManager.getInstance().isP2pCamear(did);
        MyLogger.commLog().d("Searched: DID=" + did + ", ip=" + searchResp.getIpAddr() + ",isP2p:" + isP2p);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isP2p && isNewCamera(did)) {
                    if (!mMac.contains(did)) {
                        mMac.add(did);
                        addCameraControl.startAddCamera(mUid, UserCache.getCurrentUserName(mContext), 0, did);
                    }
                } else {
                    MyLogger.kLog().d();
                }
            }
        });
    }

    /**
     * A camera counts as new when the current family has no device whose extended address is this
     * DID.
     */
    private boolean isNewCamera(String extAddr) {
        String familyId = FamilyManager.getCurrentFamilyId();
        List<Device> deviceList = DeviceDao.getInstance().getDevicesByFamilyIdAndExtAddr(familyId, extAddr);
        return CollectionUtils.isEmpty(deviceList);
    }

    /**
     * @param device 新设备回调
     */
    private void callBackCamera(Device device) {
        if (onNewCameraListener != null) {
            onNewCameraListener.onNewCamera(device);
        }
    }

    public void setOnNewDeviceListener(OnNewCameraListener onNewCameraListener) {
        this.onNewCameraListener = onNewCameraListener;
    }

    private class AddCameraControl extends AddCamera {

        public AddCameraControl(Context context) {
            super(context);
        }

        @Override
        public void onAddCameraResult(String uid, long serial, int result, Device device) {
            // Only successful adds reach the listener. Failed adds are ignored.
            if (result == 0) {
                callBackCamera(device);
            }
        }
    }

    /**
     * 发现新设备回调
     */
    public interface OnNewCameraListener {
        void onNewCamera(Device device);
    }
}
