/*
 * Static helpers shared by distribution-box devices of type 64 and type 104. They classify a
 * Device as main circuit, sub circuit or network lock by its device type and endpoint, turn raw
 * integer readings into display strings, order circuit lists, and merge the cached box state with
 * the stored alarm-mask setting. Most lookups go through the DeviceDao, DeviceSettingDao and
 * DistributionBoxDao singletons, by device id and by named setting keys such as sort_weight,
 * enable_shutdown, hw_onoff_status and power_alarm_mask. The two sort methods remove each entry
 * they place from the list they are given, so the caller's own list shrinks.
 */
package com.zenlavex.homemate.util;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceSetting;
import com.zenlavex.homemate.bo.DistributionBoxCacheData;
import com.zenlavex.homemate.bo.Security;
import com.zenlavex.homemate.core.load.LoadParam;
import com.zenlavex.homemate.core.load.loadtable.LoadTable;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceSettingDao;
import com.zenlavex.homemate.dao.DistributionBoxDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 配电盒工具类，正/反向机，太阳能配电盒共用
 */
public class DistributionBoxUtil extends BaseUtil {
    // 指示灯
    public static final int TAG_VOLTAGE_OVERLOAD = 4179;// 电压过载灯

    public static final int TAG_CURRENT_OVERLOAD = 4178;// 电流过载灯

    public static final int TAG_OVERLOAD = 0x10;// 过载

    public static final int TAG_ALARM_MASK_16BIT = 4188;//报警屏蔽使能位

    public static final int TAG_CURRENT = 4161;// 电流

    public static final int TAG_VOLTAGE = 0;// 电压

    public static final int TAG_POWER = 4162;// 功率

    public static final int TAG_POWER_FACTOR = 4163;// 功率因素

    public static final int TAG_CURRENT_MAX = 4185;// 最大电流

    public static final int TAG_NORMAL = 0;

    public static final int TAG_CURRENT_OVERLOAD_MAIN = 4;// 电流过载灯

    public static final int TAG_VOLTAGE_LACK_MAIN = 1;// 过欠压保护

    public static final int TAG_VOLTAGE_OVERLOAD_MAIN = 2;// 电压过载灯

    /**
     * 配电盒数据类型（17个计量点）
     */
    public static final int DISTRIBUTION_BOX_POINT_COUNT = 17;

    /**
     * 配电盒数据类型（主回路）
     */
    public static final int DISTRIBUTION_BOX_POINT_MAIN = 0x01;

    /**
     * 太阳能配电盒主回路ID
     */
    public static final int DISTRIBUTION_BOX_POINT_MAIN_V2 = 0x00;

    public static final int DISTRIBUTION_BOX_MAX_POINT_MAIN_V2 = 16;


    public static final int VOLTAGE_MIN = 0;

    /**
     * Both intervals are in milliseconds: 10 000 ms here and 30 000 ms for voltage below.
     */
    public static final int TIME_UPDATE = 10 * 1000;

    public static final int VOLTAGE_TIME_UPDATE = 30 * 1000;

    public static final int MAX_ELECTRIC_VALUE = 24;
    public static final int MAX_ELECTRIC_VALUE_DEFAUT = 25;
    
    /**
     * Sentinel for a switch state that has not been set. It is negative, so it differs from the
     * type codes 1 and 2 below.
     */
    public static final int AIR_BREAK_SWITCH_DEFAULT = -2;//默认状态无效

    /**
     * Compared with Device.getSubDeviceType() in isAirBreakSwitch.
     */
    public static final int AIR_BREAK_SWITCH_TYPE = 1;//空气开关类型

    public static final int COMMON_SWITCH_TYPE = 2;//普通开关类型

    /**
     * 判断是否是机械空气开关类型（子设备）
     */
    public static boolean isAirBreakSwitch(Device device) {
        // A null device is never an air-break switch, so callers need not check for null first.
        return device != null && device.getSubDeviceType() == AIR_BREAK_SWITCH_TYPE;
    }

    /**
     * 是否是主回路
     */
    public static boolean isMainDistributionBox(Device device) {
        if (device == null) {
            return false;
        }

        // Type 64 boxes put the main circuit at endpoint 1 (DISTRIBUTION_BOX_POINT_MAIN), and type
        // 104 boxes put it at endpoint 0 (DISTRIBUTION_BOX_POINT_MAIN_V2). Any other type is never
        // a main circuit.
        if (device.getDeviceType() == 64) {
            return device.getEndpoint() == 1;
        }

        if (device.getDeviceType() == 104) {
            return device.getEndpoint() == 0;
        }

        return false;
    }
    
