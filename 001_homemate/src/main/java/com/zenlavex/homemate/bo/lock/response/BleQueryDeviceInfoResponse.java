/*
 * Reply to a device info query: model id, hardware version, BLE and Zigbee MACs, an MCU unique id
 * and three firmware versions. Every field is a plain string stored as given, except the Zigbee
 * MAC, which is lowercased both when it is set and when it is read. Fields are package-private, so
 * code in the same package can write them directly.
 */
package com.zenlavex.homemate.bo.lock.response;

import android.text.TextUtils;

/**
 * 查询设备信息返回bo
 */
public class BleQueryDeviceInfoResponse extends BaseBleResponse{

    /**
     * Capitalised field name; setModelID assigns it without this because the parameter name
     * differs in case.
     */
    String ModelID;

    /**
     * 硬件版本号
     */
    String hardwareVersion;

    /**
     * ble MAC
     */
    String bleMAC;

    /**
     * MCU唯一标识
     */
    String mcuUniqueID;

    /**
     * zigbee mac
     */
    String zigbeeMAC;

    /**
     * ble固件版本
     */
    String bleVersion;


    /**
     * mcu固件版本
     */
    String mcuVerion;

    /**
     * zigbee 固件版本
     */
    String zigbeeVersion;

    public String getModelID() {
        return ModelID;
    }

    public void setModelID(String modelID) {
        ModelID = modelID;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public String getBleMAC() {
        return bleMAC;
    }

    public void setBleMAC(String bleMAC) {
        this.bleMAC = bleMAC;
    }


    public String getMcuUniqueID() {
        return mcuUniqueID;
    }

    public void setMcuUniqueID(String mcuUniqueID) {
        this.mcuUniqueID = mcuUniqueID;
    }

    /**
     * Lowercases again on read, which covers a value written straight into the package-private
     * field; for example "00AB12" is returned as "00ab12". It also stores the lowercased form
     * back.
     */
    public String getZigbeeMAC() {
        if (!TextUtils.isEmpty(zigbeeMAC)){
            zigbeeMAC=zigbeeMAC.toLowerCase();
        }
        return zigbeeMAC;
    }

    /**
     * A null or empty value is stored unchanged, and anything else is kept in lower case.
     */
    public void setZigbeeMAC(String zigbeeMAC) {
        this.zigbeeMAC = zigbeeMAC;
        if (!TextUtils.isEmpty(this.zigbeeMAC)){
            this.zigbeeMAC=this.zigbeeMAC.toLowerCase();
        }
    }

    public String getBleVersion() {
        return bleVersion;
    }

    public void setBleVersion(String bleVersion) {
        this.bleVersion = bleVersion;
    }

    public String getMcuVerion() {
        return mcuVerion;
    }

    public void setMcuVerion(String mcuVerion) {
        this.mcuVerion = mcuVerion;
    }

    public String getZigbeeVersion() {
        return zigbeeVersion;
    }

    public void setZigbeeVersion(String zigbeeVersion) {
        this.zigbeeVersion = zigbeeVersion;
    }
}
