package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.CameraInfo;

/**
 * 摄像头信息 (table cameraInfo).
 */
public class CameraInfoDao extends AbstractBaseDao<CameraInfo> {

    public CameraInfoDao() {
        tableName = "cameraInfo";
    }

    public CameraInfo selCameraInfoByDeviceId(String deviceId) {
        String whereClause = String.format("%s=?", "deviceId");
        String[] whereArgs = {deviceId};
        return super.getData(whereClause, whereArgs);
    }

    @Override
    public void insertData(CameraInfo cameraInfo) {
        String whereClause = String.format("%s=?", "cameraInfoId");
        String[] whereArgs = {cameraInfo.getCameraInfoId()};
        super.insertData(cameraInfo, whereClause, whereArgs);
    }

    @Override
    public ContentValues getContentValues(CameraInfo cameraInfo) {
        ContentValues values = getBaseContentValues(cameraInfo);
        values.put("cameraInfoId", cameraInfo.getCameraInfoId());
        values.put("deviceId", cameraInfo.getDeviceId());
        values.put("url", cameraInfo.getUrl());
        values.put("port", cameraInfo.getPort());
        values.put("type", cameraInfo.getType());
        values.put("cameraUid", cameraInfo.getCameraUid());
        values.put("user", cameraInfo.getUser());
        values.put("password", cameraInfo.getPassword());
        return values;
    }

    @Override
    public CameraInfo getSingleData(Cursor cursor) {
        CameraInfo cameraInfo = new CameraInfo();
        setCommonEnd(cursor, cameraInfo);
        cameraInfo.setCameraInfoId(cursor.getString(cursor.getColumnIndex("cameraInfoId")));
        cameraInfo.setDeviceId(cursor.getString(cursor.getColumnIndex("deviceId")));
        cameraInfo.setUrl(cursor.getString(cursor.getColumnIndex("url")));
        cameraInfo.setPort(cursor.getInt(cursor.getColumnIndex("port")));
        cameraInfo.setType(cursor.getInt(cursor.getColumnIndex("type")));
        cameraInfo.setCameraUid(cursor.getString(cursor.getColumnIndex("cameraUid")));
        cameraInfo.setUser(cursor.getString(cursor.getColumnIndex("user")));
        cameraInfo.setPassword(cursor.getString(cursor.getColumnIndex("password")));
        return cameraInfo;
    }
}
