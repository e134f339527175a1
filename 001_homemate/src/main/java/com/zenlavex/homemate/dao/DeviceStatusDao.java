/*
 * Reads and writes device status rows in the deviceStatus table on top of the base DAO's query,
 * update and replace helpers. Most lookups first resolve the device through DeviceDao, then fetch
 * its status row. For a device under a uid that ProductManager reports as a hub, and whose type
 * DeviceUtil does not flag as using real online status, the returned status is forced online.
 * selRealDeviceStatus and isOnline instead return the stored value as is. Updates load the current
 * row, patch its fields and write it back. getDeviceStatuses batches lookups for many devices,
 * letting devices under a hub in the current family share the hub's row.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.DeviceUtil;
import com.zenlavex.homemate.util.SqlUtils;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.TimeConsumingHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设备状态的dao
 */
public class DeviceStatusDao extends AbstractBaseDao<DeviceStatus> {

    /**
     * Created when the class loads; the private constructor leaves getInstance as the only way to
     * reach the DAO.
     */
    private static DeviceStatusDao ourInstance = new DeviceStatusDao();

    public static DeviceStatusDao getInstance() {
        return ourInstance;
    }

    private DeviceStatusDao() {
        // tableName drives the base class queries and the raw UPDATE in updDeviceOnlineByUid.
        tableName = "deviceStatus";
    }

    public List<DeviceStatus> selDeviceStatusesByRoom(String familyId, String roomId) {
        // Delegates to the batch method, so the hub online forcing applies to every returned
        // status.
        List<Device> devices = DeviceDao.getInstance().getDevicesByRoom(familyId, roomId, 1);
        return selDevicesStatuses(devices);
    }

    public List<DeviceStatus> selDeviceStatusByFamilyId(String familyId, String roomId) {
        // Runs the same room query as selDeviceStatusesByRoom, so the result depends on roomId as
        // well as familyId.
        List<Device> devices = DeviceDao.getInstance().getDevicesByRoom(familyId, roomId, 1);
        return selDevicesStatuses(devices);
    }

    public List<DeviceStatus> selDeviceStatuses(String uid) {
        String where = String.format("%s= ? ", "uid");
        String[] whereArgs = {uid};
        // Returns every row for the uid with the stored online value, without hub adjustment.
        return super.getListData(where, whereArgs);
    }

    public DeviceStatus selDeviceStatus(Device device) {
        if (device == null) {
            return null;
        }
        // The ordering is part of the where text, so the most recently updated row for the device
        // comes first.
        String where = String.format("%s= ? order by updateTime desc", "deviceId");
        String[] whereArgs = {device.getDeviceId()};
        DeviceStatus deviceStatus = super.getData(where, whereArgs);
        int deviceType = device.getDeviceType();
        // Only the returned object is changed, not the table. For example, a stored online of 0
        // comes back as 1 for an unflagged device type under a hub uid.
        if (!DeviceUtil.isUseRealOnlineStatusDevice(deviceType)) {
            if (deviceStatus != null && ProductManager.getInstance().isHubByUid(device.getUid())) {
                deviceStatus.setOnline(1);
            }
        }
        return deviceStatus;
    }

    /**
     * 获取真实的设备状态，不对hub下的设备状态做在线处理（直接显示数据库上的设备状态）
     *
     * @param device
     * @return
     */
    public DeviceStatus selRealDeviceStatus(Device device) {
        if (device == null) {
            return null;
        }
        // No ordering here, so if a device has several rows, the row returned follows the query's
        // natural order.
        String where = String.format("%s= ? ", "deviceId");
        String[] whereArgs = {device.getDeviceId()};
        return super.getData(where, whereArgs);
    }

    public DeviceStatus selDeviceStatus(String deviceId) {
        // Returns null when the device is missing from the device table, even if a status row
        // exists for that id.
        Device device = DeviceDao.getInstance().getDevice(deviceId);
        if (device == null) {
            return null;
        }
        return selDeviceStatus(device);
    }