    /**
     * 是否是网络锁
     */
    public static boolean isNetLock(Device device) {
    	
        if (device == null) {
            return false;
        }

        // For type 104 the hardware flag is checked first. If it is not set, any device type falls
        // back to the software flag, so a type 64 box can still count as locked through
        // enable_shutdown.
        if (device.getDeviceType() == 104 && 
        		DistributionBoxUtil.isHardWareNetLock(device.getDeviceId())){
        	return true;
        }
        
        return DistributionBoxUtil.isSoftWareNetLock(device.getDeviceId());

    }
    
    /**
     * 根据设备ID判断软件网络锁
     */
    public static boolean isSoftWareNetLock(String deviceId) {
        DeviceSetting deviceSetting = DeviceSettingDao.getInstance().getDeviceSetting(deviceId, "enable_shutdown");
        // A missing enable_shutdown row means there is no software lock.
        return deviceSetting != null && deviceSetting.isEnable();
    }

    /**
     * 根据设备ID判断硬件网络锁
     */
    public static boolean isHardWareNetLock(String deviceId) {
        DeviceSetting deviceSetting = DeviceSettingDao.getInstance().getDeviceSetting(deviceId, "hw_onoff_status");
        // True only when hw_onoff_status parses to 1. A missing row gives false, while a
        // non-numeric value makes Integer.parseInt throw NumberFormatException.
        return deviceSetting != null && Integer.parseInt(deviceSetting.getParamValue()) == 1;
    }
    
    /**
     * 是否是新版配电盒的主回路
     */
    public static boolean isV2MainDistriBox(Device device) {

        // Same test as the type 104 branch of isMainDistributionBox, but type 64 boxes always give
        // false here.
        if (device != null && device.getDeviceType() == 104) {
            return device.getEndpoint() == 0;
        }
        return false;
    }

    /**
     * 是否是太阳能子回路，true-是子回路，false-不是子回路
     */
    public static boolean isSunDistributionBox(Device device) {

        if (device != null) {
        	int deviceType = device.getDeviceType();
            int endPoint = device.getEndpoint();
			// Sub circuits lie above the main endpoint: endpoint 2 and up for type 64, endpoint 1
			// and up for type 104. Example: a type 64 device at endpoint 1 is the main circuit and
			// gives false.
			return deviceType == 64 ? (endPoint > DISTRIBUTION_BOX_POINT_MAIN)
                    : ((deviceType == 104) && endPoint > DistributionBoxUtil.DISTRIBUTION_BOX_POINT_MAIN_V2);
        }

        return false;
    }

    public static boolean isDistribox(Security security){
        // Works on a Security record rather than a Device, and matches its secType against the
        // same two box types, 64 and 104.
        return security != null && (security.getSecType() == 64 || security.getSecType() == 104);
    }

    /**
     * 是否是无效的太阳能子回路，true-是无效的子回路，false-不是无效的子回路
     */
    public static boolean isUnableSunDistributionBox(Device device) {

        if (device != null) {
        	int deviceType = device.getDeviceType();
            int endPoint = device.getEndpoint();
        		// Endpoints below the main one count as invalid. For type 64 that is endpoint 0 or
        		// any negative endpoint; for type 104 it is negative endpoints only.
        		return deviceType == 64 ?  endPoint < DISTRIBUTION_BOX_POINT_MAIN
                    : (deviceType == 104) && endPoint < DistributionBoxUtil.DISTRIBUTION_BOX_POINT_MAIN_V2;
        }

        return false;
    }

    /**
     * 是否是全部类型的太阳能子回路，true-是全部子回路，false-不是全部子回路
     */
    public static boolean isAllSunDistributionBox(Device device) {

        if (device != null) {
        	int deviceType = device.getDeviceType();
            int endPoint = device.getEndpoint();
			// Covers any endpoint other than the main one, so for types 64 and 104 this is the
			// union of isSunDistributionBox and isUnableSunDistributionBox.
			return deviceType == 64 ? (endPoint != DISTRIBUTION_BOX_POINT_MAIN)
                    : ((deviceType == 104) && endPoint != DistributionBoxUtil.DISTRIBUTION_BOX_POINT_MAIN_V2);
        }

        return false;
    }

