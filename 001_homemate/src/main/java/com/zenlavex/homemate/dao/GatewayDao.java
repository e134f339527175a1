/*
 * Keeps gateway records in the gateway table behind one shared instance, mapping each Gateway to
 * column values and back from cursor rows. Reads fetch a whole gateway by uid, a batch by a list
 * of uids, or a single column such as model, homeName, softwareVersion or versionID. The
 * single-column readers return a fixed fallback when the uid is empty. Writes of a full gateway
 * pass through insertData, which stamps the current user name from UserCache before replacing the
 * row, and updGateway is a path into it. delGateway clears the cached update time for the uid
 * first and then deletes its rows with raw SQL.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Gateway;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.sharedPreferences.UpdateTimeCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GatewayDao extends AbstractBaseDao<Gateway> {

    private static GatewayDao ourInstance = new GatewayDao();

    /**
     * Private, so ourInstance stays the one instance. tableName is used by the inherited queries,
     * and getGateways also prefixes it to the uid column.
     */
    private GatewayDao() {
        tableName = "gateway";
    }

    public static GatewayDao getInstance() {
        return ourInstance;
    }

    /**
     * 更新网关内网静态IP
     *
     * @param uid
     * @param localStaticIP
     */
    public void updGatewayLocalIp(String uid, String localStaticIP) {
        // If either value is empty, nothing is written.
        if (StringUtil.isEmpty(uid) || StringUtil.isEmpty(localStaticIP)) {
            return;
        }
        String where = String.format("%s= ? ", "uid");
        String[] whereValue = {uid};
        ContentValues values = new ContentValues();
        // Only localStaticIP is put into the values, so only that column is named in the update.
        values.put("localStaticIP", localStaticIP);
        updateColumn(values, where, whereValue);
    }

    /**
     * 根据网关uid查询该网关的所有信息
     *
     * @param uid 网关uid
     * @return
     */
    public Gateway selGatewayByUid(String uid) {
        // Passes byUid true, so the lookup is on the uid column.
        return selGatewayBuUidOrUserName(uid, true);
    }

    public List<Gateway> getGateways(List<String> uIds) {
        List<Gateway> gateways = new ArrayList<Gateway>();
        // An empty list returns the fresh empty list without a query.
        if (CollectionUtils.isEmpty(uIds)) {
            return gateways;
        }
        // Builds one placeholder per uid, with the column qualified by the table name: three uids
        // give "gateway.uid IN (?,?,?)".
        String where = String.format("%s.%s IN (%s)", tableName, "uid", TextUtils.join(",", Collections.nCopies(uIds.size(), "?")));
        // The arguments keep the list's order, matching the placeholders one to one; a duplicate
        // uid simply fills another placeholder.
        String[] selectionArgs = uIds.toArray(new String[uIds.size()]);
        gateways = getListData(where, selectionArgs);
        return gateways;
    }

    /**
     * 根据网关uid查询版本ID
     *
     * @param uid 网关uid
     * @return
     */
    public int selVersionId(String uid) {
        // Returns -1 when uid is empty; otherwise the result is whatever getArraySingleIntData
        // reads from versionID.
        int versionId = -1;
        if (StringUtil.isEmpty(uid)) {
            MyLogger.commLog().e("selVersionId()-uid is null.");
            return versionId;
        }
        String selection = String.format("%s= ? ", "uid");
        String[] args = {uid};
        return getArraySingleIntData("versionID", selection, args);
    }


    /**
     * 根据网关uid查询设备型号
     *
     * @param uid 网关uid
     * @return
     */
    public String selModel(String uid) {
        // Returns null when uid is empty, after logging. The same pattern holds in selHubName and
        // selSoftwareVersion.
        String model = null;
        if (StringUtil.isEmpty(uid)) {
            MyLogger.commLog().e("uid is null.");
            return model;
        }
        String selection = String.format("%s= ? ", "uid");
        String[] args = {uid};
        return getArraySingleData("model", selection, args);
    }

    /**
     * 根据网关uid查询网关名称
     *
     * @param uid 网关uid
     * @return
     */
    public String selHubName(String uid) {
        String hubName = null;
        if (StringUtil.isEmpty(uid)) {
            MyLogger.commLog().e("uid is null.");
            return hubName;
        }
        String selection = String.format("%s= ? ", "uid");
        String[] args = {uid};
        // The hub name is read from the homeName column.
        return getArraySingleData("homeName", selection, args);
    }


    /**
     * 获取网关软件版本
     *
     * @param uid 网关uid
     * @return
     */
    public String selSoftwareVersion(String uid) {
        String version = null;
        if (StringUtil.isEmpty(uid)) {
            MyLogger.commLog().e("uid is null.");
            return version;
        }
        String selection = String.format("%s= ? ", "uid");
        String[] args = {uid};
        return getArraySingleData("softwareVersion", selection, args);
    }


    /**
     * 获取绑定的网关
     *
     * @param value
     * @param byUid true:根据网关uid查询;false:根据用户名查询
     * @return 绑定的网关
     */
    private Gateway selGatewayBuUidOrUserName(String value, boolean byUid) {
        // An empty value returns null before any query.
        if (StringUtil.isEmpty(value)) {
            return null;
        }
        String column = byUid ? "uid" : "userName";
        // The ORDER BY sits inside the selection, so when several rows match the value, the one
        // with the latest createTime sorts first.
        String selection = String.format("%s= ? " + " order by %s desc ", column, "createTime");
        String[] args = {value};
        return getData(selection, args);
    }


    /**
     * 更新或者添加绑定的网关
     *
     * @param gateway
     */
    public void updGateway(Gateway gateway) {
        // Same as insertData: the user name is overwritten and the row replaced.
        insertData(gateway);
    }

    /**
     * 删除网关
     *
     * @param context
     * @param uid
     */
    public void delGateway(Context context, String uid) {
        // An empty uid returns before either the cache or the table is touched.
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        // 更新表update_time
        UpdateTimeCache.clearUpdateTime(context, uid);
        // 真删除gateway表
        String where = String.format("%s = ? ", "uid");
        String[] whereValue = {uid};
        // Runs the delete statement built from the where clause through executeSql rather than
        // deleteData, with uid bound as its one argument.
        executeSql(getDeleteSql(where), whereValue);
    }

    @Override
    public void insertData(Gateway gateway) {
        // Any userName the caller set is overwritten by the current user's name, read through the
        // inherited context. The userName lookup in selGatewayBuUidOrUserName matches on this
        // value.
        gateway.setUserName(UserCache.getCurrentUserName(context));
        // Logs the gateway through MyLogger.kLog() before the write.
        MyLogger.kLog().d(gateway);
        super.replaceData(gateway);
    }

    @Override
    public ContentValues getContentValues(Gateway gateway) {
        ContentValues values = getBaseContentValues(gateway);
        // Every key here must match a column read in getSingleData for values to round-trip.
        values.put("gatewayId", gateway.getGatewayId());
        values.put("versionID", gateway.getVersionID());
        values.put("hardwareVersion", gateway.getHardwareVersion());
        values.put("softwareVersion", gateway.getSoftwareVersion());
        //版本号
        values.put("systemVersion", gateway.getSystemVersion());
        values.put("staticServerPort", gateway.getStaticServerPort());
        values.put("staticServerIP", gateway.getStaticServerIP());
        values.put("domainServerPort", gateway.getDomainServerPort());
        values.put("domainName", gateway.getDomainName());
        values.put("localStaticIP", gateway.getLocalStaticIP());

        values.put("localGateway", gateway.getLocalGateway());
        values.put("localNetMask", gateway.getLocalNetMask());
        values.put("dhcpMode", gateway.getDhcpMode());
        values.put("model", gateway.getModel());
        values.put("homeName", gateway.getHomeName());

        values.put("password", gateway.getPassword());
        values.put("timeZone", gateway.getTimeZone());
        values.put("dst", gateway.getDst());
        values.put("channel", gateway.getChannel());
        values.put("panID", gateway.getPanID());

        values.put("externalPanID", gateway.getExternalPanID());
        // The security key is stored under externalPasecurityKeyID, the same column getSingleData
        // reads it back from for setSecurityKey.
        values.put("externalPasecurityKeyID", gateway.getSecurityKey());
        values.put("coordinatorVersion", gateway.getCoordinatorVersion());
        values.put("masterSlaveFlag", gateway.getMasterSlaveFlag());
        values.put("country", gateway.getCountry());
        values.put("countryCode", gateway.getCountryCode());
        values.put("netState", gateway.getNetState());
        return values;
    }

    @Override
    public Gateway getSingleData(Cursor cursor) {
        Gateway gateway = new Gateway();
        // setCommonEnd fills the base-class fields before the gateway-specific columns are read.
        setCommonEnd(cursor, gateway);
        gateway.setGatewayId(cursor.getString(cursor.getColumnIndex("gatewayId")));
        gateway.setVersionID(cursor.getInt(cursor.getColumnIndex("versionID")));
        gateway.setHardwareVersion(cursor.getString(cursor.getColumnIndex("hardwareVersion")));
        gateway.setSoftwareVersion(cursor.getString(cursor.getColumnIndex("softwareVersion")));
        gateway.setCoordinatorVersion(cursor.getString(cursor.getColumnIndex("coordinatorVersion")));
        //版本
        gateway.setSystemVersion(cursor.getString(cursor.getColumnIndex("systemVersion")));
        // The ports, versionID, dhcpMode, dst, channel, panID, externalPanID, masterSlaveFlag and
        // netState come back as ints; the other columns come back as strings.
        gateway.setStaticServerPort(cursor.getInt(cursor.getColumnIndex("staticServerPort")));
        gateway.setStaticServerIP(cursor.getString(cursor.getColumnIndex("staticServerIP")));
        gateway.setDomainServerPort(cursor.getInt(cursor.getColumnIndex("domainServerPort")));
        gateway.setDomainName(cursor.getString(cursor.getColumnIndex("domainName")));
        gateway.setLocalStaticIP(cursor.getString(cursor.getColumnIndex("localStaticIP")));

        gateway.setLocalGateway(cursor.getString(cursor.getColumnIndex("localGateway")));
        gateway.setLocalNetMask(cursor.getString(cursor.getColumnIndex("localNetMask")));
        gateway.setDhcpMode(cursor.getInt(cursor.getColumnIndex("dhcpMode")));
        gateway.setModel(cursor.getString(cursor.getColumnIndex("model")));
        gateway.setHomeName(cursor.getString(cursor.getColumnIndex("homeName")));

        gateway.setPassword(cursor.getString(cursor.getColumnIndex("password")));
        gateway.setTimeZone(cursor.getString(cursor.getColumnIndex("timeZone")));
        gateway.setDst(cursor.getInt(cursor.getColumnIndex("dst")));
        gateway.setChannel(cursor.getInt(cursor.getColumnIndex("channel")));
        gateway.setPanID(cursor.getInt(cursor.getColumnIndex("panID")));

        gateway.setExternalPanID(cursor.getInt(cursor.getColumnIndex("externalPanID")));
        gateway.setSecurityKey(cursor.getString(cursor.getColumnIndex("externalPasecurityKeyID")));
        gateway.setMasterSlaveFlag(cursor.getInt(cursor.getColumnIndex("masterSlaveFlag")));
        gateway.setCountry(cursor.getString(cursor.getColumnIndex("country")));
        gateway.setCountryCode(cursor.getString(cursor.getColumnIndex("countryCode")));
        gateway.setNetState(cursor.getInt(cursor.getColumnIndex("netState")));
        return gateway;
    }


}
