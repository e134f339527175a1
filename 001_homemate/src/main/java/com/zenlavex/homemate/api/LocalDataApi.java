/*
 * Offers static, synchronous lookups over the locally stored records: devices, floors, rooms,
 * scenes, timings, linkages, messages, sensor averages and security data. Each method calls a
 * single DAO or SceneLinkageTool and returns its result as is, so null or empty results come
 * straight from that layer. Some DAOs come from getInstance while others are constructed anew on
 * every call. clearMessage and setAllMessageSecurityRead change stored messages; the other methods
 * return data.
 */
package com.zenlavex.homemate.api;

import android.content.Context;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Account;
import com.zenlavex.homemate.bo.CameraInfo;
import com.zenlavex.homemate.bo.Concentration.AvgConcentrationDay;
import com.zenlavex.homemate.bo.Concentration.AvgConcentrationMonth;
import com.zenlavex.homemate.bo.Concentration.AvgConcentrationWeek;
import com.zenlavex.homemate.bo.Countdown;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceDesc;
import com.zenlavex.homemate.bo.DeviceIr;
import com.zenlavex.homemate.bo.DeviceLanguage;
import com.zenlavex.homemate.bo.DeviceSetting;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.DoorUserData;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.Gateway;
import com.zenlavex.homemate.bo.KKDevice;
import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.bo.Message;
import com.zenlavex.homemate.bo.MessageCommon;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.bo.MessageSecurity;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.bo.SecLeftCallCount;
import com.zenlavex.homemate.bo.Security;
import com.zenlavex.homemate.bo.SecurityWarning;
import com.zenlavex.homemate.bo.SensorData;
import com.zenlavex.homemate.bo.SensorEvent;
import com.zenlavex.homemate.bo.SensorHourData;
import com.zenlavex.homemate.bo.StatusRecord;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.bo.TimingGroup;
import com.zenlavex.homemate.bo.WarningMember;
import com.zenlavex.homemate.dao.AccountDao;
import com.zenlavex.homemate.dao.CameraInfoDao;
import com.zenlavex.homemate.dao.Concentration.AvgConcentrationDayDao;
import com.zenlavex.homemate.dao.Concentration.AvgConcentrationMonthDao;
import com.zenlavex.homemate.dao.Concentration.AvgConcentrationWeekDao;
import com.zenlavex.homemate.dao.CountdownDao;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceDescDao;
import com.zenlavex.homemate.dao.DeviceIrDao;
import com.zenlavex.homemate.dao.DeviceLanguageDao;
import com.zenlavex.homemate.dao.DeviceSettingDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.dao.DoorUserDao;
import com.zenlavex.homemate.dao.FloorDao;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.dao.KKDeviceDao;
import com.zenlavex.homemate.dao.LinkageConditionDao;
import com.zenlavex.homemate.dao.LinkageDao;
import com.zenlavex.homemate.dao.LinkageOutputDao;
import com.zenlavex.homemate.dao.MessageCommonDao;
import com.zenlavex.homemate.dao.MessageDao;
import com.zenlavex.homemate.dao.MessagePushDao;
import com.zenlavex.homemate.dao.MessageSecurityDao;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.dao.SceneBindDao;
import com.zenlavex.homemate.dao.SceneDao;
import com.zenlavex.homemate.dao.SecLeftCallCountDao;
import com.zenlavex.homemate.dao.SecurityDao;
import com.zenlavex.homemate.dao.SecurityWarningDao;
import com.zenlavex.homemate.dao.SensorAverageDataDao;
import com.zenlavex.homemate.dao.SensorDataDao;
import com.zenlavex.homemate.dao.SensorEventDao;
import com.zenlavex.homemate.dao.StatusRecordDao;
import com.zenlavex.homemate.dao.TimingDao;
import com.zenlavex.homemate.dao.TimingGroupDao;
import com.zenlavex.homemate.dao.WarningMemberDao;
import com.zenlavex.homemate.model.bind.scene.SceneLinkageTool;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Holds no instance fields and every method is static, so the class is used without creating an
 * object.
 */
