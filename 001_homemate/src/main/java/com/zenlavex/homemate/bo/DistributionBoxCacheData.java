/*
 * Caches the electrical readings and thresholds of a distribution box as int fields, together with
 * the device id and the extended address. Nine key strings, marked as sync attributes, name some
 * of these fields; the other fields have accessors but no key. Values are stored exactly as given,
 * with no unit conversion or range check. toString prints every field except extAddr and
 * alarmMask_16bit, and ends with the uid from BaseBo.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 配电箱实体类
 */
public class DistributionBoxCacheData extends BaseBo implements Serializable {
	
	private static final long serialVersionUID = -4116463236377027861L;
	
	/**电压过载**/
	private int voltageOverload;
	
	/**电流最大阈值**/
	private int currentMaxThreshold;
	
	/**电流过载**/
	private int currentOverload;
	
	/**设备ID**/
	private String deviceId;
	
	/**能量**/
	private int energy;

	/**同步属性：MAINS_CURRENT**/
	public static final transient String MAINS_CURRENT = "mainsCurrent";

	/**同步属性：POWER**/
	public static final transient String POWER = "power";

	/**同步属性：POWER_FACTOR**/
	public static final transient String POWER_FACTOR = "powerFactor";

	/**同步属性：MAINS_VOLTAGE**/
	public static final transient String MAINS_VOLTAGE = "mainsVoltage";

	/**同步属性：EXTADDR**/
	public static final transient String EXTADDR = "extAddr";

	/**同步属性：MAINS_ALARM_MASK**/
	public static final transient String MAINS_ALARM_MASK = "mainsAlarmMask";


	/**同步属性：ALARM_MASK_16BIT**/
	public static final transient String ALARM_MASK_16BIT = "AlarmMask_16bit";


	/**同步属性：CURRENT_OVERLOAD**/
	public static final transient String CURRENT_OVERLOAD = "currentOverload";

	/**同步属性：VOLTAGE_OVERLOAD**/
	public static final transient String VOLTAGE_OVERLOAD = "voltageOverload";



	
	/**主电报警掩码**/
	private int mainsAlarmMask;

	/**16位告警掩码**/
	private int alarmMask_16bit;
	/**主电流**/
	private int mainsCurrent;
	
	/**主电频率**/
	private int mainsFrequency;
	
	/**主电压**/
	private int mainsVoltage;
	
	/**主电压驻留跳闸点**/
	private int mainsVoltageDwellTripPoint;
	
	/**主电压最大阈值**/
	private int mainsVoltageMaxThreshold;
	
	/**主电压最小阈值**/
	private int mainsVoltageMinthreshold;
	
	/**功率**/
	private int power;
	/**功率因数**/
	private int powerFactor;
	
	/**自检标志**/
	private int selfCheckFlag;
	
	/**
	 * 扩展地址.
	 */
	private String extAddr;


	/**
	 * No key string exists for this field, unlike currentOverload, and nothing in the class
	 * compares readings against it.
	 */
	public int getCurrentMaxThreshold() {
		return currentMaxThreshold;
	}

	public void setCurrentMaxThreshold(int currentMaxThreshold) {
		this.currentMaxThreshold = currentMaxThreshold;
	}

	public int getCurrentOverload() {
		return currentOverload;
	}

