/*
 * Writes a list of rows received for a named table into the matching local DAO, and computes the
 * delay before checking for lost data. updateTableToDB dispatches on the table name through a
 * fixed chain of string comparisons and returns whatever long value that DAO reports, or 0 when
 * nothing is written. getCheckLoseDataTime builds a delay in ms from a 3000 ms base, adding
 * amounts for network type, socket mode, the page number with the total page count, and the
 * device's wifi flag. The two methods share no state and can be called in any order.
 */
package com.zenlavex.homemate.core.load.loadtable;

import android.content.Context;

import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.AccountDao;
import com.zenlavex.homemate.dao.AuthUnlockDao;
import com.zenlavex.homemate.dao.AuthorityDao;
import com.zenlavex.homemate.dao.CameraInfoDao;
import com.zenlavex.homemate.dao.ChannelCollectionDao;
import com.zenlavex.homemate.dao.Concentration.AvgConcentrationDayDao;
import com.zenlavex.homemate.dao.Concentration.AvgConcentrationMonthDao;
import com.zenlavex.homemate.dao.Concentration.AvgConcentrationWeekDao;
import com.zenlavex.homemate.dao.CountdownDao;
import com.zenlavex.homemate.dao.DeviceBrandDao;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceIrDao;
import com.zenlavex.homemate.dao.DeviceJoinInDao;
import com.zenlavex.homemate.dao.DevicePropertyStatusDao;
import com.zenlavex.homemate.dao.DeviceSettingDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.dao.DoorUserBindDao;
import com.zenlavex.homemate.dao.DoorUserDao;
import com.zenlavex.homemate.dao.FamilyDao;
import com.zenlavex.homemate.dao.FamilyInviteDao;
import com.zenlavex.homemate.dao.FamilyUsersDao;
import com.zenlavex.homemate.dao.FloorDao;
import com.zenlavex.homemate.dao.FrequentlyModeDao;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.dao.KKDeviceDao;
import com.zenlavex.homemate.dao.KKIrDao;
import com.zenlavex.homemate.dao.LinkageConditionDao;
import com.zenlavex.homemate.dao.LinkageDao;
import com.zenlavex.homemate.dao.LinkageOutputDao;
import com.zenlavex.homemate.dao.MessageCommonDao;
import com.zenlavex.homemate.dao.MessageDao;
import com.zenlavex.homemate.dao.MessagePushDao;
import com.zenlavex.homemate.dao.MessageTypeDao;
import com.zenlavex.homemate.dao.RemoteBindDao;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.dao.SceneBindDao;
import com.zenlavex.homemate.dao.SceneDao;
import com.zenlavex.homemate.dao.SecurityDao;
import com.zenlavex.homemate.dao.SecurityWarningDao;
import com.zenlavex.homemate.dao.SensorDataDao;
import com.zenlavex.homemate.dao.SensorEventDao;
import com.zenlavex.homemate.dao.StandardIrDao;
import com.zenlavex.homemate.dao.StandardIrDeviceDao;
import com.zenlavex.homemate.dao.StatusRecordDao;
import com.zenlavex.homemate.dao.ThemeDao;
import com.zenlavex.homemate.dao.ThirdAccountDao;
import com.zenlavex.homemate.dao.TimingDao;
import com.zenlavex.homemate.dao.TimingGroupDao;
import com.zenlavex.homemate.dao.UserGatewayBindDao;
import com.zenlavex.homemate.dao.WarningMemberDao;
import com.zenlavex.homemate.dao.energy.EnergyUploadDayDao;
import com.zenlavex.homemate.dao.energy.EnergyUploadMonthDao;
import com.zenlavex.homemate.dao.energy.EnergyUploadWeekDao;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.sharedPreferences.SocketModeCache;
import com.zenlavex.homemate.util.NetUtil;

import java.util.List;

public class LoadDataHelper {


