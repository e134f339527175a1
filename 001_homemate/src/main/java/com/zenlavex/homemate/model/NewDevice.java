/*
 * Listens on the EventBus for devices and cameras that a gateway reports as new. It replies to the
 * gateway with cmd 37 and result 0, stores camera info and calls the OnNewDeviceListener.
 * acceptNewDevice registers the instance and empties the set of keys already seen, and
 * stopAcceptNewDevice unregisters and empties it as well. Each key joins an ext address and a
 * device id with an underscore, so a device reported again within one accept session is answered
 * but gets no second callback. The handler runs inside a lock on a shared string constant, while
 * the key set is guarded by this instance's monitor.
 */
package com.zenlavex.homemate.model;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.api.listener.OnNewDeviceListener;
import com.zenlavex.homemate.bo.CameraInfo;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.dao.CameraInfoDao;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.LinkageConditionDao;
import com.zenlavex.homemate.event.NewDeviceEvent;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.model.base.BaseAppToGatewayOrServer;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.Set;

/**
 * Description:收到网关新增的设备，而APP无该设备的情况。比如：多个网关变更成一个网关，根据appcommon指令上来的新的设备 <br>
 */
public class NewDevice extends BaseAppToGatewayOrServer {
    private static final String TAG = NewDevice.class.getSimpleName();
    /**
     * A string literal is the same object everywhere it appears, so this lock is shared by every
     * NewDevice instance and their handlers never run at the same time.
     */
    private static final String LOCK = "NEWDEVICE_LOCK";

    /**
     * 重复处理的设备
     */
    private Set<String> mUniquenessDevices;
    private DeviceDao mDeviceDao;
    private LinkageConditionDao mLinkageConditionDao;

    private OnNewDeviceListener mOnNewDeviceListener;

    public NewDevice() {
        mUniquenessDevices = new HashSet<>();
        mDeviceDao = DeviceDao.getInstance();
        mLinkageConditionDao=LinkageConditionDao.getInstance();
    }

    /**
     * 开启接收产生产设备功能
     */
    public void acceptNewDevice(Context context) {
        // mContext is set before registration, so it is already in place when the first event is
        // handled.
        this.mContext = context;
        if (!EventBus.getDefault().isRegistered(this)) {//如果没注册过，则进行注册，注册过则不进行注册
            EventBus.getDefault().register(this);
        }
        // Clearing on each start means keys from an earlier session do not block devices that are
        // reported again.
        clearDevices();
    }

    /**
     * 停止接收产生产设备功能
     */
    public void stopAcceptNewDevice() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        synchronized (this) {
            if (mUniquenessDevices != null) {
                mUniquenessDevices.clear();
            }
        }
    }


    /**
     * 处理新设备事件：摄像机信息入库，回复网关并回调用户，重要：防止存在其他线程的干扰
     */
    public final void onEventMainThread(NewDeviceEvent newDeviceEvent) {
        synchronized (LOCK) {
            final String uid = newDeviceEvent.getUid();
            // Events with an empty uid get no reply, storage or callback.
            if (!StringUtil.isEmpty(uid)) {
                boolean isCamera = false;//是否是摄像机
                String key = "";

                final Device device = newDeviceEvent.getDevice();
                if (device == null) {//摄像机
                    CameraInfo cameraInfo = newDeviceEvent.getCameraInfo();
                    if (cameraInfo != null) {
                        // A camera is keyed by its camera uid with an empty device id, for example
                        // "cam1_".
                        key = getDeviceKey(cameraInfo.getCameraUid(), "");
                        //判断是否在列表里
                        if (isExistDevice(key)) {//在列表中，则返回
                            MyLogger.commLog().e("onEventMainThread()-This camera(" + key + ") has been join in.");
                            return;
                        }
                        //摄像机入库
                        CameraInfoDao cameraInfoDao = new CameraInfoDao();
                        cameraInfoDao.insertData(cameraInfo);
                    }
                    // Set even when cameraInfo is null; such an event is answered, records the
                    // empty key and calls callBackCamera with null.
                    isCamera = true;
                } else {//设备
                    key = getDeviceKey(device.getExtAddr(), device.getDeviceId());
                }
                // The reply is sent before the key is recorded, and for a device it is sent
                // whether or not the key was seen before.
                returnResult(uid, 37, newDeviceEvent.getSerial(), 0);
                //未记录过该设备则加入列表
                boolean isNewDevice = !isExistDevice(key);
                if (isNewDevice) {
                    addDevice(key);
                }
                if (isCamera) {
                    callBackCamera(newDeviceEvent.getCameraInfo());
                } else if (!isNewDevice) {
                    // A device reported again gets the reply but no second callback.
                    MyLogger.commLog().w("onEventMainThread()-This device(" + key + ") has been join in.");
                } else {
                    // A device without a device id is still recorded in the set but produces no
                    // callback.
                    if (device != null && !TextUtils.isEmpty(device.getDeviceId())) {
                        //回调用户
                        callBack(device);
                        MyLogger.commLog().i("callBack-device" + device);
                    } else {
                        MyLogger.kLog().w("device is error.");
                    }
                }
            }
        }
    }

    private void addDevice(String key) {
        synchronized (this) {
            mUniquenessDevices.add(key);
        }
    }

    private void clearDevices() {
        synchronized (this) {
            mUniquenessDevices.clear();
        }
    }

    private boolean isExistDevice(String key) {
        synchronized (this) {
            return mUniquenessDevices.contains(key);
        }
    }

    private String getDeviceKey(String extAddr, String deviceId) {
        // A null part becomes the text "null" in the key, for example "null_1".
        return extAddr + "_" + deviceId;
    }


    /**
     * 回调用户.
     */
    private void callBack(Device device) {
        // The "device" view event is posted even when no listener is set.
        ViewEvent.postViewEvent("device");
        if (mOnNewDeviceListener != null) {
            mOnNewDeviceListener.onNewDevice(device);
        }
    }

    /**
     * 回调用户.
     */
    private void callBackCamera(CameraInfo cameraInfo) {
        if (mOnNewDeviceListener != null) {
            mOnNewDeviceListener.onNewCamera(cameraInfo);
        }
    }

    /**
     * 设置{@link com.zenlavex.homemate.api.listener.OnNewDeviceListener}.
     */
    public void setOnNewDeviceListener(OnNewDeviceListener onNewDeviceListener) {
        this.mOnNewDeviceListener = onNewDeviceListener;
    }
}
