/*
 * Looks up product-type entries in the appProductType table, stored per factory and per language
 * and linked to a parent through preProductTypeId. Every query filters on factoryId, language, a
 * verCode ceiling and delFlag "0", and orders by sequence. The queries differ in the extra column
 * they match and in whether they return one row or a list. The two Context-based lookups take
 * factory, language and version from Constant, PhoneUtil and AppTool, and retry with the default
 * language when the device language has no match. getSingleData rebuilds rows from the same
 * columns that getContentValues writes.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zenlavex.homemate.bo.AppProductType;
import com.zenlavex.homemate.data.Constant;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.PhoneUtil;

import java.util.List;

public class AppProductTypeDao extends AbstractBaseDao<AppProductType> {

    public AppProductTypeDao() {
        super();
        tableName = "appProductType";
    }

    @Override
    public void insertData(AppProductType appProductType) {
        super.insertData(appProductType, String.format("%s=? ",
                "productTypeId"), new String[]{appProductType.getProductTypeId()});
    }

    /**
     * Lists the product types of one level. For level 1 with verCode 20 the arguments are
     * {factoryId, language, "20", "1", "0"}.
     */
    public List<AppProductType> getProductTypes(String factoryId, String language, int verCode, int level) {
        return super.getListData(String.format("%s=? and %s=? and %s <= ? and %s=? and %s=? order by %s",
                "factoryId", "language", "verCode", "level", "delFlag", "sequence"), new String[]{
                factoryId, language, verCode + "", level + "", "0"});
    }

    /**
     * Returns a single entry whose smallIconUrl equals the given value exactly, unlike
     * getProductTypesWithIconUrl, which matches any URL that contains it.
     */
    public AppProductType getProductTypes(String factoryId, String language, int verCode, int level, String smallIconUrl) {
        return super.getData(String.format("%s=? and %s=? and %s <= ? and %s=? and %s=? and %s=? order by %s",
                "factoryId", "language", "verCode", "level", "smallIconUrl", "delFlag", "sequence"), new String[]{
                factoryId, language, verCode + "", level + "", smallIconUrl, "0"});
    }

    /**
     * Lists the children of one parent entry at the given level, matching preProductTypeId
     * exactly.
     */
    public List<AppProductType> getProductTypesWithPre(String factoryId, String language, String preProductTypeId, int verCode, int level) {
        return super.getListData(String.format("%s=? and %s=? and %s=? and %s <= ? and %s=? and %s=? order by %s",
                "factoryId", "language", "preProductTypeId", "verCode", "level", "delFlag", "sequence"), new String[]{
                factoryId, language, preProductTypeId, verCode + "", level + "", "0"});
    }

    /**
     * Matches viewUrl with LIKE and wraps the value in %, so "abc" becomes "%abc%" and any viewUrl
     * containing it qualifies. A % or _ inside the value also acts as a wildcard.
     */
    public AppProductType getProductTypesWithScheme(String factoryId, String language, String viewUrl, int verCode, int level) {
        return super.getData(String.format("%s=? and %s=? and %s like ? and %s <= ? and %s=? and %s=? order by %s",
                "factoryId", "language", "viewUrl", "verCode", "level", "delFlag", "sequence"), new String[]{
                factoryId, language, "%" + viewUrl + "%", verCode + "", level + "", "0"});
    }

    /**
     * Finds an entry by its customName at any level, since level is not part of this selection.
     */
    public AppProductType getProductTypes(String factoryId, String language, String customName, int verCode) {
        return super.getData(String.format("%s=? and %s=? and %s=? and %s <= ? and %s=? order by %s",
                "factoryId", "language", "customName", "verCode", "delFlag", "sequence"), new String[]{
                factoryId, language, customName, verCode + "", "0"});
    }

    /**
     * Builds the selection once and reuses it for both attempts.
     */
    public AppProductType getProductTypesWithScheme(Context ctx, String scheme, int level) {
        String sql = String.format("%s=? and %s=? and %s like ? and %s <= ? and %s=? and %s=? order by %s",
                "factoryId", "language", "viewUrl", "verCode", "level", "delFlag", "sequence");
        // The first try uses the device language. Only a null result leads to the second try with
        // the app's default language, so an existing local-language row always wins.
        AppProductType result = super.getData(sql, new String[]{Constant.SOURCE, PhoneUtil.getLocalLanguage(ctx), "%" + scheme + "%", AppTool.getAppVersionCode(ctx) + "", level + "", "0"});
        if (result == null) {
            result = super.getData(sql, new String[]{Constant.SOURCE, PhoneUtil.getAppSettingDefaultLanguage(), "%" + scheme + "%", AppTool.getAppVersionCode(ctx) + "", level + "", "0"});
        }
        return result;
    }

    /**
     * Uses the same two-step language fallback as the scheme lookup, but on smallIconUrl, which
     * LIKE matches as a substring.
     */
    public AppProductType getProductTypesWithIconUrl(Context ctx, String smallIconUrl, int level) {
        String sql = String.format("%s=? and %s=? and %s like ? and %s <= ? and %s=? and %s=? order by %s",
                "factoryId", "language", "smallIconUrl", "verCode", "level", "delFlag", "sequence");
        AppProductType result = super.getData(sql, new String[]{Constant.SOURCE, PhoneUtil.getLocalLanguage(ctx), "%" + smallIconUrl + "%", AppTool.getAppVersionCode(ctx) + "", level + "", "0"});
        if (result == null) {
            result = super.getData(sql, new String[]{Constant.SOURCE, PhoneUtil.getAppSettingDefaultLanguage(), "%" + smallIconUrl + "%", AppTool.getAppVersionCode(ctx) + "", level + "", "0"});
        }
        return result;
    }

    @Override
    public ContentValues getContentValues(AppProductType appProductType) {
        ContentValues values = getAppBaseContentValues(appProductType);
        values.put("factoryId", appProductType.getFactoryId());
        values.put("productTypeId", appProductType.getProductTypeId());
        values.put("verCode", appProductType.getVerCode());
        values.put("language", appProductType.getLanguage());
        values.put("preProductTypeId", appProductType.getPreProductTypeId());
        values.put("productNameId", appProductType.getProductNameId());
        values.put("smallIconUrl", appProductType.getSmallIconUrl());
        values.put("detailIconUrl", appProductType.getDetailIconUrl());
        values.put("sequence", appProductType.getSequence());
        values.put("viewUrl", appProductType.getViewUrl());
        values.put("level", appProductType.getLevel());
        values.put("customName", appProductType.getCustomName());
        return values;
    }

    @Override
    public AppProductType getSingleData(Cursor cursor) {
        AppProductType device = new AppProductType();
        // The variable is named device but holds an AppProductType. level and customName are read
        // in the reverse order of the write, which does not matter because columns are read by
        // name.
        setAppCommonEnd(cursor, device);
        device.setFactoryId(cursor.getString(cursor.getColumnIndex("factoryId")));
        device.setProductTypeId(cursor.getString(cursor.getColumnIndex("productTypeId")));
        device.setPreProductTypeId(cursor.getString(cursor.getColumnIndex("preProductTypeId")));
        device.setVerCode(cursor.getInt(cursor.getColumnIndex("verCode")));
        device.setLanguage(cursor.getString(cursor.getColumnIndex("language")));
        device.setProductNameId(cursor.getString(cursor.getColumnIndex("productNameId")));
        device.setSmallIconUrl(cursor.getString(cursor.getColumnIndex("smallIconUrl")));
        device.setDetailIconUrl(cursor.getString(cursor.getColumnIndex("detailIconUrl")));
        device.setSequence(cursor.getInt(cursor.getColumnIndex("sequence")));
        device.setViewUrl(cursor.getString(cursor.getColumnIndex("viewUrl")));
        device.setCustomName(cursor.getString(cursor.getColumnIndex("customName")));
        device.setLevel(cursor.getInt(cursor.getColumnIndex("level")));
        return device;
    }
}
