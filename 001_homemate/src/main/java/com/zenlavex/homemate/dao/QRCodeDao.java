/*
 * Stores QR code records (id, number, type and picture URL) in the qrCode table of the separate
 * database returned by getDB. It uses the App variants of the base column helpers,
 * getAppBaseContentValues and setAppCommonEnd, instead of the ones the other DAOs here use. Single
 * records are written keyed on qrCodeId and lists through updateListData, and selQRCode looks one
 * record up by its number.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenlavex.homemate.bo.QRCode;

import java.util.List;

public class QRCodeDao extends AbstractBaseDao<QRCode> {
    public QRCodeDao() {
        tableName = "qrCode";
    }

    public void insQRCodes(List<QRCode> qrCodes) {
        // Hands the whole list to the inherited updateListData.
        super.updateListData(qrCodes);
    }

    /**
     * This table lives in device_desc.db (DeviceDescDBHelper), not in the main database.
     */
    @Override
    public SQLiteDatabase getDB() {
        return DeviceDescBaseDao.initDB(context);
    }

    @Override
    public void insertData(QRCode object) {
        String where = String.format("%s=? ", "qrCodeId");
        String[] selectionArgs = new String[]{object.getQrCodeId()};
        super.insertData(object, where, selectionArgs);
    }

    @Override
    public ContentValues getContentValues(QRCode data) {
        // Uses the App variant of the base values, and getSingleData reads them back with the
        // matching setAppCommonEnd.
        ContentValues values = getAppBaseContentValues(data);
        values.put("qrCodeId", data.getQrCodeId());
        values.put("qrCodeNo", data.getQrCodeNo());
        values.put("type", data.getType());
        values.put("picUrl", data.getPicUrl());
        return values;
    }

    @Override
    public QRCode getSingleData(Cursor cursor) {
        QRCode qrCode = new QRCode();
        setAppCommonEnd(cursor, qrCode);
        String qrCodeId = cursor.getString(cursor.getColumnIndex("qrCodeId"));
        String qrCodeNo = cursor.getString(cursor.getColumnIndex("qrCodeNo"));
        // type is stored and read as text in this table.
        String type = cursor.getString(cursor.getColumnIndex("type"));
        String picUrl = cursor.getString(cursor.getColumnIndex("picUrl"));
        qrCode.setQrCodeId(qrCodeId);
        qrCode.setQrCodeNo(qrCodeNo);
        qrCode.setType(type);
        qrCode.setPicUrl(picUrl);
        return qrCode;
    }

    /**
     * 查询二维码
     *
     * @param qrCodeNo 二维码号
     * @return
     */
    public QRCode selQRCode(int qrCodeNo) {
        String where = String.format("%s=?", "qrCodeNo");
        // The int number is turned into text for binding, e.g. 123 becomes "123". No delFlag
        // filter or ordering is added here.
        String[] selectionArgs = new String[]{qrCodeNo + ""};
        return super.getData(where, selectionArgs);
    }


}
