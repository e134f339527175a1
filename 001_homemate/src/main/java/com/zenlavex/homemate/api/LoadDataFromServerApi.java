/*
 * Requests downloads of named server tables through LoadTable and hands each completion to a
 * subclass. The per-table methods pass a table name to loadTableData, which registers this object
 * as a listener and builds the request in getLoadParam: scoped to one device when a Device is
 * given, to the whole family when it is null. The security-warning and warning-member loads take
 * their request from LoadUtil instead. LoadTable reports back through onLoadTableFinish, which
 * forwards to loadResult, and removeListener detaches this object again.
 */
package com.zenlavex.homemate.api;

import android.content.Context;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.core.load.LoadParam;
import com.zenlavex.homemate.core.load.LoadTarget;
import com.zenlavex.homemate.core.load.loadtable.LoadTable;
import com.zenlavex.homemate.util.LoadUtil;

/**
 * 从服务器下载数据
 */

public abstract class LoadDataFromServerApi implements LoadTable.OnLoadTableListener{

    /**
     * Read once when the class is initialized, so the application context must already be
     * available by then.
     */
    protected static final Context context = ViHomeApplication.getAppContext();

    /**
     * 加载单个设备的日级别传感器数据
     *
     * @param uid    家庭编号
     * @param device 加载的device
     */
    public void loadSensorDayData(String uid, Device device) {
        // The string is the server table name; the day, week and month variants of sensor and
        // energy data differ only in this name.
        loadTableData(uid, device, "sensorDataDay");
    }

    /**
     * 加载单个设备的周级别传感器数据
     *
     * @param uid
     * @param device
     */
    public void loadSensorWeekData(String uid, Device device) {
        loadTableData(uid, device, "sensorDataWeek");
    }

    /**
     * 加载单个设备的月级别传感器数据
     *
     * @param uid
     * @param device
     */
    public void loadSensorMonthData(String uid, Device device) {
        loadTableData(uid, device, "sensorDataMonth");
    }

    /**
     * 加载单个设备的历史用电量日级别数据
     *
     * @param uid
     * @param device
     */
    public void loadEnergyDayData(String uid, Device device) {
        loadTableData(uid, device, "energyUploadDay");
    }

    /**
     * 加载单个设备的历史用电量周级别数据
     *
     * @param uid
     * @param device
     */
    public void loadEnergyWeekData(String uid, Device device) {
        loadTableData(uid, device, "energyUploadWeek");
    }

    /**
     * 加载单个设备的历史用电量月级别数据
     *
     * @param uid
     * @param device
     */
    public void loadEnergyMonthData(String uid, Device device) {
        loadTableData(uid, device, "energyUploadMonth");
    }

    /**
     * 加载Allone Pro中控rf品牌信息
     *
     * @param uid
     */
    public void loadAlloneProRFSmartHubBrandData(String uid) {
        // A null device makes getLoadParam build a family-wide request instead of one for a single
        // device.
        loadTableData(uid, null, "deviceBrand");
    }

    public void loadTableData(String uid, Device device, String table) {
        LoadTable loadTable = LoadTable.getInstance(context);
        // Registered before load so the finish callback for this request can reach
        // onLoadTableFinish.
        loadTable.addOnLoadTableListener(this);
        loadTable.load(getLoadParam(uid, device, table));
    }

    private LoadParam getLoadParam(String uid, Device device, String tableName) {
        LoadParam loadParam;
        // Only the device id is taken from the Device; the family id uid goes into both kinds of
        // request.
        if (device != null) {
            loadParam = LoadParam.getLoadDeviceSingleTableParam(ViHomeApplication.context, uid, device.getDeviceId(), tableName);
        } else {
            loadParam = LoadParam.getLoadFamilySingleTableParam(ViHomeApplication.context, uid, tableName);
        }
        return loadParam;
    }

    /**
     * 加载单个安防的处理记录
     *
     * @param uid 家庭编号
     */
    public void loadTableSecurityWarningData(String uid) {
        LoadTable loadTable = LoadTable.getInstance(context);
        loadTable.addOnLoadTableListener(this);
        // These two tables bypass getLoadParam and take their request from LoadUtil, keyed only by
        // family id and table name.
        loadTable.load(LoadUtil.getServerLoadParam(uid, "securityWarning"));
    }

    /**
     * 加载成员详情
     *
     * @param uid 家庭编号
     */
    public void loadTableWarningMemberData(String uid) {
        LoadTable loadTable = LoadTable.getInstance(context);
        loadTable.addOnLoadTableListener(this);
        loadTable.load(LoadUtil.getServerLoadParam(uid, "warningMember"));
    }

    /**
     * Final so subclasses receive results only through loadResult, with target, result and serial
     * passed on unchanged.
     */
    @Override
    public final void onLoadTableFinish(LoadTarget target, boolean result, int serial) {
        loadResult(target, result, serial);
    }

    public abstract void loadResult(LoadTarget target, boolean result, int serial);

    /**
     * 取消下载数据
     */
    public void cancelLoad() {
        LoadTable loadTable = LoadTable.getInstance(context);
        loadTable.cancelLoadTable();
    }

    /**
     * 移除下载监听
     */
    public void removeListener() {
        LoadTable loadTable = LoadTable.getInstance(context);
        // Undoes the addOnLoadTableListener calls made by the load methods, so LoadTable stops
        // calling back into this object.
        loadTable.removeListener(this);
    }
}