    public List<DeviceStatus> selDevicesStatuses(List<Device> devices) {
        List<DeviceStatus> deviceStatuses = new ArrayList<DeviceStatus>();
        if (devices == null || devices.isEmpty()) {
            return deviceStatuses;
        }
        // Each device adds one placeholder. A repeated deviceId only repeats an IN value, and the
        // map keeps the last device for that id.
        String[] whereArgs = new String[devices.size()];
        Map<String, Device> deviceMap = new HashMap<>();
        int index = 0;
        for (Device device : devices) {
            whereArgs[index++] = device.getDeviceId();
            deviceMap.put(device.getDeviceId(), device);
        }
        // For three devices this yields "deviceId in (?,?,?)". With no ordering, a device with
        // several rows appears several times.
        String where = String.format("%s in (%s)", "deviceId", getPlaceholders(whereArgs.length));

        deviceStatuses = super.getListData(where, whereArgs);
        // Hub下不使用真实在线状态的设备直接视为在线
        for (DeviceStatus deviceStatus : deviceStatuses) {
            // Rows are fetched only for ids in deviceMap, so each row maps back to a device from
            // the input list.
            Device device = deviceMap.get(deviceStatus.getDeviceId());
            int deviceType = device.getDeviceType();
            if (ProductManager.getInstance().isHubByUid(device.getUid())) {
                if (!DeviceUtil.isUseRealOnlineStatusDevice(deviceType)) {
                    deviceStatus.setOnline(1);
                }
            }
        }
        return deviceStatuses;
    }

    /**
     * 获取设备是否在线
     *
     * @param deviceId
     * @return
     */
    public boolean isOnline(String deviceId) {
        // Starts as true, so an unknown device or a missing status row counts as online.
        boolean online = true;
        Device device = DeviceDao.getInstance().getDevice(deviceId);
        if (device != null) {
            DeviceStatus deviceStatus = null;
            // An IR-type device takes its online value from the device found by
            // getIRDeviceByExtAddr with the same uid and extAddr. If none is found, the result
            // stays true.
            if (DeviceUtil.isIrDeviceByDeviceType(device.getDeviceType())) {
                Device irDevice = DeviceDao.getInstance().getIRDeviceByExtAddr(device.getUid(),
                        device.getExtAddr());
                if (irDevice != null) {
                    deviceStatus = selRealDeviceStatus(irDevice);
                }
            } else {
                // Uses the stored value, with no hub forcing, so a device under a hub can report
                // offline here and online from selDeviceStatus.
                deviceStatus = selRealDeviceStatus(device);
            }
            if (deviceStatus != null) {
                online = deviceStatus.isOnline();
            }
        }
        return online;
    }

    /**
     * 选择红外设备或者红外设备下的状态
     *
     * @param uid
     * @param extAddr
     * @return
     */
    public DeviceStatus selIrDeviceStatus(String uid, String extAddr) {
        // A null lookup result passes through, and selDeviceStatus then returns null.
        Device device = DeviceDao.getInstance().getIRDeviceByExtAddr(uid,
                extAddr);
        return selDeviceStatus(device);
    }

    public DeviceStatus selAlloneStatus(String uid) {
        Device device = DeviceDao.getInstance().getWifiDeviceByUid(uid, 30);
        // Returns null when getWifiDeviceByUid finds nothing, because selDeviceStatus returns null
        // for a null device.
        return selDeviceStatus(device);
    }

    public void updDeviceStatus(DeviceStatus deviceStatus) {
        String whereArgs[];
        String where;
        // A non-empty statusId picks one row. Falling back to deviceId writes the same values into
        // every row of that device.
        if (!StringUtil.isEmpty(deviceStatus.getStatusId())) {
            where = String.format("%s= ? ", "statusId");
            whereArgs = new String[]{deviceStatus.getStatusId()};
        } else {       //当StatusId为空的时候用DeviceId作为唯一
            where = String.format("%s= ? ", "deviceId");
            whereArgs = new String[]{deviceStatus.getDeviceId()};
        }
        // Writes all columns from getContentValues, so every field of the object overwrites the
        // stored row.
        super.updateColumn(getContentValues(deviceStatus), where, whereArgs);
    }

