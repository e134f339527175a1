/*
 * Reads and writes the local "device" table for a smart-home app, mostly by joining
 * userGatewayBind on uid so that results can be limited to one family, one room or one hub. List
 * queries pass through getListDataByMultiTable or the base getListData, and most of them then
 * reach filterBleDevices, which runs a lazily built filter chain holding a BleDeviceFilter over
 * the list. Many family and room queries also pass through filterDuplicateDevices, which keeps the
 * first row per deviceId that ProductManager treats as a main device. Writes go through
 * insertData, which compares update times with the stored row before replacing it, and deletions
 * mark rows in related tables with delFlag 1. Methods that run raw SQL hold DBHelper.LOCK while
 * their cursor is open.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.zenlavex.homemate.filter.ItemFilterChain;
import com.zenlavex.homemate.filter.device.BleDeviceFilter;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.sharedPreferences.DeviceCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.DateUtil;
import com.zenlavex.homemate.util.DeviceUtil;
import com.zenlavex.homemate.util.DistributionBoxUtil;
import com.zenlavex.homemate.util.FloorAndRoomTool;
import com.zenlavex.homemate.util.LibIntelligentSceneTool;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Singleton DAO bound to the "device" table. Inherited helpers such as getListData, getData,
 * replaceData, deleteData and updateColumn work on tableName, which is set in the private
 * constructor before any query can run.
 */
public class DeviceDao extends AbstractBaseDao<Device> {

    /**
     * Created eagerly when the class loads, so tableName and the filter chain are ready before
     * getInstance first returns.
     */
    private static DeviceDao ourInstance = new DeviceDao();

    /**
     * Bare comma-separated device types with no parentheses. getDevicesByRoom(String, String, int)
     * and selAllTVDevices insert it as written into an "IN (%s)" clause, so it must stay a plain
     * list of integers.
     */
    public static final String TV_DEVICE_TYPE = "0,1,2,3,5,8,9,10,14,19,21,26,29,33,34,36,37,38,39,42,43,46,47,48,49,52,56,109";
    /**
     * Uses the same unparenthesized comma format as TV_DEVICE_TYPE, so it fits inside an "IN
     * (...)" clause as written.
     */
    public static final String MIXPAD_DEVICE_TYPE = "0,1,38,19,2,29,43,3,4,8,34,35,37,39,42,72,100,105,109,110,111,5,112,81,108,112,9,10";

    /**
     * Holds the chain that filterBleDevices runs. It is created on the first initFilter call and
     * reused for every later query on this singleton.
     */
    private ItemFilterChain<Device> filter;

    /**
     * Selector for getDevicesByRoom(String, String, int). It picks DeviceUtil's home device type
     * list and ordering.
     */
    public static final int TYPE_DEVICE_HOME = 1;

    /**
     * Selector for getDevicesByRoom(String, String, int). It picks TV_DEVICE_TYPE ordered by
     * deviceType. Values other than this and TYPE_DEVICE_HOME leave both the type list and the
     * ordering null.
     */
    public static final int TYPE_DEVICE_TV = 3;
    /**
     * Unlike the other type lists, this value already carries its parentheses, so it must follow
     * IN directly and not be wrapped in another "(%s)".
     */
    public static final String TV_WIFI_DEVICE_TYPE = "(14,29,43,52)";

    /**
     * Private so that getInstance is the only way to reach the DAO. Setting tableName here is what
     * points every inherited helper at the device table.
     */
    private DeviceDao() {
        tableName = "device";
        initFilter();
    }

    public static DeviceDao getInstance() {
        return ourInstance;
    }

    /**
     * 是否可以绑定设备（过滤）
     */
    public static boolean isDevicecanBind(Device device) {

        // Only a non-null device whose model equals this fixed model string is refused. A null
        // device, or any other model, returns true.
        if (null != device && StringUtil.isTextEqual(
                "81dc0561b6dc496781b6cf69971a96c8", device.getModel())) {
            return false;
        }
        return true;
    }

    /**
     * Stores a device record while guarding against stale server data. The stored row is looked up
     * by deviceId first. For a live record (delFlag 0) the current user name is stamped on it, a
     * newer stored BLE lock row blocks the write, and a zero sequence inherits the stored one. For
     * a deleted record, a stored row with a later updateTime blocks the write. Equal times are
     * logged and still written. Example: stored updateTime 2000 and incoming 1500 means the method
     * returns with nothing written.
     */
    @Override
    public void insertData(Device device) {
        // Looked up before any branch because both branches compare against the stored row; it is
        // null when the deviceId is new.
        Device oldDevice = getDevice(device.getDeviceId());
        if (device.getDelFlag() == 0) {
            // The user name comes from UserCache at write time and replaces whatever the incoming
            // object carried.
            device.setUserName(UserCache.getCurrentUserName(context));
            // Only for BLE locks does a live incoming record lose to a newer local copy. Other
            // live devices are written even when their stored row is newer.
            if (ProductManager.isBLELock(oldDevice) && oldDevice.getUpdateTime() > device.getUpdateTime()) {
                MyLogger.kLog().d("old:" + oldDevice);
                MyLogger.kLog().d("new:" + device);
                MyLogger.hlog().w("本地设备更新时间大于要修改的新设备时间，不处理");
                return;
            }
            // A sequence of 0 counts as unset, so the stored ordering position is kept. Example:
            // stored sequence 7 and incoming 0 gives 7; incoming 3 keeps 3.
            if (oldDevice != null && device.getSequence() == 0) {
                device.setSequence(oldDevice.getSequence());
            }
        } else {
            if (oldDevice != null) {
                // Keeps a local change from being overwritten by an older deleted record returned
                // by the server.
                if (oldDevice.getUpdateTime() > device.getUpdateTime()) {
                    MyLogger.kLog().d("old:" + oldDevice);
                    MyLogger.kLog().d("new:" + device);
                    MyLogger.kLog().w("本地记录更新时间大于返回的更新时间");
                    return;
                } else if (oldDevice.getUpdateTime() == device.getUpdateTime()) {
                    MyLogger.kLog().w("本地记录更新时间等于返回的更新时间");
                }
            }
        }

        MyLogger.kLog().d(device);
        // Replace semantics: the base class writes the whole row built by getContentValues, so
        // every column of the incoming object, not just changed ones, ends up stored.
        super.replaceData(device);
    }

    /**
     * Every join query in this class reaches this override, so each family or room lookup comes
     * back with one row per deviceId and passes through the BLE filter. A device can appear more
     * than once in the joined result, for example when more than one userGatewayBind row matches
     * its uid; the first row wins and the order of the base result is kept.
     */
    @Override
    public List<Device> getListDataByMultiTable(String joinTableName, String foreignColumnName,
                                                String joinColumnName, String selection,
                                                String[] selectionArgs) {

        List<Device> devices = new ArrayList<Device>();
        // The join is done by the base class on the given foreign and join columns. The selection
        // string may carry a trailing ORDER BY, which callers append to it.
        List<Device> datas = super.getListDataByMultiTable(joinTableName, foreignColumnName,
                joinColumnName, selection, selectionArgs);
        // When the base query returns nothing, the method skips the loop and returns a new empty
        // list that still goes through the filter.
        if (CollectionUtils.isNotEmpty(datas)) {
            // A HashSet gives constant-time membership checks, so deduplication stays linear in
            // the number of rows.
            Set<String> ids = new HashSet<>();
            for (Device data : datas) {
                String id = data.getDeviceId();
                if (ids.contains(id)) {
                    continue;
                } else {
                    ids.add(id);
                    devices.add(data);
                }
            }
        }
        filterBleDevices(devices);
        return devices;
    }

    /**
     * 统计当前家庭指定房间内不重复的主设备数量
     *
     * @param currentFamilyId 当前家庭ID
     * @param roomIdsSql      房间id的SQL片段
     * @return 设备数量
     */
    public int getCurrentFamilyRoomsDevice(String currentFamilyId, String roomIdsSql) {

        List<Device> devices = new ArrayList<Device>();
        List<Device> datas = getListDataByMultiTable("userGatewayBind", "uid", "uid", String.format("%s = ? AND %s IN (%s)", "familyId", "roomId", roomIdsSql), new String[]{currentFamilyId});

        List<String> deviceIds = new ArrayList<>();
        for (Device data : datas) {
            // Repeats the deviceId check on top of the override's deduplication, and adds the
            // main-device and deviceType tests that the override does not apply.
            if (ProductManager.isMultipleMainDevice(data, false)
                    && !deviceIds.contains(data.getDeviceId()) && data.getDeviceType() != -1) {
                devices.add(data);
                deviceIds.add(data.getDeviceId());
            }
        }
        return devices.size();
    }

    /**
     * 获取当前家庭下所提供房间下的所有设备
     *
     * @param type 需要获取的设备类型, 只能是TYPE_DEVICE_HOME/TYPE_DEVICE_TV
     */
    public List<Device> getDevicesByRoom(String currentFaimlyId, String roomIds, int type) {
        String typeSQL = null;
        String orderBy = null;
        switch (type) {
            case TYPE_DEVICE_HOME:
                typeSQL = DeviceUtil.getHomeDeviceTypeSQL();
                orderBy = DeviceUtil.getOrderBySQL();
                break;
            case TYPE_DEVICE_TV:
                typeSQL = TV_DEVICE_TYPE;
                orderBy = String.format("order by %s", "deviceType");
                break;
        }
        // Any value other than the two selectors reaches the overload with a null type list and
        // null ordering.
        return getDevicesByRoom(currentFaimlyId, roomIds, typeSQL, orderBy, false);
    }