public class LocalDataApi extends ZenlavexApi {

    /**
     * Read once when the class is initialized, so the application context must already be
     * available before first use.
     */
    protected static final Context context = ViHomeApplication.getAppContext();

    /**
     * 获取家庭下所有设备
     *
     * @param uid 家庭ID
     */
    public static List<Device> getAllDevices(String uid) {
        // Queries all devices of the family in one call; callers needing a single room use
        // getDevicesByRoom instead.
        return DeviceDao.getInstance().getAllDevices(uid);
    }

    /**
     * 获取家中下所在没有房间的设备
     */
    public static List<Device> getDevicesByFamily(String uid) {
        // Uses the room query with a null room id, which the doc comment ties to devices not
        // placed in any room.
        return DeviceDao.getInstance().getDevicesByRoom(uid, null);
    }

    /**
     * 获取家庭下房间的设备
     *
     * @param uid
     * @param roomId
     */
    public static List<Device> getDevicesByRoom(String uid, String roomId) {
        // roomId is passed unchanged, so a null value gives the same result as getDevicesByFamily.
        return DeviceDao.getInstance().getDevicesByRoom(uid, roomId);
    }

    /**
     * 获取家庭下在没有房间的控制设备
     *
     * @param uid
     */
    public static List<Device> getNoRoomControlDevices(String uid) {
        // Delegates to the DAO's default-room control query rather than the general room query.
        return DeviceDao.getInstance().getDefaultRoomControlDevices(uid);
    }

    public static List<Device> getIRDeviceByDeviceId(String familyId, String extAddr) {
        return DeviceDao.getInstance().getIRDeviceByDeviceId(extAddr);
    }

    /**
     * 根据uidName、设备类型获取设备
     *
     * @param uid
     * @param deviceType 设备类型 DeviceType
     * @return
     */
    public static List<Device> getDevicesByDeviceType(String uid, int deviceType) {
        return DeviceDao.getInstance().getDevicesByDeviceType(uid, deviceType);
    }

    /**
     * 获取家庭下所有楼层
     *
     * @param uid 家庭编号
     */
    public static List<Floor> getAllFloors(String uid) {
        // Floors come from FloorDao.selAllFloors; pair with getRoomsByFloor to build a
        // floor-to-room tree.
        return FloorDao.getInstance().selAllFloors(uid);
    }

    /**
     * 获取家庭下所有房间
     *
     * @param uid 家庭编号
     */
    public static List<Room> getAllRooms(String uid) {
        return RoomDao.getInstance().selAllRooms(uid);
    }

    /**
     * 获取楼层下所有房间
     */
    public static List<Room> getRoomsByFloor(String floorId) {
        // Takes only a floor id; no family id reaches this query.
        return RoomDao.getInstance().selRoomsByFloor(floorId);
    }

    /**
     * 获取家庭下所有情景
     *
     * @return
     */
    public static List<Scene> getAllScenes(String uid) {
        SceneDao sd = new SceneDao();
        // A new SceneDao is built on every call instead of a shared instance, as with several
        // other DAOs here.
        return sd.selAllScenes(uid);
    }

    /**
     * 根据情景获取设备和执行的动作
     *
     * @param sceneId
     * @return
     */
    public static List<SceneBind> getSceneBindsByScene(String sceneId) {
        SceneBindDao sbd = new SceneBindDao();
        // Keyed by sceneId alone; getAllScenes supplies the ids.
        return sbd.selSceneBindsByScene(sceneId);
    }

    /**
     * 获取家庭下所有定时任务
     *
     * @return
     */
    public static List<Timing> getAllTimings(String uid) {
        TimingDao td = new TimingDao();
        return td.selAllTimings(uid);
    }

    /**
     * 根据设备ID获取家庭下所有定时任务
     *
     * @return
     */
    public static List<Timing> getTimingsByDevice(String uid, String deviceId) {
        TimingDao td = new TimingDao();
        return td.selTimingsByDevice(uid, deviceId);
    }