    public DeviceStatus updDeviceStatus(String uid, String deviceId, int value1, int value2, int value3,
                                        int value4, int alarmType, int online, long updateTime) {
        // Returns null and writes nothing when the device or its status row is missing. The row
        // comes from selDeviceStatus, so it may already carry a hub-forced online of 1.
        DeviceStatus deviceStatus = selDeviceStatus(deviceId);
        if (deviceStatus != null) {
            deviceStatus.setUid(uid);
            deviceStatus.setDeviceId(deviceId);
            // -1 means keep the stored value for value1 to value4 and online. For example,
            // value1=5 and value2=-1 set value1 to 5 and leave value2 as read. alarmType,
            // updateTime, uid and deviceId are always overwritten.
            if (value1 != -1) {
                deviceStatus.setValue1(value1);
            }
            if (value2 != -1) {
                deviceStatus.setValue2(value2);
            }
            if (value3 != -1) {
                deviceStatus.setValue3(value3);
            }
            if (value4 != -1) {
                deviceStatus.setValue4(value4);
            }
            deviceStatus.setAlarmType(alarmType);
            deviceStatus.setUpdateTime(updateTime);
            // When online is -1, a hub-forced online of 1 from selDeviceStatus is what gets
            // written back.
            if (online != -1) {
                deviceStatus.setOnline(online);
            }
            updDeviceStatus(deviceStatus);
        }
        return deviceStatus;
    }

    public void updDeviceOnline(String deviceId, int online) {
        // Writes nothing when the device or its row is not found. Goes through the same read as
        // updDeviceOnlineByDeviceId, which has an identical body.
        DeviceStatus deviceStatus = selDeviceStatus(deviceId);
        if (deviceStatus != null) {
            deviceStatus.setOnline(online);
            updDeviceStatus(deviceStatus);
        }
    }

    public void updDeviceOnlineByUid(String uid, int online) {
        // Sets online on every row with this uid in one statement, with no read first, so rows
        // change even for devices missing from the device table.
        String[] bindArgs = {online + "", uid};
        String sql = String.format("update %s set %s = ? where %s= ?", tableName,
                "online", "uid");
        super.executeSql(sql, bindArgs);
    }

    public void updDeviceOnlineByDeviceId(String deviceId, int online) {
        // Same flow as updDeviceOnline: read through selDeviceStatus, set online, then write the
        // whole row back.
        DeviceStatus deviceStatus = selDeviceStatus(deviceId);
        if (deviceStatus != null) {
            deviceStatus.setOnline(online);
            updDeviceStatus(deviceStatus);
        }
    }

