package com.zenlavex.homemate.event.clotheshorse;

import com.zenlavex.homemate.bo.clotheshorse.ClotheShorseAllStatus;
import com.zenlavex.homemate.event.BaseEvent;

import java.util.ArrayList;

/**
 * 查询晾衣架全部状态的结果（cmd 100）。
 */
public class ClotheShorseAllStatusEvent extends BaseEvent {

    private ArrayList<ClotheShorseAllStatus> clotheShorseAllStatusList;

    public ClotheShorseAllStatusEvent(ArrayList<ClotheShorseAllStatus> clotheShorseAllStatusList, int cmd, long serial, int result) {
        super(cmd, serial, result);
        this.clotheShorseAllStatusList = clotheShorseAllStatusList;
    }

    public ArrayList<ClotheShorseAllStatus> getClotheShorseAllStatusList() {
        return clotheShorseAllStatusList;
    }
}