    /**
     * 获取家庭下所有联动
     *
     * @return
     */
    public static List<Linkage> getAllLinkages(String uid) {
        LinkageDao ld = new LinkageDao();
        // The DAO method keys on the family id, which is what uid holds here.
        return ld.selAllLinkageByFamilyId(uid);
    }

    /**
     * 根据联动ID获取家庭下所有联动条件
     *
     * @return
     */
    public static List<LinkageCondition> getLinkageConditionsByLinkageId(String linkageId) {
        LinkageConditionDao ld = LinkageConditionDao.getInstance();
        // Condition lookups use the LinkageConditionDao from getInstance, whereas output lookups
        // build a new LinkageOutputDao each time.
        return ld.selLinkageConditionsByLinkageId(linkageId);
    }

    /**
     * 根据联动ID获取家庭下所有联动执行动作
     *
     * @return
     */
    public static List<LinkageOutput> getLinkageOutputsByLinkageId(String linkageId) {
        LinkageOutputDao ld = new LinkageOutputDao();
        // Together with getLinkageConditionsByLinkageId this gives both halves of a linkage: what
        // triggers it and what it runs.
        return ld.selLinkageOutputs(linkageId);
    }

    /**
     * 根据设备id获取联动条件
     *
     * @param deviceId
     * @return
     */
    public static List<LinkageCondition> getLinkageConditionsByDeviceId(String deviceId) {
        LinkageConditionDao ld = LinkageConditionDao.getInstance();
        // Looks from the device side rather than the linkage side: conditions in which the given
        // device takes part.
        return ld.selLinkageConditionsByDeviceId(deviceId);
    }

    /**
     * 根据设备id获取家庭下所有联动执行动作
     *
     * @return
     */
    public static List<LinkageOutput> getLinkageOutputsByDeviceId(String deviceId) {
        LinkageOutputDao ld = new LinkageOutputDao();
        // Device-side counterpart of getLinkageOutputsByLinkageId.
        return ld.selLinkageOutputsByDeviceId(deviceId);
    }

    /**
     * 获取红外遥控器面板
     *
     * @param uid
     * @return
     */
    public static List<DeviceIr> getDeviceIrs(String uid, String deviceId) {
        return DeviceIrDao.getInstance().selDeviceIrs(deviceId);
    }


    public static DeviceIr getDeviceIr(String uid, String deviceId, String irId) {
        return DeviceIrDao.getInstance().selDeviceIr(deviceId, irId);
    }

    /**
     * 获取网关信息
     *
     * @param gatewayId
     */
    public static Gateway getGatewayByUid(String gatewayId) {
        return GatewayDao.getInstance().selGatewayByUid(gatewayId);
    }

    /**
     * 获取账号信息
     *
     * @param userName
     */
    public static Account getAccount(String userName) {
        return AccountDao.getInstance().selAccountdByUserName(userName);
    }

    /**
     * 获取设备状态，适用于单设备或少数设备
     */
    public static List<DeviceStatus> getDeviceStatus(String deviceId) {
        // Returns the whole status list for one device id, so covering many devices means one
        // query per device.
        return DeviceStatusDao.getInstance().selDeviceStatuses(deviceId);
    }

    /**
     * 获取指定设备的状态
     */
    public static DeviceStatus getDeviceStatus(String deviceId, String deviceTag) {
        return DeviceStatusDao.getInstance().selDeviceStatus(deviceTag);
    }

    /**
     * 获取用户的公共WIFI设备。
     *
     * @param uid
     * @return
     */
    public static List<Device> getWifiDevicesByUserId(String uid) {
        // Looks up Wi-Fi devices by family id; uid carries that id.
        return DeviceDao.getInstance().getWifiDevicesByFamilyId(uid);
    }

    public static List<Message> getMessagesByUserId(String uid) {
        return new MessageDao().selMessagesByUserId(uid);
    }

    /**
     * 获取数据通信设备的推送消息
     *
     * @param familyId
     * @param deviceId
     * @return
     */
    public static List<Message> getDeviceMessage(String familyId, String deviceId) {
        MessageDao md = new MessageDao();
        return md.selMessagesByUserIdAndDeviceId(familyId, deviceId);
    }

