/*
 * Static one-shot wrappers around the lock's BLE requests: device info query, device join, finger
 * input, and OTA start and stop. Each method builds a fresh request object, attaches a callback
 * that forwards the result to the given listener when that listener is not null, and then sends
 * the command. The request objects are not kept, so nothing in this class can stop them later, and
 * each call runs on its own.
 */
package com.zenlavex.homemate.model.ble;

import com.zenlavex.homemate.ble.DeviceInfoRequest;
import com.zenlavex.homemate.ble.DeviceJoinRequest;
import com.zenlavex.homemate.ble.FingerInputRequest;
import com.zenlavex.homemate.ble.OtaStartRequest;
import com.zenlavex.homemate.ble.OtaStopRequest;
import com.zenlavex.homemate.bo.lock.response.BleQueryDeviceInfoResponse;

public class BleT1Api {

    public static void queryDeviceInfo(final OnQueryDeviceInfoListener onQueryDeviceInfoListener) {
        DeviceInfoRequest deviceInfoRequest = new DeviceInfoRequest();
        deviceInfoRequest.setCallback(new DeviceInfoRequest.DeviceInfoCallback() {
            @Override
            public void onQueryResult(int result, BleQueryDeviceInfoResponse bleQueryDeviceInfoResponse) {
                // A null listener does not prevent the query from being sent; its result is simply
                // dropped.
                if (onQueryDeviceInfoListener != null) {
                    onQueryDeviceInfoListener.onQueryResult(result, bleQueryDeviceInfoResponse);
                }
            }
        });
        deviceInfoRequest.queryDeviceInfo();
    }

    public static void startDeviceJoin(int timeout, final OnDeviceJoinListener onDeviceJoinListener) {
        DeviceJoinRequest deviceJoinRequest = new DeviceJoinRequest();
        deviceJoinRequest.setCallback(new DeviceJoinRequest.DeviceJoinCallback() {
            @Override
            public void onDeviceJoin(int result) {
                if (onDeviceJoinListener != null) {
                    onDeviceJoinListener.onDeviceJoin(result);
                }
            }
        });
        // The timeout is passed to joinDevice unchanged.
        deviceJoinRequest.joinDevice(timeout);
    }

    /**
     * Sends startFingerInput with the timeout and forwards the request's onCancelFingerInput
     * result and id to the listener's onCancel.
     */
    public static void cancelFingerInput(int timeout, final OnCancelFingerInputListener onCancelFingerInputListener) {
        FingerInputRequest fingerInputRequest = new FingerInputRequest();
        fingerInputRequest.setListener(new FingerInputRequest.FingerInputCallback() {
            @Override
            public void onCancelFingerInput(int result, int id) {
                if (onCancelFingerInputListener != null) {
                    onCancelFingerInputListener.onCancel(result, id);
                }
            }
        });
        fingerInputRequest.startFingerInput(timeout);
    }

    /**
     * All five arguments go to startOta unchanged; dataVer, fileData and offset in the callback
     * come from OtaStartRequest and are forwarded as received.
     */
    public static void startOTAUpdate(String fileData, long fileVer, long fileLen, int offset, int len, final OnOTAStartListener onOTAStartListener) {
        OtaStartRequest otaStartRequest = new OtaStartRequest();
        otaStartRequest.setCallback(new OtaStartRequest.OtaStartCallback() {
            @Override
            public void onOTAStart(int result, int dataVer, String fileData, long offset) {
                if (onOTAStartListener != null) {
                    onOTAStartListener.onOTAStart(result, dataVer, fileData, offset);
                }
            }
        });
        otaStartRequest.startOta(fileData, fileVer, fileLen, offset, len);
    }

    /**
     * Takes no arguments; only the stop result code is forwarded.
     */
    public static void stopOTAUpdate(final OnOTAStopListener onOTAStopListener) {
        OtaStopRequest otaStopRequest = new OtaStopRequest();
        otaStopRequest.setListener(new OtaStopRequest.OtaStopCallback() {
            @Override
            public void onOTAStop(int result) {
                if (onOTAStopListener != null) {
                    onOTAStopListener.onOTAStop(result);
                }
            }
        });
        otaStopRequest.stopOta();
    }

    /**
     * Each listener interface mirrors the parameters of one request's callback.
     */
    public interface OnQueryDeviceInfoListener {
        void onQueryResult(int result, BleQueryDeviceInfoResponse bleQueryDeviceInfoResponse);
    }

    public interface OnDeviceJoinListener {
        void onDeviceJoin(int result);
    }

    public interface OnCancelFingerInputListener {
        void onCancel(int result, int id);
    }

    public interface OnOTAStartListener {
        void onOTAStart(int result, int dataVer, String fileData, long offset);
    }

    public interface OnOTAStopListener {
        void onOTAStop(int result);
    }
}
