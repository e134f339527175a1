/*
 * Keeps the latest value of each device property in the devicePropertyStatus table, addressed
 * either by uid or by deviceId together with a property name. Readers skip the query when the key
 * is empty, and they order by updateTime descending so single-row reads see the most recent row.
 * The two batch writers run an update-or-insert per item inside one transaction held under
 * DBHelper.LOCK, changing only the value column when a row exists. updSongProgress is a
 * read-modify-write on the music_current_song JSON value, done under the same lock.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.device.DevicePropertyStatus;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DevicePropertyStatusDao extends AbstractBaseDao<DevicePropertyStatus> {

    private static DevicePropertyStatusDao ourInstance = new DevicePropertyStatusDao();

    public static DevicePropertyStatusDao getInstance() {
        return ourInstance;
    }

    private DevicePropertyStatusDao() {
        tableName = "devicePropertyStatus";
    }

    public List<DevicePropertyStatus> getAllDevicePropertyStatuesByUid(String uid) {
        List<DevicePropertyStatus> devicePropertyStatuses = new ArrayList<>();
        // An empty or null uid skips the query and yields the empty list made above.
        if (!TextUtils.isEmpty(uid)) {
            String whereClause = String.format("%s= ? order by %s desc", "uid", "updateTime");
            devicePropertyStatuses = super.getListData(whereClause, new String[]{uid});
        }
        return devicePropertyStatuses;
    }

    public List<DevicePropertyStatus> getDeviceProgertyStatusList(String uid, List<String> properties) {
        List<DevicePropertyStatus> devicePropertyStatuses = new ArrayList<>();
        if (!TextUtils.isEmpty(uid)) {
            // The property names are turned into SQL text and placed straight into the in(...)
            // part; only uid is a bound argument.
            String stringSql = DeviceUtil.getStringSql(properties);
            String whereClause = String.format("%s= ? and %s in (%s)order by %s desc", "uid", "property",
                    stringSql, "updateTime");
            devicePropertyStatuses = super.getListData(whereClause, new String[]{uid});
        }
        return devicePropertyStatuses;
    }

    public DevicePropertyStatus getDevicePropertyStatusByUid(String uid, String property) {
        DevicePropertyStatus devicePropertyStatus = null;
        if (!TextUtils.isEmpty(uid)) {
            String whereClause = String.format("%s= ? And %s= ? order by %s desc", "uid", "property", "updateTime");
            // With several matching rows, the updateTime desc ordering makes the newest one the
            // result; an empty uid returns null without querying.
            devicePropertyStatus = super.getData(whereClause, new String[]{uid, property});
        }
        return devicePropertyStatus;
    }

    public List<DevicePropertyStatus> getAllDevicePropertyStatuesByDeviceId(String deviceId) {
        List<DevicePropertyStatus> devicePropertyStatuses = new ArrayList<>();
        if (!TextUtils.isEmpty(deviceId)) {
            String whereClause = String.format("%s= ? order by %s desc", "deviceId", "updateTime");
            devicePropertyStatuses = super.getListData(whereClause, new String[]{deviceId});
        }
        return devicePropertyStatuses;
    }

    /**
     * 增加或更新设备属性状态
     *
     * @param list
     */
    public void updDevicePropertyStatusByUid(List<DevicePropertyStatus> list) {
        if (CollectionUtils.isNotEmpty(list)) {
            // Built once outside the loop; each item supplies its own uid and property as
            // arguments.
            String whereClause = String.format("%s= ? AND %s= ? ", "uid", "property");
            // The lock is taken before the transaction so the existence check and the write for
            // each item are not interleaved with other locked database work.
            synchronized (DBHelper.LOCK) {
                beginTransaction();
                try {
                    for (DevicePropertyStatus devicePropertyStatus : list) {
                        String[] whereArgs = {devicePropertyStatus.getUid(), devicePropertyStatus.getProperty()};
                        ContentValues values = new ContentValues();
                        values.put("value", devicePropertyStatus.getValue());
                        values.put("value", devicePropertyStatus.getValue());
                        // An existing row has only its value changed; a missing one goes through
                        // insertData, which matches on deviceId and property instead of uid.
                        if (isDataExist(whereClause, whereArgs)) {
                            super.updateColumn(values, whereClause, whereArgs);
                        } else {
                            insertData(devicePropertyStatus);
                        }
                    }
                } finally {
                    // Runs even when an item throws, so the transaction begun above is ended.
                    endTransaction();
                }
            }
        }
    }

    /**
     * 增加或更新设备属性状态
     *
     * @param list
     */
    public void updDevicePropertyStatusByDeviceId(List<DevicePropertyStatus> list) {
        if (CollectionUtils.isNotEmpty(list)) {
            String whereClause = String.format("%s= ? AND %s= ? ", "deviceId", "property");
            synchronized (DBHelper.LOCK) {
                beginTransaction();
                try {
                    for (DevicePropertyStatus devicePropertyStatus : list) {
                        String[] whereArgs = {devicePropertyStatus.getDeviceId(), devicePropertyStatus.getProperty()};
                        ContentValues values = new ContentValues();
                        values.put("value", devicePropertyStatus.getValue());
                        // Same update-or-insert rule as the uid variant, here keyed by deviceId
                        // and property.
                        if (isDataExist(whereClause, whereArgs)) {
                            super.updateColumn(values, whereClause, whereArgs);
                        } else {
                            insertData(devicePropertyStatus);
                        }
                    }
                } finally {
                    endTransaction();
                }
            }
        }
    }

    /**
     * 更新IPC当前歌曲信息的播放进度
     *
     * @param uid
     * @param position
     */
    public void updSongProgress(String uid, long position) {
        String whereClause = String.format("%s= ? AND %s= ? order by %s desc", "uid", "property",
                "updateTime");
        String whereClause2 = String.format("%s= ? AND %s= ?", "uid", "property");
        // The song entry uses a fixed property name, and its stored value is parsed below as a
        // JSON object.
        String[] whereArgs = {uid, "music_current_song"};
        synchronized (DBHelper.LOCK) {
            try {
                beginTransaction();
                // Reads the newest row for that uid; when none exists, nothing is written.
                DevicePropertyStatus devicePropertyStatus = super.getData(whereClause, whereArgs);
                if (devicePropertyStatus != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(devicePropertyStatus.getValue());
                        // Replaces or adds the position key, so a stored {"position":10} with
                        // position 42000 becomes {"position":42000}, and other keys are kept.
                        jsonObject.put("position", position);
                        ContentValues values = new ContentValues();
                        values.put("value", jsonObject.toString());
                        if (isDataExist(whereClause, whereArgs)) {
                            // The write uses the clause without ordering, keyed by uid and
                            // property.
                            super.updateColumn(values, whereClause2, whereArgs);
                        } else {
                            insertData(devicePropertyStatus);
                        }
                    } catch (JSONException e) {
                        // A value that is not valid JSON is printed and left unchanged.
                        e.printStackTrace();
                    }
                }
            } finally {
                endTransaction();
            }
        }
    }

    @Override
    public void insertData(DevicePropertyStatus devicePropertyStatus) {
        String sql = String.format("%s=? and %s=?", "deviceId", "property");
        // Every insert path here is keyed by deviceId and property, whatever key the caller
        // searched by.
        String[] where = {devicePropertyStatus.getDeviceId(), devicePropertyStatus.getProperty()};
        MyLogger.hlog().i("insertData:" + devicePropertyStatus);
        super.insertData(devicePropertyStatus, sql, where);
    }

    @Override
    public ContentValues getContentValues(DevicePropertyStatus devicePropertyStatus) {
        ContentValues values = getBaseContentValues(devicePropertyStatus);
        values.put("devicePropertyStatusId", devicePropertyStatus.getDevicePropertyStatusId());
        values.put("property", devicePropertyStatus.getProperty());
        values.put("value", devicePropertyStatus.getValue());
        values.put("deviceId", devicePropertyStatus.getDeviceId());
        return values;
    }

    @Override
    public DevicePropertyStatus getSingleData(Cursor cursor) {
        DevicePropertyStatus devicePropertyStatus = new DevicePropertyStatus();
        // Base columns come first, then the status fields through the base getString helper.
        setCommonEnd(cursor, devicePropertyStatus);
        devicePropertyStatus.setDevicePropertyStatusId(getString(cursor, "devicePropertyStatusId"));
        devicePropertyStatus.setDeviceId(getString(cursor, "deviceId"));
        devicePropertyStatus.setProperty(getString(cursor, "property"));
        devicePropertyStatus.setValue(getString(cursor, "value"));
        return devicePropertyStatus;
    }
}
