/*
 * Coordinates joining devices through a gateway uid by combining NewDevice acceptance,
 * DeviceSearch, a hub online-status query, and CameraSearch. joinIn starts a device search and
 * device acceptance. joinin skips the device search, accepts devices, and queries hub status;
 * camera search then starts on the first hub reported online. All finds, errors, and open/close
 * notices go to a single OnDeviceJoininListener and are dropped when none is set. Each helper is
 * created once on first use and reused by later joins.
 */
package com.zenlavex.homemate.model.adddevice.vicenter;

import android.content.Context;

import com.zenlavex.homemate.api.listener.OnNewDeviceListener;
import com.zenlavex.homemate.bo.CameraInfo;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.model.CameraSearch;
import com.zenlavex.homemate.model.DeviceSearch;
import com.zenlavex.homemate.model.NewDevice;
import com.zenlavex.homemate.model.gateway.QueryHubOnlineStatus;
import com.zenlavex.homemate.util.CollectionUtils;

import java.util.Map;

/**
 * Description : 绑定设备用的类，封装了设备查询、网关在线状态查询、APP入网授权、摄像机查询和入网流程
 */
public class DeviceJoinin implements OnNewDeviceListener {
    private Context mContext;
    private NewDevice mNewDevice;
    private volatile boolean isReturnDeviceSearchResult = false;
    /**
     * Set to the first hub key reported online, and used to start the camera search.
     */
    private String mUid;
    private DeviceSearch mDeviceSearch;
    private QueryHubOnlineStatus mQueryHubOnlineStatus;

    private CameraSearch mCameraSearch;//摄像机搜索类
    private OnDeviceJoininListener mOnDeviceJoininListener;


    public DeviceJoinin(Context context) {
        mContext = context;
        mNewDevice = new NewDevice();
        // Registers this object as the NewDevice listener; init registers it again on every join.
        mNewDevice.setOnNewDeviceListener(this);
        MyLogger.commLog().d("DeviceJoinin()-setOnNewDeviceListener");
    }


    /**
     * 启动绑定设备、摄像机设备的搜索和绑定
     *
     * @param uid 网关设备
     */
    public void joinIn(String uid) {
        // The flag is reset before the search starts so open/close callbacks from this run set it
        // fresh. This method does not start a camera search itself; in this class that happens
        // only from the hub-status result.
        isReturnDeviceSearchResult = false;
        init(uid);
        mDeviceSearch.startDeviceSearch(uid,true);
        //绑定网关、设备
        mCameraSearch.setOnNewDeviceListener(new CameraSearch.OnNewCameraListener() {
            @Override
            public void onNewCamera(Device device) {
                MyLogger.commLog().d("onNewCamera()-device:" + device);
                callBack(device);
            }
        });
        mNewDevice.acceptNewDevice(mContext);
    }


    /**
     * 启动绑定设备、摄像机设备的搜索和绑定
     *
     * @param uid 网关设备
     */
    public void joinin(String uid,boolean searchCamera) {
        // Accepts devices without starting a DeviceSearch, then queries hub online status; the
        // camera search starts from that result.
        isReturnDeviceSearchResult = false;
        init(uid);

        //绑定网关、设备
        mCameraSearch.setOnNewDeviceListener(new CameraSearch.OnNewCameraListener() {
            @Override
            public void onNewCamera(Device device) {
                MyLogger.commLog().d("onNewCamera()-device:" + device);
                callBack(device);
            }
        });
        mNewDevice.acceptNewDevice(mContext);
        isReturnDeviceSearchResult = true;
        mQueryHubOnlineStatus.queryHubOnlineStatue(uid);
    }


    /**
     * The helpers are created lazily, once. DeviceSearch is built with the first uid, while later
     * joins pass their own uid to startDeviceSearch.
     */
    private void init(String uid) {
        mNewDevice.setOnNewDeviceListener(this);
        if (mDeviceSearch == null) {
            initNewDevice(uid);
        }
        if (mCameraSearch == null) {
            initNewCamera();
        }
        if (mQueryHubOnlineStatus == null) {
            initmQueryHubOnlineStatus();
        }
    }

    /**
     * 绑定设备停止、绑定网关停止、摄像机搜索停止
     */
    public void cancel() {
        // Every helper is null-checked because cancel can run before any join has created them.
        if (mDeviceSearch != null) {
            mDeviceSearch.stopSearch();
        }
        if (mNewDevice != null) {
            mNewDevice.stopAcceptNewDevice();
        }
        if (mCameraSearch != null) {
            mCameraSearch.stopSearch();
        }
        if (mQueryHubOnlineStatus != null) {
            mQueryHubOnlineStatus.stopProcessResult();
        }
    }


