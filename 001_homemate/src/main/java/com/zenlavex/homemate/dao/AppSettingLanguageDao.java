/*
 * Maps AppSettingLanguage objects, the per-language texts and links of a factory's app settings,
 * to and from rows of the appSettingLanguage table. Writes are keyed on id. The lookup by factory
 * and language returns only rows whose delFlag is "0". getContentValues and getSingleData must use
 * the same column names, because one writes the row and the other rebuilds the object from it.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.AppSettingLanguage;

public class AppSettingLanguageDao extends AbstractBaseDao<AppSettingLanguage> {

    /**
     * Public, so each caller creates its own instance; the only state it sets is the table name.
     */
    public AppSettingLanguageDao() {
        tableName = "appSettingLanguage";
    }

    @Override
    public void insertData(AppSettingLanguage appSettingLanguage) {
        // Rows are matched on id; the clause and its argument go to the base insertData together
        // with the object.
        super.insertData(appSettingLanguage, String.format("%s=? ", "id"), new String[]{appSettingLanguage.getId()});
    }

    public AppSettingLanguage getAppSettingLanguage(String factoryId, String language) {
        // Filters on factoryId and language together, so each language of a factory is looked up
        // separately; rows with a delFlag other than "0" are left out.
        return super.getData(String.format("%s=? and %s=? and %s=?",
                "factoryId", "language", "delFlag")
                , new String[]{factoryId, language, "0"});
    }

    @Override
    public ContentValues getContentValues(AppSettingLanguage appSettingLanguage) {
        // Builds on the common app columns, then adds every language-specific text and link
        // column; these keys must match the ones read in getSingleData.
        ContentValues values = getAppBaseContentValues(appSettingLanguage);
        values.put("id", appSettingLanguage.getId());
        values.put("factoryId", appSettingLanguage.getFactoryId());
        values.put("language", appSettingLanguage.getLanguage());
        values.put("companyName", appSettingLanguage.getCompanyName());
        values.put("companyContact", appSettingLanguage.getCompanyContact());
        values.put("companyTel", appSettingLanguage.getCompanyTel());
        values.put("companyMail", appSettingLanguage.getCompanyMail());
        values.put("startTxt", appSettingLanguage.getStartTxt());
        values.put("agreementUrl", appSettingLanguage.getAgreementUrl());
        values.put("shopName", appSettingLanguage.getShopName());
        values.put("shopUrl", appSettingLanguage.getShopUrl());
        values.put("adviceUrl", appSettingLanguage.getAdviceUrl());
        values.put("appName", appSettingLanguage.getAppName());
        values.put("smsCtx", appSettingLanguage.getSmsCtx());
        values.put("emailCtx", appSettingLanguage.getEmailCtx());
        values.put("sourceUrl", appSettingLanguage.getSourceUrl());
        values.put("updateHistoryUrl", appSettingLanguage.getUpdateHistoryUrl());
        values.put("privacyUrl", appSettingLanguage.getPrivacyUrl());
        return values;
    }

    @Override
    public AppSettingLanguage getSingleData(Cursor cursor) {
        AppSettingLanguage languageConfig = new AppSettingLanguage();
        // The common columns are filled first. Every field here is read with getString, because
        // all the language columns are stored as text.
        setAppCommonEnd(cursor,languageConfig);
        languageConfig.setId(cursor.getString(cursor.getColumnIndex("id")));
        languageConfig.setFactoryId(cursor.getString(cursor.getColumnIndex("factoryId")));
        languageConfig.setLanguage(cursor.getString(cursor.getColumnIndex("language")));
        languageConfig.setCompanyName(cursor.getString(cursor.getColumnIndex("companyName")));
        languageConfig.setCompanyContact(cursor.getString(cursor.getColumnIndex("companyContact")));
        languageConfig.setCompanyTel(cursor.getString(cursor.getColumnIndex("companyTel")));
        languageConfig.setCompanyMail(cursor.getString(cursor.getColumnIndex("companyMail")));
        languageConfig.setStartTxt(cursor.getString(cursor.getColumnIndex("startTxt")));
        languageConfig.setAgreementUrl(cursor.getString(cursor.getColumnIndex("agreementUrl")));
        languageConfig.setShopName(cursor.getString(cursor.getColumnIndex("shopName")));
        languageConfig.setShopUrl(cursor.getString(cursor.getColumnIndex("shopUrl")));
        languageConfig.setAdviceUrl(cursor.getString(cursor.getColumnIndex("adviceUrl")));
        languageConfig.setAppName(cursor.getString(cursor.getColumnIndex("appName")));
        languageConfig.setSmsCtx(cursor.getString(cursor.getColumnIndex("smsCtx")));
        languageConfig.setEmailCtx(cursor.getString(cursor.getColumnIndex("emailCtx")));
        languageConfig.setSourceUrl(cursor.getString(cursor.getColumnIndex("sourceUrl")));
        languageConfig.setUpdateHistoryUrl(cursor.getString(cursor.getColumnIndex("updateHistoryUrl")));
        languageConfig.setPrivacyUrl(cursor.getString(cursor.getColumnIndex("privacyUrl")));
        return languageConfig;
    }
}