    /**
     * 获取当前通信设备推送消息
     *
     * @param familyId
     * @param deviceId
     * @param userName
     * @return
     */
    public static MessagePush getMessagePushByDeviceId(String familyId, String deviceId, String userName) {
        // The DAO takes the arguments in a different order: userName first, then familyId and
        // deviceId.
        return new MessagePushDao().getMessagePushByDeviceId(userName, familyId, deviceId);
    }

    /**
     * DeviceDesc表数据获取
     *
     * @param deviceId
     * @return
     */
    public static DeviceDesc getDeviceDesc(String deviceId) {
        return new DeviceDescDao().selDeviceDesc(deviceId);
    }

    /**
     * 获取设备多语言数据
     *
     * @param deviceId
     * @return
     */
    public static DeviceLanguage getDeviceLanguage(String deviceId, String language) {
        return new DeviceLanguageDao().selDeviceLanguage(deviceId, language);
    }


    /**
     * 清除message表中某个用户下的数据
     *
     * @param userName
     */
    public static void clearMessage(String userName) {
        MessageDao md = new MessageDao();
        // This call deletes stored messages for the given user name; nothing is returned to tell
        // how many were removed.
        md.delMessagesByUserId(userName);
    }

    /**
     * 根据设备id读取设备信息
     *
     * @return device信息对象
     */
    public static Device getDeviceById(String deviceId) {
        // Use this for one device; the list queries above work by family, room or type.
        return DeviceDao.getInstance().getDevice(deviceId);
    }

    /**
     * 获取设备的DeviceSetting对象
     *
     * @param deviceId
     * @param table
     * @return DeviceSetting对象
     */
    public static DeviceSetting getDeviceSetting(String deviceId, String table) {
        return DeviceSettingDao.getInstance().getDeviceSetting(deviceId, table);
    }

    /**
     * 获取门锁用户列表
     *
     * @param deviceId
     * @return
     */
    public static List<DoorUserData> getDoorUserList(String deviceId) {
        return DoorUserDao.getInstance().getDoorUserList(deviceId);
    }

    /**
     * 获取最新的传感器与智能门锁事件
     *
     * @param uid
     * @return
     */
    public static StatusRecord getRecentRecord(String uid, Device device) {
        // The whole Device is handed to the DAO, not just its id, together with the family id.
        return StatusRecordDao.getInstance().selLatestStatusRecordByDeviceId(uid, device);
    }

    /**
     * 获取显示列的数据
     *
     * @param uid 家庭编号
     * @param deviceId
     */
    public static LinkedHashMap<String, List<StatusRecord>> getShowRecord(final String uid, String deviceId) {
        // Returned as a LinkedHashMap, so iteration follows the order in which the DAO inserted
        // the keys, which a grouped list display can rely on.
        return StatusRecordDao.getInstance().getShowRecord(uid, deviceId);
    }

    /**
     * 获取报警信息推送-消息中心数据
     *
     * @param uid  家庭编号
     * @param area :家居安防区域（ForType）
     * @return 报警信息 Security
     */
    public static Security getSecurity(String uid, int area) {
        return SecurityDao.getInstance().selSecurity(uid, area);
    }

    /**
     * 根据设备uid获取摄像头设备信息
     *
     * @param deviceId
     * @return
     */
    public static CameraInfo getCameraInfo(String deviceId) {
        // Built with a new CameraInfoDao per call and looked up by device id only.
        return new CameraInfoDao().selCameraInfoByDeviceId(deviceId);
    }

    /**
     * 获取KK设备信息
     *
     * @param deviceId 学习指设备ID
     * @param type     学习指设备的类型
     */
    public static KKDevice getKKDevice(String deviceId, String type) {
        // type is a string here, unlike the int device types used by the device queries.
        return KKDeviceDao.getInstance().getIrData(deviceId, type);
    }

