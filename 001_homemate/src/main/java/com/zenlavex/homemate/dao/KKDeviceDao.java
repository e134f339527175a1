package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.KKDevice;

/**
 * Singleton access to the kkDevice table: the remotes an Allone has learned.
 */
public class KKDeviceDao extends AbstractBaseDao<KKDevice> {

    private static KKDeviceDao ourInstance = new KKDeviceDao();

    public static KKDeviceDao getInstance() {
        return ourInstance;
    }

    private KKDeviceDao() {
        tableName = "kkDevice";
    }

    /**
     * The remote of the device with the given type, with its infrared keys (kkIr rows of the
     * device, by sequence) in kkIrList. Null when there is none.
     */
    public KKDevice getIrData(String deviceId, String type) {
        String whereClause = String.format("%s=? and %s=?", "deviceId", "type");
        String[] whereArgs = {deviceId, type};
        KKDevice kkDevice = super.getData(whereClause, whereArgs);
        if (kkDevice != null) {
            String irWhereClause = String.format("%s=? order by %s asc", "deviceId", "sequence");
            kkDevice.setKkIrList(KKIrDao.getInstance().getListData(irWhereClause, new String[]{deviceId}));
        }
        return kkDevice;
    }

    @Override
    public void insertData(KKDevice kkDevice) {
        String whereClause = String.format("%s=?", "kkDeviceId");
        String[] whereArgs = {kkDevice.getKkDeviceId()};
        super.insertData(kkDevice, whereClause, whereArgs);
    }

    @Override
    public ContentValues getContentValues(KKDevice kkDevice) {
        ContentValues values = getBaseContentValues(kkDevice);
        values.put("kkDeviceId", kkDevice.getKkDeviceId());
        values.put("rid", kkDevice.getRid());
        values.put("freq", kkDevice.getFreq());
        values.put("deviceId", kkDevice.getDeviceId());
        values.put("type", kkDevice.getType());
        values.put("exts", kkDevice.getExts());
        return values;
    }

    @Override
    public KKDevice getSingleData(Cursor cursor) {
        KKDevice kkDevice = new KKDevice();
        setCommonEnd(cursor, kkDevice);
        kkDevice.setKkDeviceId(cursor.getString(cursor.getColumnIndex("kkDeviceId")));
        kkDevice.setRid(cursor.getInt(cursor.getColumnIndex("rid")));
        kkDevice.setFreq(cursor.getInt(cursor.getColumnIndex("freq")));
        kkDevice.setDeviceId(cursor.getString(cursor.getColumnIndex("deviceId")));
        kkDevice.setType(cursor.getInt(cursor.getColumnIndex("type")));
        kkDevice.setExts(cursor.getString(cursor.getColumnIndex("exts")));
        return kkDevice;
    }
}