    /**
     * The table name must match one of the literals below exactly, including case; otherwise no
     * DAO is called and 0 is returned, the same value as for an empty list. A null table with a
     * non-empty list throws NullPointerException at the first equals call.
     */
    public static long updateTableToDB(Context context, String userId, String table, List<?> list) {
        // Null and empty lists return before any DAO is touched, so a list with no rows never
        // reaches the database.
        if ((list == null) || (list.isEmpty())) {
            return 0;
        }
        // Stays 0 when no branch matches, so from this value alone a caller cannot tell an unknown
        // table from an empty one.
        long updateTime = 0L;

        // Branches are tested in order and the first match wins. Each name appears once, so the
        // order only changes how many comparisons run. Supporting a new table means adding a
        // branch with its DAO call. Some branches build a new DAO object per call, and others go
        // through getInstance.
        if (table.equals("account")) {
            updateTime = AccountDao.getInstance().updateListData(list);
        } else if (table.equals("authority")) {// 权限
            updateTime = AuthorityDao.getInstance().updateListData(list);
        } else if (table.equals("deviceStatus")) {// 设备状态
            updateTime = DeviceStatusDao.getInstance().updateListData(list);
        } else if (table.equals("deviceJoinIn")) {// 入网信息

            updateTime = DeviceJoinInDao.getInstance().updateListData(list);
        } else if (table.equals("device")) {
            // The device, standardIrDevice, deviceIr and standardIr branches are the only ones
            // that pass on the userId argument.
            updateTime = DeviceDao.getInstance().updateListData(list, userId);
        } else if (table.equals("floor")) {
            // The raw (List) casts let the List<?> reach DAO methods that declare a specific
            // element type. The compiler only warns, so the rows must already be of the type that
            // DAO expects.
            updateTime = FloorDao.getInstance().updateFloors((List) list);
        } else if (table.equals("room")) {
            updateTime = RoomDao.getInstance().updateRooms((List) list);
        } else if (table.equals("scene")) {
            updateTime = new SceneDao().updateScenes((List) list);
        } else if (table.equals("sceneBind")) {
            updateTime = new SceneBindDao().updateSceneBinds((List) list);
        } else if (table.equals("remoteBind")) {
            updateTime = new RemoteBindDao().updateListData(list);
        } else if (table.equals("standardIrDevice")) {
            updateTime = StandardIrDeviceDao.getInstance().updateListData(list, userId);
        } else if (table.equals("deviceIr")) {
            updateTime = DeviceIrDao.getInstance().updateListData(list, userId);
        } else if (table.equals("standardIr")) {
            updateTime = StandardIrDao.getInstance().updateListData(list, userId);
        } else if (table.equals("timing")) {// 定时
            updateTime = new TimingDao().updateListData(list);
        } else if (table.equals("cameraInfo")) {// 摄像头信息
            updateTime = new CameraInfoDao().updateListData(list);
        } else if (table.equals("linkage")) {// 联动
            updateTime = new LinkageDao().updLinkageByLoadDataHelper((List) list);
        } else if (table.equals("gateway")) {// 网关
            updateTime = GatewayDao.getInstance().updateListData(list);
        } else if (table.equals("userGatewayBind")) {
            updateTime = UserGatewayBindDao.getInstance().updateListData(list);
        } else if (table.equals("message")) {
            updateTime = new MessageDao().updateMessage((List) list);
        } else if (table.equals("messageCommon")) {
            updateTime = MessageCommonDao.getInstance().updateListData(list);
        } else if (table.equals("messagePush")) {
            updateTime = new MessagePushDao().updateListData(list);
        } else if (table.equals("linkageCondition")) {
            updateTime = LinkageConditionDao.getInstance().updateListData(list);
        } else if (table.equals("linkageOutput")) {// 联动
            updateTime = new LinkageOutputDao().updateListData(list);
        } else if (table.equals("frequentlyMode")) {// 常用模式
            updateTime = new FrequentlyModeDao().updateListData(list);
        } else if (table.equals("countdown")) {// 倒计时
            updateTime = new CountdownDao().updateListData(list);
        } else if (table.equals("authorizedUnlock")) {// 临时授权
            updateTime = AuthUnlockDao.getInstance().updateListData(list);
        } else if (table.equals("doorUser")) {// 门锁用户
            updateTime = DoorUserDao.getInstance().updateListData(list);
        } else if (table.equals("security")) {// 安防设置
            updateTime = SecurityDao.getInstance().updSecuritys((List) list);
        } else if (table.equals("kkDevice")) {// 空调伴侣设备
            updateTime = KKDeviceDao.getInstance().updateListData(list);
        } else if (table.equals("thirdAccount")) {
            updateTime = new ThirdAccountDao().updateListData(list);
        } else if (table.equals("kkIr")) {// 空调伴侣红外
            updateTime = KKIrDao.getInstance().updateListData(list);
        } else if (table.equals("deviceSetting")) {
            updateTime = DeviceSettingDao.getInstance().updateListData(list);
        } else if (table.equals("statusRecord")) {
            updateTime = StatusRecordDao.getInstance().updateStatusRecord((List) list);
        } else if (table.equals("securityWarning")) {
            updateTime = new SecurityWarningDao().updateListData(list);
        } else if (table.equals("warningMember")) {
            updateTime = new WarningMemberDao().updateListData(list);
        } else if (table.equals("energyUploadDay")) {
            updateTime = EnergyUploadDayDao.getInstance().updateListData(list);
        } else if (table.equals("energyUploadWeek")) {
            updateTime = EnergyUploadWeekDao.getInstance().updateListData(list);
        } else if (table.equals("energyUploadMonth")) {
            updateTime = EnergyUploadMonthDao.getInstance().updateListData(list);
        } else if (table.equals("timingGroup")) {
            updateTime = new TimingGroupDao().updateListData(list);
        } else if (table.equals("channelCollection")) {
            updateTime = new ChannelCollectionDao().updateListData(list);
        } else if (table.equals("sensorDataDay")) {
            updateTime = new AvgConcentrationDayDao().updateListData(list);
        } else if (table.equals("sensorDataWeek")) {
            updateTime = new AvgConcentrationWeekDao().updateListData(list);
        } else if (table.equals("sensorDataMonth")) {
            updateTime = new AvgConcentrationMonthDao().updateListData(list);
        } else if (table.equals("sensorEvent")) {
            updateTime = new SensorEventDao().updateListData(list);
        } else if (table.equals("sensorDataLast")) {
            updateTime = new SensorDataDao().updateListData(list);
        } else if (table.equals("family")) {
            // The family branch ignores the userId parameter and reads the current user id from
            // UserCache through the context. This is the only use of context in the method.
            updateTime = FamilyDao.getInstance().updateListData(UserCache.getCurrentUserId(context)
                    , (List) list);
        } else if (table.equals("familyInvite")) {
            updateTime = FamilyInviteDao.getInstance().updateListData(list);
        } else if (table.equals("familyMember")) {
            updateTime = FamilyUsersDao.getInstance().updateListData((List) list);
        } else if (table.equals("deviceBrand")) {
            updateTime = new DeviceBrandDao().updateListData(list);
        } else if ("doorUserBind".equals(table)) {
            updateTime = DoorUserBindDao.getInstance().updateListData(list);
        } else if ("messageType".equals(table)) {
            updateTime = MessageTypeDao.getInstance().updateListData(list);
        } else if ("theme".equals(table)) {
            updateTime = ThemeDao.getInstance().updateListData(list);
        } else if ("devicePropertyStatus".equals(table)) {
            updateTime = DevicePropertyStatusDao.getInstance().updateListData(list);
        }
        // Returns what the matched DAO reported, unchanged.
        return updateTime;
    }

