package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.KKIr;

/**
 * Singleton access to the kkIr table: the learned and bound infrared keys of Allone devices.
 */
public class KKIrDao extends AbstractBaseDao<KKIr> {

    private static KKIrDao ourInstance = new KKIrDao();

    public static KKIrDao getInstance() {
        return ourInstance;
    }

    private KKIrDao() {
        tableName = "kkIr";
    }

    /**
     * Deletes every key bound to the device.
     */
    public void delIrByBindDeviceId(String bindDeviceId) {
        String whereClause = String.format("%s=?", "bindDeviceId");
        String[] whereArgs = {bindDeviceId};
        super.delelte(whereClause, whereArgs);
    }

    public void delIrByIrId(String kkIrId) {
        String whereClause = String.format("%s=?", "kkIrId");
        String[] whereArgs = {kkIrId};
        super.delelte(whereClause, whereArgs);
    }

    /**
     * Removes only the learned pulse data of the key; the key itself stays.
     */
    public void deleteKKIrPluse(String kkIrId) {
        String whereClause = String.format("%s=?", "kkIrId");
        String[] whereArgs = {kkIrId};
        ContentValues contentValues = new ContentValues();
        contentValues.putNull("pluse");
        super.updateColumn(contentValues, whereClause, whereArgs);
    }

    /**
     * A sub device of an Allone counts as learned when at least one of its keys has pulse data.
     */
    public boolean sunDeviceIsLearned(String deviceId) {
        String whereClause = String.format("%s=? and %s is not null and %s!=''", "bindDeviceId", "pluse", "pluse");
        String[] whereArgs = {deviceId};
        return super.getDataCount(whereClause, whereArgs) > 0;
    }

    public void updateKKIrName(String kkIrId, String name) {
        String whereClause = String.format("%s=?", "kkIrId");
        String[] whereArgs = {kkIrId};
        ContentValues contentValues = new ContentValues();
        contentValues.put("fName", name);
        super.updateColumn(contentValues, whereClause, whereArgs);
    }

    public void updateSequence(String kkIrId, String sequence) {
        String whereClause = String.format("%s=?", "kkIrId");
        String[] whereArgs = {kkIrId};
        ContentValues contentValues = new ContentValues();
        contentValues.put("sequence", sequence);
        super.updateColumn(contentValues, whereClause, whereArgs);
    }

    @Override
    public void insertData(KKIr kkIr) {
        String whereClause = String.format("%s=?", "kkIrId");
        String[] whereArgs = {kkIr.getKkIrId()};
        super.insertData(kkIr, whereClause, whereArgs);
    }

    @Override
    public ContentValues getContentValues(KKIr kkIr) {
        ContentValues values = getBaseContentValues(kkIr);
        values.put("kkIrId", kkIr.getKkIrId());
        values.put("rid", kkIr.getRid());
        values.put("fid", kkIr.getFid());
        values.put("freq", kkIr.getFreq());
        values.put("deviceId", kkIr.getDeviceId());
        values.put("fKey", kkIr.getfKey());
        values.put("fName", kkIr.getfName());
        values.put("bindDeviceId", kkIr.getBindDeviceId());
        values.put("scode", kkIr.getScode());
        values.put("dcode", kkIr.getDcode());
        values.put("keyType", kkIr.getKeyType());
        values.put("format", kkIr.getFormat());
        values.put("pluse", kkIr.getPluse());
        values.put("sequence", kkIr.getSequence());
        return values;
    }

    @Override
    public KKIr getSingleData(Cursor cursor) {
        KKIr kkIr = new KKIr();
        setCommonEnd(cursor, kkIr);
        kkIr.setKkIrId(cursor.getString(cursor.getColumnIndex("kkIrId")));
        kkIr.setRid(cursor.getInt(cursor.getColumnIndex("rid")));
        kkIr.setFid(cursor.getInt(cursor.getColumnIndex("fid")));
        kkIr.setFreq(cursor.getInt(cursor.getColumnIndex("freq")));
        kkIr.setDeviceId(cursor.getString(cursor.getColumnIndex("deviceId")));
        kkIr.setfKey(cursor.getString(cursor.getColumnIndex("fKey")));
        kkIr.setfName(cursor.getString(cursor.getColumnIndex("fName")));
        kkIr.setBindDeviceId(cursor.getString(cursor.getColumnIndex("bindDeviceId")));
        kkIr.setScode(cursor.getString(cursor.getColumnIndex("scode")));
        kkIr.setDcode(cursor.getString(cursor.getColumnIndex("dcode")));
        kkIr.setKeyType(cursor.getInt(cursor.getColumnIndex("keyType")));
        kkIr.setFormat(cursor.getInt(cursor.getColumnIndex("format")));
        kkIr.setPluse(cursor.getString(cursor.getColumnIndex("pluse")));
        kkIr.setSequence(cursor.getInt(cursor.getColumnIndex("sequence")));
        return kkIr;
    }
}
