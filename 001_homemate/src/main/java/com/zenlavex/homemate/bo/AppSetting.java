/*
 * Holds one record of app-level settings: colours, a start-up seconds value, int on/off values and
 * several string keys, all as plain fields with getters and setters on top of the common BaseBo
 * fields. The public string constants repeat the field names so other code can refer to each
 * column or JSON key by constant. Two more values are not stored as fields. The two getters after
 * setKeyParam pull them out of the keyParam JSON text on demand through getKeyParamValue, so they
 * only return something once keyParam has been set.
 */
package com.zenlavex.homemate.bo;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AppSetting extends BaseBo {

    /**
     * Each string constant equals the name of a field below, except the last two, whose values are
     * keys inside the keyParam JSON rather than fields of this class.
     */
    public static final transient String ID = "id";
    public static final transient String FACTORY_ID = "factoryId";
    public static final transient String PLATFORM = "platform";
    public static final transient String BG_COLOR = "bgColor";
    public static final transient String FONT_COLOR = "fontColor";
    public static final transient String TOPIC_COLOR = "topicColor";
    public static final transient String SECURITY_BG_COLOR = "securityBgColor";
    public static final transient String START_SEC = "startSec";
    public static final transient String SCAN_BAR_ENABLE = "scanBarEnable";
    public static final transient String SMS_REGISTER_ENABLE = "smsRegisterEnable";
    public static final transient String EMAIL_REGISTER_ENABLE = "emailRegisterEnable";
    public static final transient String QQ_AUTH = "qqAuth";
    public static final transient String WECHAT_AUTH = "wechatAuth";
    public static final transient String WEIBO_AUTH = "weiboAuth";
    public static final transient String XIAOF_AUTHORITY = "xiaoFAuthority";
    public static final transient String A_MAP_KEY = "aMapKey";
    public static final transient String DALA_CORE_CODE = "daLaCoreCode";
    public static final transient String KEY_PARAM = "keyParam";
    public static final transient String TAOBAO_AUTH = "taobaoAppKey";
    public static final transient String COLOURLIFE_AUTH = "colorLifeAuthKey";

    /**
     * Named 0 and 1 values; the int fields below are stored and returned as raw ints, and this
     * class never compares them with these constants.
     */
    public static final transient int DISABLE = 0;
    public static final transient int ENABLE = 1;

    private static final long serialVersionUID = 1094908997989779272L;

    private String id;
    private String factoryId;
    private String platform;
    private String bgColor;
    private String fontColor;
    private String topicColor;
    private String securityBgColor;
    private int startSec;
    /**
     * The three enable fields are ints, not booleans, and their setters accept any int unchanged.
     */
    private int scanBarEnable;
    private int smsRegisterEnable;
    private int emailRegisterEnable;
    private String qqAuth;
    private String wechatAuth;
    private String weiboAuth;
    private String xiaoFAuthority;
    private String aMapKey;
    private String daLaCoreCode;
    /**
     * Raw JSON object text; getKeyParamValue parses it again on every call and keeps no parsed
     * copy.
     */
    private String keyParam;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFactoryId() {
        return factoryId;
    }

    public void setFactoryId(String factoryId) {
        this.factoryId = factoryId;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public String getTopicColor() {
        return topicColor;
    }

    public void setTopicColor(String topicColor) {
        this.topicColor = topicColor;
    }

    public String getSecurityBgColor() {
        return securityBgColor;
    }

    public void setSecurityBgColor(String securityBgColor) {
        this.securityBgColor = securityBgColor;
    }

    public int getStartSec() {
        return startSec;
    }

    public void setStartSec(int startSec) {
        this.startSec = startSec;
    }

    public int getScanBarEnable() {
        return scanBarEnable;
    }

    public void setScanBarEnable(int scanBarEnable) {
        this.scanBarEnable = scanBarEnable;
    }

    public int getSmsRegisterEnable() {
        return smsRegisterEnable;
    }

    public void setSmsRegisterEnable(int smsRegisterEnable) {
        this.smsRegisterEnable = smsRegisterEnable;
    }

    public int getEmailRegisterEnable() {
        return emailRegisterEnable;
    }

    public void setEmailRegisterEnable(int emailRegisterEnable) {
        this.emailRegisterEnable = emailRegisterEnable;
    }

    public String getQqAuth() {
        return qqAuth;
    }

    public void setQqAuth(String qqAuth) {
        this.qqAuth = qqAuth;
    }

    public String getWechatAuth() {
        return wechatAuth;
    }

    public void setWechatAuth(String wechatAuth) {
        this.wechatAuth = wechatAuth;
    }

    public String getWeiboAuth() {
        return weiboAuth;
    }

    public void setWeiboAuth(String weiboAuth) {
        this.weiboAuth = weiboAuth;
    }

    public String getXiaoFAuthority() {
        return xiaoFAuthority;
    }

    public void setXiaoFAuthority(String xiaoFAuthority) {
        this.xiaoFAuthority = xiaoFAuthority;
    }

    public String getaMapKey() {
        return aMapKey;
    }

    public void setaMapKey(String aMapKey) {
        this.aMapKey = aMapKey;
    }

    public String getDaLaCoreCode() {
        return daLaCoreCode;
    }

    public void setDaLaCoreCode(String daLaCoreCode) {
        this.daLaCoreCode = daLaCoreCode;
    }

    public String getKeyParam() {
        return keyParam;
    }

    public void setKeyParam(String keyParam) {
        this.keyParam = keyParam;
    }

    /**
     * Looks up its constant's key in keyParam; see getKeyParamValue for when null or an empty
     * string comes back.
     */
    public String getTaobaoAuth() {
        return getKeyParamValue(TAOBAO_AUTH);
    }

    /**
     * Same lookup as the getter above, with its own constant as the key.
     */
    public String getColourlifeAuth() {
        return getKeyParamValue(COLOURLIFE_AUTH);
    }

    /**
     * Returns null when keyParam is null or empty, when its text does not contain the key
     * anywhere, or when it is not valid JSON, in which case the exception is printed and value
     * stays null. The contains test is a plain substring check, so the key may be found inside
     * another key or a value; optString then returns an empty string for an absent key. Example:
     * keyParam {"x":"k1"} gives "k1" for key "x", {"x":5} gives "5", and key "y" gives null
     * without parsing.
     */
    private String getKeyParamValue(String key) {
        if (!TextUtils.isEmpty(keyParam) && keyParam.contains(key)) {
            JSONObject keyParamJson;
            String value = null;
            try {
                keyParamJson = new JSONObject(keyParam);
                value = keyParamJson.optString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return value;
        }
        return null;
    }

    /**
     * Appends BaseBo's rendering, so printing also evaluates getCreateTime and getUpdateTime and
     * formats both as dates.
     */
    @Override
    public String toString() {
        return "AppSetting{" +
                "id='" + id + '\'' +
                ", factoryId='" + factoryId + '\'' +
                ", platform='" + platform + '\'' +
                ", bgColor='" + bgColor + '\'' +
                ", fontColor='" + fontColor + '\'' +
                ", topicColor='" + topicColor + '\'' +
                ", securityBgColor='" + securityBgColor + '\'' +
                ", startSec=" + startSec +
                ", scanBarEnable=" + scanBarEnable +
                ", smsRegisterEnable=" + smsRegisterEnable +
                ", emailRegisterEnable=" + emailRegisterEnable +
                ", qqAuth='" + qqAuth + '\'' +
                ", wechatAuth='" + wechatAuth + '\'' +
                ", weiboAuth='" + weiboAuth + '\'' +
                ", xiaoFAuthority='" + xiaoFAuthority + '\'' +
                ", aMapKey='" + aMapKey + '\'' +
                ", daLaCoreCode='" + daLaCoreCode + '\'' +
                ", keyParam='" + keyParam + '\'' +
                "} " + super.toString();
    }
}