    /**
     * 获取当前家庭下所提供房间下的所有设备
     *
     * @param currentFaimlyId 设备所在的家庭id
     * @param roomIds         设备所在的房间id，为null时不限定房间
     * @return 所有设备的List
     */
    public List<Device> getDevicesByRoom(String currentFaimlyId, String roomIds) {

        String SELECTION;
        String[] SELECTION_ARGS = {currentFaimlyId};
        // Null and empty mean different things here: null lifts the room limit, while empty
        // selects the default room.
        if (roomIds == null) {
            SELECTION = String.format("%s = ?",
                    "familyId");
        } else {
            if (TextUtils.isEmpty(roomIds)
                    || FloorAndRoomTool.isDefaultRoom(roomIds, currentFaimlyId)) {
                roomIds = FloorAndRoomTool.getDefaultRoomIdsSql(currentFaimlyId);
            } else {
                roomIds = "'" + roomIds + "'";
            }
            SELECTION = String.format("%s = ? AND %s IN (%s)",
                    "familyId",
                    "roomId", roomIds);
        }
        return getListDataByMultiTable("userGatewayBind",
                "uid",
                "uid",
                SELECTION, SELECTION_ARGS);
    }

    /**
     * Lists devices in a room whose deviceType is in the list from DeviceUtil.getTypeSQL(11), or
     * whose deviceType is 93 with a subDeviceType from getTypeSQL(14). The ORDER BY is appended to
     * the selection text, so it relies on the base join placing the selection at the end of its
     * WHERE clause. The room id is resolved the same way as in getDevicesByRoom. Duplicates are
     * then removed with the panel rule (isPanel true).
     */
    public List<Device> getOtherDevicesByRoom(String currentFaimlyId, String roomIds) {
        String typeSQL1 = DeviceUtil.getTypeSQL(11);
        String typeSQL2 = DeviceUtil.getTypeSQL(14);
        String orderBy = String.format("order by %s asc, %s asc, %s asc", "deviceType", "model", "createTime");
        String SELECTION;
        String[] SELECTION_ARGS = {currentFaimlyId};
        if (TextUtils.isEmpty(roomIds)
                || FloorAndRoomTool.isDefaultRoom(roomIds, currentFaimlyId)) {
            roomIds = FloorAndRoomTool.getDefaultRoomIdsSql(currentFaimlyId);
        } else {
            roomIds = "'" + roomIds + "'";
        }
        // Placeholder order: familyId, roomId list, first type list, deviceType 93, subDeviceType
        // list, then the ORDER BY text; only familyId is bound.
        SELECTION = String.format("%s = ? AND %s IN (%s)" +
                        " AND (%s IN (%s) OR (%s = %s and %s IN (%s))) %s",
                "familyId",
                "roomId", roomIds,
                "deviceType", typeSQL1, "deviceType", 93,
                "subDeviceType", typeSQL2, orderBy);
        List<Device> devices = getListDataByMultiTable("userGatewayBind", "uid", "uid", SELECTION, SELECTION_ARGS);
        return filterDuplicateDevices(devices, true);
    }

    /**
     * Returns the first row for the device in the family that survives the BLE filter and the
     * panel-mode main-device check. A row that exists in the table can still give null here when
     * isMultipleMainDevice(…, true) rejects it.
     */
    public Device getDevice(String familyId, String deviceId) {
        String SELECTION = String.format("%s = ? AND %s = ? ",
                "familyId",
                "deviceId");
        String[] SELECTION_ARGS = {familyId, deviceId};
        List<Device> devices =
                getListDataByMultiTable("userGatewayBind", "uid",
                        "uid", SELECTION, SELECTION_ARGS);
        filterBleDevices(devices);
        devices = filterDuplicateDevices(devices, true);
        // Covers an empty list after filtering; the family and device both have to match for any
        // row to be returned.
        if (devices == null || devices.size() == 0) {
            return null;
        } else {
            return devices.get(0);
        }
    }

    /**
     * The same type rule as getOtherDevicesByRoom but with no room limit, ordered by deviceType,
     * model and createTime, and deduplicated with the panel rule.
     */
    public List<Device> getOtherDevices(String currentFaimlyId) {
        String typeSQL1 = DeviceUtil.getTypeSQL(11);
        String typeSQL2 = DeviceUtil.getTypeSQL(14);
        String orderBy = String.format("order by %s asc, %s asc, %s asc", "deviceType", "model", "createTime");
        String SELECTION = String.format("%s = ? AND (%s IN (%s)" +
                        " OR (%s = %s and %s IN (%s))) %s",
                "familyId", "deviceType", typeSQL1,
                "deviceType", 93,
                "subDeviceType", typeSQL2, orderBy);
        String[] SELECTION_ARGS = {currentFaimlyId};

        List<Device> devices =
                getListDataByMultiTable("userGatewayBind", "uid", "uid", SELECTION, SELECTION_ARGS);
        return filterDuplicateDevices(devices, true);
    }

    /**
     * 查询房间内设备
     *
     * @param isPanel 是否是面板（返回的设备会对门锁设备单门锁双门锁进行过滤）
     */
    public List<Device> getDevicesByRoom(String familyId, String roomIds, String typeSQL, String orderBySQL, boolean isPanel) {
        String roomIdsSql;
        // The room id list is resolved before the "allRoom" check. For "allRoom" that value is
        // discarded when one of the branches below rebuilds the selection.
        if (TextUtils.isEmpty(roomIds)
                || FloorAndRoomTool.isDefaultRoom(roomIds, familyId)) {
            roomIdsSql = FloorAndRoomTool.getDefaultRoomIdsSql(familyId);
        } else {
            roomIdsSql = "'" + roomIds + "'";
        }

        // Default shape, used when both a type list and a specific room are given. The branches
        // below overwrite it in the other cases.
        String selection = String.format("%s = ? AND %s IN (%s) AND %s IN (%s) %s",
                "familyId",
                "roomId", roomIdsSql,
                "deviceType", typeSQL, orderBySQL);

        if (TextUtils.isEmpty(typeSQL)) {
            // 全部房间时不限定房间
            if ("allRoom".equals(roomIds)) {
                selection = String.format("%s = ? %s",
                        "familyId",
                        orderBySQL);
            } else {
                selection = String.format("%s = ? AND %s IN (%s) %s",
                        "familyId",
                        "roomId", roomIdsSql,
                        orderBySQL);
            }
        } else if ("allRoom".equals(roomIds)) {
            selection = String.format("%s = ? AND %s IN (%s) %s",
                    "familyId",
                    "deviceType", typeSQL,
                    orderBySQL);
        }

        // Only familyId is bound; the room and type lists are inlined as text.
        String[] selectionArgs = new String[]{familyId};

        List<Device> devices = getListDataByMultiTable("userGatewayBind",
                "uid", "uid",
                selection, selectionArgs);

        return filterDuplicateDevices(devices, isPanel);
    }

    /**
     * 获取当前家庭对应房间下的指定hub的主设备
     */
    public List<Device> getHubDevicesByRoom(String currentFamilyId, String roomIds, String hubUid, String orderBySQL, boolean isPanel) {
        String roomIdsSql;
        if (TextUtils.isEmpty(roomIds)
                || FloorAndRoomTool.isDefaultRoom(roomIds, currentFamilyId)) {
            roomIdsSql = FloorAndRoomTool.getDefaultRoomIdsSql(currentFamilyId);
        } else {
            roomIdsSql = "'" + roomIds + "'";
        }

        String tableName = "userGatewayBind";
        String SELECTION = String.format("%s = ? AND %s IN (%s) AND %s.%s = ? %s",
                "familyId",
                "roomId", roomIdsSql, tableName, "uid", orderBySQL);
        String[] SELECTION_ARGS = new String[]{currentFamilyId, hubUid};

        List<Device> devices = getListDataByMultiTable(tableName,
                "uid", "uid",
                SELECTION, SELECTION_ARGS);

        return filterDuplicateDevices(devices, isPanel);
    }

    /**
     * @param isPanel 是否是面板，只有面板设备要绑定设备列表时候才需要传true
     */
    private List<Device> filterDuplicateDevices(List<Device> devices, boolean isPanel) {

        List<Device> backValue = new ArrayList<Device>();
        List<String> deviceIds = new ArrayList<>();
        for (Device data : devices) {
            if (ProductManager.isMultipleMainDevice(data, isPanel)
                    && !deviceIds.contains(data.getDeviceId())) {
                backValue.add(data);
                deviceIds.add(data.getDeviceId());
            }
        }
        return backValue;
    }

    /**
     * 获取家庭主机下的家居类型设备
     */
    public List<Device> getDefaultRoomControlDevices(String familyId) {
        String uidSql = DeviceUtil.getStringSql(FamilyManager
                .getFamilyHubUids(familyId));
        String typeSQL = DeviceUtil.getHomeDeviceTypeSQL();
        String roomSQL = null;
        return getDevicesByUidsAndTypes(uidSql, typeSQL, roomSQL);
    }

    /**
     * 取出家庭中的电视设备。
     *
     * @param currentFaimlyId 设备所属家庭id
     */
    public List<Device> selAllTVDevices(String currentFaimlyId) {
        String typeSQL = TV_DEVICE_TYPE;
        String orderBy = String.format("order by %s", "deviceType");
        return getDevicesByDeviceTypes(currentFaimlyId, typeSQL, orderBy);
    }

    /**
     * Same as getDevicesByRoom with TYPE_DEVICE_TV: TV types ordered by deviceType, with
     * duplicates filtered the non-panel way.
     */
    public List<Device> selTVDevicesByRoom(String currentFaimlyId, String roomIds) {
        return getDevicesByRoom(currentFaimlyId, roomIds, TYPE_DEVICE_TV);
    }

    /**
     * 功能：取出当前家庭对应的所有Wifi主设备
     *
     * @param deviceType 设备种类
     */
    public List<Device> getWifiDevicesByFamilyId(String currentFamilyId, int... deviceType) {
        List<Device> devices = new ArrayList<Device>();
        List<String> wifiDevices = FamilyManager.getFamilyHubWifiDeviceList();
        MyLogger.commLog().d("wifiDevices:" + wifiDevices + ",familyId:" + currentFamilyId);
        if (!wifiDevices.isEmpty()) {
            for (String uid : wifiDevices) {
                String sqlString;
                String[] sqlString2;
                // The type is bound as a string, for example 14 becomes "14", matching how the
                // other lookups in this class bind integers.
                if (deviceType != null && deviceType.length > 0) {
                    int type = deviceType[0];
                    sqlString = String.format("%s=? and %s= ? order by %s asc", "uid",
                            "deviceType", "createTime");
                    sqlString2 = new String[]{uid, type + ""};
                } else {
                    sqlString = String.format("%s=? order by %s asc", "uid",
                            "createTime");
                    sqlString2 = new String[]{uid};
                }
                devices.addAll(super.getListData(sqlString, sqlString2));
            }
        }
        filterBleDevices(devices);
        return devices;
    }

