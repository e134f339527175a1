package com.zenlavex.homemate.event;

/**
 * 删除遥控按键的结果（cmd 65）。
 */
public class DeleteIrKeyEvent extends BaseEvent {

    private String deviceIrId;
    private String kkIrId;
    private int type;

    public DeleteIrKeyEvent(int cmd, long serial, int result, String deviceIrId, String uid, String kkIrId, int type) {
        super(cmd, serial, uid, result);
        this.deviceIrId = deviceIrId;
        this.kkIrId = kkIrId;
        this.type = type;
    }

    public String getDeviceIrId() {
        return deviceIrId;
    }
}
