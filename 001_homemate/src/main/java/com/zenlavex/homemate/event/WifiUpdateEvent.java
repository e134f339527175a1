package com.zenlavex.homemate.event;

/**
 * wifi 设备升级进度（cmd 76）。成功时有 progress，失败时有 errReason。
 */
public class WifiUpdateEvent extends BaseEvent {

    private int progress;
    private String errReason;

    public WifiUpdateEvent(int cmd, long serial, int result, String uid, int progress, String errReason) {
        super(cmd, serial, uid, result);
        this.progress = progress;
        this.errReason = errReason;
    }

    public int getProgress() {
        return progress;
    }

    public String getErrReason() {
        return errReason;
    }
}
