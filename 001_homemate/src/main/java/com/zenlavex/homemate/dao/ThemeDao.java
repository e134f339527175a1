package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.Theme;

/**
 * Singleton access to the theme table: the light themes of each device.
 */
public class ThemeDao extends AbstractBaseDao<Theme> {

    private static ThemeDao ourInstance = new ThemeDao();

    public static ThemeDao getInstance() {
        return ourInstance;
    }

    private ThemeDao() {
        tableName = "theme";
    }

    public Theme getTheme(String deviceId, int nameType) {
        String whereClause = String.format("%s=? and %s=?", "deviceId", "nameType");
        String[] whereArgs = {deviceId, String.valueOf(nameType)};
        return super.getData(whereClause, whereArgs);
    }

    public void delTheme(String deviceId) {
        String whereClause = String.format("%s=?", "deviceId");
        String[] whereArgs = {deviceId};
        super.delelte(whereClause, whereArgs);
    }

    @Override
    public void insertData(Theme theme) {
        String whereClause = String.format("%s=?", "themeId");
        String[] whereArgs = {theme.getThemeId()};
        super.insertData(theme, whereClause, whereArgs);
    }

    @Override
    public ContentValues getContentValues(Theme theme) {
        ContentValues values = getBaseContentValues(theme);
        values.put("themeId", theme.getThemeId());
        values.put("deviceId", theme.getDeviceId());
        values.put("nameType", theme.getNameType());
        values.put("color", theme.getColor());
        values.put("themeType", theme.getThemeType());
        values.put("speed", theme.getSpeed());
        values.put("angle", theme.getAngle());
        values.put("variation", theme.getVariation());
        values.put("sequence", theme.getSequence());
        return values;
    }

    @Override
    public Theme getSingleData(Cursor cursor) {
        Theme theme = new Theme();
        setCommonEnd(cursor, theme);
        theme.setThemeId(cursor.getString(cursor.getColumnIndex("themeId")));
        theme.setDeviceId(cursor.getString(cursor.getColumnIndex("deviceId")));
        theme.setNameType(cursor.getInt(cursor.getColumnIndex("nameType")));
        theme.setColor(cursor.getString(cursor.getColumnIndex("color")));
        theme.setThemeType(cursor.getInt(cursor.getColumnIndex("themeType")));
        theme.setSpeed(cursor.getInt(cursor.getColumnIndex("speed")));
        theme.setAngle(cursor.getInt(cursor.getColumnIndex("angle")));
        theme.setVariation(cursor.getInt(cursor.getColumnIndex("variation")));
        theme.setSequence(cursor.getInt(cursor.getColumnIndex("sequence")));
        return theme;
    }
}