    /**
     * 获取延时时间
     */
     public static long getCheckLoseDataTime(Context context, String deviceId, int page, int totalPage) {
        // The delay starts at a 3000 ms base and the steps below add to it. Example: netType 4,
        // page 0, totalPage 12, wifi flag not 3 gives 3000 + 3000 + 12/5*1000 = 3000 + 3000 + 2000
        // = 8000 ms.
        long time = 3000L;
        // Only the network type codes tested below change the delay; any other value from
        // NetUtil.judgeNet adds nothing.
        int netType = NetUtil.judgeNet(context);
        // Type 1 adds 1000 ms only when SocketModeCache says the device is not in direct socket
        // mode. In direct mode, type 1 adds nothing, because the else-if chain stops at the first
        // matching condition.
        if ((netType == 1) && (!SocketModeCache.isDirectSocketMode(context, deviceId))) {
            time += 1000L;
        } else if (netType == 4) {
            time += 3000L;
        } else if ((netType == 5) || (netType == 6) || (netType == 7)) {
            time += 1000L;
        }
        if (page == 0) {  //客户端认为5页多1秒
            // totalPage / 5 is integer division, so each full group of five pages adds one second
            // and any remainder adds nothing: 4 pages add 0, 5 to 9 add 1000, and 12 add 2000. The
            // term applies only when page is 0; for any other page the total count is ignored. The
            // int product is widened to long when added.
            time += totalPage / 5 * 1000;
        }
        // Adds 1500 ms when ProductManager reports wifi flag 3 for this device. This applies on
        // top of the network and page additions.
        if (ProductManager.getInstance().getWifiFlag(deviceId) == 3) {
            time += 1500L;
        }
        // For totalPage of 0 or more the result is at least 3000 ms. Without the page term it is
        // at most 3000 + 3000 + 1500 = 7500 ms.
        return time;
    }

}
