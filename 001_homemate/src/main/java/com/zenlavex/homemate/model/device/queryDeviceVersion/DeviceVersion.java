/*
 * Carries one target's input for a batch firmware version query: its target type, uid, target
 * string and firmware type numbers. QueryFamilyDeviceVersion reads these to build each request
 * entry, then compares target on reply entries to copy uid across.
 */
package com.zenlavex.homemate.model.device.queryDeviceVersion;

import com.zenlavex.homemate.util.CollectionUtils;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;

/**
 * 固件设备版本信息
 */
public class DeviceVersion implements Serializable {

    /**
     * Values of targetType. matchUid in the batch query fills in a uid only for reply entries
     * whose type equals ZIGBEE_TARGET.
     */
    public static final int ZIGBEE_TARGET = 0;
    public static final int WIFI_TARGET = 1;

    private int targetType;//某一个target对应的版本，0：zigbee模块，1：wifi模块
    private String uid;
    private String target;//设备目标的target
    private List<Integer> firmwareTypeArray;//固件类型列表

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public List<Integer> getFirmwareTypeArray() {
        return firmwareTypeArray;
    }

    /**
     * Copies the firmware types into a new JSONArray in list order. A list that CollectionUtils
     * counts as empty gives an empty array, not null, so the request entry still carries the key.
     */
    public JSONArray getFirmwareArray() {
        JSONArray jsonArray = new JSONArray();
        if (!CollectionUtils.isEmpty(firmwareTypeArray)) {
            for (Integer fireware : firmwareTypeArray) {
                jsonArray.put(fireware);
            }
        }
        return jsonArray;
    }

    public void setFirmwareTypeArray(List<Integer> firmwareTypeArray) {
        this.firmwareTypeArray = firmwareTypeArray;
    }
}