    /**
     * 功率因数
     */
    public static String getFactor(int dataInt) {
        // Negative readings are shown as zero rather than as a negative factor.
        if (dataInt < 0) {
            return "0";
        }
        // The raw value is in hundredths and is rounded to three places: 85 becomes 0.85.
        return MathUtil.getRoundDataFloat((float) dataInt / 100, 3);
    }

    /**
     * 获取电压
     */
    public static String getVoltage(int voltage) {
        // The raw value is in tenths and keeps one decimal place: 2203 becomes 220.3.
        return MathUtil.getRoundDataFloat((float) voltage / 10, 1);
    }

    public static String getPower(int power) {
        // Uses the same tenths scaling as getVoltage: 1234 becomes 123.4.
        return MathUtil.getRoundDataFloat((float) power / 10, 1);
    }

    /**
     * 获取电流
     */
    public static String getElectricCurrent(int current) {
        // The raw value is divided by 1000 and rounded to two places: 1500 becomes 1.5.
        return MathUtil.getRoundDataFloat((float) current / 1000, 2);
    }

    /**
     * 取月数据
     *
     * @param uid
     * @param deviceId
     */
    public static void loadEnergyMonthData(String uid, String deviceId) {
        // Asks LoadTable to load the energyUploadMonth table for one device, using the context
        // field this class reads without declaring.
        LoadTable.getInstance(context).load(LoadParam.getLoadDeviceSingleTableParam(context, uid, deviceId, "energyUploadMonth"));
    }


    /**
     * 取月数据根据父设备的extAddr就可以了
     *
     * @param uid
     * @param deviceId
     * @param extAddr
     */
    public static void loadEnergyMonthDataByExtAddre(String uid, String deviceId, String extAddr) {
        // Loads the same table as loadEnergyMonthData, but the parameters also carry the parent
        // device's extAddr.
        LoadTable.getInstance(context).load(LoadParam.getLoadSingleTableParam(context, uid, deviceId, extAddr, "energyUploadMonth"));
    }

    /**
     * 设置主子回路顺序
     *
     * @param deviceIds
     * @return
     */
    public static List<String> getSortDeviceIds(List<String> deviceIds) {
        // Ids with a sort_weight setting come first, in ascending weight. Only when no id has a
        // weight are the known devices ordered by endpoint instead. Every id not placed is
        // appended in the caller's order. Example: for ids [a, b, c] where only c has weight 3,
        // the result is [c, a, b].
        List<String> sortDeviceIds = new ArrayList<String>();
        List<DeviceSetting> deviceSettings = new ArrayList<DeviceSetting>();
        List<Device> devices = new ArrayList<Device>();
        DeviceDao deviceDao = DeviceDao.getInstance();
        // getDevice is called twice per id. Ids with no device row still have their sort_weight
        // checked.
        for (String deviceId : deviceIds) {
            if (deviceDao.getDevice(deviceId) != null) {
                devices.add(deviceDao.getDevice(deviceId));
            }
            DeviceSetting deviceSetting = DeviceSettingDao.getInstance().getDeviceSetting(deviceId, "sort_weight");
            if (deviceSetting != null) {
                deviceSettings.add(deviceSetting);
            }
        }
        if (!deviceSettings.isEmpty()) {
            Collections.sort(deviceSettings, new Comparator<DeviceSetting>() {
                @Override
                public int compare(DeviceSetting o1, DeviceSetting o2) {
                    // sort_weight is stored as text and parsed here, so a non-numeric value throws
                    // NumberFormatException during the sort.
                    return Integer.valueOf(Integer.parseInt(o1.getParamValue())).compareTo(Integer.parseInt(o2.getParamValue()));
                }
            });
            for (DeviceSetting setting : deviceSettings) {
                String deviceId = setting.getDeviceId();
                // Removing the id from the caller's list keeps it from being appended a second
                // time at the end, and leaves that list holding only the unplaced ids.
                deviceIds.remove(deviceId);
                sortDeviceIds.add(deviceId);
            }
        } else if (!devices.isEmpty()) {
            Collections.sort(devices, new Comparator<Device>() {
                @Override
                public int compare(Device o1, Device o2) {
                    return Integer.valueOf(o1.getEndpoint()).compareTo(o2.getEndpoint());
                }
            });

            for (Device device : devices) {
                String deviceId = device.getDeviceId();
                deviceIds.remove(deviceId);
                sortDeviceIds.add(deviceId);
            }
        }

        // Ids without a weight (first branch) or without a device row (second branch) keep their
        // original relative order here.
        sortDeviceIds.addAll(deviceIds);
        return sortDeviceIds;
    }

