/*
 * Serializable description of what to load: a load type plus the family, user, device, subdevice
 * address and table it concerns, built only through static factories. getUpdateTimeKey turns the
 * non-empty identifying fields into the key under which the last update time is cached, so targets
 * with equal fields share one cached timestamp.
 */
package com.zenlavex.homemate.core.load;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Description:加载目标对象
 */
public class LoadTarget implements Serializable{

    public String familyId;
    //用户ID
    public String uid;
    //设备ID
    public String deviceId;
    /**
     * One of the LoadType codes; every factory below sets it.
     */
    public int loadType;
    //加载表
    public String tableName;
    //mac地址
    public String extAddr;

    private LoadTarget() {

    }

    public static class LoadType {
        //加载服务器端所有数据
        public final static int LOAD_SERVER_ALL_DATA = 0;
        //加载HUB端所有数据
        public final static int LOAD_HUB_ALL_DATA = 1;
        //只加载设备相关的表
        public static final int LOAD_DEVICE_SINGLE_TABLE_DATA = 2;
        //只加载家庭相关的表
        public static final int LOAD_FAMILY_SINGLE_TABLE_DATA = 3;
        //只加载单表数据
        public static final int LOAD_HUB_SINGLE_TABLE_DATA = 4;
        //加载用户相关的表
        public static final int LOAD_USER_SINGLE_TABLE_DATA = 5;
        //只加载设备相关的表[根据extAddr]
        public static final int LOAD_EXTADDR_DEVICE_SINGLE_TABLE_DATA = 6;
    }

    /**
     * Server-wide target: only familyId reaches the key, since uid is "" and the other fields are
     * null, so family "f1" gives "f1".
     */
    public static LoadTarget getServerTarget(String familyId) {
        LoadTarget target = new LoadTarget();
        target.familyId = familyId;
        target.uid = "";
        target.deviceId = null;
        target.tableName = null;
        target.loadType = LoadType.LOAD_SERVER_ALL_DATA;
        return target;
    }


    public static LoadTarget getFamilySingleTableTarget(String familyId, String table) {
        LoadTarget target = new LoadTarget();
        target.familyId = familyId;
        target.uid = "";
        target.deviceId = null;
        target.loadType = LoadType.LOAD_FAMILY_SINGLE_TABLE_DATA;
        target.tableName = table;
        return target;
    }


    /**
     * @param deviceId 设备单表更新加载
     * @param uid      只取唯一传入的一个作为uid
     */
    public static LoadTarget getDeviceSingleTableTarget(String familyId, String deviceId, String table, String... uid) {
        // uid defaults to "" and takes the argument only when exactly one value is passed; passing
        // none or two leaves it empty.
        LoadTarget target = new LoadTarget();
        target.uid = "";
        target.familyId = familyId;
        target.deviceId = deviceId;
        if (uid.length == 1) {
            target.uid = uid[0];
        }
        target.tableName = table;
        target.loadType = LoadType.LOAD_DEVICE_SINGLE_TABLE_DATA;
        return target;
    }

    /**
     * deviceId and extAddr stay null, so the key is built from familyId, uid and table.
     */
    public static LoadTarget getHubSingleTableTarget(String familyId, String uid, String table) {
        LoadTarget target = new LoadTarget();
        target.familyId = familyId;
        target.uid = uid;
        target.tableName = table;
        target.loadType = LoadType.LOAD_HUB_SINGLE_TABLE_DATA;
        return target;
    }

    /**
     * @param extAddr 子设备的mac地址
     */
    public static LoadTarget getExtAddrDeviceSingleTableTarget(String familyId, String uid, String extAddr, String table) {
        LoadTarget target = new LoadTarget();
        target.familyId = familyId;
        target.uid = uid;
        target.extAddr = extAddr;
        target.tableName = table;
        target.loadType = LoadType.LOAD_EXTADDR_DEVICE_SINGLE_TABLE_DATA;
        return target;
    }

    /**
     * Gives the same key under which a server LoadParam reads its update time.
     */
    public static String getServerUpdateTimeKey(String familyId) {
        return getServerTarget(familyId).getUpdateTimeKey();
    }

    /**
     * Joins non-empty fields in the fixed order familyId, uid, extAddr, deviceId, tableName with
     * "_"; e.g. familyId "f1", uid "", deviceId "d1", table "t" gives "f1_d1_t". Changing this
     * order changes every stored key.
     */
    public String getUpdateTimeKey() {
        StringBuffer buffer = new StringBuffer();
        addKey(buffer, familyId);
        addKey(buffer, uid);
        addKey(buffer, extAddr);
        addKey(buffer, deviceId);
        addKey(buffer, tableName);
        return buffer.toString();
    }

    /**
     * Null and empty parts add neither text nor separator.
     */
    private StringBuffer addKey(StringBuffer buffer, String key) {
        if (!TextUtils.isEmpty(key)) {
            addSplit(buffer);
            buffer.append(key);
        }
        return buffer;
    }

    private StringBuffer addSplit(StringBuffer buffer) {
        // No separator before the first part, so the key does not begin with one.
        if (!TextUtils.isEmpty(buffer.toString())) {
            buffer.append(LoadConstant.SHAREDPREFERENCE_KEY_SPLIT);
        }
        return buffer;
    }

    @Override
    public String toString() {
        return "LoadTarget{" +
                ", familyId='" + familyId + '\'' +
                ", uid='" + uid + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", tableName='" + tableName + '\'' +
                '}';
    }
}