	public void setCurrentOverload(int currentOverload) {
		this.currentOverload = currentOverload;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	/**
	 * Has no key string, and the class keeps no link between energy and power.
	 */
	public int getEnergy() {
		return energy;
	}

	public void setEnergy(int energy) {
		this.energy = energy;
	}

	/**
	 * Stored as one whole int; this class does not split the mask into bits.
	 */
	public int getMainsAlarmMask() {
		return mainsAlarmMask;
	}

	public void setMainsAlarmMask(int mainsAlarmMask) {
		this.mainsAlarmMask = mainsAlarmMask;
	}

	/**
	 * Its key ALARM_MASK_16BIT holds "AlarmMask_16bit", which differs in case from this field's
	 * name; toString does not print this value.
	 */
	public int getAlarmMask_16bit() {
		return alarmMask_16bit;
	}

	public void setAlarmMask_16bit(int alarmMask_16bit) {
		this.alarmMask_16bit = alarmMask_16bit;
	}

	public int getMainsCurrent() {
		return mainsCurrent;
	}

	public void setMainsCurrent(int mainsCurrent) {
		this.mainsCurrent = mainsCurrent;
	}

	/**
	 * Has no key string, unlike mainsVoltage and mainsCurrent, though toString prints it.
	 */
	public int getMainsFrequency() {
		return mainsFrequency;
	}

	public void setMainsFrequency(int mainsFrequency) {
		this.mainsFrequency = mainsFrequency;
	}

	public int getMainsVoltage() {
		return mainsVoltage;
	}

	public void setMainsVoltage(int mainsVoltage) {
		this.mainsVoltage = mainsVoltage;
	}

	public int getMainsVoltageDwellTripPoint() {
		return mainsVoltageDwellTripPoint;
	}

	public void setMainsVoltageDwellTripPoint(int mainsVoltageDwellTripPoint) {
		this.mainsVoltageDwellTripPoint = mainsVoltageDwellTripPoint;
	}

	/**
	 * Neither this setter nor the Minthreshold one checks that the minimum stays below the
	 * maximum; note the lower-case t in the Minthreshold accessor names.
	 */
	public int getMainsVoltageMaxThreshold() {
		return mainsVoltageMaxThreshold;
	}

	public void setMainsVoltageMaxThreshold(int mainsVoltageMaxThreshold) {
		this.mainsVoltageMaxThreshold = mainsVoltageMaxThreshold;
	}

	public int getMainsVoltageMinthreshold() {
		return mainsVoltageMinthreshold;
	}

	public void setMainsVoltageMinthreshold(int mainsVoltageMinthreshold) {
		this.mainsVoltageMinthreshold = mainsVoltageMinthreshold;
	}

	public int getPower() {
		return power;
	}

	public void setPower(int power) {
		this.power = power;
	}

	public int getPowerFactor() {
		return powerFactor;
	}

	public void setPowerFactor(int powerFactor) {
		this.powerFactor = powerFactor;
	}

	/**
	 * Has no key string and no documented set of values; it is stored exactly as given.
	 */
	public int getSelfCheckFlag() {
		return selfCheckFlag;
	}

	public void setSelfCheckFlag(int selfCheckFlag) {
		this.selfCheckFlag = selfCheckFlag;
	}

	/**
	 * One of the nine keyed fields, through VOLTAGE_OVERLOAD; toString prints it first.
	 */
	public int getVoltageOverload() {
		return voltageOverload;
	}

	public void setVoltageOverload(int voltageOverload) {
		this.voltageOverload = voltageOverload;
	}



	/**
	 * Keyed as EXTADDR but left out of toString, so log lines identify the box only by deviceId
	 * and uid.
	 */
	public String getExtAddr() {
		return extAddr;
	}

	public void setExtAddr(String extAddr) {
		this.extAddr = extAddr;
	}

	@Override
	public String toString() {
		// Wraps deviceId and uid in single quotes and prints every int field raw, with no scaling.
		return "DistributionBoxCacheData{" +
				"voltageOverload=" + voltageOverload +
				", currentMaxThreshold=" + currentMaxThreshold +
				", currentOverload=" + currentOverload +
				", deviceId='" + deviceId + '\'' +
				", energy=" + energy +
				", mainsAlarmMask=" + mainsAlarmMask +
				", mainsCurrent=" + mainsCurrent +
				", mainsFrequency=" + mainsFrequency +
				", mainsVoltage=" + mainsVoltage +
				", mainsVoltageDwellTripPoint=" + mainsVoltageDwellTripPoint +
				", mainsVoltageMaxThreshold=" + mainsVoltageMaxThreshold +
				", mainsVoltageMinthreshold=" + mainsVoltageMinthreshold +
				", power=" + power +
				", powerFactor=" + powerFactor +
				", selfCheckFlag=" + selfCheckFlag +
				", uid='" + getUid() + '\'' +
				'}';
	}
}
