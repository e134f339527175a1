/*
 * Stores an infrared remote choice as spType, spId, areaId, brandId and a country code. toString
 * writes them as one comma-separated line, and setData parses that line back. A missing country
 * code becomes "CN", either in getCountryCode or, when four fields are parsed, after a
 * CountryCodeCache lookup.
 */
package com.zenlavex.homemate.data;

import com.zenlavex.homemate.sharedPreferences.CountryCodeCache;
import com.zenlavex.homemate.util.StringUtil;

import java.io.Serializable;

public class AlloneSaveData implements Serializable {
    private String DEFAULT_COUNTRY = "CN";
    private int spType;
    private int spId;
    private int brandId;
    private int areaId;
    private String countryCode;

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public int getBrandId() {
        return brandId;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public int getSpId() {
        return spId;
    }

    public void setSpId(int spId) {
        this.spId = spId;
    }

    public int getSpType() {
        return spType;
    }

    public void setSpType(int spType) {
        this.spType = spType;
    }

    public String getCountryCode() {
        // Returns "CN" while countryCode is null, so toString always writes a fifth field.
        return countryCode == null ? DEFAULT_COUNTRY : countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    @Override
    public String toString() {
        // Writes fields in the order setData reads them, for example "1,2,3,4,CN" is spType 1,
        // spId 2, areaId 3, brandId 4.
        return spType + "," + spId + "," + areaId + "," + brandId + "," + getCountryCode();
    }

    /**
     * Null data or fewer than four fields leaves every field unchanged. A non-numeric field
     * becomes 0, so "1,x,3,4" sets spId to 0.
     */
    public void setData(String uid, String data) {
        if (data != null) {
            String[] datas = data.split(",");
            if (datas.length >= 4) {
                spType = !StringUtil.isNumber(datas[0]) ? 0 : Integer.parseInt(datas[0]);
                spId = !StringUtil.isNumber(datas[1]) ? 0 : Integer.parseInt(datas[1]);
                areaId = !StringUtil.isNumber(datas[2]) ? 0 : Integer.parseInt(datas[2]);
                brandId = !StringUtil.isNumber(datas[3]) ? 0 : Integer.parseInt(datas[3]);
                if (datas.length == 4) {//数据中没有国家码，从缓存中读取
                    countryCode = CountryCodeCache.getCountryCode(uid) == null ? DEFAULT_COUNTRY : CountryCodeCache.getCountryCode(uid);
                }
                // Six or more fields keep the previous country code.
                if (datas.length == 5) {//数据中带有国家码，直接使用
                    countryCode = datas[4];
                }
            }
        }
    }
}
