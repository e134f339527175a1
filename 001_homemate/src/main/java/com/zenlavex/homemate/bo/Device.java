/*
 * Holds one device record as plain fields with getters and setters, plus key strings that name
 * those fields. Values go in through setters and come out through getters, and no method derives
 * one field from another. toString builds a one-line log form that also pulls uid, delFlag,
 * timestamps and userName from BaseBo, while equals compares a chosen set of identity and
 * placement fields. Every field starts at its Java default except model and blueExtAddr, which
 * start as empty strings.
 */
package com.zenlavex.homemate.bo;

import com.zenlavex.homemate.util.DateUtil;
import com.zenlavex.homemate.util.StringUtil;

/**
 * 设备.
 */
public class Device extends BaseBo {
    private static final long serialVersionUID = 3527617126903061461L;

    /**
     * Key strings, each spelled exactly like the instance field it labels; for example END_POINT
     * is "endpoint" for the endpoint field and SEQUENCE is "sequence" for the transient sequence
     * field.
     */
    public static final transient String END_POINT = "endpoint";
    public static final transient String PROFILE_ID = "profileID";
    public static final transient String DEVICE_NAME = "deviceName";
    public static final transient String APP_DEVICE_ID = "appDeviceId";
    public static final transient String DEVICE_TYPE = "deviceType";
    public static final transient String ZONE_ID = "zoneId";
    public static final transient String ROOM_ID = "roomId";
    public static final transient String IR_DEVICE_ID = "irDeviceId";
    public static final transient String COMPANY = "company";
    public static final transient String MODEL = "model";
    public static final transient String SEQUENCE="sequence";
    public static final transient String SUB_DEVICE_TYPE="subDeviceType";
    public static final transient String BLUE_EXT_ADDR="blueExtAddr";
    public static final transient String IS_PRESET="isPreset";
    public static final transient String VERSION="version";

    /**
     * 数据库字段.
     */
    public static final transient String EXT_ADDR = "extAddr";
    /**
     * 设备的ID（原mac地址）
     */
    private String deviceId;

    /**
     * 网关的扩展地址，用于zigbee网关在入网时使用的地址。
     */
    private String extAddr;
    /**
     * zigbee设备的终端地址.
     */
    private int endpoint;
    /**
     * zigbee设备的子协议.
     */
    private int profileID;

    /**
     * 设备名称.
     */
    private String deviceName;

    /**
     * 设备类型在数据库中的ID.
     */
    private int appDeviceId;
    /**
     * 设备类型：子设备,网关.
     */
    private int deviceType;

    /**
     * 设备所属区域
     */
    private int zoneId;

    /**
     * 设备所属的房间.
     */
    private String roomId;
    /**
     * 子设备所属网关的红外字段.
     */
    private String irDeviceId;
    /**
     * 设备所属的公司.
     */
    private String company;
    /**
     * 设备型号.
     */
    private String model = "";
    /**
     * Starts empty rather than null, so toString prints '' until it is set; equals does not
     * compare it, and it does not compare isPreset either.
     */
    private String blueExtAddr = "";//蓝牙网关的外部地址。
    private int isPreset;//1：预置，0：非预置
    /**
     * Has plain accessors and is printed by toString, but equals leaves it out, so two devices
     * that differ only here compare equal.
     */
    private int subDeviceType;
    /**
     * Transient, so default Java serialization leaves it out and it reads 0 after a round trip;
     * equals still compares it, as it does saveReminderFlag.
     */
    private transient int commonFlag;
    /**
     * Reached only through getSaveReminderFalg and setSaveReminderFalg, spelled that way; equals
     * reads the other device's value through that getter.
     */
    private transient int saveReminderFlag;
    /**
     * Transient like the two flags above; toString prints it, but equals ignores it.
     */
    private transient int sequence;
    
    /**
     * Transient display fields with plain accessors; neither toString nor equals reads roomName,
     * floorName or floorId.
     */
    private transient String roomName;
    private transient String floorName;
    private transient String floorId;
    
    /**
     * Printed by toString and ignored by equals.
     */
    private String version;
    
    
    
    
	public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getExtAddr() {
        return extAddr;
    }

    public void setExtAddr(String extAddr) {
        this.extAddr = extAddr;
    }

    public int getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(int endpoint) {
        this.endpoint = endpoint;
    }

    public int getProfileID() {
        return profileID;
    }