    /**
     * 获取感器数据
     *
     * @param uid 家庭编号
     * @return
     */
    public static SensorData getSensorData(String uid) {
        // Returns one SensorData for the whole family rather than one per device.
        return new SensorDataDao().selSensorDataByUid(uid);
    }

    /**
     * 获取最新一条传感器事件
     *
     * @param uid 家庭编号
     * @return
     */
    public static SensorEvent getSensorEvent(String uid) {
        return new SensorEventDao().selSensorEventByUid(uid);
    }

    /**
     * 获取每小时历史传感器数据的平均值
     *
     * @param deviceId
     * @param uid
     * @param hour     平均值时间
     * @return
     */
    public static List<SensorHourData> getSensorHourDatas(String deviceId, String uid, int hour) {
        // Argument order changes: the DAO receives uid first, then deviceId and hour.
        return new SensorAverageDataDao().selSensorDataByDeviceIdAndFamilyId(uid, deviceId, hour);
    }

    /**
     * 获取传感器数据每天平均值
     */
    public static List<AvgConcentrationDay> getAvgConcentrationDays(String deviceId, String uid) {
        // The day, week and month averages share one pattern: a new DAO per call and deviceId, uid
        // passed in the same order as received.
        return new AvgConcentrationDayDao().selAvgConcentrationDays(deviceId, uid);
    }

    /**
     * 获取传感器数据每周平均值
     */
    public static List<AvgConcentrationWeek> getAvgConcentrationWeeks(String deviceId, String uid) {
        return new AvgConcentrationWeekDao().selAvgConcentrationWeeks(deviceId, uid);
    }

    /**
     * 获取传感器数据每月平均值
     */
    public static List<AvgConcentrationMonth> getAvgConcentrationMonths(String deviceId, String uid) {
        return new AvgConcentrationMonthDao().selAvgConcentrationMonths(deviceId, uid);
    }

    /**
     * 获取服务通知最新一条数据
     */
    public static MessageSecurity getLastMessageSecurity(String uid) {
        // This and the next three methods each create their own MessageSecurityDao, so no state is
        // kept between reading, checking unread and marking read.
        return new MessageSecurityDao().selLatestMessage(uid);
    }

    /**
     * 判断是否有未读消息
     *
     * @param uid
     * @return
     */
    public static boolean isHaveUnReadMessageSecurity(String uid) {
        return new MessageSecurityDao().isHaveUnRead(uid);
    }

    /**
     * 设置所有服务通知信息为已读
     */
    public static void setAllMessageSecurityRead(String uid) {
        // Writes rather than reads: the family id is the only filter passed for marking notices
        // read.
        new MessageSecurityDao().setReadByFamilyId(uid);
    }

    /**
     * 获取大于startLocation的起始消息数据
     */
    public static LinkedHashMap<String, List<MessageSecurity>> getGreaterThanMin(String uid, int startLocation) {
        // The three paging queries here all return a LinkedHashMap of grouped MessageSecurity
        // lists, so their key order is the DAO's insertion order.
        return new MessageSecurityDao().getMessage(uid, startLocation);
    }

    /**
     * 获取首次展示的数据
     */
    public static LinkedHashMap<String, List<MessageSecurity>> getNewMessageSecurityList(String uid, int minCount) {
        // Used for the first display; minCount is its only size argument.
        return new MessageSecurityDao().getShowMessageLimit(uid, minCount);
    }

    /**
     * 获取小于startLocation的消息数据
     */
    public static LinkedHashMap<String, List<MessageSecurity>> getMessageSecurityAfterStartLocation(String uid, int startLocation) {
        return new MessageSecurityDao().getLimitMaxAndMin(uid, startLocation);
    }

    /**
     * 获取公共消息
     */
    public static List<MessageCommon> getMessageCommons(String familyId, String userId) {
        // The DAO takes userId before familyId, the reverse of this method's parameters.
        return MessageCommonDao.getInstance().selMessageCommonsByUserId(userId, familyId);
    }

