/*
 * Stores and reads rows of the appMyCenter table, turning each AppMyCenter object into column
 * values and back. Writes go through insertData, which hands the shared base insert a selection on
 * myCenterId with the object's id as its argument. Reads go through getMyCenters, which builds a
 * filtered, ordered selection and lets getSingleData turn each cursor row into an object.
 * getContentValues and getSingleData must name the same columns, so a column added to one must
 * also be added to the other.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.AppMyCenter;

import java.util.List;

public class AppMyCenterDao extends AbstractBaseDao<AppMyCenter> {

    public AppMyCenterDao() {
        super();
        tableName = "appMyCenter";
    }

    @Override
    public void insertData(AppMyCenter appMyCenter) {
        super.insertData(appMyCenter, String.format("%s=? ",
                "myCenterId"), new String[]{appMyCenter.getMyCenterId()});
    }

    /**
     * Returns the entries of one factory whose verCode is at or below the given one and whose
     * delFlag is "0", sorted by groupIndex and then by sequence. For verCode 12 the arguments
     * become {factoryId, "12", "0"}.
     */
    public List<AppMyCenter> getMyCenters(String factoryId, int verCode) {
        return super.getListData(String.format("%s=? and %s <= ? and %s=? order by %s",
                "factoryId", "verCode", "delFlag", "groupIndex, sequence"), new String[]{factoryId,
                verCode + "", "0"});
    }

    @Override
    public ContentValues getContentValues(AppMyCenter appMyCenter) {
        ContentValues values = getAppBaseContentValues(appMyCenter);
        values.put("myCenterId", appMyCenter.getMyCenterId());
        values.put("factoryId", appMyCenter.getFactoryId());
        values.put("groupIndex", appMyCenter.getGroupIndex());
        values.put("sequence", appMyCenter.getSequence());
        values.put("verCode", appMyCenter.getVerCode());
        values.put("iconUrl", appMyCenter.getIconUrl());
        values.put("viewId", appMyCenter.getViewId());
        return values;
    }

    @Override
    public AppMyCenter getSingleData(Cursor cursor) {
        AppMyCenter appMyCenter = new AppMyCenter();
        setAppCommonEnd(cursor, appMyCenter);
        appMyCenter.setMyCenterId(cursor.getString(cursor.getColumnIndex("myCenterId")));
        appMyCenter.setFactoryId(cursor.getString(cursor.getColumnIndex("factoryId")));
        appMyCenter.setGroupIndex(cursor.getInt(cursor.getColumnIndex("groupIndex")));
        appMyCenter.setSequence(cursor.getInt(cursor.getColumnIndex("sequence")));
        appMyCenter.setVerCode(cursor.getInt(cursor.getColumnIndex("verCode")));
        appMyCenter.setIconUrl(cursor.getString(cursor.getColumnIndex("iconUrl")));
        appMyCenter.setViewId(cursor.getString(cursor.getColumnIndex("viewId")));
        return appMyCenter;
    }
}