    public void setProfileID(int profileID) {
        this.profileID = profileID;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getAppDeviceId() {
        return appDeviceId;
    }

    public void setAppDeviceId(int appDeviceId) {
        this.appDeviceId = appDeviceId;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getZoneId() {
        return zoneId;
    }

    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getIrDeviceId() {
        return irDeviceId;
    }

    public void setIrDeviceId(String irDeviceId) {
        this.irDeviceId = irDeviceId;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getCommonFlag() {
        return commonFlag;
    }

    public void setCommonFlag(int commonFlag) {
        this.commonFlag = commonFlag;
    }

    /**
     * The accessor names use "Falg"; callers, equals included, must use these exact names.
     */
    public int getSaveReminderFalg() {
        return saveReminderFlag;
    }

    public void setSaveReminderFalg(int saveReminderFlag) {
        this.saveReminderFlag = saveReminderFlag;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getSubDeviceType() {
        return subDeviceType;
    }

    public void setSubDeviceType(int subDeviceType) {
        this.subDeviceType = subDeviceType;
    }

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getBlueExtAddr() {
		return blueExtAddr;
	}

	public void setBlueExtAddr(String blueExtAddr) {
		this.blueExtAddr = blueExtAddr;
	}

	public int getIsPreset() {
		return isPreset;
	}

	public void setIsPreset(int isPreset) {
		this.isPreset = isPreset;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public String getFloorName() {
		return floorName;
	}

	public void setFloorName(String floorName) {
		this.floorName = floorName;
	}

	public String getFloorId() {
		return floorId;
	}

	public void setFloorId(String floorId) {
		this.floorId = floorId;
	}

	@Override
	public String toString() {
		// createTime and updateTime each appear as raw milliseconds followed, in parentheses, by
		// DateUtil.millisecondToDateString of the same value; company, extAddr, blueExtAddr,
		// isPreset and model are wrapped in single quotes while deviceId, deviceName and roomId
		// are not.
		return "Device{" +
				"uid=" + getUid() +
				", deviceName=" + deviceName +
				", deviceId=" + deviceId +
				", appDeviceId=" + appDeviceId +
				", deviceType=" + deviceType +
				", subDeviceType=" + subDeviceType +
				", roomId=" + roomId +
				", company='" + company + '\'' +
				", delFlag=" + getDelFlag() +
				", extAddr='" + extAddr + '\'' +
				", blueExtAddr='" + blueExtAddr + '\'' +
				", isPreset='" + isPreset + '\'' +
				", endpoint=" + endpoint +
				", irDeviceId=" + irDeviceId +
				", sequence=" + sequence +
				", version=" + version +
				", model='" + model + '\'' +
				", createTime=" + getCreateTime() + "(" +
				DateUtil.millisecondToDateString(getCreateTime()) +
				"), updateTime=" + getUpdateTime() + "(" +
				DateUtil.millisecondToDateString(getUpdateTime()) +
				"), userName=" + getUserName() + "} ";
	}

	@Override
	public boolean equals(Object o) {
		// Any object that is not a Device, null included, gives false before any field is read; an
		// instance of a subclass passes this check.
		if(!(o instanceof Device)){
			return false;
		}
		Device device = (Device) o;
		if(deviceId == null){
			deviceId = "";
		}
		if(deviceName == null){
			deviceName = "";
		}
		if(roomId == null){
			roomId = "";
		}
		if(irDeviceId == null){
			irDeviceId = "";
		}
		if(company == null){
			company = "";
		}
		if(model == null){
			model = "";
		}
		// Seven text fields go through StringUtil.isTextEqual and seven ints through ==, all
		// joined by &&, so the first mismatch ends the check; uid, subDeviceType, isPreset,
		// blueExtAddr, version and sequence play no part.
		return StringUtil.isTextEqual(deviceId,device.getDeviceId()) &&
				StringUtil.isTextEqual(extAddr,device.getExtAddr()) &&
				StringUtil.isTextEqual(deviceName,device.getDeviceName()) &&
				StringUtil.isTextEqual(roomId,device.getRoomId()) &&
				StringUtil.isTextEqual(irDeviceId,device.getIrDeviceId()) &&
				StringUtil.isTextEqual(company,device.getCompany()) &&
				StringUtil.isTextEqual(model,device.getModel()) &&
				endpoint == device.getEndpoint() &&
				profileID == device.getProfileID() &&
				appDeviceId == device.getAppDeviceId() &&
				deviceType == device.getDeviceType() &&
				zoneId == device.getZoneId() &&
				commonFlag == device.getCommonFlag() &&
				saveReminderFlag == device.getSaveReminderFalg();
	}
}