    /**
     * 获取安防单个处理记录
     *
     * @param familyId
     * @param msgId
     */
    public static SecurityWarning getSecurityWarning(String familyId, String msgId) {
        // Both ids are needed: one security handling record is found by family id plus message id.
        return new SecurityWarningDao().selSecurityWarning(familyId, msgId);
    }

    /**
     * 安防成员列表
     *
     * @param familyId
     */
    public static List<WarningMember> getWarningMemberList(String familyId) {
        return new WarningMemberDao().selWarningMembers(familyId);
    }

    /**
     * 查询安防呼叫剩余次数
     *
     * @param familyId
     */
    public static SecLeftCallCount getSecLeftCallCount(String familyId) {
        // Returns a single record for the family, not a list.
        return new SecLeftCallCountDao().selSecLeftCallCount(familyId);
    }

    public static List<Countdown> getCountDownList(String familyId, String deviceId) {
        // Both family and device ids narrow the countdowns; a new CountdownDao is made per call.
        return new CountdownDao().selCountdownsByDevice(familyId, deviceId);
    }

    /**
     * 获取设备的定时任务组列表
     */
    public static List<TimingGroup> getTimingGroupList(String uid, String deviceId) {
        // uid is the family id, passed before deviceId as the DAO expects.
        return new TimingGroupDao().selTimingGroupsByDeviceId(uid, deviceId);
    }

    /**
     * 获取支持触发源类型
     *
     * @param uid
     * @return
     */
    public static List<Integer> getSupportConditionTypes(String uid) {
        // Scene and linkage rules live in SceneLinkageTool; the next methods pass straight through
        // to it.
        return SceneLinkageTool.getSupportConditionTypes(uid);
    }


    /**
     * 获取某个触发源类型的可选设备
     *
     * @param conditionType
     * @return
     */
    public static List<Device> getSupportDeviceByConditionType(int conditionType) {
        // Takes no family id; only the condition type reaches the tool.
        return SceneLinkageTool.getDeviceByConditionType(conditionType);
    }

    /**
     * 获取默认的触发源，通信设备默认为1，事件设备默认为多个触发源
     *
     * @param device
     * @param conditionType
     * @return
     */
    public static List<LinkageCondition> getDefaultLinkageConditions(Device device, int conditionType) {
        return SceneLinkageTool.getDefaultLinkageConditions(device, conditionType);
    }

    /**
     * 查询家庭下支持情景的所有设备
     *
     * @param uid
     * @return
     */
    public static List<Device> getSupportSceneDevices(String uid) {
        // Same as the two-argument form with a null device list.
        return getSupportSceneDevices(uid, null);
    }

    /**
     * newDevices is handed to the tool together with type 2; its effect on the result is decided
     * there.
     */
    public static List<Device> getSupportSceneDevices(String uid, List<Device> newDevices) {
        // 2：情景
        return SceneLinkageTool.getSupportDevices(2, uid, newDevices);
    }

    /**
     * 查询待联动的设备
     *
     * @param uid
     * @return
     */
    public static List<Device> getSupportLinkageDevices(String uid) {
        // 3：联动
        return SceneLinkageTool.getSupportDevices(3, uid, null);
    }

    /**
     * 查询设备extAddr(DeviceId)相同的多个子设备
     *
     * @param uid
     * @param extAddr(DeviceId)
     * @return
     */
    public static List<Device> getDeviceByExtAddr(String uid, String extAddr) {
        // Always passes true as the DAO's third argument; callers cannot choose another value.
        return DeviceDao.getInstance().getDevicesByExtAddr(uid, extAddr, true);
    }

    /**
     * 获取情景中的定时任务
     *
     * @param uId
     * @param sceneId
     * @return
     */
    public static List<Timing> getSceneTimings(String uId, String sceneId) {
        // Scene timings are found by family id and scene id together.
        return new TimingDao().selSceneTiming(uId, sceneId);
    }

    /**
     * 获取安防模式定时任务
     */
    public static List<Timing> getSecuriytTimings(String familyId) {
        // Security-mode timings need only the family id.
        return new TimingDao().selFamilySecurityTimings(familyId);
    }

}
