/*
 * Stores and reads infrared codes per device in the deviceIr table through a single shared
 * instance. Lookups and deletes go through the base class helpers with bound where arguments. They
 * are keyed either by deviceId plus command or by deviceIrId alone. getContentValues and
 * getSingleData map in both directions: the first turns a DeviceIr into column values for writes,
 * and the second rebuilds a DeviceIr from the current cursor row, with ir carried as a byte blob.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.DeviceIr;

import java.util.List;

public class DeviceIrDao extends AbstractBaseDao<DeviceIr> {

    /**
     * Created eagerly when the class loads; the private constructor leaves getInstance as the only
     * way in, and it sets the table name for the inherited queries.
     */
    private static DeviceIrDao ourInstance = new DeviceIrDao();

    public static DeviceIrDao getInstance() {
        return ourInstance;
    }

    private DeviceIrDao() {
        tableName = "deviceIr";
    }

    /**
     * 根据命令查询红外码
     *
     * @param deviceId
     * @param command
     * @return
     */
    public DeviceIr selDeviceIr(String deviceId, String command) {
        String whereClause = String.format("%s=? and %s=?", "deviceId", "command");
        String[] whereArgs = {deviceId, command};

        return super.getData(whereClause, whereArgs);
    }

    public String selKeyNameByCommand(String command, String deviceId) {
        String keyName = "";
        String whereClause = String.format("%s=? and %s=?", "deviceId", "command");
        // Argument order follows the clause, deviceId then command, which is the reverse of this
        // method's parameter list.
        String[] whereArgs = {deviceId, command};

        keyName = super.getArraySingleData("keyName", whereClause, whereArgs);
        return keyName;
    }

    /**
     * 根据红外码deviceIrId查询红外码
     *
     * @param deviceIrId
     * @return
     */
    public DeviceIr selDeviceIrByUidAndDeviceIrId(String deviceIrId) {
        // Filters on deviceIrId alone; the uid in the method name plays no part in the query.
        String whereClause = String.format("%s=? ", "deviceIrId");
        String[] whereArgs = {deviceIrId};

        return super.getData(whereClause, whereArgs);
    }

    /**
     * 根据设备id查询红外码列表，按sequence、command升序排列。
     *
     * @param deviceId 设备id
     * @return
     */
    public List<DeviceIr> selDeviceIrs(String deviceId) {
        // The ordering is carried inside the where text, so rows come back sorted by sequence and,
        // within an equal sequence, by command.
        String whereClause = String.format("%s=? order by %s asc, %s asc", "deviceId", "sequence", "command");
        String[] whereArgs = {deviceId};

        return super.getListData(whereClause, whereArgs);
    }

    /**
     * 根据deviceIrId删除指定命令
     *
     * @param deviceIrId
     */
    public void delDeviceIr(String deviceIrId) {
        String whereClause = String.format("%s=? ", "deviceIrId");
        String[] whereArgs = {deviceIrId};

        super.deleteData(whereClause, whereArgs);
    }

    @Override
    public void insertData(DeviceIr deviceIr) {
        // Inserts are routed to replaceData instead of the base insert.
        super.replaceData(deviceIr);
    }

    /**
     * 根据deviceIrId更新红外码
     *
     * @param deviceIr
     */
    public void updateData(DeviceIr deviceIr) {
        String whereClause = String.format("%s=? ", "deviceIrId");
        String[] whereArgs = {deviceIr.getDeviceIrId()};

        // Goes through the base insertData with a deviceIrId condition rather than a plain update
        // call.
        super.insertData(deviceIr, whereClause, whereArgs);
    }

    public void updateSequence(String deviceIrId, String sequence) {
        String whereClause = String.format("%s= ?", "deviceIrId");
        String[] whereArgs = {deviceIrId};
        ContentValues contentValues = new ContentValues();
        // Only the sequence column is written; it is stored from a String here but read back with
        // getInt in getSingleData.
        contentValues.put("sequence", sequence);
        super.updateColumn(contentValues, whereClause, whereArgs);
    }

    /**
     * Gets the content values for DeviceIr.
     *
     * @param deviceIr The deviceIr.
     * @return A ContentValues object.
     */
    @Override
    public ContentValues getContentValues(final DeviceIr deviceIr) {
        ContentValues values = getBaseContentValues(deviceIr);
        values.put("deviceIrId", deviceIr.getDeviceIrId());
        values.put("deviceId", deviceIr.getDeviceId());
        values.put("command", deviceIr.getCommand());
        // A null keyName is left out of the values entirely rather than written as null.
        if (deviceIr.getKeyName() != null) {
            values.put("keyName", deviceIr.getKeyName());
        }
        values.put("deviceAddress", deviceIr.getDeviceAddress());
        values.put("length", deviceIr.getLength());
        values.put("ir", deviceIr.getIr());
        values.put("sequence", deviceIr.getSequence());
        return values;
    }

    /**
     * Gets the single data for DeviceIr.
     *
     * @param cursor The Cursor.
     * @return A DeviceIr object.
     */
    @Override
    public DeviceIr getSingleData(final Cursor cursor) {
        DeviceIr deviceIr = new DeviceIr();
        setCommonEnd(cursor, deviceIr);
        deviceIr.setDeviceIrId(cursor.getString(cursor.getColumnIndex("deviceIrId")));
        deviceIr.setCommand(cursor.getString(cursor.getColumnIndex("command")));
        deviceIr.setIr(cursor.getBlob(cursor.getColumnIndex("ir")));
        deviceIr.setDeviceId(cursor.getString(cursor.getColumnIndex("deviceId")));
        deviceIr.setDeviceAddress(cursor.getString(cursor.getColumnIndex("deviceAddress")));
        deviceIr.setLength(cursor.getInt(cursor.getColumnIndex("length")));
        deviceIr.setKeyName(cursor.getString(cursor.getColumnIndex("keyName")));
        deviceIr.setSequence(cursor.getInt(cursor.getColumnIndex("sequence")));
        return deviceIr;
    }

}