    /**
     * 功能：取出当前家庭中支持定时消息设置的wifi设备
     *
     * @param currentFamilyId 设备所在的家庭id
     */
    public List<Device> getTimingMessageSettingDevicesByFamilyId(String currentFamilyId) {
        String sql = String.format("select * from device,userGatewayBind where userGatewayBind.familyId = ? and userGatewayBind.uid = device.uid "
                        + "and device.deviceType in(%s) and device.delFlag = %d and userGatewayBind.delFlag = %d",
                DeviceUtil.getSupportTimingSettingDeviceType(), 0, 0);
        String[] args = new String[]{currentFamilyId};
        MyLogger.wlog().i(sql);
        List<Device> datas = new ArrayList<Device>();
        List<Device> tempDatas = getListDataByOriginalSql(sql, args);
        DeviceDescDao deviceDescDao = new DeviceDescDao();
        for (Device device : tempDatas) {
            if (deviceDescDao.selWifiFlag(device.getModel()) == 1) {
                datas.add(device);
            }
        }
        filterBleDevices(datas);
        return datas;
    }

    /**
     * 获取主机下的所有设备
     */
    public List<Device> getAllDevices(String uid) {
        List<Device> data = super.getListData(String.format("%s= ? ", "uid"),
                new String[]{uid});
        filterBleDevices(data);
        return data;
    }

    /**
     * 获取所有设备，并且以设备类型从小到大排序
     */
    public List<Device> getAllDevicesOrderDeviceType(String uid) {
        List<Device> data = super.getListData(String.format("%s= ? order by %s ASC",
                        "uid", "deviceType"),
                new String[]{uid});
        filterBleDevices(data);
        return data;
    }

    /**
     * 获取Zigbee的设备（非IR，红外）
     */
    public List<Device> getZigbeeDevices(String uid) {
        List<Device> data = new ArrayList<>();
        List<Device> alldevs = getListData(String.format("%s = ?", "uid"),
                new String[]{uid});
        if (CollectionUtils.isNotEmpty(alldevs)) {
            // The second query runs only when the hub has devices, which saves a lookup for empty
            // hubs.
            List<Device> irAddrDevices = getListData(String.format("%s= ? and %s = ?",
                            "uid", "deviceType"),
                    new String[]{uid, "11"});
            HashSet<String> irAddrs = new HashSet<>();
            if (CollectionUtils.isNotEmpty(irAddrDevices)) {
                for (Device irAddrDevice : irAddrDevices) {
                    irAddrs.add(irAddrDevice.getExtAddr());
                }
            }

            for (Device device : alldevs) {
                if ((irAddrs.contains(device.getExtAddr()) && DeviceUtil
                        .isIrDeviceByDeviceType(device.getDeviceType()))
                        || !ProductManager.isMultipleMainDevice(device, false)) {
                    continue;
                }
                data.add(device);
            }

            // Both collections are local to this method, so clearing them has no effect outside
            // it.
            irAddrs.clear();
            alldevs.clear();
        }
        filterBleDevices(data);
        return data;
    }

