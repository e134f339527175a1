package com.zenlavex.homemate.event.clotheshorse;

import com.zenlavex.homemate.bo.clotheshorse.ClotheShorseAllStatus;
import com.zenlavex.homemate.event.BaseEvent;

/**
 * 晾衣架状态上报（cmd 99）。
 */
public class ClotheShorseStatusReportEvent extends BaseEvent {

    private ClotheShorseAllStatus clotheShorseStatus;

    public ClotheShorseStatusReportEvent(ClotheShorseAllStatus clotheShorseStatus, int cmd, long serial, int result) {
        super(cmd, serial, result);
        this.clotheShorseStatus = clotheShorseStatus;
    }

    public ClotheShorseAllStatus getClotheShorseStatus() {
        return clotheShorseStatus;
    }
}
