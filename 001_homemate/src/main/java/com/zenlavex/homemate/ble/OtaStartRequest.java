/*
 * Starts an OTA upgrade by sending version, image length, CRC32, packet size and packet count,
 * then reports the lock's reply to OtaStartCallback. Failures use the base onAsyncException, so
 * they carry the code of the sent command.
 */
package com.zenlavex.homemate.ble;

import com.zenlavex.homemate.ble.utils.BleCmdBuilder;
import com.zenlavex.homemate.bo.lock.response.BleOTAStartResponse;

/**
 * 介绍：OTA升级开始
 */
public class OtaStartRequest extends BleRequest<BleOTAStartResponse> {
    /** 包大小 */
    private int packetSize;

    public void startOta(String version, long bytesLength, long crc32, int
            packageSize, int packageCout) {
        this.packetSize = packageSize;
        doRequestAsync(this, BleCmdBuilder.buildOtaStartCmd
                (version, bytesLength, crc32, packageSize, packageCout));
    }

    //开始升级回调结果
    protected void onOtaStartResult(int status, BleOTAStartResponse response) {
        // These defaults reach the callback when no reply was parsed: lastReceSize -1, an empty
        // version and CRC 0.
        int lastReceSize = -1;
        String version = "";
        long localCrc = 0;
        if (response != null) {
            lastReceSize = response.getLastReceSize();
            version = response.getVersion();
            localCrc = response.getLocalCrc();
        }
        if (callback != null) {
            callback.onOTAStart(status, lastReceSize, version, localCrc);
        }
    }

    @Override
    protected void onMainThreadResult(int status, BleOTAStartResponse response) {
        onOtaStartResult(status, response);
    }

    public interface OtaStartCallback {
        void onOTAStart(int status, int lastReceSize, String version, long localCrc);
    }

    private OtaStartCallback callback;

    public void setCallback(OtaStartCallback callback) {
        this.callback = callback;
    }
}