    /**
     * 两个rgbw 灯分别是在单灯通道和用灯通道，要同时打开和关闭
     *
     * @param device
     * @return
     */
    public DeviceStatus getRgbwMainStatus(Device device) {
        final String DEVICE_TABLE = "device";
        final String DEVICE_STATUS_TABLE = "deviceStatus";
        // Joins device and deviceStatus on deviceId and keeps non-deleted rows sharing the given
        // device's extAddr, so every device on that extAddr is read.
        String sql = String.format("SELECT * FROM %s,%s WHERE %s.%s = %s.%s AND %s.%s = %s AND %s.%s = %s AND %s.%s = ? ",
                DEVICE_TABLE, DEVICE_STATUS_TABLE, DEVICE_TABLE, "deviceId", DEVICE_STATUS_TABLE, "deviceId",
                DEVICE_TABLE, "delFlag", 0, DEVICE_STATUS_TABLE, "delFlag", 0,
                DEVICE_TABLE, "extAddr");
        // device must be non-null, since getExtAddr is called directly.
        String[] selectionArgs = {device.getExtAddr()};
        Cursor cursor = null;
        DeviceStatus statusRegular = null;
        DeviceStatus statusPlan = null;
        try {
            cursor = getDB().rawQuery(sql, selectionArgs);
            while (cursorMoveToNext(cursor)) {
                int deviceType = cursor.getInt(cursor.getColumnIndex("deviceType"));
                // A type-19 row becomes statusRegular and any other type becomes statusPlan. If
                // several rows fall into one group, the last row read wins.
                if (deviceType == 19) {
                    statusRegular = getSingleData(cursor);
                } else {
                    statusPlan = getSingleData(cursor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        } finally {
            closeCursor(cursor);
        }
        // If the other row's value1 is 0, the returned type-19 status also gets value1 0. For
        // example, regular value1=1 and plan value1=0 return value1 0. Without a type-19 row the
        // result is null.
        if (statusRegular != null && statusPlan != null) {
            if (statusPlan.getValue1() == 0) {
                statusRegular.setValue1(0);
            }
        }
        return statusRegular;
    }


    /**
     * 一次性获取多个设备的状态，目的是为了减少对数据库操作的次数从而提高性能
     *
     * @param devices
     * @param deviceIds
     * @return
     */
    public Map<String, DeviceStatus> getDeviceStatuses(List<Device> devices, List<String> deviceIds) {
        // deviceIds is an output list and must be mutable and non-null. Every device's id is
        // appended to it, and it also limits which directly read rows enter the map. On an empty
        // device list it is left untouched.
        TimeConsumingHelper.startTime("getDeviceStatuses()");
        Map<String, DeviceStatus> statuses = new HashMap<>();
        if (CollectionUtils.isEmpty(devices)) {
            return statuses;
        }
        //有hub的uid，对应其下所有设备的deviceId
        Map<String, List<String>> uidDeviceIdsMap = new HashMap<>();
        //uid对应的hub设备deviceId
        Map<String, String> uidWifiIdMap = new HashMap<>();
        Cursor cursor = null;
        //查询当前家庭下的hub
        String sql = String.format("SELECT device.uid,deviceId FROM device,userGatewayBind " +
                        "WHERE device.deviceType IN (%d,%d) AND device.uid = userGatewayBind.uid " +
                        "AND userGatewayBind.familyId = ? AND device.delFlag = userGatewayBind.delFlag " +
                        "AND device.delFlag = %d",
                30, 67, 0);
        String[] bindArgs = {FamilyManager.getCurrentFamilyId()};

        // Both queries hold DBHelper.LOCK only while their cursor is open. The id lists are built
        // between them, outside the lock.
        synchronized (DBHelper.LOCK) {
            try {
                cursor = getDB().rawQuery(sql, bindArgs);
                while (cursorMoveToNext(cursor)) {
                    String uid = getString(cursor, "uid");
                    String deviceId = getString(cursor, "deviceId");
                    if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(deviceId)) {
                        uidWifiIdMap.put(uid, deviceId);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } finally {
                closeCursor(cursor);
            }
        }


        //设备ids，wifi设备或者红外设备查询自己的状态，其他设备查询hub设备的状态
        List<String> deviceIdList = new ArrayList<>();
        for (Device device : devices) {
            deviceIds.add(device.getDeviceId());
            int deviceType = device.getDeviceType();
            //wifi设备或Hub，直接将deviceId放入deviceIdList，后面会查询其状态
            if (deviceType == 30 || deviceType == 67) {
                deviceIdList.add(device.getDeviceId());
                continue;
            }
            //如果存在有hub的话，其他的设备直接查询hub设备的状态
            String uid = device.getUid();
            // The device's own id is not queried. The hub's id is queried instead, and the device
            // is recorded under its uid so it can receive the hub's row.
            if (uidWifiIdMap.containsKey(uid)) {
                deviceIdList.add(uidWifiIdMap.get(uid));
                //将uid下的所有deviceId放入Map中，如果查询到hub的状态，需要将该状态赋予其下的所有设备
                //因为其他一般设备在数据库中没有状态
                List<String> ids = uidDeviceIdsMap.get(uid);
                if (ids == null) {
                    ids = new ArrayList<>();
                }
                ids.add(device.getDeviceId());
                uidDeviceIdsMap.put(uid, ids);
                continue;
            }
            // Reached only when the uid has no hub, so the device's own row is read.
            deviceIdList.add(device.getDeviceId());
        }

        // Newest rows come first, and later rows never replace a key already in statuses, so each
        // id keeps its most recent row. Every device adds at least one id, so the IN list is never
        // empty.
        String sqlStatus = String.format("SELECT * FROM deviceStatus WHERE deviceId in (%s) order by updateTime desc",
                getPlaceholders(deviceIdList.size()));
        String[] statusArgs = deviceIdList.toArray(new String[deviceIdList.size()]);

        synchronized (DBHelper.LOCK) {
            try {
                cursor = getDB().rawQuery(sqlStatus, statusArgs);
                while (cursorMoveToNext(cursor)) {
                    DeviceStatus deviceStatus = getSingleData(cursor);
                    if (deviceStatus == null) {
                        continue;
                    }
                    String deviceId = deviceStatus.getDeviceId();
                    String uid = deviceStatus.getUid();
                    //如果该设备下有hub，且该设备为hub,将hub的状态赋予其下的所有设备
                    if (uidWifiIdMap.containsKey(uid)) {
                        String hubId = uidWifiIdMap.get(uid);
                        if (!TextUtils.isEmpty(hubId) && StringUtil.isEqual(deviceId, hubId)) {
                            List<String> ids = uidDeviceIdsMap.get(uid);
                            if (CollectionUtils.isNotEmpty(ids)) {
                                for (String id : ids) {
                                    if (!statuses.containsKey(id)) {
                                        // The same DeviceStatus instance is shared by every device
                                        // under the hub, so changing one entry changes all of
                                        // them.
                                        statuses.put(id, deviceStatus);
                                    }
                                }
                            }
                        }
                    }
                    // Devices under a hub never get their own row because their ids are not
                    // queried. This step covers hubs, type 30/67 devices and devices without a
                    // hub.
                    if (deviceIds.contains(deviceId) && !statuses.containsKey(deviceId)) {
                        statuses.put(deviceId, deviceStatus);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } finally {
                closeCursor(cursor);
            }
        }
        TimeConsumingHelper.logConsumingTime("getDeviceStatuses()");
        return statuses;
    }

    /**
     * Builds comma-separated question marks: 3 gives "?,?,?" and 0 gives an empty string. Both
     * callers return early on empty lists, so each passes at least 1.
     */
    private static String getPlaceholders(int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                builder.append(',');
            }
            builder.append('?');
        }
        return builder.toString();
    }

    // implement methods.

    @Override
    public void insertData(DeviceStatus deviceStatus) {
        // Inserting goes through the base replaceData rather than a separate insert path.
        super.replaceData(deviceStatus);
    }

    @Override
    public ContentValues getContentValues(DeviceStatus deviceStatus) {
        // The base values are filled first, then the status-specific columns are added on top.
        ContentValues values = getBaseContentValues(deviceStatus);
        values.put("statusId", deviceStatus.getStatusId());
        values.put("deviceId", deviceStatus.getDeviceId());
        values.put("value1", deviceStatus.getValue1());
        values.put("value2", deviceStatus.getValue2());
        values.put("value3", deviceStatus.getValue3());
        values.put("value4", deviceStatus.getValue4());
        values.put("online", deviceStatus.getOnline());
        values.put("alarmType", deviceStatus.getAlarmType());
        return values;
    }

    @Override
    public DeviceStatus getSingleData(Cursor cursor) {
        DeviceStatus deviceStatus = new DeviceStatus();
        // Each column is looked up by name in the cursor, so the query must select these columns.
        // getRgbwMainStatus supplies them through SELECT * over the join.
        deviceStatus.setDeviceId(cursor.getString(cursor.getColumnIndex("deviceId")));
        deviceStatus.setStatusId(cursor.getString(cursor.getColumnIndex("statusId")));
        deviceStatus.setValue1(cursor.getInt(cursor.getColumnIndex("value1")));
        deviceStatus.setValue2(cursor.getInt(cursor.getColumnIndex("value2")));
        deviceStatus.setValue3(cursor.getInt(cursor.getColumnIndex("value3")));
        deviceStatus.setValue4(cursor.getInt(cursor.getColumnIndex("value4")));
        deviceStatus.setOnline(cursor.getInt(cursor.getColumnIndex("online")));
        deviceStatus.setAlarmType(cursor.getInt(cursor.getColumnIndex("alarmType")));
        // The shared base columns are read last by setCommonEnd, after the status-specific fields.
        setCommonEnd(cursor, deviceStatus);
        return deviceStatus;
    }
}