    /**
     * 停止入网授权、设备搜索、摄像机搜索和网关在线状态查询
     */
    public void stopJoinin(boolean isSearchCamera) {
        // mNewDevice needs no null check because the constructor always creates it.
        mNewDevice.stopAcceptNewDevice();
        if (mDeviceSearch != null) {
            mDeviceSearch.stopSearch();
        }
        if (mCameraSearch != null) {
            mCameraSearch.stopSearch();
        }

        if (mQueryHubOnlineStatus != null) {
            mQueryHubOnlineStatus.stopProcessResult();
        }
    }


    @Override
    public void onNewDevice(Device device) {
        callBack(device);
    }

    @Override
    public void onNewCamera(CameraInfo cameraInfo) {
        callBack(cameraInfo);
    }

    private void initNewDevice(String uid) {
        mDeviceSearch = new DeviceSearch(mContext, uid) {
            @Override
            public void onOpened() {
                super.onOpened();
                // Marks the search as open before the listener is told.
                isReturnDeviceSearchResult = true;
                if (mOnDeviceJoininListener != null) {
                    mOnDeviceJoininListener.onOpened();
                }
            }

            @Override
            public void onClosed() {
                super.onClosed();
                // The flag is false while new-device acceptance stops and the listener is
                // notified, then set back to true.
                isReturnDeviceSearchResult = false;
                mNewDevice.stopAcceptNewDevice();
                if (mOnDeviceJoininListener != null) {
                    mOnDeviceJoininListener.onClosed();
                }
                isReturnDeviceSearchResult = true;
            }

            @Override
            public void onError(int errCode) {
                super.onError(errCode);
                isReturnDeviceSearchResult = false;
                // Device-search errors go to the listener's onError; no other helper reports
                // errors here.
                callBackError(errCode);
            }

        };
    }

    //查询网关在线状态回调
    private void initmQueryHubOnlineStatus() {
        mQueryHubOnlineStatus = new QueryHubOnlineStatus() {
            @Override
            protected void onQueryHubOnlineStatusResult(int result, Map<String, Integer> onLineStatusMap) {
                super.onQueryHubOnlineStatusResult(result, onLineStatusMap);

                // Only a result of 0 with a non-empty map is scanned. The first entry whose status
                // is 1 wins: its key becomes mUid, the camera search starts, and the remaining
                // entries are skipped. For example, {"a":0,"b":1} starts the search on "b". With
                // several hubs online, the map's iteration order decides which one is used.
                if (result == 0 && CollectionUtils.isNotEmpty(onLineStatusMap)) {
                    for (Map.Entry entry : onLineStatusMap.entrySet()) {
                        String key = (String) entry.getKey();
                        Integer status = (Integer) entry.getValue();
                        //在线
                        if (status == 1) {
                            mUid = key;
                            mCameraSearch.startCameraSearch(mUid, true);
                            return;
                        }
                    }
                }
                //网关查不到或不在线
                MyLogger.kLog().w("result:" + result + ",hubOnlineStatuses:" + onLineStatusMap);
            }
        };
    }

    //摄像机搜索
    private void initNewCamera() {
        mCameraSearch = new CameraSearch(mContext);
    }

    /**
     * Like the other callBack helpers, this does nothing when no listener is set.
     */
    private void callBack(Device device) {
        if (isListenerNotNull()) {
            mOnDeviceJoininListener.onNewDevice(device);
        }
    }

    //错误回调
    private void callBackError(int errCode) {
        if (isListenerNotNull()) {
            mOnDeviceJoininListener.onError(errCode);
        }
    }

    private void callBack(CameraInfo cameraInfo) {
        if (isListenerNotNull()) {
            mOnDeviceJoininListener.onNewCamera(cameraInfo);
        }
    }

    private boolean isListenerNotNull() {
        if (mOnDeviceJoininListener != null) {
            return true;
        }
        return false;
    }

    /**
     * 设置绑定设备的监听
     *
     * @param onDeviceJoininListener
     */
    public void setOnDeviceJoininListener(OnDeviceJoininListener onDeviceJoininListener) {
        // Only one listener is held; setting a new one replaces the old.
        this.mOnDeviceJoininListener = onDeviceJoininListener;
    }

    public void removeListener(OnDeviceJoininListener onDeviceJoininListener) {
        this.mOnDeviceJoininListener = null;
    }

    /**
     * 绑定设备的监听
     */
    public interface OnDeviceJoininListener {

        void onTimeRemaining(int time);

        void onFinish();

        void onNewDevice(Device device);

        void onNewCamera(CameraInfo cameraInfo);

        //错误回调，errorCode
        void onError(int errCode);

        void onOpened();

        void onClosed();
    }
}