    public static List<Device> getSortDevices(List<Device> deviceList) {

        // Same ordering rules as getSortDeviceIds, applied to Device objects. Null entries are
        // skipped when weights are collected.
        List<Device> sortDeviceList = new ArrayList<Device>();
        List<DeviceSetting> deviceSettings = new ArrayList<DeviceSetting>();

        DeviceDao deviceDao = DeviceDao.getInstance();
        for (Device device : deviceList) {
            if (device != null) {
                DeviceSetting deviceSetting = DeviceSettingDao.getInstance().getDeviceSetting(device.getDeviceId(), "sort_weight");
                if (deviceSetting != null) {
                    deviceSettings.add(deviceSetting);
                }
            }
        }
        // 有权重值时按权重排序，否则按endPoint排序
        if (!deviceSettings.isEmpty()) {
            Collections.sort(deviceSettings, new Comparator<DeviceSetting>() {
                @Override
                public int compare(DeviceSetting o1, DeviceSetting o2) {
                    return Integer.valueOf(Integer.parseInt(o1.getParamValue())).compareTo(Integer.parseInt(o2.getParamValue()));
                }
            });

            for (DeviceSetting setting : deviceSettings) {
                // The Device placed in the result is a fresh DAO lookup by the setting's device
                // id. Its removal from deviceList depends on Device equality matching the caller's
                // entry.
                Device device = deviceDao.getDevice(setting.getDeviceId());
                deviceList.remove(device);
                sortDeviceList.add(device);
            }
        } else if (!deviceList.isEmpty()) {
            // The caller's list is sorted in place, then moved whole into the result, which leaves
            // it empty.
            Collections.sort(deviceList, new Comparator<Device>() {
                @Override
                public int compare(Device o1, Device o2) {
                    return Integer.valueOf(o1.getEndpoint()).compareTo(o2.getEndpoint());
                }
            });
            // Iterating over a copy lets the loop remove from deviceList without a
            // ConcurrentModificationException.
            List<Device> deviceList1 = new ArrayList<Device>();
            deviceList1.addAll(deviceList);
            for (Device device : deviceList1) {
                deviceList.remove(device);
                sortDeviceList.add(device);
            }
        }

        sortDeviceList.addAll(deviceList);
        return sortDeviceList;
    }

    public static DistributionBoxCacheData getDistributionBoxCacheData(String deviceId) {

        // Both the power_alarm_mask setting and the cached box state are read. The setting changes
        // the result only when it exists.
        DeviceSetting deviceSetting = DeviceSettingDao.getInstance().getDeviceSetting(deviceId, "power_alarm_mask");

        DistributionBoxCacheData distributionBoxCacheData = DistributionBoxDao.getInstance().getDistributionBoxCacheData(deviceId);
        if(deviceSetting != null) {

            if (distributionBoxCacheData != null) {
                // 设置比缓存新时，以设置中的报警屏蔽值为准
                if (distributionBoxCacheData.getUpdateTime() < deviceSetting.getUpdateTime()) {
                    // The same parsed mask fills both the mains mask and the 16-bit mask fields.
                    distributionBoxCacheData.setMainsAlarmMask(Integer.parseInt(deviceSetting.getParamValue()));
                    distributionBoxCacheData.setAlarmMask_16bit(Integer.parseInt(deviceSetting.getParamValue()));
                }

            } else {
                // With no cached state, a new object carries the stored mask and zero voltage and
                // current overload, so callers get an object whenever the setting exists.
                distributionBoxCacheData = new DistributionBoxCacheData();
                distributionBoxCacheData.setMainsAlarmMask(Integer.parseInt(deviceSetting.getParamValue()));
                distributionBoxCacheData.setAlarmMask_16bit(Integer.parseInt(deviceSetting.getParamValue()));
                distributionBoxCacheData.setVoltageOverload(0);
                distributionBoxCacheData.setCurrentOverload(0);
            }

        }

        // Null only when neither a cache row nor the setting exists.
        return distributionBoxCacheData;
    }
    
    public static boolean isNewDistributionBox(Device device) {
    	if (device == null) {
    		return false;
    	}
    	// Only type 104 counts here; type 64 gives false.
    	return device.getDeviceType() == 104;
    }
}