    /**
     * 传入一个设备列表，过滤掉红外子设备和非主设备（会清空传入的列表）
     */
    public List<Device> filterZigbeeDevices(String uid, List<Device> alldevs) {
        List<Device> data = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(alldevs)) {
            List<Device> irAddrDevices = getListData(String.format("%s= ? and %s = ?",
                            "uid", "deviceType"),
                    new String[]{uid, "11"});
            HashSet<String> irAddrs = new HashSet<>();
            if (CollectionUtils.isNotEmpty(irAddrDevices)) {
                for (Device irAddrDevice : irAddrDevices) {
                    irAddrs.add(irAddrDevice.getExtAddr());
                }
            }

            for (Device device : alldevs) {
                if ((irAddrs.contains(device.getExtAddr()) && DeviceUtil
                        .isIrDeviceByDeviceType(device.getDeviceType()))
                        || !ProductManager.isMultipleMainDevice(device, false)) {
                    continue;
                }
                data.add(device);
            }

            irAddrs.clear();
            alldevs.clear();
        }
        filterBleDevices(data);
        return data;
    }

    /**
     * Without a type, returns the row that getData picks for the uid. With a type, only the first
     * value is used, and the row must also have appDeviceId 65533 as a bound string. No BLE filter
     * is applied to the result.
     */
    public Device getWifiDeviceByUid(String uid, int... deviceType) {
        Device device = null;
        String sqlString = String.format("%s= ? ", "uid");
        String[] sqlString2 = new String[]{uid};
        if (deviceType != null && deviceType.length > 0) {
            int type = deviceType[0];
            sqlString = String.format("%s= ? and %s = ? and %s = ?", "uid",
                    "deviceType", "appDeviceId");
            sqlString2 = new String[]{uid, type + "", "65533"};
        }
        device = getData(sqlString, sqlString2);
        return device;
    }

    /**
     * 功能：取出当前家庭对应的所有设备（wifi、zigbee、ir、sun等等）
     *
     * @param deviceType 设备类型 {0,1,11...}
     */
    public List<Device> getDevicesByDeviceType(String currentFamilyId, int... deviceType) {
        List<Device> datas = new ArrayList<Device>();
        if (deviceType != null && deviceType.length > 0) {
            int length = deviceType.length;
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < length; i++) {
                if (i == length - 1) {
                    sb.append(deviceType[i]);
                } else {
                    sb.append(deviceType[i] + ",");
                }
            }
            String typeSQl = sb.toString();
            String orderBySQL = DeviceUtil.getOrderBySQL();
            List<Device> temp = getDevicesByDeviceTypes(currentFamilyId, typeSQl, orderBySQL);
            for (Device item : temp) {
                if (!datas.contains(item)) {
                    datas.add(item);
                }
            }
            filterBleDevices(datas);
            return datas;
        }

        return datas;
    }

    /**
     * Builds the same type list as getDevicesByDeviceType and returns the join result directly.
     * Deduplication by deviceId and BLE filtering still happen inside the getListDataByMultiTable
     * override. Empty or null types give an empty list.
     */
    public List<Device> getDevicesByFamilyIdWidthType(String currentFamilyId, int... deviceType) {
        List<Device> datas = new ArrayList<Device>();
        if (deviceType != null && deviceType.length > 0) {
            int length = deviceType.length;
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < length; i++) {
                if (i == length - 1) {
                    sb.append(deviceType[i]);
                } else {
                    sb.append(deviceType[i] + ",");
                }
            }
            String typeSQl = sb.toString();
            String orderBySQL = DeviceUtil.getOrderBySQL();
            return getDevicesByDeviceTypes(currentFamilyId, typeSQl, orderBySQL);
        }

        return datas;
    }

    /**
     * With needFilterDevs set, devices on hubs listed by
     * LibIntelligentSceneTool.getNotSupportMultiConditionUids are removed from the returned list
     * in place.
     */
    public List<Device> getSupportMultiCondionDevices(String currentFamilyId, boolean needFilterDevs, int... deviceType) {
        List<Device> datas = getDevicesByDeviceType(currentFamilyId, deviceType);
        if (needFilterDevs) {
            List<String> uids = LibIntelligentSceneTool.getNotSupportMultiConditionUids();
            filterSupportMultiConditionDevices(uids, datas);
        }
        return datas;
    }

    /**
     * 根据设备类型集合查询家庭中类型匹配的所有设备
     *
     * @param familyId 为空时返回空列表
     */
    public List<Device> getDevicesByDeviceTypes(String familyId, String typeSQL, String orderBy) {

        List<Device> devices = new ArrayList<Device>();

        if (TextUtils.isEmpty(familyId) || TextUtils.isEmpty(typeSQL)) {
            return devices;
        }

        String selection = null;
        String joinTableName = "userGatewayBind";
        selection = String.format("%s.%s = ? AND %s.%s IN (%s) ", joinTableName,
                "familyId",
                tableName, "deviceType", typeSQL);
        if (!TextUtils.isEmpty(orderBy)) {
            selection = selection + orderBy;
        }

        String[] selectionArgs = new String[]{familyId};

        devices = getListDataByMultiTable(joinTableName,
                "uid", "uid",
                selection, selectionArgs);

        return devices;
    }

    /**
     * uidsSql and typeSQL are both inlined into IN clauses, so uids must arrive quoted, for
     * example "'h1','h2'". Nothing is bound, which is why selectionArgs is null. Empty input in
     * either list returns an empty list without a query.
     */
    public List<Device> getDevicesByUidsAndTypes(String uidsSql, String typeSQL, String orderBy) {

        List<Device> devices = new ArrayList<Device>();

        if (TextUtils.isEmpty(uidsSql) || TextUtils.isEmpty(typeSQL)) {
            return devices;
        }

        String selection = String.format("%s in (%s) and %s in (%s) ",
                "uid", uidsSql,
                "deviceType", typeSQL);
        if (!TextUtils.isEmpty(orderBy)) {
            selection = selection + orderBy;
        }

        devices = super.getListData(selection, null);
        filterBleDevices(devices);

        return devices;
    }

    /**
     * Lists rows on the TV device's hub that have the given type, sorted by
     * DeviceUtil.getOrderBySQL(). The tv argument must be non-null because its uid is read
     * directly.
     */
    public List<Device> getAlloneTvDevices(Device tv, int type) {
        String oderBy = DeviceUtil.getOrderBySQL();
        List<Device> datas = super.getListData(String.format("%s= ? and %s= ? %s",
                        "uid", "deviceType", oderBy),
                new String[]{tv.getUid(), type + ""});
        filterBleDevices(datas);
        return datas;
    }

    /**
     * 能耗提醒时段内统计当前家庭中开着的灯的数量，已推送过提醒时返回0
     */
    public int getOnLightDeviceCount(String currentFamilyId) {
        int count = 0;
        if (DateUtil.isEnergyRemindTime()) {
            StringBuffer sqlBuffer = new StringBuffer();
            sqlBuffer.append("select count(*) from messagePush where familyId = ? and delFlag = %s and isPush = %s and type = %s order by %s desc");

            // Fills the delFlag, isPush, type and ordering placeholders with 0, 1, 11 and
            // "updateTime"; the family id stays a bound "?".
            String sqlStr = String.format(sqlBuffer.toString(), 0, 1, 11, "updateTime");
            sqlBuffer = new StringBuffer();
            sqlBuffer.append("select count(*) ");
            sqlBuffer.append("from userGatewayBind,device,deviceStatus ");
            sqlBuffer.append("where userGatewayBind.familyId = ? ");
            sqlBuffer.append("and userGatewayBind.delFlag = %s ");
            sqlBuffer.append("and device.delFlag = %s ");
            sqlBuffer.append("and deviceStatus.delFlag = %s ");
            sqlBuffer.append("and userGatewayBind.uid = device.uid ");
            sqlBuffer.append("and device.deviceId = deviceStatus.deviceId ");
            sqlBuffer.append("and device.deviceType in (%s) ");
            sqlBuffer.append("and deviceStatus.value1 = %s ");
            sqlBuffer.append("and device.deviceId not in (select device.deviceId from userGatewayBind,device "
                    + "where userGatewayBind.familyId = ? and userGatewayBind.uid = device.uid and device.model = ? "
                    + "and device.delFlag = %s and userGatewayBind.delFlag = %s and device.deviceType != %s) ");
            sqlBuffer.append("and device.deviceId not in (select messagePush.taskId from messagePush "
                    + "where messagePush.familyId = ? and messagePush.isPush = %s and messagePush.type = %s "
                    + "and messagePush.delFlag = %s)");

            // The eleven arguments fill the placeholders in order: three delFlags of 0, the lamp
            // type list, value1 0, two delFlags of 0 in the model subquery, deviceType 19, then
            // isPush 1, type 12 and delFlag 0 in the messagePush subquery.
            String selectSql = String.format(sqlBuffer.toString(), 0,
                    0, 0, DeviceUtil.getZigbeeLampsSQL(),
                    0, 0, 0,
                    19, 1,
                    12, 0);
            MyLogger.kLog().d("selectSql:" + selectSql);
            // Both reads run inside one transaction while holding DBHelper.LOCK, so they see the
            // same data. endTransaction in finally always closes the transaction.
            synchronized (DBHelper.LOCK) {
                Cursor cursor = null;
                Cursor countCursor = null;
                boolean query = true;
                try {
                    beginTransaction();
                    cursor = getDB().rawQuery(sqlStr, new String[]{currentFamilyId});
                    if (cursorMoveToFirst(cursor)) {
                        int number = cursor.getInt(0);
                        // A single pushed reminder is enough to suppress the count for the family.
                        if (number > 0) {
                            query = false;
                        }
                    }
                    if (query) {
                        // Bound arguments in placeholder order: family id, family id for the model
                        // subquery, the model value, and family id for the messagePush subquery.
                        countCursor = getDB().rawQuery(selectSql, new String[]{currentFamilyId,
                                currentFamilyId, "e1b7b3a1a82b4beda41481a3943d941d", currentFamilyId});
                        if (cursorMoveToFirst(countCursor)) {
                            count = countCursor.getInt(0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                } finally {
                    closeCursor(cursor);
                    closeCursor(countCursor);
                    endTransaction();
                }
            }

        }
        return count;
    }

    /**
     * An empty uid counts as having no devices, and the database is not queried.
     */
    public boolean isEmptyDevice(String uid) {
        if (StringUtil.isEmpty(uid)) {
            return true;
        }
        return !super.isDataExist(String.format("%s= ? ", "uid"),
                new String[]{uid});
    }

    /**
     * Loads full rows instead of counting them so that the BLE filter can drop rows before
     * deciding. Devices count only when both they and their userGatewayBind row have delFlag 0. A
     * family whose only devices are filtered out is reported as empty.
     */
    public boolean isFamilyEmptyDevice(String currentFamilyId) {
        if (StringUtil.isEmpty(currentFamilyId)) {
            return true;
        }
        StringBuffer sqlBuffer = new StringBuffer();
        sqlBuffer.append("select * from ").append(tableName)
                .append(" inner join ").append("userGatewayBind").append(" on ")
                .append("device").append(".").append("uid")
                .append(" = ").append("userGatewayBind").append(".").append("uid")
                .append(" where ").append("userGatewayBind").append(".").append("familyId")
                .append(" = ? and ").append("userGatewayBind").append(".").append("delFlag")
                .append(" = ").append(0).append(" and ")
                .append("device").append(".").append("delFlag")
                .append(" = ").append(0);
        List<Device> datas = super.getListDataByOriginalSql(sqlBuffer.toString(),
                new String[]{currentFamilyId});
        filterBleDevices(datas);
        if (datas == null || datas.size() <= 0) {
            return true;
        }
        return false;
    }

    /**
     * 查询当前家庭中所有zigbee的灯设备（不区分单灯，双灯）
     *
     * @param currentFamilyId 当前家庭id
     * @return 该家用灯设备集合
     */
    public List<Device> selZigbeeLampsDevices(String currentFamilyId) {
        List<Device> selectedDevices = new ArrayList<Device>();

        // 拼接zigbee的灯类型，中间以","分割
        String zigbeeLamstype = DeviceUtil.getZigbeeLampsSQL();
        // 按照设备类型从小到大排序
        String orderBySQL = DeviceUtil.getOrderBySQL();

        // 查询条件
        String SELECTION = String.format("%s.%s = ? AND %s.%s IN(%s)" + orderBySQL,
                "userGatewayBind", "familyId",
                "device", "deviceType", zigbeeLamstype);

        // 查询条件的参数
        String[] SELECTION_ARGS = {currentFamilyId};

        List<Device> devices = getListDataByMultiTable("userGatewayBind",
                "uid", "uid",
                SELECTION, SELECTION_ARGS);

        List<String> deviceIds = new ArrayList<>();
        for (Device data : devices) {
            if (ProductManager.isMultipleMainDevice(data, false)
                    && !deviceIds.contains(data.getDeviceId())) {
                selectedDevices.add(data);
                deviceIds.add(data.getDeviceId());
            }
        }

        return selectedDevices;
    }

    /**
     * 按灯的设备类型查询家庭中的设备（不过滤重复的主设备）
     */
    public List<Device> selZigbeeLamsDeviceByFamilyId(String currentFamilyId) {
        // Uses the fixed types 0, 1, 19 and 38 rather than DeviceUtil.getZigbeeLampsSQL(), so the
        // two lamp queries can differ if those lists differ.
        return getDevicesByFamilyIdWidthType(currentFamilyId, 0, 1,
                19, 38);
    }

    /**
     * 获取zigbee的灯的数量
     */
    public int selZigbeeLampCount(String currentFamilyId) {
        int lampCount = 0;
        List<Device> devices = selZigbeeLampsDevices(currentFamilyId);
        if (!devices.isEmpty()) {
            lampCount = devices.size();
        }
        return lampCount;
    }

    /**
     * 按灯的设备类型统计家庭中的设备数量（不过滤重复的主设备）
     */
    public int selZigbeeLampCountByFamilyId(String currentFamilyId) {
        // Equals the size of selZigbeeLamsDeviceByFamilyId, which applies no main-device filter.
        int lampCount = 0;
        List<Device> devices = selZigbeeLamsDeviceByFamilyId(currentFamilyId);
        if (!devices.isEmpty()) {
            lampCount = devices.size();
        }
        return lampCount;
    }

    /**
     * 统计当前家庭中独立RF或Relay主机下指定类型的子设备数量
     */
    public int getAlloneOrRfHubSonCount(int type, String userName, String model) {
        List<String> familyWifiDevices = FamilyManager.getCurrentFamilyUids();
        StringBuilder builder = new StringBuilder();
        if (!CollectionUtils.isEmpty(familyWifiDevices)) {
            for (String uidString : familyWifiDevices) {
                builder.append("?,");
            }
        }
        String request = "";
        if (builder.length() > 0) {
            request = builder.substring(0, builder.length() - 1);
        }

        String where = String.format("%s= ? and %s= ? and %s = ? and %s = ? and %s in (" + request
                        + ")", "deviceType", "appDeviceId", "model",
                "userName", "uid");

        List<String> params = new ArrayList<>();
        params.add(type + "");
        params.add("65533");
        params.add(model);
        params.add(userName);
        if (!CollectionUtils.isEmpty(familyWifiDevices)) {
            params.addAll(familyWifiDevices);
        }

        return super.getDataCount(where, params.toArray(new String[params.size()]));

    }

    /**
     * Plain lookup by deviceId with no family scope and no BLE filter. insertData, the delete
     * methods and getDeviceType depend on it.
     */
    public Device getDevice(String deviceId) {
        String sqlString = String.format("%s= ? ", "deviceId");
        return getData(sqlString, new String[]{deviceId});
    }

    /**
     * Matches on deviceType and irDeviceId; the type is bound as a string.
     */
    public Device getDeviceByTypeAndIr(int deviceType, String irId) {
        String sqlString = String.format("%s= ? and %s= ?", "deviceType",
                "irDeviceId");
        return getData(sqlString, new String[]{deviceType + "", irId});
    }

    /**
     * ownId is matched against the uid column, so this returns a row of the given model and type
     * on that hub.
     */
    public Device getBelongDevice(String model, int belongType, String ownId) {
        String sqlString = String.format("%s= ? and %s = ? and %s = ?", "model",
                "deviceType", "uid");
        return super.getData(sqlString, new String[]{model, belongType + "", ownId});
    }

    /**
     * Returns -1 when no row exists for the deviceId.
     */
    public int getDeviceType(String deviceId) {
        int deviceType = -1;
        Device data = getDevice(deviceId);
        if (data != null) {
            deviceType = data.getDeviceType();
        }
        return deviceType;
    }

    /**
     * 判断当前设备是否是红外设备
     *
     * @param deviceId 设备ID
     * @return true为是红外设备，false为非
     */
    public boolean isIrDevice(String deviceId) {
        return super.isDataExist(
                String.format("%s= ? and %s = (SELECT %s FROM %s WHERE %s=? and %s != ? )",
                        "appDeviceId", "extAddr",
                        "extAddr", "device",
                        "deviceId", "deviceType"),
                new String[]{"10", deviceId, "11"});
    }

    /**
     * 判断两个设备是否是同一个红外转发器（比较两者的扩展地址）
     */
    public boolean isEqualIrRepeater(String odlDeviceId, String newDeviceId) {
        synchronized (DBHelper.LOCK) {
            String infraredRepeaters = "6,5,32,33";//红外转发头
            String selection = String.format("%s = ? and %s in (%s)", "deviceId",
                    "deviceType", infraredRepeaters);
            String[] selectionArgs1 = {odlDeviceId};
            String[] selectionArgs2 = {newDeviceId};
            String extAddr1 = super.getArraySingleData("extAddr", selection, selectionArgs1);
            String extAddr2 = super.getArraySingleData("extAddr", selection, selectionArgs2);
            if (!StringUtil.isEmpty(extAddr1) && !StringUtil.isEmpty(extAddr2) && extAddr1.equals(extAddr2)) {
                return true;
            } else {
                return false;
            }
        }
    }


    /**
     * 判断当前家庭中是否有某一类或多种设备
     *
     * @param familyId    家庭id
     * @param deviceTypes 设备类型 {0,1,11...}
     * @return 如果存在该类型设备返回true, 反之
     */
    public boolean hasDevice(String familyId, int... deviceTypes) {
        if (StringUtil.isEmpty(familyId) || deviceTypes == null) {
            return false;
        }

        List<Device> deviceList = getDevicesByFamilyIdWidthType(familyId, deviceTypes);
        return !deviceList.isEmpty();
    }

    /**
     * 判断当前家庭中是否有某一类或多种设备
     *
     * @param familyId    家庭id
     * @param deviceTypes 设备类型 {0,1,11...}
     * @return 如果存在该类型设备返回true, 反之
     */
    public boolean hasDevice(String familyId, boolean needFilterDevs, int... deviceTypes) {
        if (!needFilterDevs) {
            return hasDevice(familyId, deviceTypes);
        }

        if (StringUtil.isEmpty(familyId) || deviceTypes == null) {
            return false;
        }

        List<Device> deviceList = getDevicesByFamilyIdWidthType(familyId, deviceTypes);
        List<String> uids = LibIntelligentSceneTool.getNotSupportMultiConditionUids();
        filterSupportMultiConditionDevices(uids, deviceList);

        return !deviceList.isEmpty();
    }

    /**
     * Removes matching devices from datas in place. An Iterator is used because removing through
     * the list while looping over it would throw ConcurrentModificationException.
     */
    private void filterSupportMultiConditionDevices(List<String> filterUids, List<Device> datas) {
        if (!CollectionUtils.isEmpty(datas)) {
            Iterator<Device> iterator = datas.iterator();
            while (iterator.hasNext()) {
                Device device = iterator.next();
                if (filterUids.contains(device.getUid())) {
                    MyLogger.hlog().d("过滤掉低版本主机设备：" + device);
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 根据主机UID判断主机下是否有某一类或多种设备
     *
     * @param hubUid      主机UID,不能为空
     * @param deviceTypes 设备类型 {0,1,11...}
     * @return 如果存在该类型设备返回true, 反之
     */
    public boolean isHubHasDevice(String hubUid, int... deviceTypes) {
        if (StringUtil.isEmpty(hubUid)
                || deviceTypes == null) {
            return false;
        }

        int length = deviceTypes.length;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            if (i == length - 1) {
                sb.append(deviceTypes[i]);
            } else {
                sb.append(deviceTypes[i] + ",");
            }
        }
        String typeSql = sb.toString();
        String temp = "'" + hubUid + "'";
        List<Device> deviceList = getDevicesByUidsAndTypes(temp, typeSql, "");
        return !deviceList.isEmpty();
    }

    /**
     * 通过子设备的id获取主设备信息
     * deviceType=30或deviceType=67，小方当做主设备。
     */
    public Device getMainDeviceBySubDeviceId(String subDevcieId) {
        return getData(String.format("deviceType in (%d,%d) and uid = " +
                        "(select uid from device where deviceId = ?)",
                30, 67),
                new String[]{subDevcieId});
    }

    /**
     * 查询家庭中未被其它联动作为条件使用的小方
     *
     * @param hubUid   家庭id
     * @param sceneUid 当前联动的id，为null时按空处理
     */
    public List<Device> selUnBindAlloneDeviceCount(String hubUid, String sceneUid) {
        if (sceneUid == null) {
            sceneUid = "";
        }
        String deviceTab = tableName;
        String hubTab = "userGatewayBind";
        String linkageTab = "linkageCondition";
        String sql = String.format("select %s from %s,%s"
                        + " where %s.%s = ? and %s.%s = %s.%s and %s.%s = ? and %s.%s not in"
                        + " (select %s.%s from %s,%s,%s where %s.%s = ? and %s.%s = %s.%s"
                        + " and %s.%s = ? and %s.%s = ? and %s.%s = ? and %s.%s = ?"
                        + " and %s.%s = %s.%s and %s.%s <> ?)"
                , deviceTab + ".*", deviceTab, hubTab, hubTab, "familyId",
                deviceTab, "uid", hubTab, "uid", deviceTab,
                "deviceType", deviceTab, "deviceId",
                deviceTab, "deviceId", deviceTab, hubTab, linkageTab, hubTab,
                "familyId", deviceTab, "uid", hubTab,
                "uid", deviceTab, "deviceType",
                deviceTab, "delFlag", hubTab, "delFlag",
                linkageTab, "delFlag", deviceTab, "deviceId",
                linkageTab, "deviceId", linkageTab,
                "linkageId");
        // Bound in placeholder order: family id and type "30" for the outer query, family id and
        // type "30" for the subquery, three delFlag "0" values for device, userGatewayBind and
        // linkageCondition, then the linkage id to keep.
        String[] selectionArgs = {hubUid, "30", hubUid,
                "30", "0", "0",
                "0", sceneUid};
        MyLogger.wlog().i("查询可添加的小方：" + sql);
        List<Device> deviceFromHubs = super.getListDataByOriginalSql(sql, selectionArgs);
        List<Device> deviceFromSences = new ArrayList<Device>();
        // Removes repeated rows using Device.equals, keeping the first occurrence and the query
        // order.
        for (Device device : deviceFromHubs) {
            if (!deviceFromSences.contains(device)) {
                deviceFromSences.add(device);
            }
        }
        return deviceFromSences;
    }

    /**
     * Matches userName, deviceType 14 and uid, with the arguments bound in that order.
     */
    public List<Device> getCameraInfos(String currentUid, String userName) {
        return super.getListData(String.format("%s= ? and %s= ? and %s= ? ",
                        "userName", "deviceType",
                        "uid"),
                new String[]{userName, "14", currentUid});
    }

    /**
     * An empty extAddr returns null without a query. The endpoint is bound as a string, so
     * endpoint 2 becomes "2".
     */
    public Device getDeviceByExtAddrAndPoint(String uid, String extAddr, int endpoint) {
        Device device = null;
        if (TextUtils.isEmpty(extAddr)) {
            return device;
        }
        device = super
                .getData(
                        String.format("%s = ? and %s = ? and %s = ?",
                                "uid",
                                "extAddr",
                                "endpoint"),
                        new String[]{uid, extAddr, endpoint + ""});
        return device;
    }

    /**
     * 根据familyId和扩展地址查询家庭中的设备。
     *
     * @param familyId 当前操作的家庭
     * @param extAddr  用于查询参照的扩展地址
     * @return 参数为空时返回null
     */
    public List<Device> getDevicesByFamilyIdAndExtAddr(String familyId, String extAddr) {

        List<Device> devices = null;
        if (TextUtils.isEmpty(familyId) || TextUtils.isEmpty(extAddr)) {
            return devices;
        }

        String TABLE_NAME = "userGatewayBind";
        String FOREIGN_COLNM = "uid";
        String JOIN_COLNM = "uid";

        // 查询条件，包含家庭id和扩展地址。
        String SELECTION = String.format("%s = ? and %s = ?", "familyId",
                "extAddr");
        String[] SELECTION_ARGS = {familyId, extAddr};

        List<Device> foundDevices =
                getListDataByMultiTable(TABLE_NAME, FOREIGN_COLNM, JOIN_COLNM, SELECTION,
                        SELECTION_ARGS);

        return foundDevices;
    }

    /**
     * Only the presence of an isOrder value matters, not its content, so passing false still sorts
     * by endpoint ascending. An empty extAddr returns a new empty list without a query.
     */
    public List<Device> getDevicesByExtAddr(String uid, String extAddr, boolean... isOrder) {
        if (TextUtils.isEmpty(extAddr)) {
            return new ArrayList<>();
        }
        String sqlString = String.format("%s = ? and %s = ?", "uid", "extAddr");
        String[] sqlString2 = new String[]{uid, extAddr};
        if (isOrder != null && isOrder.length > 0) {
            sqlString = String.format("%s = ? and %s = ? order by %s asc", "uid",
                    "extAddr", "endpoint");
        }
        List<Device> device = super.getListData(sqlString, sqlString2);
        filterBleDevices(device);
        return device;
    }

    /**
     * Returns the single row that getData picks for the uid, extAddr and type.
     */
    public Device getDeviceByExtAddrAndDeviceType(String uid, String extAddr, int deviceType) {
        return super
                .getData(String.format("%s= ? and %s = ? and %s = ?", "uid",
                                "extAddr", "deviceType"),
                        new String[]{uid, extAddr, deviceType + ""});
    }

    /**
     * Among rows with this blueExtAddr and deviceType 107, the newest by updateTime comes first,
     * so getData's pick is the most recently updated lock.
     */
    public Device getBleLockByBlueExtAddr(String blueExtAddr) {
        return super
                .getData(String.format("%s = ? and %s = ? order by %s desc",
                                "blueExtAddr", "deviceType",
                                "updateTime"),
                        new String[]{blueExtAddr, "107"});
    }

    /**
     * The column name is formatted into the SQL text while only the value is bound, so the caller
     * must pass a real column name. The newest row by updateTime comes first.
     */
    public Device getDeviceByColumn(String column, String value) {
        String sql = String.format("%s = ? order by %s desc ", column, "updateTime");
        return super.getData(sql, new String[]{value});
    }

    /**
     * Lists the rows on the hub sharing the extAddr, except the type-11 row that
     * getIRDeviceByExtAddr returns.
     */
    public List<Device> getIRSunDeviceByExtAddr(String uid, String extAddr) {
        if (TextUtils.isEmpty(extAddr)) {
            return new ArrayList<>();
        }
        return super
                .getListData(String.format("%s= ? and %s = ? and %s <> ?",
                                "uid", "extAddr",
                                "deviceType"),
                        new String[]{uid, extAddr, "11"});
    }

    public Device getIRDeviceByExtAddr(String uid, String extAddr) {
        return super
                .getData(String.format("%s = ? and %s = ? and %s = ?",
                                "uid", "extAddr",
                                "deviceType"),
                        new String[]{uid, extAddr, "11"});
    }

    /**
     * 获取小方/RF主机下的子设备，按设备类型分组排列
     */
    public List<Device> getAlloneSunDevice(Device hubDevice) {
        synchronized (DBHelper.LOCK) {
            List<Device> datas = new ArrayList<Device>();

            List<Device> type119Devices = new ArrayList<Device>();
            List<Device> type5Devices = new ArrayList<Device>();
            List<Device> type58Devices = new ArrayList<Device>();
            List<Device> type7Devices = new ArrayList<Device>();
            List<Device> type32Devices = new ArrayList<Device>();
            List<Device> type6Devices = new ArrayList<Device>();
            List<Device> type59Devices = new ArrayList<Device>();
            List<Device> type60Devices = new ArrayList<Device>();
            List<Device> type33Devices = new ArrayList<Device>();

            // appDeviceId is bound as a string built from the hub's int value, and the hub's model
            // and uid must be set for rows to match.
            List<Device> devices = super
                    .getListData(
                            String.format("%s= ? and %s = ? and %s =? and %s <> ?",
                                    "appDeviceId",
                                    "model", "uid",
                                    "deviceType"),
                            new String[]{hubDevice.getAppDeviceId() + "", hubDevice.getModel(),
                                    hubDevice.getUid(), "30"});
            for (Device device : devices) {
                switch (device.getDeviceType()) {
                    case 5:
                        type5Devices.add(device);
                        break;
                    case 6:
                        type6Devices.add(device);
                        break;
                    case 7:
                        type7Devices.add(device);
                        break;
                    case 32:
                        type32Devices.add(device);
                        break;
                    case 33:
                        type33Devices.add(device);
                        break;
                    case 58:
                        type58Devices.add(device);
                        break;
                    case 59:
                        type59Devices.add(device);
                        break;
                    case 60:
                        type60Devices.add(device);
                        break;
                    case 119:
                        type119Devices.add(device);
                        break;
                }
            }
            datas.addAll(type119Devices);
            datas.addAll(type5Devices);
            datas.addAll(type58Devices);
            datas.addAll(type7Devices);
            datas.addAll(type32Devices);
            datas.addAll(type6Devices);
            datas.addAll(type59Devices);
            datas.addAll(type60Devices);
            datas.addAll(type33Devices);
            return datas;
        }
    }

    /**
     * A missing deviceId yields an empty list; otherwise the result holds the device's extAddr
     * siblings on its hub, without the type-11 row.
     */
    public List<Device> getIRDeviceByDeviceId(String deviceId) {
        List<Device> data = new ArrayList<Device>();
        Device device = getDevice(deviceId);
        if (device != null) {
            data = getIRSunDeviceByExtAddr(device.getUid(), device.getExtAddr());
        }
        filterBleDevices(data);
        return data;
    }

    /**
     * 获取主机下除指定设备类型以外的设备（独立RF或Relay子设备）
     */
    public List<Device> getAlloneOrRfChildDeviceByUid(String uid, int appDeviceId) {
        List<Device> devices = super.getListData(String.format("%s= ? and %s != ?",
                        "uid", "deviceType"),
                new String[]{uid, appDeviceId + ""});
        filterBleDevices(devices);
        return devices;
    }

    /**
     * 通过uid和设备类型获取设备列表
     */
    public List<Device> getDevicesByUidAndDeviceType(String uid, int deviceType) {
        String selection =
                String.format("%s = ? AND %s = ? ORDER BY %s DESC", "uid",
                        "deviceType", "createTime");
        String[] selectionArgs = new String[]{uid, deviceType + ""};
        return super.getListData(selection, selectionArgs);
    }

    /**
     * 查询uid,extAddr deviceType对应设备的个数
     */
    public int getDeviceCount(String uid, String extAddr, int deviceType) {
        List<Device> devices = super
                .getListData(String.format("%s= ? and %s = ? and %s = ?", "uid",
                                "extAddr", "deviceType"),
                        new String[]{uid, extAddr, deviceType + ""});
        filterBleDevices(devices);
        if (CollectionUtils.isEmpty(devices)) {
            return 0;
        }
        return devices.size();
    }

    /**
     * The deviceIds of the uid's devices; never null.
     */
    public List<String> getDeviceIds(String uid) {
        String whereClause = String.format("%s=?", "uid");
        String[] whereArgs = {uid};
        return super.getArrayListData("deviceId", whereClause, whereArgs);
    }

    /**
     * 查询该家庭内设备对应的不重复的默认房间的roomId集合
     */
    public List<String> getDefaultRoomIdsByFamilyId(String familyId) {

        List<String> roomIdList = new ArrayList<String>();

        if (TextUtils.isEmpty(familyId)) {
            return roomIdList;
        }

        String sqlString = String.format("select roomId from device where delFlag = %s and uid in (select uid" +
                        " from userGatewayBind where familyId = ? and delFlag = %s) and ((roomId not in (select roomId from room,floor" +
                        " where floor.familyId = ? and floor.floorId = room.floorId and room.delFlag = floor.delFlag and room.delFlag = %s and roomType > %s)) or (roomId in (select roomId" +
                        " from room,floor where floor.familyId = ? and floor.floorId = room.floorId and room.delFlag = floor.delFlag and room.delFlag = %s and roomType = %s))" +
                        " or (roomId in (?,'',?)))",
                0, 0, 0, -1, 0, -1);

        // Bound in placeholder order: family id for the hub subquery, family id for each room
        // subquery, then "0" and the family id as the two extra literal room ids beside ''.
        String[] args = new String[]{familyId, familyId, familyId, "0",
                familyId};

        Cursor cursor = null;
        synchronized (DBHelper.LOCK) {
            try {
                cursor = getDB().rawQuery(sqlString, args);
                while (cursorMoveToNext(cursor)) {
                    String roomId = getString(cursor, "roomId");
                    if (!roomIdList.contains(roomId)) {
                        roomIdList.add(roomId);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } finally {
                closeCursor(cursor);
            }
        }

        return roomIdList;
    }

    /**
     * 楼层的房间下是否有设备
     */
    public boolean hasDevices(Floor floor) {
        if (floor == null || TextUtils.isEmpty(floor.getFloorId())) {
            return false;
        }
        String floorId = floor.getFloorId();
        String roomTable = "room";
        String sql = "select * from "
                + "device"
                + "," + roomTable
                + " where " + "device" + "." + "roomId"
                + " = " + roomTable + "." + "roomId"
                + " and " + roomTable + "." + "floorId" + " = ?"
                + " and " + roomTable + "." + "delFlag" + " = " + 0;
        List<Device> devices = super.getListDataByOriginalSql(sql,
                new String[]{floorId});
        filterBleDevices(devices);
        return devices != null && devices.size() > 0;
    }

    /**
     * Writes every column from getContentValues onto the row matching both uid and deviceId, so a
     * device moved to another hub will not match here. A null device is ignored.
     */
    public void updateDevice(Device device) {
        if (device == null) {
            return;
        }
        String selection = String.format("%s= ? and %s = ? ", "uid",
                "deviceId");
        String[] selectionArgs = {
                device.getUid(), device.getDeviceId()
        };
        super.updateColumn(getContentValues(device), selection, selectionArgs);
    }

    /**
     * 更新设备的uid
     */
    public void updateDeviceByDeviceId(String deviceId, String currentHubUid) {
        if (TextUtils.isEmpty(deviceId) || currentHubUid == null) {
            return;
        }
        String selection = String.format(" %s = ? ", "deviceId");
        String[] selectionArgs = {deviceId};

        ContentValues values = new ContentValues();
        values.put("uid", currentHubUid);

        super.updateColumn(values, selection, selectionArgs);
    }

    /**
     * Reads the stored row first, because delete needs its uid, extAddr, type and model to choose
     * between a deviceId delete and an extAddr delete. An unknown id does nothing.
     */
    public void delDeviceById(String deviceId) {
        Device device = getDevice(deviceId);
        if (device != null) {
            delete(device.getUid(), device.getExtAddr(), deviceId, device.getAppDeviceId(),
                    device.getDeviceType(), device.getModel());
        }
    }

    /**
     * The row is read before deleteData, because afterwards it is gone and its type would be lost.
     * Related tables are marked deleted only when the row existed.
     */
    public void delDeviceByDeviceId(String deviceId) {
        Device device = getDevice(deviceId);

        super.deleteData(String.format("%s= ? ", "deviceId"),
                new String[]{deviceId});

        if (device != null) {
            deleteDevice(deviceId, device.getDeviceType());
        }
    }

    /**
     * 按uid、扩展地址和端点删除设备
     */
    public void deleteNewDevice(Device device) {
        MyLogger.kLog().w("Delete device:" + device);
        if (device == null) {
            return;
        }
        if (!TextUtils.isEmpty(device.getUid()) && !TextUtils.isEmpty(device.getExtAddr())
                && device.getEndpoint() >= 0) {
            super.deleteData(String.format("%s= ? and %s = ? and %s = ?", "uid",
                    "extAddr", "endpoint"),
                    new String[]{device.getUid(), device.getExtAddr(), device.getEndpoint() + ""});
            deleteDevice(device.getDeviceId(), device.getDeviceType());
        }
    }

    /**
     * 根据uid删除数据库中的设备
     */
    public void delDeviceByUid(String uid) {
        super.deleteData(String.format("%s= ? ", "uid"), new String[]{uid});
    }

    /**
     * By default deletes every row with the same uid and extAddr, covering all endpoints of one
     * node. IR devices, allone or RF hub children, devices without an extAddr, VRV air
     * conditioners and distribution box children are deleted by deviceId only, so their siblings
     * survive. The empty-extAddr case matters, because matching on an empty extAddr could hit
     * unrelated rows. Example: a node at extAddr E with endpoints 1 and 2 loses both rows.
     */
    private void delete(String uid, String extAddr, String deviceId, int appDeviceId,
                        int deviceType, String model) {
        // A temporary Device is filled in only because the ProductManager, DeviceUtil and
        // DistributionBoxUtil checks take a Device.
        Device device = new Device();
        device.setUid(uid);
        device.setDeviceId(deviceId);
        device.setExtAddr(extAddr);
        device.setDeviceType(deviceType);
        device.setAppDeviceId(appDeviceId);
        device.setModel(model);
        String whereClause = String.format("%s= ? and %s= ?", "uid",
                "extAddr");
        String[] whereArgs = {uid, extAddr};
        if (DeviceUtil.isIrDevice(device) || ProductManager.isAlloneOrRfHubSunDevice(device)
                || TextUtils.isEmpty(extAddr) || ProductManager.isVrvAc(device)
                || DistributionBoxUtil.isAllSunDistributionBox(device)) {
            // Only allone or RF hub children are also removed from DeviceCache.
            if (ProductManager.isAlloneOrRfHubSunDevice(device)) {
                DeviceCache.remove(deviceId);
            }
            whereClause = String.format("%s= ? ", "deviceId");
            whereArgs = new String[]{deviceId};
        }
        super.deleteData(whereClause, whereArgs);
        // Related rows are marked deleted only for this deviceId, even when the extAddr delete
        // removed sibling rows.
        deleteDevice(deviceId, deviceType);
    }

    /**
     * Marks rows linked to the device as deleted by setting delFlag to "1" in deviceStatus,
     * timing, sceneBind and frequentlyMode. In remoteBind, types 15 and 16 match on deviceId and
     * all other types match on bindedDeviceId.
     */
    private void deleteDevice(String deviceId, int deviceType) {
        String[] selectionArgs = {
                "1", deviceId
        };
        String[] mTables = {
                "deviceStatus", "timing",
                "sceneBind", "frequentlyMode"
        };
        for (String mTable : mTables) {
            super.executeSql(
                    String.format("UPDATE %s SET %s= ? where %s =?", mTable,
                            "delFlag", "deviceId"),
                    selectionArgs);
        }
        if (deviceType == 15 || deviceType == 16) {
            super.executeSql(
                    String.format("UPDATE %s SET %s= ? where %s =?",
                            "remoteBind", "delFlag",
                            "deviceId"), selectionArgs);
        } else {
            super.executeSql(
                    String.format("UPDATE %s SET %s= ? where %s =? ", "remoteBind",
                            "delFlag", "bindedDeviceId"),
                    selectionArgs);
        }

    }

    /**
     * 判断印智灯(rgbw)是否是从灯，如果是，查找主灯设备Id，否则为自身。
     *
     * @param deviceId rgbw设备Id
     * @return 主灯Id or itself
     */
    public String getRgbwMainDeviceId(String deviceId) {

        Device rgbwDevice = getDevice(deviceId);
        Device mainDevice = null;

        if (ProductManager.isSkyRGBW(rgbwDevice)
                && rgbwDevice.getDeviceType() != 19) {
            // 如果是设备类型不为19则为从灯
            mainDevice =
                    getDeviceByExtAddrAndDeviceType(rgbwDevice.getUid(), rgbwDevice.getExtAddr(),
                            19);
        }

        if (mainDevice != null) {
            // 从灯的情况下返回mainDeviceId
            deviceId = mainDevice.getDeviceId();
        }

        return deviceId;
    }


    /**
     * 根据uid和型号查询设备
     */
    public Device selDeviceByUidAndModel(String uid, String model) {
        return super.getData(String.format("%s = ? and %s = ?",
                        "uid", "model"),
                new String[]{uid, model});
    }

    /**
     * The argument is bound to userGatewayBind.familyId. Returns devices joined to cameraInfo rows
     * with type 0, where device.delFlag equals the delFlag of both joined rows and is 0. GROUP BY
     * deviceId collapses several cameraInfo rows to one device. An empty argument returns an empty
     * list. Exceptions are only printed, leaving the rows read so far.
     */
    public List<Device> selP2PCamera(String uid) {
        List<Device> devices = new ArrayList<Device>();
        if (!StringUtil.isEmpty(uid)) {
            synchronized (DBHelper.LOCK) {
                Cursor cursor = null;
                try {
                    String sql = String
                            .format("SELECT * FROM %s,%s,%s WHERE %s.%s = %s.%s AND %s.%s = ? AND %s.%s = %s.%s AND %s.%s = %d AND %s.%s = %s.%s AND %s.%s = %s.%s AND %s.%s = %d GROUP BY %s.%s",
                                    "device",
                                    "cameraInfo",
                                    "userGatewayBind",
                                    "device",
                                    "uid",
                                    "userGatewayBind",
                                    "uid",
                                    "userGatewayBind",
                                    "familyId",
                                    "device",
                                    "deviceId",
                                    "cameraInfo",
                                    "deviceId",
                                    "cameraInfo",
                                    "type",
                                    0,
                                    "device",
                                    "delFlag",
                                    "userGatewayBind",
                                    "delFlag",
                                    "device",
                                    "delFlag",
                                    "cameraInfo",
                                    "delFlag",
                                    "device",
                                    "delFlag",
                                    0,
                                    "device",
                                    "deviceId");
                    cursor = getDB().rawQuery(sql,
                            new String[]{uid});
                    while (cursor.moveToNext()) {
                        devices.add(getSingleData(cursor));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    DBHelper.closeCursor(cursor);
                }
            }
        }
        filterBleDevices(devices);
        return devices;
    }

    /**
     * 获取主机下的MixPad设备
     *
     * @param currentHubUid 当前用户选择的家庭对应的hubUid
     */
    public Device getMixPadDevice(String currentHubUid) {
        Device device = null;

        if (!TextUtils.isEmpty(currentHubUid)) {

            String SELECTION = String.format("%s = ? AND %s = %d ORDER BY %s DESC",
                    "uid", "deviceType", 114,
                    "updateTime");
            String[] SELECTION_ARGS = {currentHubUid};

            device = getData(SELECTION, SELECTION_ARGS);
        }

        return device;
    }

    /**
     * 根据设备类型获取家庭中的设备列表，按楼层、房间和创建时间排序
     *
     * @param familyId   当前用户对应的家庭id
     * @param deviceType 设备类型
     */
    public List<Device> getMixPadDeviceByDeviceTypes(String familyId, String deviceType) {

        List<Device> datas = new ArrayList<Device>();
        if (TextUtils.isEmpty(familyId)) {
            return datas;
        }
        String sqlString = String.format(
                "select * from device,userGatewayBind left join(select room.roomId as rRoomId, room.floorId as rFloorId"
                        + ", room.createTime as rCreateTime,floor.createTime as fCreateTime from room left join floor on"
                        + " room.floorId = floor.floorId where room.delFlag = %d and room.delFlag = floor.delFlag"
                        + ") as r on r.rRoomId = device.roomId"
                        + " where device.uid = userGatewayBind.uid and userGatewayBind.familyId = ?"
                        + " and deviceType in(%s) and device.delFlag = %d and device.delFlag = userGatewayBind.delFlag"
                        + " order by fCreateTime,rFloorId,rCreateTime,rRoomId,device.createTime,device.deviceId;",
                0, deviceType, 0);

        String[] selectionArgs = {familyId};

        Cursor cursor = null;
        synchronized (DBHelper.LOCK) {
            try {
                cursor = getDB().rawQuery(sqlString, selectionArgs);
                while (cursor.moveToNext()) {
                    datas.add(getSingleData(cursor));
                }
            } catch (Exception e) {
                MyLogger.kLog().e(e);
            } finally {
                closeCursor(cursor);
            }
        }
        return datas;
    }

    /**
     * 查询家庭中mixPad可快速控制的设备
     *
     * @param currentHubUid 当前用户选择的家庭id
     */
    public List<Device> getMixpadFastControlDevices(String currentHubUid) {
        List<Device> devices = new ArrayList<Device>();
        if (!TextUtils.isEmpty(currentHubUid)) {
            String typeString = DeviceUtil.getTypeSQL(20);
            devices = getMixPadDeviceByDeviceTypes(currentHubUid, typeString);
        }

        return devices;
    }

    //获取mixpad已经分享权限的设备
    public List<Device> getMixpadHasAuthorityDevices(String uid) {
        List<Device> authorityDevices = new ArrayList<Device>();
        if (!TextUtils.isEmpty(uid)) {
            String sql = String
                    .format("SELECT * FROM homeMateAuthority LEFT JOIN"
                                    + " (SELECT deviceId,device.uid AS dUid,deviceName,deviceType,appDeviceId,model,extAddr,endpoint,version"
                                    + ",irDeviceId,subDeviceType,rRoomId,rCreateTime,fCreateTime,rFloorId,rRoomId"
                                    + ",device.roomId AS dRoomId,device.createTime AS dCreateTime FROM device"
                                    + " LEFT JOIN (SELECT roomId AS rRoomId,room.createTime AS rCreateTime"
                                    + ",room.floorId AS rFloorId,floor.createTime AS fCreateTime"
                                    + " FROM room LEFT JOIN floor ON room.floorId = floor.floorId) AS r ON dRoomId = rRoomId"
                                    + " WHERE device.delFlag = %d) AS d ON d.deviceId = homeMateAuthority.objId"
                                    + " WHERE homeMateAuthority.uid = ? "
                                    + "AND homeMateAuthority.authorityRange = %d AND homeMateAuthority.authorityType = %d AND homeMateAuthority.isAuthorized = %d"
                                    + " ORDER BY fCreateTime,rFloorId,rCreateTime,rRoomId,dCreateTime,deviceId  ;",
                            0, 1, 1, 1);
            String[] args = new String[]{uid};
            Cursor cursor = null;
            synchronized (DBHelper.LOCK) {
                try {
                    cursor = getDB().rawQuery(sql, args);
                    while (cursor.moveToNext()) {
                        Device device = new Device();
                        device.setCreateTime(getLong(cursor, "dCreateTime"));
                        int deviceType = getInt(cursor, "deviceType");
                        int endpoint = getInt(cursor, "endpoint");
                        int subDeviceType = getInt(cursor, "subDeviceType");
                        int appDeviceId = getInt(cursor, "appDeviceId");
                        String irDeviceId = getString(cursor, "irDeviceId");
                        String deviceId = getString(cursor, "deviceId");
                        String deviceName = getString(cursor, "deviceName");
                        String model = getString(cursor, "model");
                        String extAddr = getString(cursor, "extAddr");
                        String version = getString(cursor, "version");
                        String dUid = getString(cursor, "dUid");
                        String dRoomId = getString(cursor, "dRoomId");
                        device.setUid(dUid);
                        device.setRoomId(dRoomId);
                        device.setDeviceId(deviceId);
                        device.setDeviceType(deviceType);
                        device.setAppDeviceId(appDeviceId);
                        device.setEndpoint(endpoint);
                        device.setSubDeviceType(subDeviceType);
                        device.setIrDeviceId(irDeviceId);
                        device.setDeviceName(deviceName);
                        device.setModel(model);
                        device.setExtAddr(extAddr);
                        device.setVersion(version);
                        if (DeviceUtil.isMixpadSupportDevice(device)) {
                            authorityDevices.add(device);
                        }
                    }
                } catch (Exception e) {
                    MyLogger.kLog().e(e);
                } finally {
                    closeCursor(cursor);
                }
            }

        }
        return authorityDevices;
    }

    //获取所有绑定了该家庭的MixPad
    public List<Device> getMixpads(String currentFaimlyId) {
        List<Device> mixpads = new ArrayList<Device>();
        if (TextUtils.isEmpty(currentFaimlyId)) {
            return mixpads;
        }
        String sqlMixpad = String.format(
                "select * from device left outer join userGatewayBind"
                        + " on device.uid = userGatewayBind.uid"
                        + " where userGatewayBind.familyId = ? and deviceType = %d and device.delFlag = %d"
                        + " and userGatewayBind.delFlag = device.delFlag",
                114, 0);

        String[] args = new String[]{currentFaimlyId};

        Cursor cursor = null;
        synchronized (DBHelper.LOCK) {
            try {
                cursor = getDB().rawQuery(sqlMixpad, args);
                while (cursor.moveToNext()) {
                    mixpads.add(getSingleData(cursor));
                }
            } catch (Exception e) {
                MyLogger.kLog().e(e);
            } finally {
                closeCursor(cursor);
            }
        }
        return mixpads;
    }

    /**
     * 获取家庭中MixPad可控制且尚未授权给该MixPad的设备
     */
    public List<Device> getMixPadSupportDevices(String familyId, Device mixPad) {
        List<Device> supportDevices = new ArrayList<Device>();
        if (!TextUtils.isEmpty(familyId) && mixPad != null) {
            String mixPadUid = mixPad.getUid();
            String typeString = DeviceUtil.getTypeSQL(18);
            String sql = String
                    .format("SELECT * FROM device LEFT JOIN (SELECT room.createTime AS rCreateTime,room.roomId AS rRoomId"
                                    + ",room.sequence AS rSequence,room.floorId AS rFloorId,floor.sequence AS fSequence,floor.createTime AS fCreateTime"
                                    + " FROM room LEFT JOIN floor on rFloorId = floor.floorId) AS r ON device.roomId = rRoomId where device.delFlag = %d AND deviceType in (%s)"
                                    + " AND deviceId NOT IN (SELECT objId FROM homeMateAuthority WHERE uid = ? AND homeMateAuthority.authorityRange = %d AND homeMateAuthority.authorityType = %d AND homeMateAuthority.isAuthorized = %d)"
                                    + " AND device.uid IN (SELECT uid FROM userGatewayBind WHERE familyId = ? AND delFlag = %d)"
                                    + "ORDER BY fSequence,fCreateTime,rSequence,rCreateTime,device.createTime",
                            0, typeString, 1, 1, 1, 0);
            // 过滤掉已分享的设备

            String[] args = new String[]{mixPadUid, familyId};

            Cursor cursor = null;
            synchronized (DBHelper.LOCK) {
                try {
                    cursor = getDB().rawQuery(sql, args);
                    while (cursor.moveToNext()) {
                        Device device = getSingleData(cursor);
                        // 判断设备是否是Mixpad可控制的设备
                        if (DeviceUtil.isMixpadSupportDevice(device)) {
                            supportDevices.add(device);
                        }
                    }
                } catch (Exception e) {
                    MyLogger.kLog().e(e);
                } finally {
                    closeCursor(cursor);
                }
            }
        }
        return supportDevices;
    }

    /**
     * 根据设备类型获取家庭中对应类型设备
     */
    public List<Device> getMixPadDevicesByDeviceTypes(String familyId, String typeString, String orderBySQL) {
        String TABLE_NAME = "userGatewayBind";
        String FOREIGN_COLNM = "uid";
        String JOIN_COLNM = "uid";

        String SELECTION = null;
        if (TextUtils.isEmpty(typeString)) {
            SELECTION = String.format("%s = ? %s",
                    "familyId",
                    orderBySQL);
        } else {
            SELECTION = String.format("%s = ? AND %s IN (%s) %s",
                    "familyId",
                    "deviceType", typeString,
                    orderBySQL);
        }
        String[] SELECTION_ARGS = new String[]{familyId};

        return getListDataByMultiTable(TABLE_NAME,
                FOREIGN_COLNM, JOIN_COLNM, SELECTION, SELECTION_ARGS);
    }

    /**
     * Column set written by insertData and updateDevice on top of the base columns. It must match
     * getSingleData, so a column added here and not read there, or the reverse, is lost on a round
     * trip.
     */
    @Override
    public ContentValues getContentValues(Device entity) {
        ContentValues values = getBaseContentValues(entity);
        values.put("deviceId", entity.getDeviceId());
        values.put("extAddr", entity.getExtAddr());
        values.put("endpoint", entity.getEndpoint());
        values.put("profileID", entity.getProfileID());
        values.put("deviceName", entity.getDeviceName());
        values.put("appDeviceId", entity.getAppDeviceId());
        values.put("deviceType", entity.getDeviceType());
        values.put("zoneId", entity.getZoneId());
        values.put("roomId", entity.getRoomId());
        values.put("irDeviceId", entity.getIrDeviceId());
        values.put("company", entity.getCompany());
        values.put("model", entity.getModel());
        values.put("sequence", entity.getSequence());
        values.put("subDeviceType", entity.getSubDeviceType());
        values.put("version", entity.getVersion());
        values.put("blueExtAddr", entity.getBlueExtAddr());
        values.put("isPreset", entity.getIsPreset());

        return values;
    }

    /**
     * Reads columns by name after setCommonEnd fills the base fields, so any raw SQL that feeds it
     * must expose these exact column names. That is why the authority query, which aliases several
     * of them, builds its Device by hand.
     */
    @Override
    public Device getSingleData(Cursor cursor) {
        Device device = new Device();
        setCommonEnd(cursor, device);
        device.setDeviceId(cursor.getString(cursor
                .getColumnIndex("deviceId")));
        device.setEndpoint(cursor.getInt(cursor
                .getColumnIndex("endpoint")));
        device.setProfileID(cursor.getInt(cursor
                .getColumnIndex("profileID")));
        device.setAppDeviceId(cursor.getInt(cursor
                .getColumnIndex("appDeviceId")));
        device.setDeviceType(cursor.getInt(cursor
                .getColumnIndex("deviceType")));
        device.setZoneId(cursor.getInt(cursor
                .getColumnIndex("zoneId")));
        device.setRoomId(cursor.getString(cursor
                .getColumnIndex("roomId")));
        device.setIrDeviceId(cursor.getString(cursor
                .getColumnIndex("irDeviceId")));
        device.setExtAddr(cursor.getString(cursor
                .getColumnIndex("extAddr")));
        device.setDeviceName(cursor
                .getString(cursor.getColumnIndex("deviceName")));
        device.setCompany(cursor.getString(cursor
                .getColumnIndex("company")));
        device.setModel(cursor.getString(cursor
                .getColumnIndex("model")));
        device.setSequence(cursor.getInt(cursor
                .getColumnIndex("sequence")));
        device.setSubDeviceType(cursor.getInt(cursor
                .getColumnIndex("subDeviceType")));
        device.setVersion(cursor.getString(cursor
                .getColumnIndex("version")));
        device.setBlueExtAddr(cursor.getString(cursor
                .getColumnIndex("blueExtAddr")));
        device.setIsPreset(cursor.getInt(cursor
                .getColumnIndex("isPreset")));
        return device;
    }

    /**
     * Moves every device in oldRoomId, on any hub, to defaultRoomId by rewriting only the roomId
     * column.
     */
    public void updateDeviceRoomToDefault(String oldRoomId, String defaultRoomId) {
        String sql = String.format("%s= ?", "roomId");

        String[] args = {
                oldRoomId,
        };
        ContentValues values = new ContentValues();
        values.put("roomId", defaultRoomId);
        super.updateColumn(values, sql, args);
    }

    /**
     * 过滤设备
     */
    private void filterBleDevices(List<Device> devices) {
        initFilter();
        filter.filter(devices);
    }

    /**
     * Builds the chain once with a single BleDeviceFilter. Later calls see a non-null filter and
     * leave it unchanged.
     */
    private void initFilter() {
        if (filter == null) {
            filter = new ItemFilterChain<>();
            filter.addFilter(new BleDeviceFilter());
        }
    }
}
