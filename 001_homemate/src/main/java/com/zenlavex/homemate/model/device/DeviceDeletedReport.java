/*
 * Receives device-deleted reports and fans them out to registered listeners through one eagerly
 * created instance. Adding a listener registers this object for events. Stopping unregisters it
 * and clears every listener, while removing a single listener leaves event delivery running. Each
 * report is answered with result 0 before the listeners are called.
 */
package com.zenlavex.homemate.model.device;

import com.zenlavex.homemate.api.listener.OnDeviceDeletedListener;
import com.zenlavex.homemate.model.base.BaseAppToGatewayOrServer;

import org.apache.mina.util.ConcurrentHashSet;

/**用于接收服务端上报的设备被删除的通知.
 */
public class DeviceDeletedReport extends BaseAppToGatewayOrServer {
    private static DeviceDeletedReport ourInstance = new DeviceDeletedReport();
    /**
     * A set, so adding the same listener twice keeps one entry and calls it once per report.
     */
    private ConcurrentHashSet<OnDeviceDeletedListener> mOnDeviceDeletedListeners=new ConcurrentHashSet<>();

    public static DeviceDeletedReport getInstance() {
        return ourInstance;
    }

    private DeviceDeletedReport() {
    }

    /**
     * 开始接收服务端上报的设备被删除的通知.
     * @param listener
     */
    public void addDeviceDeletedListener(OnDeviceDeletedListener listener) {
        // registerEvent runs on every add, even when the listener is null.
        registerEvent(this);
        if (listener != null) {
            mOnDeviceDeletedListeners.add(listener);
        }
    }

    /**
     * 移除监听.
     * @param listener
     */
    public void removeDeviceDeletedListener(OnDeviceDeletedListener listener) {
        if (listener != null) {
            // Removing the last listener does not unregister, so reports are still acknowledged.
            mOnDeviceDeletedListeners.remove(listener);
        }
    }

    /**
     * 停止接收服务端上报的设备被删除的通知.
     */
    public void stopAcceptDeviceDeletedReport() {
        unregisterEvent(this);
        mOnDeviceDeletedListeners.clear();
    }

    private void callback(String uid, String deviceId) {
        if (mOnDeviceDeletedListeners != null && !mOnDeviceDeletedListeners.isEmpty()) {
            for (OnDeviceDeletedListener listener : mOnDeviceDeletedListeners) {
                if (listener != null) {
                    listener.onDeviceDeleted(uid, deviceId);
                }
            }
        }
    }

    public final void onEventMainThread(DeviceDeletedReportEvent event) {
        // 回复上报，结果为0
        returnResult(event.getUid(), 162, event.getSerial(), 0);
        callback(event.getUid(), event.getDeviceId());
    }


}
