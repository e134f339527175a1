/*
 * Turns each decoded JSON message from the server or a gateway into typed EventBus events. For
 * many commands it also writes the parsed rows into local DAOs and preference caches before
 * posting. dispatchResponse is the single entry point. It reads cmd, serial, status and uid, posts
 * a generic BaseEvent and a CmdDispatcher callback, and switches on cmd to a handler. It then
 * reacts to error statuses that call for a reload, a re-login, a change of connection type or an
 * upgrade notice. Every handler runs synchronously inside that one call, sharing the Context, the
 * two device DAOs and the load helpers set up in the constructor.
 */
package com.zenlavex.homemate.core;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenlavex.homemate.ble.record.BleLockRecordObserver;
import com.zenlavex.homemate.bo.Account;
import com.zenlavex.homemate.bo.AuthUnlockData;
import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.CameraInfo;
import com.zenlavex.homemate.bo.ChannelCollection;
import com.zenlavex.homemate.bo.Countdown;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceIr;
import com.zenlavex.homemate.bo.DeviceJoinIn;
import com.zenlavex.homemate.bo.DeviceQueryUnbind;
import com.zenlavex.homemate.bo.DeviceSetting;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.DistributionBoxData;
import com.zenlavex.homemate.bo.DoorUserData;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.Gateway;
import com.zenlavex.homemate.bo.KKDevice;
import com.zenlavex.homemate.bo.KKIr;
import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageFail;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.bo.PayloadData;
import com.zenlavex.homemate.bo.RemoteBind;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.bo.SecLeftCallCount;
import com.zenlavex.homemate.bo.SensorData;
import com.zenlavex.homemate.bo.SensorEvent;
import com.zenlavex.homemate.bo.SensorHourData;
import com.zenlavex.homemate.bo.ThirdAccount;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.bo.TimingGroup;
import com.zenlavex.homemate.bo.UserGatewayBind;
import com.zenlavex.homemate.bo.statistics.ServerTableStatistics;
import com.zenlavex.homemate.bo.clotheshorse.ClotheShorseAllStatus;
import com.zenlavex.homemate.bo.clotheshorse.ClotheShorseCountdown;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.common.lib.parser.Json;
import com.zenlavex.homemate.core.callback.CmdDispatcher;
import com.zenlavex.homemate.core.load.LoadHelper;
import com.zenlavex.homemate.core.load.LoadManage;
import com.zenlavex.homemate.core.load.LoadParam;
import com.zenlavex.homemate.core.load.LoadTarget;
import com.zenlavex.homemate.core.load.ReadDataResult;
import com.zenlavex.homemate.core.load.TableLoadStatistics;
import com.zenlavex.homemate.core.load.loadtable.LoadDataHelper;
import com.zenlavex.homemate.core.load.loadtable.LoadTableCache;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.CameraInfoDao;
import com.zenlavex.homemate.dao.ClotheShorseCountdownDao;
import com.zenlavex.homemate.dao.ClotheShorseStatusDao;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceJoinInDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.dao.DistributionBoxDao;
import com.zenlavex.homemate.dao.DoorUserDao;
import com.zenlavex.homemate.dao.FamilyDao;
import com.zenlavex.homemate.dao.FamilyUsersDao;
import com.zenlavex.homemate.dao.FrequentlyModeDao;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.dao.KKDeviceDao;
import com.zenlavex.homemate.dao.KKIrDao;
import com.zenlavex.homemate.dao.LinkageConditionDao;
import com.zenlavex.homemate.dao.LinkageDao;
import com.zenlavex.homemate.dao.LinkageOutputDao;
import com.zenlavex.homemate.dao.MessageLastDao;
import com.zenlavex.homemate.dao.SceneBindDao;
import com.zenlavex.homemate.dao.SensorDataDao;
import com.zenlavex.homemate.dao.SensorEventDao;
import com.zenlavex.homemate.data.Conf;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.data.HostManager;
import com.zenlavex.homemate.data.WeatherInfo;
import com.zenlavex.homemate.event.ActivateCountdownEvent;
import com.zenlavex.homemate.event.ActivateLinkageEvent;
import com.zenlavex.homemate.event.ActivateTimerEvent;
import com.zenlavex.homemate.event.AddCameraEvent;
import com.zenlavex.homemate.event.AddCountdownEvent;
import com.zenlavex.homemate.event.AddDeviceEvent;
import com.zenlavex.homemate.event.AddFloorAndRoomEvent;
import com.zenlavex.homemate.event.AddFloorEvent;
import com.zenlavex.homemate.event.AddIrKeyEvent;
import com.zenlavex.homemate.event.AddLinkageEvent;
import com.zenlavex.homemate.event.AddModifyTimingGroupEvent;
import com.zenlavex.homemate.event.AddRoomEvent;
import com.zenlavex.homemate.event.AddRoomsEvent;
import com.zenlavex.homemate.event.AddSceneBindEvent;
import com.zenlavex.homemate.event.AddSceneEvent;
import com.zenlavex.homemate.event.AddTimerEvent;
import com.zenlavex.homemate.event.AlarmLevelSetEvent;
import com.zenlavex.homemate.event.AlarmMuteSetEvent;
import com.zenlavex.homemate.event.AlloneLearnedEvent;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.BrightnessControlEvent;
import com.zenlavex.homemate.event.CancelCollectChannelEvent;
import com.zenlavex.homemate.event.CheckEmailCodeEvent;
import com.zenlavex.homemate.event.CheckSmsCodeEvent;
import com.zenlavex.homemate.event.ClearArmEvent;
import com.zenlavex.homemate.event.ClockSyncEvent;
import com.zenlavex.homemate.event.CollectChannelEvent;
import com.zenlavex.homemate.event.ControlDeviceEvent;
import com.zenlavex.homemate.event.ControllerDataQueryEvent;
import com.zenlavex.homemate.event.ControllerOnOffEvent;
import com.zenlavex.homemate.event.ControllerProtectEvent;
import com.zenlavex.homemate.event.ControllerQueryPowerEvent;
import com.zenlavex.homemate.event.ControllerSortEvent;
import com.zenlavex.homemate.event.DeleteActivateTimingGroupEvent;
import com.zenlavex.homemate.event.DeleteCountdownEvent;
import com.zenlavex.homemate.event.DeleteDeviceEvent;
import com.zenlavex.homemate.event.DeleteFamilyMemberEvent;
import com.zenlavex.homemate.event.DeleteFloorEvent;
import com.zenlavex.homemate.event.DeleteIrKeyEvent;
import com.zenlavex.homemate.event.DeleteLinkageEvent;
import com.zenlavex.homemate.event.DeleteRoomEvent;
import com.zenlavex.homemate.event.DeleteSceneBindEvent;
import com.zenlavex.homemate.event.DeleteSceneBindReportEvent;
import com.zenlavex.homemate.event.DeleteSceneEvent;
import com.zenlavex.homemate.event.DeleteTimerEvent;
import com.zenlavex.homemate.event.DeleteUserEvent;
import com.zenlavex.homemate.event.DeviceBindEvent;
import com.zenlavex.homemate.event.DeviceQueryUnbindEvent;
import com.zenlavex.homemate.event.DeviceSearchEvent;
import com.zenlavex.homemate.event.DeviceSettingEvent;
import com.zenlavex.homemate.event.DeviceUnbindEvent;
import com.zenlavex.homemate.event.DistributionBoxCacheDataEvent;
import com.zenlavex.homemate.event.DistributionBoxDataQueryEvent;
import com.zenlavex.homemate.event.DistributionBoxNoticeEvent;
import com.zenlavex.homemate.event.EnableSceneServiceEvent;
import com.zenlavex.homemate.event.FamilyMemberResponseEvent;
import com.zenlavex.homemate.event.GatewayBindingEvent;
import com.zenlavex.homemate.event.GetEmailCodeEvent;
import com.zenlavex.homemate.event.GetSecurityCallCountEvent;
import com.zenlavex.homemate.event.GetSmsCodeEvent;
import com.zenlavex.homemate.event.HeartbeatEvent;
import com.zenlavex.homemate.event.InfoPushEvent;
import com.zenlavex.homemate.event.InviteFamilyMemberEvent;
import com.zenlavex.homemate.event.InviteUserEvent;
import com.zenlavex.homemate.event.LevelDelayTimeEvent;
import com.zenlavex.homemate.event.LogoutEvent;
import com.zenlavex.homemate.event.ModifyCountdownEvent;
import com.zenlavex.homemate.event.ModifyDeviceEvent;
import com.zenlavex.homemate.event.ModifyFloorEvent;
import com.zenlavex.homemate.event.ModifyHomeNameEvent;
import com.zenlavex.homemate.event.ModifyIrKeyEvent;
import com.zenlavex.homemate.event.ModifyNicknameEvent;
import com.zenlavex.homemate.event.ModifyPasswordEvent;
import com.zenlavex.homemate.event.ModifyRoomEvent;
import com.zenlavex.homemate.event.ModifySceneBindEvent;
import com.zenlavex.homemate.event.ModifySceneEvent;
import com.zenlavex.homemate.event.ModifyTimerEvent;
import com.zenlavex.homemate.event.NewDeviceEvent;
import com.zenlavex.homemate.event.NewSecurityEvent;
import com.zenlavex.homemate.event.OOReportEvent;
import com.zenlavex.homemate.event.OffDelayTimeEvent;
import com.zenlavex.homemate.event.PropertyReportEvent;
import com.zenlavex.homemate.event.QueryDataEvent;
import com.zenlavex.homemate.event.QueryFrimwareVersionEvent;
import com.zenlavex.homemate.event.QueryLastMessageEvent;
import com.zenlavex.homemate.event.QuerySearchSpecialDataEvent;
import com.zenlavex.homemate.event.QueryStatisticsEvent;
import com.zenlavex.homemate.event.QueryUserMessageEvent;
import com.zenlavex.homemate.event.QueryWeatherEvent;
import com.zenlavex.homemate.event.QueryWifiDeviceDataEvent;
import com.zenlavex.homemate.event.RegisterEvent;
import com.zenlavex.homemate.event.RequestKeyEvent;
import com.zenlavex.homemate.event.ResetEvent;
import com.zenlavex.homemate.event.ResetPasswordEvent;
import com.zenlavex.homemate.event.SceneBindReportEvent;
import com.zenlavex.homemate.event.SensorAverageEvent;
import com.zenlavex.homemate.event.SensorDataReportEvent;
import com.zenlavex.homemate.event.SensorReportEvent;
import com.zenlavex.homemate.event.SetDistributionBoxMainBreakEvent;
import com.zenlavex.homemate.event.SetFrequentlyModeEvent;
import com.zenlavex.homemate.event.SetLinkageEvent;
import com.zenlavex.homemate.event.SetMessagePushEvent;
import com.zenlavex.homemate.event.SetSecurityWarningEvent;
import com.zenlavex.homemate.event.SetSubDeviceTypeEvent;
import com.zenlavex.homemate.event.StartLearningEvent;
import com.zenlavex.homemate.event.StartLearningResultEvent;
import com.zenlavex.homemate.event.StatusRecordEvent;
import com.zenlavex.homemate.event.StopLearningEvent;
import com.zenlavex.homemate.event.SyscnDataEvent;
import com.zenlavex.homemate.event.ThemeSettingEvent;
import com.zenlavex.homemate.event.ThirdBindEvent;
import com.zenlavex.homemate.event.ThirdRegisterEvent;
import com.zenlavex.homemate.event.ThirdUnbindEvent;
import com.zenlavex.homemate.event.ThirdVerifyEvent;
import com.zenlavex.homemate.event.TokenReportEvent;
import com.zenlavex.homemate.event.UserBindEvent;
import com.zenlavex.homemate.event.WifiUpdateEvent;
import com.zenlavex.homemate.event.bindaction.remote.DeleteRemoteBindReportEvent;
import com.zenlavex.homemate.event.bindaction.remote.NRemoteBindEvent;
import com.zenlavex.homemate.event.bindaction.remote.RemoteBindEvent;
import com.zenlavex.homemate.event.bindaction.remote.RemoteBindEventAction;
import com.zenlavex.homemate.event.bindaction.remote.RemoteBindReportEvent;
import com.zenlavex.homemate.event.clotheshorse.ClotheShorseAllStatusEvent;
import com.zenlavex.homemate.event.clotheshorse.ClotheShorseControlEvent;
import com.zenlavex.homemate.event.clotheshorse.ClotheShorseStatusReportEvent;
import com.zenlavex.homemate.event.clotheshorse.ClotheShorseTimeReportEvent;
import com.zenlavex.homemate.event.clotheshorse.ClotheshorseTimeSetEvent;
import com.zenlavex.homemate.event.danale.DanaleApplyServiceEven;
import com.zenlavex.homemate.event.danale.DanaleGetTokenEvent;
import com.zenlavex.homemate.event.danale.DanaleQueryShareUsersEvent;
import com.zenlavex.homemate.event.danale.DanaleSearchUserNameEvent;
import com.zenlavex.homemate.event.family.AddFamilyEvent;
import com.zenlavex.homemate.event.family.DeleteFamilyEvent;
import com.zenlavex.homemate.event.family.DeleteFamilyUserEvent;
import com.zenlavex.homemate.event.family.InviteFamilyEvent;
import com.zenlavex.homemate.event.family.JoinFamilyAsAdminEvent;
import com.zenlavex.homemate.event.family.JoinFamilyEvent;
import com.zenlavex.homemate.event.family.JoinFamilyResponseEvent;
import com.zenlavex.homemate.event.family.LeaveFamilyEvent;
import com.zenlavex.homemate.event.family.ModifyAdminAuthroityEvent;
import com.zenlavex.homemate.event.family.ModifyAuthroityDeviceEvent;
import com.zenlavex.homemate.event.family.ModifyAuthroityRoomEvent;
import com.zenlavex.homemate.event.family.ModifyAuthroityUserEvent;
import com.zenlavex.homemate.event.family.ModifyFamilyEvent;
import com.zenlavex.homemate.event.family.ModifyFamilyMemberEvent;
import com.zenlavex.homemate.event.family.QueryAdminFamilyEvent;
import com.zenlavex.homemate.event.family.QueryFamilyDeviceAuthroityEvent;
import com.zenlavex.homemate.event.family.QueryFamilyEvent;
import com.zenlavex.homemate.event.family.QueryFamilyInfoEvent;
import com.zenlavex.homemate.event.family.QueryFamilyRoomAuthroityEvent;
import com.zenlavex.homemate.event.family.QueryFamilySceneAuthroityEvent;
import com.zenlavex.homemate.event.family.QueryFamilyUsersEvent;
import com.zenlavex.homemate.event.family.QueryNotificationAuthEvent;
import com.zenlavex.homemate.event.family.RecoveryFamilyEvent;
import com.zenlavex.homemate.event.gateway.HubUpgradeEvent;
import com.zenlavex.homemate.event.gateway.HubUpgradeState;
import com.zenlavex.homemate.event.gateway.UdpSearchGatewayEvent;
import com.zenlavex.homemate.event.lock.AuthCancelUnlockEvent;
import com.zenlavex.homemate.event.lock.AuthClearRecordEvent;
import com.zenlavex.homemate.event.lock.AuthResendUnlockEvent;
import com.zenlavex.homemate.event.lock.AuthSetNameEvent;
import com.zenlavex.homemate.event.lock.AuthUnlockEvent;
import com.zenlavex.homemate.model.base.BaseResult;
import com.zenlavex.homemate.model.danale.DanaleApplyServiceResponeBean;
import com.zenlavex.homemate.model.danale.DanaleGetTokenBean;
import com.zenlavex.homemate.model.danale.DeviceShareBean;
import com.zenlavex.homemate.model.device.DeviceDeletedReportEvent;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.model.login.ClientLogin;
import com.zenlavex.homemate.model.login.LoginParam;
import com.zenlavex.homemate.model.main.MainEvent;
import com.zenlavex.homemate.model.power.DevicePower;
import com.zenlavex.homemate.model.power.QueryPowerEvent;
import com.zenlavex.homemate.model.push.InfoPushMsg;
import com.zenlavex.homemate.sharedPreferences.CacheStore;
import com.zenlavex.homemate.sharedPreferences.CurrentUidStore;
import com.zenlavex.homemate.sharedPreferences.DevicePrefs;
import com.zenlavex.homemate.sharedPreferences.DeviceUpdateTimeCache;
import com.zenlavex.homemate.sharedPreferences.HubSessionCache;
import com.zenlavex.homemate.sharedPreferences.LockCodeCache;
import com.zenlavex.homemate.sharedPreferences.PreferencesReset;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.socket.MinaSocket;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.CmdTool;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.DateUtil;
import com.zenlavex.homemate.util.DeviceUtil;
import com.zenlavex.homemate.util.GatewayTool;
import com.zenlavex.homemate.util.LoadUtil;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.searchgateway.data.WifiInfoCache;
import com.zenlavex.searchgateway.util.HNetUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息分发器
 */
public class CommandDispatcher {

    /**
     * Held for the dispatcher's lifetime. It feeds the preference caches, network checks, login,
     * host storage and the parsers that need a context.
     */
    private Context context;
    /**
     * Singleton DAO fetched once. The new-device, delete-device, property-report, clothes-horse
     * and online-status handlers use it to look up and insert devices.
     */
    private DeviceDao deviceDao;
    /**
     * Singleton DAO for per-device status rows. handlePropertyReport reads a device's previous
     * online state from it before writing new values, and handleOnlineStatus writes online flags
     * into it.
     */
    private DeviceStatusDao deviceStatusDao;
    /**
     * Per-serial load bookkeeping, consulted only when a response carries DATA_CHANGED. isMaxLoad
     * stops repeated reloads for one serial, and isCanLoadAllData decides whether the stored
     * update time is reset before loading.
     */
    private LoadManage loadManage;
    /**
     * Runs the server data load started from the DATA_CHANGED branch. It is the only helper here
     * built per dispatcher with this context rather than fetched as a singleton.
     */
    private LoadHelper loadHelper;

    /**
     * Looks up the singleton DAOs and the load manager once, so no handler has to fetch them again
     * for each message.
     */
    public CommandDispatcher(Context context) {
        this.context = context;
        deviceStatusDao = DeviceStatusDao.getInstance();
        deviceDao = DeviceDao.getInstance();
        loadManage = LoadManage.getInstance();
        loadHelper = new LoadHelper(context);
    }

    /**
     * 分发数据操作
     *
     * @param jsonObject  接收到的消息
     * @param sessionId   登录的sessionId
     * @param localIP     网关的内网ip
     * @param servicePort 网关的端口
     */
    public void dispatchResponse(JSONObject jsonObject, String sessionId, String localIP, int servicePort) {
        // Both catch blocks at the end cover the whole method. A JSON error or runtime exception
        // inside a handler ends that handler, skips the rest of the switch and the status
        // follow-up after it, and is only logged.
        try {
            // The opt getters return defaults instead of throwing. A message without cmd becomes
            // cmd 0 and is routed as a key request. A missing serial becomes -1, and a missing
            // status becomes -1, which no success check (status 0) accepts.
            int cmd = jsonObject.optInt("cmd");
            long serial = jsonObject.optLong("serial", -1L);
            int status = jsonObject.optInt("status", -1);
            String uid = jsonObject.optString("uid");
            // An expired session is dropped before anything is posted. No BaseEvent, no
            // CmdDispatcher callback and no command event reach listeners for this message.
            if (status == ErrorCode.SESSION_EXPIRED) {
                MyLogger.commLog().e("sessionId:" + sessionId + "失效");
                return;
            }
            // 主机没有本地登录成功时返回无权限操作
            if (status == ErrorCode.NO_ADMIN_PERMISSIONS && ProductManager.getInstance().isHubByUid(uid)
                    && !UserManager.isHubLocalLoginSuccess(context, uid)) {
                // This branch only logs: it neither reconnects nor stops dispatch, so the response
                // still takes the normal path below. The log fires only when the message arrived
                // on the session id cached for that hub uid.
                String hubSessionId = HubSessionCache.getSessionId(context, uid);
                if (!TextUtils.isEmpty(hubSessionId) && hubSessionId.equals(sessionId)) {
                    MyLogger.kLog().e(uid + "主机没有本地登录，但用户操作了其他接口导致主机返回无权限操作，通知重连主机");
                }
            }
            // Built once from the header values and passed to the handlers that take a whole
            // BaseEvent (status records, several family events, cache and controller data). Those
            // events therefore carry the cmd, serial, uid and status exactly as received.
            BaseEvent event = new BaseEvent(cmd, serial, uid, status);
            // Posted before the switch. Every message that passes the session check yields the
            // generic BaseEvent and callback first, then whatever command events its handler
            // posts, even for cmd values the switch ignores.
            postBaseResult(cmd, serial, status, uid, jsonObject);
            // Several cmd pairs share a handler, such as 14/73, 17/115, 55/210 and 60/164. Those
            // handlers receive cmd or re-read it from the payload, so the posted event still tells
            // the pair apart.
            switch (cmd) {
                case 0:
                    // Passes the session id through so a returned key is cached against the
                    // session that requested it.
                    postRequestKey(status, serial, jsonObject, sessionId);
                    break;
                case 3:
                    handleQueryStatistics(status, serial, jsonObject);
                    break;
                case 4:
                    handleQueryData(status, serial, jsonObject);
                    break;
                case 5:
                    postDeviceSearch(status, serial, jsonObject);
                    break;
                case 7:
                    postAddFloor(status, serial, jsonObject);
                    break;
                case 8:
                    postAddRoom(status, serial, jsonObject);
                    break;
                case 9:
                    postModifyFloor(status, serial, jsonObject);
                    break;
                case 10:
                    postModifyRoom(status, serial, jsonObject);
                    break;
                case 11:
                    postModifyHomeName(status, serial, jsonObject);
                    break;
                case 12:
                    postDeleteFloor(status, serial, jsonObject);
                    break;
                case 13:
                    postDeleteRoom(status, serial, jsonObject);
                    break;
                case 14:
                case 73:
                    postModifyDevice(cmd, status, serial, jsonObject);
                    break;
                case 15:
                    // Besides posting, this handler updates the gateway's cached online state from
                    // the control result.
                    handleControlDevice(status, serial, jsonObject);
                    break;
                case 17:
                case 115:
                    postAddDevice(status, serial, jsonObject);
                    break;
                case 18:
                    // Writes the devices listed in the response back to the device DAO before the
                    // delete event is posted.
                    handleDeleteDevices(status, serial, jsonObject);
                    break;
                case 19:
                    postAddScene(status, serial, jsonObject);
                    break;
                case 20:
                    postModifyScene(status, serial, jsonObject);
                    break;
                case 21:
                    postDeleteScene(status, serial, jsonObject);
                    break;
                case 22:
                    postAddSceneBind(cmd, status, serial, jsonObject);
                    break;
                case 23:
                    postModifySceneBind(cmd, status, serial, jsonObject);
                    break;
                case 24:
                    postDeleteSceneBind(cmd, status, serial, jsonObject);
                    break;
                case 25:
                    postStartLearning(status, serial, jsonObject);
                    break;
                case 26:
                    postStopLearning(status, serial, jsonObject);
                    break;
                case 28:
                    // The three remote-bind cmds share one poster. Only the action constant
                    // differs, so subscribers can tell add, modify and delete apart by action as
                    // well as by cmd.
                    postRemoteBind(RemoteBindEventAction.ADD, cmd, status, serial, jsonObject);
                    break;
                case 29:
                    postRemoteBind(RemoteBindEventAction.MODIFY, cmd, status, serial, jsonObject);
                    break;
                case 30:
                    postRemoteBind(RemoteBindEventAction.DELETE, cmd, status, serial, jsonObject);
                    break;
                case 31:
                    postReset(status, serial, jsonObject);
                    break;
                case 32:
                    postHeartbeat(status, serial, jsonObject);
                    break;
                case 35:
                    postDeleteUser(status, serial, jsonObject);
                    break;
                case 36:
                    postModifyPassword(status, serial, jsonObject);
                    break;
                case 37:
                    // Takes no status at all: the new-device report is processed whatever status
                    // field the push carries.
                    handleNewDevice(serial, jsonObject);
                    break;
                case 39:
                case 40:
                    postSceneBindReport(status, serial, jsonObject);
                    break;
                case 41:
                    postDeleteSceneBindReport(cmd, status, serial, jsonObject);
                    break;
                case 42:
                    // Property reports update caches and device status rows and may post more than
                    // one event. See handlePropertyReport.
                    handlePropertyReport(status, serial, jsonObject);
                    break;
                case 43:
                    postStartLearningResult(status, serial, jsonObject);
                    break;
                case 44:
                case 45:
                    postRemoteBindReport(status, serial, jsonObject);
                    break;
                case 46:
                    postDeleteRemoteBindReport(cmd, status, serial, jsonObject);
                    break;
                case 47:
                    postClockSync(status, serial, jsonObject);
                    break;
                case 48:
                    postDeviceBind(cmd, status, serial, jsonObject);
                    break;
                case 49:
                    postGetSmsCode(status, serial, jsonObject);
                    break;
                case 50:
                    postCheckSmsCode(status, serial, jsonObject);
                    break;
                case 51:
                    postRegister(status, serial, jsonObject);
                    break;
                case 52:
                    postAddFloorAndRoom(status, serial, jsonObject);
                    break;
                case 53:
                    // Online reports update either one device's flag or the whole gateway's flag,
                    // depending on whether a device id can be found.
                    handleOnlineStatus(status, serial, jsonObject);
                    break;
                case 54:
                    postAddCamera(status, serial, jsonObject);
                    break;
                case 55:
                case 210:
                    postAddTimer(status, cmd, serial, jsonObject);
                    break;
                case 56:
                    postLogout(cmd, status, serial, jsonObject);
                    break;
                case 57:
                case 212:
                    postDeleteTimer(status, cmd, serial, jsonObject);
                    break;
                case 58:
                case 213:
                    postActivateTimer(status, cmd, serial, jsonObject);
                    break;
                case 59:
                case 211:
                    postModifyTimer(status, cmd, serial, jsonObject);
                    break;
                case 60:
                case 164:
                    // Both cmds parse the new linkage and, on success or partial success, store it
                    // before the event is posted.
                    handleAddLinkage(cmd, status, serial, jsonObject);
                    break;
                case 61:
                case 165:
                    // Set-linkage responses also apply their added, modified and deleted
                    // conditions and outputs to the local tables.
                    handleSetLinkage(cmd, status, serial, jsonObject);
                    break;
                case 62:
                case 166:
                    postDeleteLinkage(cmd, status, serial, jsonObject);
                    break;
                case 63:
                    postAddIrKey(status, serial, jsonObject);
                    break;
                case 64:
                    postModifyIrKey(status, serial);
                    break;
                case 65:
                    postDeleteIrKey(status, serial, jsonObject);
                    break;
                case 66:
                    postDeviceQueryUnbind(cmd, status, serial, jsonObject);
                    break;
                case 67:
                    postUserBind(cmd, status, serial, jsonObject);
                    break;
                case 68:
                    postGetEmailCode(status, serial, jsonObject);
                    break;
                case 69:
                    postCheckEmailCode(status, serial, jsonObject);
                    break;
                case 70:
                    postModifyNickname(status, serial, jsonObject);
                    break;
                case 72:
                    postDeviceUnbind(cmd, status, serial, jsonObject);
                    break;
                case 74:
                    postResetPassword(status, serial, jsonObject);
                    break;
                case 76:
                    postWifiUpdate(status, serial, uid, jsonObject);
                    break;
                case 82:
                    // Info pushes use only the context and the raw payload; status and serial are
                    // not passed on.
                    postInfoPush(context, jsonObject);
                    break;
                case 83:
                    postTokenReport(cmd, status, serial, jsonObject);
                    break;
                case 85:
                case 167:
                    // Both cmds reach postActivateLinkage, which always labels its event with cmd
                    // 167.
                    postActivateLinkage(status, serial, jsonObject);
                    break;
                case 86:
                    // localIP and servicePort come from the transport that delivered this message.
                    // The handler stores localIP as the gateway's LAN address.
                    handleUdpSearchGateway(cmd, status, serial, jsonObject, localIP, servicePort);
                    break;
                case 93:
                    postInviteFamilyMember(cmd, status, serial, jsonObject);
                    break;
                case 94:
                    postDeleteFamilyMember(cmd, status, serial, jsonObject);
                    break;
                case 95:
                    postFamilyMemberResponse(cmd, status, serial, jsonObject);
                    break;
                case 97:
                    postSetMessagePush(cmd, status, serial, jsonObject);
                    break;
                case 98:
                    handleClotheShorseControl(status, serial, jsonObject);
                    break;
                case 99:
                    handleClotheShorseStatusReport(status, serial, jsonObject);
                    break;
                case 100:
                    postClotheShorseAllStatus(cmd, status, serial, jsonObject);
                    break;
                case 101:
                    postClotheShorseTimeSet(cmd, status, serial, jsonObject);
                    break;
                case 102:
                    handleClotheShorseTimeReport(status, serial, jsonObject);
                    break;
                case 103:
                    // The whole payload, not a nested field, is mapped onto WeatherInfo, and only
                    // when status is 0. A failed query posts a null weather object.
                    EventBus.getDefault().post(new QueryWeatherEvent(cmd, serial, status,
                            status == 0 ? new Gson().fromJson(jsonObject.toString(), WeatherInfo.class) : null));
                    break;
                case 104:
                    postSetFrequentlyMode(cmd, status, serial, jsonObject);
                    break;
                case 105:
                    handleAuthUnlock(cmd, status, serial, jsonObject);
                    break;
                case 106:
                    postAuthCancelUnlock(cmd, status, serial, jsonObject);
                    break;
                case 107:
                    postAuthSetName(cmd, status, serial, jsonObject);
                    break;
                case 108:
                    postAuthResendUnlock(cmd, status, serial, jsonObject);
                    break;
                case 109:
                    postAddCountdown(status, serial, jsonObject);
                    break;
                case 110:
                    postModifyCountdown(status, serial, jsonObject);
                    break;
                case 111:
                    postDeleteCountdown(status, serial, jsonObject);
                    break;
                case 112:
                    postActivateCountdown(status, serial, jsonObject);
                    break;
                case 113:
                    // Forcing status to 0 makes handleUpdate process every update notice. Because
                    // the local variable is reassigned, the status checks after the switch also
                    // see 0 for cmd 113. The generic BaseEvent above was already posted with the
                    // original status.
                    status = 0;
                    handleUpdate(status, serial, jsonObject);
                    break;
                case 114:
                    postAuthClearRecord(cmd, status, serial, jsonObject);
                    break;
                case 116:
                    handleKKLearned(status, serial, jsonObject);
                    break;
                case 117:
                    postNewSecurity(status, serial, jsonObject);
                    break;
                case 118:
                    postLevelDelayTime(status, serial, jsonObject);
                    break;
                case 119:
                    postOffDelayTime(status, serial, jsonObject);
                    break;
                case 121:
                    postThirdRegister(status, serial, jsonObject);
                    break;
                case 122:
                    postThirdBind(status, serial, jsonObject);
                    break;
                case 123:
                    postThirdVerify(status, serial, jsonObject, localIP);
                    break;
                case 126:
                    postThirdUnbind(status, serial, jsonObject);
                    break;
                case 128:
                    postQueryPower(status, serial, jsonObject);
                    break;
                case 130:
                    // Receives the shared BaseEvent instead of cmd and serial, so the
                    // status-record event carries the header exactly as received.
                    postStatusRecord(event, status, jsonObject);
                    break;
                case 131:
                    postSetSecurityWarning(status, serial, jsonObject);
                    break;
                case 132:
                    postGetSecurityCallCount(status, serial, jsonObject);
                    break;
                case 133:
                    // Cmds 133 and 134, like 135 and 136 below, pass their cmd as a literal. One
                    // handler serves both, and the cmd in the event tells subscribers which
                    // operation answered.
                    postAddModifyTimingGroup(133, status, serial, jsonObject);
                    break;
                case 134:
                    postAddModifyTimingGroup(134, status, serial, jsonObject);
                    break;
                case 135:
                    postDeleteActivateTimingGroup(135, status, serial, jsonObject);
                    break;
                case 136:
                    postDeleteActivateTimingGroup(136, status, serial, jsonObject);
                    break;
                case 137:
                    postDanaleSearchUserName(cmd, serial, status, jsonObject);
                    break;
                case 138:
                    // Called with a hard-coded status of 0. The handler takes the upgrade state
                    // from upgradeStatus in the payload and never reads the response status.
                    postHubUpgradeStatus(0, jsonObject);
                    break;
                case 139:
                    postCollectChannel(139, status, serial, jsonObject);
                    break;
                case 140:
                    postCancelCollectChannel(140, status, serial, jsonObject);
                    break;
                case 141:
                    postInviteUser(141, status, serial);
                    break;
                case 142:
                case 208:
                    postHubUpgradeQuery(cmd, status, serial, jsonObject);
                    break;
                case 143:
                    // Each sensor reading is written to the sensor data table before its event is
                    // posted.
                    handleSensorDataReport(status, serial, jsonObject);
                    break;
                case 144:
                    handleSensorReport(status, serial, jsonObject);
                    break;
                case 147:
                    handleQueryWifiDeviceData(status, serial, jsonObject);
                    break;
                case 148:
                    postDanaleGetToken(cmd, serial, status, jsonObject);
                    break;
                case 149:
                    postAlarmLevelSet(status, serial, jsonObject);
                    break;
                case 150:
                    postBrightnessControl(150, status, uid, serial);
                    break;
                case 151:
                    postClearArm(status, serial, jsonObject);
                    break;
                case 152:
                    postAlarmMuteSet(status, serial, jsonObject);
                    break;
                case 154:
                    EventBus.getDefault().post(new ControllerSortEvent(154, serial, uid, status));
                    break;
                case 155:
                    EventBus.getDefault().post(new ControllerOnOffEvent(155, serial, uid, status));
                    break;
                case 156:
                    EventBus.getDefault().post(new ControllerProtectEvent(156, serial, uid, status));
                    break;
                case 159:
                    postControllerQueryPower(status, serial, jsonObject);
                    break;
                case 162:
                    // Removes the reported device, or the gateway itself, from local storage
                    // before posting.
                    handleDeviceDeleted(status, serial, jsonObject);
                    break;
                case 163:
                    postSensorAverage(status, serial, jsonObject);
                    break;
                case 168:
                    postDanaleApplyService(cmd, serial, status, jsonObject);
                    break;
                case 169:
                    postDistributionBoxData(status, serial, jsonObject);
                    break;
                case 170: {
                    // Stays an empty list when data is missing or JSON null, so subscribers always
                    // receive a non-null list.
                    List distributionBoxCacheList = new ArrayList<>();
                    if (!jsonObject.isNull("data")) {
                        distributionBoxCacheList = ResponseParser.parseDistributionBoxCaches(jsonObject.getJSONArray("data"));
                    }
                    EventBus.getDefault().post(new DistributionBoxCacheDataEvent(event, distributionBoxCacheList));
                    break;
                }
                case 171:
                    handleQueryLastMessage(status, serial, jsonObject);
                    break;
                case 172:
                    handleQueryUserMessage(status, serial, jsonObject);
                    break;
                case 173: {
                    // Parsed without a status check, so failure responses are parsed as well.
                    Family addData = ResponseParser.parseFamily(jsonObject);
                    EventBus.getDefault().post(new AddFamilyEvent(event, addData));
                    break;
                }
                case 174: {
                    Family modifyData = ResponseParser.parseFamily(jsonObject);
                    EventBus.getDefault().post(new ModifyFamilyEvent(event, modifyData));
                    break;
                }
                case 175:
                    EventBus.getDefault().post(new DeleteFamilyEvent(event));
                    break;
                case 176: {
                    // Each name stays null when its key is absent from the payload.
                    String userName = null;
                    String nickname = null;
                    if (jsonObject.has("userName")) {
                        userName = jsonObject.optString("userName");
                    }
                    if (jsonObject.has("nickname")) {
                        nickname = jsonObject.optString("nickname");
                    }
                    EventBus.getDefault().post(new InviteFamilyEvent(event, userName, nickname));
                    break;
                }
                case 178:
                    EventBus.getDefault().post(new FamilyMemberResponseEvent(178, serial, status));
                    break;
                case 179:
                    handleQueryFamilyUsers(status, serial, jsonObject);
                    break;
                case 185:
                    postDeviceSetting(status, serial, jsonObject);
                    break;
                case 191:
                    postAddSceneWithData(status, serial, jsonObject);
                    break;
                case 192:
                    postModifySceneOnReport(status, serial, jsonObject);
                    break;
                case 193:
                    postDeleteSceneReport(status, serial, jsonObject);
                    break;
                case 194:
                    postAddSceneBindWithData(cmd, status, serial, jsonObject);
                    break;
                case 195:
                    postModifySceneBindWithData(cmd, status, serial, jsonObject);
                    break;
                case 196:
                    postDeleteSceneBindWithData(cmd, status, serial, jsonObject);
                    break;
                case 197:
                    postEnableSceneService(status, serial, jsonObject);
                    break;
                case 198:
                    postDanaleQueryShareUsers(cmd, serial, status, jsonObject);
                    break;
                case 201:
                    // For type 0 this response replaces or clears the stored families of the
                    // returned user. See handleQueryFamily.
                    handleQueryFamily(status, serial, jsonObject);
                    break;
                case 202: {
                    String familyUserId = jsonObject.optString("familyUserId");
                    EventBus.getDefault().post(new DeleteFamilyUserEvent(event, familyUserId));
                    break;
                }
                case 203:
                    EventBus.getDefault().post(new LeaveFamilyEvent(event));
                    break;
                case 206: {
                    // Same pattern as cmd 170: an empty list unless data holds an array.
                    List controllerDataList = new ArrayList<>();
                    if (!jsonObject.isNull("data")) {
                        controllerDataList = ResponseParser.parseControllerDatas(jsonObject.getJSONArray("data"));
                    }
                    EventBus.getDefault().post(new ControllerDataQueryEvent(event, controllerDataList));
                    break;
                }
                case 207: {
                    Family member = ResponseParser.parseFamily(jsonObject);
                    EventBus.getDefault().post(new ModifyFamilyMemberEvent(event, member));
                    break;
                }
                case 215:
                    // Besides its own event, a cmd 215 response is kept out of the sticky upgrade
                    // notice sent after the switch.
                    handleGatewayBinding(status, serial, jsonObject);
                    break;
                case 218:
                    EventBus.getDefault().post(new SetSubDeviceTypeEvent(218, serial, status));
                    break;
                case 219: {
                    // Cmds 219, 220 and 221 post the same NRemoteBindEvent type with different
                    // constructor shapes. The shapes are a parsed bind, a parsed bind plus
                    // deleteRemoteBindId, or only remoteBindId.
                    RemoteBind remoteBind = ResponseParser.parseRemoteBind(jsonObject);
                    EventBus.getDefault().post(new NRemoteBindEvent(event, remoteBind));
                    break;
                }
                case 220: {
                    String deleteRemoteBindId = jsonObject.optString("deleteRemoteBindId");
                    RemoteBind remoteBind = ResponseParser.parseRemoteBind(jsonObject);
                    EventBus.getDefault().post(new NRemoteBindEvent(event, remoteBind, deleteRemoteBindId));
                    break;
                }
                case 221: {
                    String remoteBindId = jsonObject.optString("remoteBindId");
                    EventBus.getDefault().post(new NRemoteBindEvent(event, remoteBindId));
                    break;
                }
                case 226:
                    EventBus.getDefault().post(new JoinFamilyEvent(event));
                    break;
                case 227:
                    EventBus.getDefault().post(new JoinFamilyResponseEvent(event));
                    break;
                case 231:
                    // A few cmds post an event built from cmd, serial and status alone, without
                    // uid or payload.
                    EventBus.getDefault().post(new ModifyAdminAuthroityEvent(231, serial, status));
                    break;
                case 232:
                    EventBus.getDefault().post(new JoinFamilyAsAdminEvent(event));
                    break;
                case 234:
                    handleQueryFamilyAuthRoom(status, serial, jsonObject);
                    break;
                case 235:
                    handleQueryFamilyAuthDevice(status, serial, jsonObject);
                    break;
                case 236:
                    handleModifyFamilyAuthRoom(status, serial, jsonObject);
                    break;
                case 237:
                    EventBus.getDefault().post(new ModifyAuthroityDeviceEvent(237, serial, status));
                    break;
                case 240:
                    handleQueryAdminFamily(status, serial, jsonObject);
                    break;
                case 241:
                    handleQueryFamilyInfo(status, serial, jsonObject);
                    break;
                case 245:
                    // 设置配电箱总闸
                    EventBus.getDefault().post(new SetDistributionBoxMainBreakEvent(245, serial, uid, status));
                    break;
                case 250:
                    postQuerySearchSpecialData(status, serial, jsonObject);
                    break;
                case 253:
                    EventBus.getDefault().post(new SyscnDataEvent(253, serial, status));
                    break;
                case 255:
                    EventBus.getDefault().post(new QueryFrimwareVersionEvent(255, serial, status, jsonObject));
                    break;
                case 256:
                    EventBus.getDefault().post(new RecoveryFamilyEvent(event));
                    break;
                case 259:
                    handleQueryFamilyAuthScene(status, serial, jsonObject);
                    break;
                case 260:
                    EventBus.getDefault().post(new ModifyAuthroityUserEvent(260, serial, status));
                    break;
                case 270:
                    postAddRooms(status, serial, jsonObject);
                    break;
                case 271:
                    EventBus.getDefault().post(new ThemeSettingEvent(271, serial, status));
                    break;
                case 276:
                    handleQueryNotificationAuth(status, serial, jsonObject);
                    break;
                default:
                    break;
            }
            // Status follow-up after the switch. DATA_NOT_EXIST starts a full server load for the
            // current user and family, unless CmdTool.dealDataNotExist reports that this cmd deals
            // with the case itself.
            if (status == ErrorCode.DATA_NOT_EXIST && !CmdTool.dealDataNotExist(cmd)) {
                MyLogger.kLog().w(uid + "数据不存在，通知读取数据");
                LoadUtil.noticeLoadServerData(LoadParam.getLoadServerParam(context, UserCache.getCurrentUserId(context),
                        FamilyManager.getCurrentFamilyId()));
            } else if (status != ErrorCode.DEVICE_NOT_BIND_USERID) {
                // DEVICE_NOT_BIND_USERID skips every follow-up branch. Any other status enters
                // this chain, and a status that matches no branch, including 0, does nothing.
                if (status == ErrorCode.GATEWAY_DISCONNECT_SERVER && NetUtil.isWifi(context)
                        && (NetUtil.isLocalLan(context, uid) || MinaSocket.isGatewayConnected(uid))) {
                    MyLogger.commLog().i("Set " + uid + " to local.");
                    // Runs only when the gateway reports its server link down while the phone is
                    // on Wi-Fi and can reach the gateway on the same LAN or through an open
                    // socket. The connect type saved for this uid becomes 0, which the log calls
                    // setting the uid to local.
                    DevicePrefs.saveConnectType(context, uid, 0);
                } else if (status == ErrorCode.DATA_CHANGED) {
                    // Prevents a reload loop: once LoadManage reports this serial has reached its
                    // load limit, only an error is logged and no load starts.
                    if (loadManage.isMaxLoad(serial)) {
                        MyLogger.commLog().e("cmd:" + cmd + " Can not load " + uid + " data because " + serial
                                + " has been loaded more than " + 3 + " count and reset " + uid + "'s latestUpdateTime.");
                    } else {
                        // When LoadManage allows a full load for this serial, the update time
                        // stored for the family's server target is reset first. The load below
                        // then does not start from the previously saved time.
                        if (loadManage.isCanLoadAllData(serial)) {
                            PreferencesReset.resetUpdateTime(context,
                                    LoadTarget.getServerTarget(FamilyManager.getCurrentFamilyId()).getUpdateTimeKey());
                        }
                        LoadParam loadParam = LoadParam.getLoadServerParam(context, UserCache.getCurrentUserId(context),
                                FamilyManager.getCurrentFamilyId());
                        // Ties the load to the request serial, which isMaxLoad and
                        // isCanLoadAllData check on the next DATA_CHANGED for the same serial.
                        loadParam.serial = serial;
                        loadHelper.loadServerData(loadParam);
                    }
                } else if (status == ErrorCode.HUB_UPGRADING) {
                    // Every cmd except 215 posts a sticky MainEvent(4) carrying a HubUpgradeEvent
                    // with serial -1. Because it is sticky, a subscriber that registers later
                    // still receives the last one.
                    if (cmd != 215) {
                        MainEvent mainEvent = new MainEvent(4);
                        mainEvent.setHubUpgradeEvent(new HubUpgradeEvent(uid, -1L, 0, 0));
                        MyLogger.kLog().e("mainEvent:" + mainEvent);
                        EventBus.getDefault().postSticky(mainEvent);
                    }
                } else if (status == ErrorCode.NOT_LOGIN_ERROR) {
                    // Logs into the hub again with the cached user name, that user's cached MD5
                    // password and the current family id. A new ClientLogin is created each time
                    // this status arrives.
                    ClientLogin clientLogin = new ClientLogin(context);
                    String userName = UserCache.getCurrentUserName(context);
                    clientLogin.login(LoginParam.getLoginHubParam(uid, userName,
                            UserCache.getMd5Password(context, userName), FamilyManager.getCurrentFamilyId()));
                } else if (status == ErrorCode.NOT_CHINATELECOM_NET) {
                    // Only posts a dialog notice through MainEvent; nothing else changes.
                    MainEvent.noticeShowChinatelecomDialog();
                }
            }
        } catch (JSONException e) {
            // Strict getters such as getJSONArray, getJSONObject and getInt throw into here when a
            // required key is missing or has the wrong type.
            MyLogger.hlog().e(e);
        } catch (Exception e) {
            // Any other runtime failure in a handler, for example a ClassCastException from an
            // array cast, is logged the same way, and processing of this message ends.
            MyLogger.hlog().e(e);
        }
    }

    /**
     * wifi 设备升级事件
     */
    private void postWifiUpdate(int status, long serial, String uid, JSONObject jsonObject) {
        // Progress is read only on success and the error reason only on failure. Subscribers get
        // either progress with an empty reason, or progress 0 with a reason.
        int progress = 0;
        String errReason = "";
        if (status == 0) {
            if (!jsonObject.isNull("progress")) {
                progress = jsonObject.optInt("progress");
            }
        } else if (!jsonObject.isNull("err_reason")) {
            errReason = jsonObject.optString("err_reason");
        }
        // Always labelled cmd 76. uid is the header uid passed from dispatchResponse, not re-read
        // from the payload.
        EventBus.getDefault().post(new WifiUpdateEvent(76, serial, status, uid, progress, errReason));
    }

    /**
     * 获取手机短信的验证码事件
     */
    private void postGetSmsCode(int status, long serial, JSONObject jsonObject) throws JSONException {
        // Forwards only the outcome; the payload is not read. The email-code and code-check
        // posters below work the same way.
        EventBus.getDefault().post(new GetSmsCodeEvent(49, serial, status));
    }

    /**
     * 获取邮箱的验证码事件
     */
    private void postGetEmailCode(int status, long serial, JSONObject jsonObject) throws JSONException {
        EventBus.getDefault().post(new GetEmailCodeEvent(68, serial, status));
    }

    /**
     * 检验手机短信验证码
     */
    private void postCheckSmsCode(int status, long serial, JSONObject jsonObject) throws JSONException {
        EventBus.getDefault().post(new CheckSmsCodeEvent(50, serial, status));
    }

    /**
     * 检验邮件验证码
     */
    private void postCheckEmailCode(int status, long serial, JSONObject jsonObject) throws JSONException {
        EventBus.getDefault().post(new CheckEmailCodeEvent(69, serial, status));
    }

    /**
     * 用户注册事件
     */
    private void postRegister(int status, long serial, JSONObject jsonObject) throws JSONException {
        String userId = "";
        // userId is taken only on success with a non-null field. Otherwise the event carries an
        // empty string, never null.
        if (status == 0 && !jsonObject.isNull("userId")) {
            userId = jsonObject.optString("userId");
        }
        EventBus.getDefault().post(new RegisterEvent(51, serial, status, userId));
    }

    /**
     * 搜索设备事件
     */
    private void postDeviceSearch(int status, long serial, JSONObject jsonObject) throws JSONException {
        // familyId is forwarded whether or not the search succeeded; optString yields an empty
        // string when it is absent.
        String familyId = jsonObject.optString("familyId");
        EventBus.getDefault().post(new DeviceSearchEvent(5, serial, familyId, status));
    }

    /**
     * 请求key事件
     */
    private void postRequestKey(int status, long serial, JSONObject jsonObject, String sessionId) {
        String key = null;
        if (status == 0) {
            // The key is cached under the session id only on success. A failed request posts the
            // event with a null key and does not touch any key already stored.
            key = jsonObject.optString("key");
            CacheStore.saveKey(context, sessionId, key);
        }
        RequestKeyEvent requestKeyEvent = new RequestKeyEvent(0, serial, status, key, sessionId);
        MyLogger.commLog().d("resquestKey()-event:" + requestKeyEvent);
        EventBus.getDefault().post(requestKeyEvent);
    }

    /**
     * 数据更新通知
     */
    private void handleUpdate(int status, long serial, JSONObject jsonObject) throws JSONException {
        // dispatchResponse always passes 0 here, because it overwrites status for cmd 113. A
        // non-zero value would only be logged.
        if (status != 0) {
            MyLogger.commLog().w("Fail to update data because app received error[" + status + "]");
        } else {
            String uid = "";
            if (!jsonObject.isNull("uid")) {
                uid = jsonObject.optString("uid");
            }
            // The branches below form a priority list, and only the first match runs. A true
            // lastTimeChanged wins over messageType, which wins over tableNameList, then
            // tableName, then a non-empty uid, then the empty-uid case.
            String familyId = jsonObject.optString("familyId");
            if (!jsonObject.isNull("lastTimeChanged") && jsonObject.optBoolean("lastTimeChanged")) {
                // A true lastTimeChanged only refreshes the family's latest messages; no table is
                // reloaded.
                LoadUtil.queryLatestMessages(familyId);
            } else if (!jsonObject.isNull("messageType")) {
                // messageType selects which user-message list is queried for the family.
                LoadUtil.queryUserMessage(jsonObject.optInt("messageType"), familyId);
            } else if (!jsonObject.isNull("tableNameList")) {
                JSONArray tableNameArray = jsonObject.getJSONArray("tableNameList");
                if (tableNameArray != null && tableNameArray.length() > 0) {
                    int length = tableNameArray.length();
                    // Each entry is an object with its own tableName and lastUpdateTime.
                    // statusRecord entries are skipped, and a family entry refreshes the user's
                    // family info instead of loading a table. Every other name goes through the
                    // freshness check in loadSingleTable.
                    for (int i = 0; i < length; i++) {
                        JSONObject tableJson = tableNameArray.getJSONObject(i);
                        String tableName = tableJson.optString("tableName");
                        if (!"statusRecord".equals(tableName)) {
                            if (!TextUtils.isEmpty(tableName) && tableName.equals("family")) {
                                AppTool.getUserFamilyInfo(context);
                            } else {
                                loadSingleTable(familyId, uid, tableJson);
                            }
                        }
                    }
                }
            } else if (!jsonObject.isNull("tableName")) {
                loadSingleTable(familyId, uid, jsonObject);
            } else if (!TextUtils.isEmpty(uid)) {
                // With a non-empty uid, only dataSource 1 causes work. Any other value, including
                // the default 0, ignores the notice.
                if (jsonObject.optInt("dataSource", 0) == 1) {
                    if (isCurrentFamily(familyId)) {
                        LoadUtil.noticeLoadServerData(LoadParam.getLoadServerParam(context,
                                UserCache.getCurrentUserId(context), familyId));
                    } else {
                        // Changes to another family are not loaded. A second BaseResult for cmd
                        // 113 is posted instead, after the first one dispatchResponse already
                        // sent.
                        postBaseResult(113, serial, status, uid, jsonObject);
                    }
                }
            } else if (TextUtils.isEmpty(uid)) {
                // Reached only when uid is empty. Unlike the dataSource branch, this load carries
                // the notice's serial.
                if (isCurrentFamily(familyId)) {
                    LoadParam loadParam = LoadParam.getLoadServerParam(context, UserCache.getCurrentUserId(context), familyId);
                    loadParam.serial = serial;
                    LoadUtil.noticeLoadServerData(loadParam);
                } else {
                    postBaseResult(113, serial, status, uid, jsonObject);
                }
            }
        }
    }

    /**
     * 通用结果事件
     */
    private void postBaseResult(int cmd, long serial, int result, String uid, JSONObject jsonObject) {
        // Wraps the header in a BaseResult, posts it with the raw JSON as a BaseEvent, then
        // invokes the CmdDispatcher callback with the same cmd, result and serial. Both happen on
        // every call, so handleUpdate's extra call notifies listeners a second time for cmd 113.
        BaseResult baseResult = new BaseResult();
        baseResult.cmd = cmd;
        baseResult.uid = uid;
        baseResult.result = result;
        baseResult.serial = serial;
        BaseEvent baseEvent = new BaseEvent(baseResult, jsonObject);
        EventBus.getDefault().post(baseEvent);
        CmdDispatcher.getInstance().dispatchCallback(cmd, result, serial, jsonObject);
    }

    /**
     * 是否是当前家庭
     */
    private boolean isCurrentFamily(String familyId) {
        String curFamilyId = FamilyManager.getCurrentFamilyId();
        // An empty familyId counts as the current family. Example: familyId "" returns true, while
        // "f2" with current id "f1" returns false and logs the mismatch.
        boolean isCurrentFamily = TextUtils.isEmpty(familyId) || familyId.equals(curFamilyId);
        if (!isCurrentFamily) {
            MyLogger.kLog().d(familyId + " family data updated,curFamilyId:" + curFamilyId);
        }
        return isCurrentFamily;
    }

    /**
     * 读取单个表
     */
    private void loadSingleTable(String familyId, String uid, JSONObject jsonObject) throws JSONException {
        String tableName = jsonObject.optString("tableName");
        // The notice's time is read as an int and compared with the cached long time for this
        // family table. A missing lastUpdateTime reads as 0.
        int lastUpdateTime = jsonObject.optInt("lastUpdateTime");
        LoadParam loadParam = LoadParam.getLoadFamilySingleTableParam(context, familyId, tableName);
        long curTime = LoadTableCache.getTableLatestUpdateTime(context,
                loadParam.loadTarget.getUpdateTimeKey());
        // Only strictly newer data is loaded. Example: notice 1200 against cached 1100 starts a
        // single-table load, while 1100 against 1100 is skipped and both values are logged.
        if (lastUpdateTime > curTime) {
            LoadUtil.noticeLoadTable(loadParam);
        } else {
            MyLogger.commLog().w("lastUpdateTime:" + lastUpdateTime + ",curTime:" + curTime);
        }
    }

    /**
     * 修改家庭名称事件
     */
    private void postModifyHomeName(int status, long serial, JSONObject jsonObject) {
        // Reads uid from the payload again rather than taking the header value; both come from the
        // same key.
        String uid = jsonObject.optString("uid");
        EventBus.getDefault().post(new ModifyHomeNameEvent(uid, 11, serial, status));
    }

    /**
     * 添加楼层事件
     */
    private void postAddFloor(int status, long serial, JSONObject jsonObject) throws JSONException {
        // The floor and room handlers parse the entity only for status 0 and otherwise post null.
        // Subscribers must check status before using the entity.
        Floor floor = null;
        if (status == 0) {
            floor = ResponseParser.parseFloor(jsonObject);
        }
        EventBus.getDefault().post(new AddFloorEvent(7, serial, status, floor));
    }

    /**
     * 修改楼层事件
     */
    private void postModifyFloor(int status, long serial, JSONObject jsonObject) throws JSONException {
        Floor floor = null;
        if (status == 0) {
            floor = ResponseParser.parseFloor(jsonObject);
        }
        EventBus.getDefault().post(new ModifyFloorEvent(9, serial, status, floor));
    }

    /**
     * 删除楼层事件
     */
    private void postDeleteFloor(int status, long serial, JSONObject jsonObject) {
        // The id is read only on success; a failed delete posts a null floorId.
        String floorId = null;
        if (status == 0) {
            floorId = jsonObject.optString("floorId");
        }
        EventBus.getDefault().post(new DeleteFloorEvent(12, serial, status, floorId));
    }

    /**
     * 添加楼层和房间的事件
     */
    private void postAddFloorAndRoom(int status, long serial, JSONObject jsonObject) {
        // The raw payload is forwarded unparsed to subscribers.
        EventBus.getDefault().post(new AddFloorAndRoomEvent(52, serial, status, jsonObject));
    }

    /**
     * 添加房间事件
     */
    private void postAddRoom(int status, long serial, JSONObject jsonObject) throws JSONException {
        Room room = null;
        if (status == 0) {
            room = ResponseParser.parseRoom(jsonObject);
        }
        EventBus.getDefault().post(new AddRoomEvent(8, serial, status, room));
    }

    /**
     * 修改房间事件
     */
    private void postModifyRoom(int status, long serial, JSONObject jsonObject) throws JSONException {
        Room room = null;
        if (status == 0) {
            room = ResponseParser.parseRoom(jsonObject);
        }
        EventBus.getDefault().post(new ModifyRoomEvent(10, serial, status, room));
    }

    /**
     * 删除房间事件
     */
    private void postDeleteRoom(int status, long serial, JSONObject jsonObject) throws JSONException {
        String roomId = null;
        if (status == 0) {
            roomId = jsonObject.optString("roomId");
        }
        EventBus.getDefault().post(new DeleteRoomEvent(13, serial, status, roomId));
    }

    /**
     * 删除设备事件
     */
    private void handleDeleteDevices(int status, long serial, JSONObject jsonObject) {
        // Runs for every status. The event is posted last, even when the devices array is missing.
        String uid = jsonObject.optString("uid");
        DeleteDeviceEvent deleteDeviceEvent = new DeleteDeviceEvent(uid, 18, serial, status);
        JSONArray jsonArray = jsonObject.optJSONArray("devices");
        if (jsonArray != null) {
            List deviceList = new ArrayList<>();
            try {
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject json = jsonArray.optJSONObject(i);
                    // Parsed with an empty uid. An entry that still has no uid takes gatewayUID
                    // from the same JSON object.
                    Device device = ResponseParser.parseDevice("", json);
                    if (device != null) {
                        if (StringUtil.isEmpty(device.getUid())) {
                            device.setUid(json.optString("gatewayUID"));
                        }
                        deviceList.add(device);
                    }
                }
            } catch (JSONException e) {
                // A parse error ends the loop early, but the devices collected before it are still
                // written below.
                MyLogger.hlog().e(e);
                e.printStackTrace();
            }
            if (!CollectionUtils.isEmpty(deviceList)) {
                // Skipped for an empty list. The collected entries are written with updateListData
                // rather than removed one by one here.
                DeviceDao.getInstance().updateListData(deviceList);
            }
        }
        EventBus.getDefault().post(deleteDeviceEvent);
    }

    /**
     * 添加设备事件
     */
    private void postAddDevice(int status, long serial, JSONObject jsonObject) throws JSONException {
        Device device = null;
        String uid = jsonObject.optString("uid");
        // cmd is re-read from the payload so the event distinguishes 17 from 115, which both route
        // here.
        int cmd = jsonObject.optInt("cmd");
        if (status == 0) {
            // Uses parseDeviceFields instead of parseDevice, and only for a successful response.
            device = ResponseParser.parseDeviceFields(uid, jsonObject);
        }
        EventBus.getDefault().post(new AddDeviceEvent(cmd, serial, status, device));
    }

    /**
     * 修改设备事件
     */
    private void postModifyDevice(int cmd, int status, long serial, JSONObject jsonObject) {
        String uid = jsonObject.optString("uid");
        String deviceId = jsonObject.optString("deviceId", "");
        EventBus.getDefault().post(new ModifyDeviceEvent(cmd, serial, status, uid, deviceId));
    }

    /**
     * 网关绑定上报
     */
    private void handleGatewayBinding(int status, long serial, JSONObject jsonObject) throws JSONException {
        Gateway gateway = null;
        UserGatewayBind userGatewayBind = null;
        Device device = null;
        List linkageOutputList = null;
        // gatewayUID comes from the payload's uid key. Every parsed object stays null on failure.
        String gatewayUID = jsonObject.optString("uid");
        if (status == 0) {
            JSONObject gatewayJSON = jsonObject.optJSONObject("gateway");
            if (gatewayJSON != null) {
                gateway = ResponseParser.parseGateway(null, gatewayJSON);
            }
            JSONObject userGatewayBindJSON = jsonObject.optJSONObject("userGatewayBind");
            if (userGatewayBindJSON != null) {
                userGatewayBind = ResponseParser.parseUserGatewayBind(userGatewayBindJSON);
            }
            JSONObject deviceJSON = jsonObject.optJSONObject("device");
            // The device needs both its JSON and a parsed gateway, because it is stamped with the
            // gateway's uid.
            if (deviceJSON != null && gateway != null) {
                device = ResponseParser.parseDevice(gateway.getUid(), deviceJSON);
            }
            JSONArray linkageOutputJSON = jsonObject.optJSONArray("linkageOutput");
            // Output parsing depends on the device JSON being present, not on the linkageOutput
            // array. The outputs get a null uid and an empty linkage id.
            if (deviceJSON != null) {
                linkageOutputList = ResponseParser.parseLinkageOutputs(null, "", linkageOutputJSON);
            }
        }
        GatewayBindingEvent bindingEvent = new GatewayBindingEvent(215, serial, status, gatewayUID,
                gateway, userGatewayBind, device, linkageOutputList);
        // Attaches the raw payload so subscribers can read fields not parsed above.
        bindingEvent.setPayloadJson(jsonObject);
        EventBus.getDefault().post(bindingEvent);
    }

    /**
     * 新设备事件
     */
    private void handleNewDevice(long serial, JSONObject jsonObject) throws JSONException {
        MyLogger.commLog().d("newDevice()");
        // The event is built from the last join-in record, the last device entry, the last camera
        // info and all linkage conditions. It is saved through saveNewDeviceData, then posted.
        DeviceJoinIn deviceJoinIn = null;
        Device device = null;
        CameraInfo cameraInfo = null;
        List linkageConditionList = new ArrayList<>();
        String uid = jsonObject.optString("uid");
        boolean needSaveData = true;
        // Only the last element of deviceJoinIn is parsed; earlier records in the array are
        // ignored.
        if (jsonObject.has("deviceJoinIn")) {
            JSONArray deviceJoinInArray = jsonObject.getJSONArray("deviceJoinIn");
            if (deviceJoinInArray != null && deviceJoinInArray.length() > 0) {
                needSaveData = true;
                deviceJoinIn = ResponseParser.parseDeviceJoinIn(uid, deviceJoinInArray.getJSONObject(deviceJoinInArray.length() - 1));
            }
        }
        if (jsonObject.has("device") && needSaveData) {
            JSONArray deviceArray = jsonObject.getJSONArray("device");
            if (deviceArray != null && deviceArray.length() > 0) {
                List fullDeviceList = new ArrayList<>();
                int length = deviceArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject deviceJSON = deviceArray.getJSONObject(i);
                    // device is overwritten on each kept pass, so only the last kept entry goes
                    // into the event and into saveNewDeviceData.
                    Device parsedDevice = ResponseParser.parseDevice(uid, deviceJSON);
                    if (parsedDevice != null) {
                        // An entry without a deviceId is skipped entirely and leaves the
                        // previously assigned device in place.
                        if (TextUtils.isEmpty(parsedDevice.getDeviceId())) {
                            MyLogger.kLog().e("Could not get deviceId by " + deviceJSON);
                            continue;
                        }
                        // Devices of type 8 and BLE locks keep their rows untouched.
                        // deleteNewDevice is called for every other kept device before
                        // saveNewDeviceData inserts it again.
                        if (parsedDevice.getDeviceType() != 8 && !ProductManager.isBLELock(parsedDevice)) {
                            deviceDao.deleteNewDevice(parsedDevice);
                        }
                    }
                    // A null parse result is still assigned and added, so a trailing unparseable
                    // entry leaves device null for the event.
                    device = parsedDevice;
                    fullDeviceList.add(device);
                }
            }
        }
        if (jsonObject.has("linkageCondition") && needSaveData) {
            JSONArray linkageConditionArray = jsonObject.getJSONArray("linkageCondition");
            if (linkageConditionArray != null && linkageConditionArray.length() > 0) {
                int length = linkageConditionArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject linkageJSON = linkageConditionArray.getJSONObject(i);
                    LinkageCondition linkCondition = ResponseParser.parseLinkageCondition(uid, linkageJSON);
                    // A condition without an id is only logged and still added, and so is a null
                    // result.
                    if (linkCondition != null && TextUtils.isEmpty(linkCondition.getLinkageConditionId())) {
                        MyLogger.commLog().e("newDevice()-Could not get linkageCondition by " + linkageJSON);
                    }
                    linkageConditionList.add(linkCondition);
                }
            }
        }
        if (jsonObject.has("deviceStatus") && needSaveData) {
            // Device statuses and frequently used modes are written right here, keyed by the
            // report's uid, before the event is built.
            List deviceStatusList = ResponseParser.parseDeviceStatuses(jsonObject.getJSONArray("deviceStatus"));
            DeviceStatusDao.getInstance().updateListData(deviceStatusList, uid);
        }
        if (jsonObject.has("frequentlyMode") && needSaveData) {
            List frequentlyModeList = ResponseParser.parseFrequentlyModes(jsonObject.getJSONArray("frequentlyMode"));
            new FrequentlyModeDao().updateListData(frequentlyModeList);
        }
        if (jsonObject.has("cameraInfo") && needSaveData) {
            JSONArray cameraInfoArray = jsonObject.getJSONArray("cameraInfo");
            if (cameraInfoArray != null && cameraInfoArray.length() > 0) {
                List cameraInfoList = new ArrayList<>();
                int length = cameraInfoArray.length();
                for (int i = 0; i < length; i++) {
                    // Every camera entry is parsed, but only the last one reaches the event and
                    // saveNewDeviceData.
                    cameraInfo = ResponseParser.parseCameraInfo(uid, cameraInfoArray.getJSONObject(i));
                    cameraInfoList.add(cameraInfo);
                }
            }
        }
        if (needSaveData) {
            NewDeviceEvent newDeviceEvent = new NewDeviceEvent(uid, serial, device, deviceJoinIn, cameraInfo, linkageConditionList);
            // Saving comes before posting, so subscribers that read from the DAOs find the new
            // rows.
            saveNewDeviceData(newDeviceEvent);
            EventBus.getDefault().post(newDeviceEvent);
        } else {
            MyLogger.commLog().w("newDevice()-The device isn't new device.");
        }
    }

    /**
     * 保存新设备上报数据
     */
    private void saveNewDeviceData(NewDeviceEvent newDeviceEvent) {
        String uid = newDeviceEvent.getUid();
        // Nothing is saved without a uid. With no device, only the camera info, if any, is
        // inserted. Join-in records and linkage conditions are saved only alongside a device.
        if (!StringUtil.isEmpty(uid)) {
            Device device = newDeviceEvent.getDevice();
            DeviceJoinIn deviceJoinIn = newDeviceEvent.getDeviceJoinIn();
            if (device == null) {
                CameraInfo cameraInfo = newDeviceEvent.getCameraInfo();
                if (cameraInfo != null) {
                    new CameraInfoDao().insertData(cameraInfo);
                }
            } else {
                // The event's uid overrides whatever uid the parsed device carried.
                device.setUid(uid);
                if (ProductManager.isBLELock(device)) {
                    // Only BLE locks consult the stored row before inserting. Every other device
                    // is inserted without a lookup.
                    Device localDevice = deviceDao.getDevice(device.getDeviceId());
                    if (localDevice != null) {
                        // 本地有蓝牙地址而上报的没有时不替换
                        if (!StringUtil.isEmpty(localDevice.getBlueExtAddr()) && StringUtil.isEmpty(device.getBlueExtAddr())) {
                            MyLogger.hlog().d("本地有带蓝牙地址的设备，新设备上报上来的是无蓝牙地址的，不替换本地的");
                        } else {
                            deviceDao.insertData(device);
                        }
                    } else {
                        deviceDao.insertData(device);
                    }
                } else {
                    deviceDao.insertData(device);
                }
                if (deviceJoinIn != null) {
                    // Saved only in the device branch, after the device row.
                    DeviceJoinInDao.getInstance().insDeviceJoinIn(deviceJoinIn);
                }
                List linkageConditionList = newDeviceEvent.getLinkageConditions();
                if (linkageConditionList != null && linkageConditionList.size() > 0) {
                    LinkageConditionDao.getInstance().updateListData(linkageConditionList);
                }
            }
        }
    }

    /**
     * 删除用户事件
     */
    private void postDeleteUser(int status, long serial, JSONObject jsonObject) {
        // userId comes from the payload; an absent key yields an empty string.
        String userId = jsonObject.optString("userId");
        EventBus.getDefault().post(new DeleteUserEvent(35, serial, status, userId));
    }

    /**
     * 修改密码事件
     */
    private void postModifyPassword(int status, long serial, JSONObject jsonObject) throws JSONException {
        // The event always carries null in its last slot, whatever the payload holds.
        EventBus.getDefault().post(new ModifyPasswordEvent(36, serial, status, null));
    }

    /**
     * 重置密码事件
     */
    private void postResetPassword(int status, long serial, JSONObject jsonObject) throws JSONException {
        EventBus.getDefault().post(new ResetPasswordEvent(74, serial, status));
    }

    /**
     * 用户绑定事件
     */
    private void postUserBind(int cmd, int status, long serial, JSONObject jsonObject) throws JSONException {
        // cmd is passed through from dispatch, so the event carries 67.
        EventBus.getDefault().post(new UserBindEvent(cmd, serial, status));
    }

    /**
     * 修改昵称事件
     */
    private void postModifyNickname(int status, long serial, JSONObject jsonObject) throws JSONException {
        EventBus.getDefault().post(new ModifyNicknameEvent(70, serial, status));
    }

    /**
     * 时钟同步事件
     */
    private void postClockSync(int status, long serial, JSONObject jsonObject) throws JSONException {
        String uid = jsonObject.optString("uid");
        EventBus.getDefault().post(new ClockSyncEvent(47, serial, status, uid));
    }

    /**
     * 设备重置上报事件
     */
    private void postReset(int status, long serial, JSONObject jsonObject) throws JSONException {
        EventBus.getDefault().post(new ResetEvent(31, serial, status));
    }

    /**
     * 查询wifi设备数据
     */
    private void handleQueryWifiDeviceData(int status, long serial, JSONObject jsonObject) throws JSONException {
        String userId;
        // Falls back to the logged-in user's id when the payload lacks userId, and logs the gap.
        if (!jsonObject.isNull("userId")) {
            userId = jsonObject.optString("userId");
        } else {
            MyLogger.commLog().e("queryWifiDeviceData()-json没有userId参数");
            userId = UserCache.getCurrentUserId(context);
        }
        // Page values of -1 and a null table list mark a failed query in the event.
        int tPage = -1;
        int pageIndex = -1;
        long latestTableUpdateTime = 0L;
        List updateTableList = null;
        if (status == 0) {
            tPage = jsonObject.optInt("tPage");
            pageIndex = jsonObject.optInt("pageIndex");
            if (!jsonObject.isNull("tableNameList")) {
                JSONArray tableNameListArray = jsonObject.getJSONArray("tableNameList");
                MyLogger.commLog().d("tableNameListArray:" + tableNameListArray);
                updateTableList = new ArrayList<>();
                int tableCount = tableNameListArray.length();
                for (int i = 0; i < tableCount; i++) {
                    // Each name in tableNameList is also a top-level key holding that table's
                    // rows. A listed name without a matching array makes getJSONArray throw, which
                    // aborts the handler, so no event is posted.
                    String tableName = (String) tableNameListArray.get(i);
                    JSONArray jsonArray = jsonObject.getJSONArray(tableName);
                    // Rows are parsed with a null uid and written to the database at once.
                    // updateTableToDB returns the newest update time of that table's rows.
                    List datas = ResponseParser.parseByType(context, null, tableName, jsonArray);
                    long latestUpdateTime = LoadDataHelper.updateTableToDB(context, null, tableName, datas);
                    // deviceStatus times are left out of the overall maximum. Example: device
                    // 1000, deviceStatus 5000 and scene 1500 give latestTableUpdateTime 1500.
                    if (!"deviceStatus".equals(tableName)) {
                        latestTableUpdateTime = Math.max(latestUpdateTime, latestTableUpdateTime);
                    }
                    MyLogger.kLog().d("tableName:" + tableName + ",tTime:" + latestUpdateTime + ",lastUpdateTime:"
                            + latestTableUpdateTime);
                    // A table named twice is parsed and written twice but listed once in the
                    // event.
                    if (!updateTableList.contains(tableName)) {
                        updateTableList.add(tableName);
                    }
                }
            }
        }
        EventBus.getDefault().post(new QueryWifiDeviceDataEvent(147, serial, status, userId, tPage,
                pageIndex, latestTableUpdateTime, updateTableList));
    }

    /**
     * 查询云端统计表更新项
     */
    private void handleQueryStatistics(int status, long serial, JSONObject jsonObject) throws JSONException {
        String uid = jsonObject.optString("uid");
        // Stays null on failure, so subscribers can tell a failed query (null) from one with
        // nothing to load (an empty map).
        ConcurrentHashMap<String, TableLoadStatistics> tableStatistics = null;
        if (status == 0) {
            tableStatistics = new ConcurrentHashMap<>();
            // Every top-level key is tried as a table name, header keys included;
            // parseTableStatistics filters those out.
            Iterator<String> iterator = jsonObject.keys();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    String tableName = iterator.next();
                    if (!TextUtils.isEmpty(tableName)) {
                        try {
                            ServerTableStatistics statistics = parseTableStatistics(jsonObject, tableName);
                            // Only tables with both a positive row count and a positive page count
                            // are kept. Example: {"device":{"allNum":12,"allPageNum":2}} adds
                            // device with 2 pages and 12 rows, while allNum 0 drops the table.
                            if (statistics != null && statistics.allNum > 0 && statistics.allPageNum > 0) {
                                tableStatistics.put(tableName, new TableLoadStatistics(uid, tableName,
                                        statistics.allPageNum, statistics.allNum));
                            }
                        } catch (JSONException e) {
                            // A key whose value is not an object makes getJSONObject throw. It is
                            // logged as a warning and the loop moves on to the next key.
                            MyLogger.kLog().w(e.getMessage() + "");
                        }
                    }
                }
            }
            MyLogger.commLog().d("queryStatistics()-" + uid + " need to load " + tableStatistics.keys());
        }
        // The current user name is read when the event is posted and travels with the statistics.
        String userName = UserCache.getCurrentUserName(context);
        EventBus.getDefault().post(new QueryStatisticsEvent(uid, userName, 3, serial, status, tableStatistics));
    }

    /**
     * 获取server端表统计数据
     */
    private ServerTableStatistics parseTableStatistics(JSONObject jsonObject, String serverName) throws JSONException {
        ServerTableStatistics tableStatistics = null;
        // Returns null for JSON-null values and for names CmdTool.isCommonJsonWord marks as common
        // fields, so header keys never become table entries.
        if (!jsonObject.isNull(serverName) && !CmdTool.isCommonJsonWord(serverName)) {
            tableStatistics = buildTableStatistics(jsonObject.getJSONObject(serverName));
        }
        return tableStatistics;
    }

    /**
     * 解析服务器表统计信息
     */
    private ServerTableStatistics buildTableStatistics(JSONObject statistics) throws JSONException {
        // Each of the eight counters defaults to 0 when its key is missing or JSON null. Only
        // allNum and allPageNum decide whether handleQueryStatistics keeps the table.
        int addNum = 0;
        if (!statistics.isNull("addNum")) {
            addNum = statistics.optInt("addNum");
        }
        int addPageNum = 0;
        if (!statistics.isNull("addPageNum")) {
            addPageNum = statistics.optInt("addPageNum");
        }
        int modifyNum = 0;
        if (!statistics.isNull("modifyNum")) {
            modifyNum = statistics.optInt("modifyNum");
        }
        int modifyPageNum = 0;
        if (!statistics.isNull("modifyPageNum")) {
            modifyPageNum = statistics.optInt("modifyPageNum");
        }
        int deleteNum = 0;
        if (!statistics.isNull("deleteNum")) {
            deleteNum = statistics.optInt("deleteNum");
        }
        int deletePageNum = 0;
        if (!statistics.isNull("deletePageNum")) {
            deletePageNum = statistics.optInt("deletePageNum");
        }
        int allNum = 0;
        if (!statistics.isNull("allNum")) {
            allNum = statistics.optInt("allNum");
        }
        int allPageNum = 0;
        if (!statistics.isNull("allPageNum")) {
            allPageNum = statistics.optInt("allPageNum");
        }
        return new ServerTableStatistics(addNum, addPageNum, modifyNum, modifyPageNum, deleteNum, deletePageNum,
                allNum, allPageNum);
    }

    /**
     * 根据不同表获取更新的数据并通知更新
     */
    private void handleQueryData(int status, long serial, JSONObject jsonObject) throws JSONException {
        String uid = null;
        // On failure the result still carries uid null, cmd 4, the status, the serial and an empty
        // list. dataType, tableName and the page fields keep the ReadDataResult defaults.
        ReadDataResult loadResult = new ReadDataResult();
        List results = new ArrayList<>();
        if (status == 0) {
            String dataType = null;
            int tPage = -1;
            uid = jsonObject.optString("uid");
            String tableName = jsonObject.optString("tableName");
            int pageIndex = jsonObject.optInt("pageIndex");
            if (!jsonObject.isNull("tPage")) {
                tPage = jsonObject.optInt("tPage");
            }
            List datas = null;
            // Only one list is applied per response, chosen in the order allList, addList,
            // modifyList, deleteList. dataType records which one as "all", "add", "modify" or
            // "delete".
            if (!jsonObject.isNull("allList")) {
                JSONArray allListArray = jsonObject.getJSONArray("allList");
                datas = ResponseParser.parseByType(context, uid, tableName, allListArray);
                dataType = "all";
            } else if (!jsonObject.isNull("addList")) {
                JSONArray addListArray = jsonObject.getJSONArray("addList");
                dataType = "add";
                datas = ResponseParser.parseByType(context, uid, tableName, addListArray);
            } else if (!jsonObject.isNull("modifyList")) {
                JSONArray modifyListArray = jsonObject.getJSONArray("modifyList");
                dataType = "modify";
                datas = ResponseParser.parseByType(context, uid, tableName, modifyListArray);
            } else if (!jsonObject.isNull("deleteList")) {
                JSONArray deleteListArray = jsonObject.getJSONArray("deleteList");
                dataType = "delete";
                datas = ResponseParser.parseByType(context, uid, tableName, deleteListArray);
            }
            // The rows are written before the event is posted, and the newest update time returned
            // by the write goes into the result. If none of the four lists is present, datas is
            // null and dataType stays null.
            long latestTableUpdateTime = LoadDataHelper.updateTableToDB(context, uid, tableName, datas);
            loadResult.dataType = dataType;
            loadResult.latestTableUpdateTime = latestTableUpdateTime;
            loadResult.tableName = tableName;
            loadResult.tPage = tPage;
            loadResult.pageIndex = pageIndex;
            results = datas;
        }
        loadResult.uid = uid;
        loadResult.cmd = 4;
        loadResult.result = status;
        loadResult.serial = serial;
        loadResult.datas = results;
        QueryDataEvent event = new QueryDataEvent(loadResult);
        EventBus.getDefault().post(event);
    }

    /**
     * 控制设备结果
     */
    private void handleControlDevice(int status, long serial, JSONObject jsonObject) throws JSONException {
        // The control event is posted first, then the gateway's cached online state is changed.
        String uid = jsonObject.optString("uid");
        EventBus.getDefault().post(new ControlDeviceEvent(uid, 15, serial, status));
        // Success marks the gateway online. GATEWAY_DISCONNECT_SERVER marks it offline and posts
        // an offline report with no deviceId and online value 0.
        if (status == 0) {
            CurrentUidStore.setGatewayOnline(context, uid);
        } else if (status == ErrorCode.GATEWAY_DISCONNECT_SERVER) {
            CurrentUidStore.setGatewayOffline(context, uid);
            // 设备离线
            EventBus.getDefault().post(new OOReportEvent(uid, null, 0, serial, false));
        }
    }

    /**
     * 控制晾衣架结果
     */
    private void handleClotheShorseControl(int status, long serial, JSONObject jsonObject) throws JSONException {
        String uid = jsonObject.optString("uid");
        EventBus.getDefault().post(new ClotheShorseControlEvent(uid, 98, serial, status));
        if (status == 0) {
            CurrentUidStore.setGatewayOnline(context, uid);
        } else if (status == ErrorCode.DEVICE_OFFLINE || status == ErrorCode.GATEWAY_DISCONNECT_SERVER) {
            // Unlike handleControlDevice, DEVICE_OFFLINE also marks the gateway offline here.
            CurrentUidStore.setGatewayOffline(context, uid);
            // 设备离线
            EventBus.getDefault().post(new OOReportEvent(uid, null, 0, serial, false));
        }
    }

    // 晾衣架时间设置
    private void postClotheShorseTimeSet(int cmd, int status, long serial, JSONObject jsonObject) throws JSONException {
        // No event at all when uid is missing or JSON null.
        if (!jsonObject.isNull("uid")) {
            String uid = jsonObject.optString("uid");
            EventBus.getDefault().post(new ClotheshorseTimeSetEvent(uid, cmd, serial, status));
        }
    }

    /**
     * 授权开锁
     */
    private void handleAuthUnlock(int cmd, int status, long serial, JSONObject jsonObject) throws JSONException {
        // Everything is parsed only when the payload has a uid. Otherwise the event is posted with
        // null data, uid and key.
        String uid = null;
        AuthUnlockData authUnlockData = null;
        DoorUserData doorUserData = null;
        String securityKey = null;
        if (!jsonObject.isNull("uid")) {
            uid = jsonObject.optString("uid");
            // 日志中不输出校验码
            JSONObject logObject = new JSONObject(jsonObject.toString());
            // Only the copy loses the code, so the original payload still holds it for the cache
            // write below.
            logObject.remove("code");
            MyLogger.jLog().d("object=" + logObject.toString());
            if (!jsonObject.isNull("authorizedUnlock")) {
                // authorizedUnlock is read as its string form and mapped by Gson.
                authUnlockData = new Gson().fromJson(jsonObject.optString("authorizedUnlock"), AuthUnlockData.class);
                if (!jsonObject.isNull("code") && authUnlockData != null) {
                    // The cache key joins the current user id, device id and authorized-unlock id
                    // with no separator. Example: "u1", "d9" and "a3" give "u1d9a3".
                    securityKey = jsonObject.optString("code");
                    // 本地存贮校验码信息
                    LockCodeCache.saveCode(UserCache.getCurrentUserId(context)
                            + authUnlockData.getDeviceId() + authUnlockData.getAuthorizedUnlockId(), securityKey);
                }
            }
            if (!jsonObject.isNull("doorUser")) {
                // doorUser is mapped from its string form the same way.
                doorUserData = new Gson().fromJson(jsonObject.optString("doorUser"), DoorUserData.class);
            }
            // On success, the later of the two records' update times is saved as this uid's server
            // time if it is positive. Example: unlock 1500 and door user 1800 save 1800; both 0
            // save nothing.
            if (status == 0 && !TextUtils.isEmpty(uid)) {
                long serverTime = 0L;
                if (authUnlockData != null) {
                    serverTime = authUnlockData.getUpdateTime();
                }
                if (doorUserData != null) {
                    serverTime = Math.max(serverTime, doorUserData.getUpdateTime());
                }
                if (serverTime > 0L) {
                    PreferencesReset.saveServerTime(context, uid, serverTime);
                }
            }
        }
        EventBus.getDefault().post(new AuthUnlockEvent(authUnlockData, doorUserData, cmd, serial, uid, status, securityKey));
    }

    /**
     * The cancel, clear-record, set-name and resend handlers share this shape. Each passes uid, or
     * null when absent, with cmd, serial and status unchanged.
     */
    private void postAuthCancelUnlock(int cmd, int status, long serial, JSONObject jsonObject) throws JSONException {
        String uid = null;
        if (!jsonObject.isNull("uid")) {
            uid = jsonObject.optString("uid");
        }
        EventBus.getDefault().post(new AuthCancelUnlockEvent(cmd, serial, uid, status));
    }

    private void postAuthClearRecord(int cmd, int status, long serial, JSONObject jsonObject) throws JSONException {
        String uid = null;
        if (!jsonObject.isNull("uid")) {
            uid = jsonObject.optString("uid");
        }
        EventBus.getDefault().post(new AuthClearRecordEvent(cmd, serial, uid, status));
    }

    private void postAuthSetName(int cmd, int status, long serial, JSONObject jsonObject) throws JSONException {
        String uid = null;
        if (!jsonObject.isNull("uid")) {
            uid = jsonObject.optString("uid");
        }
        EventBus.getDefault().post(new AuthSetNameEvent(cmd, serial, uid, status));
    }

    private void postAuthResendUnlock(int cmd, int status, long serial, JSONObject jsonObject) throws JSONException {
        String uid = null;
        if (!jsonObject.isNull("uid")) {
            uid = jsonObject.optString("uid");
        }
        EventBus.getDefault().post(new AuthResendUnlockEvent(cmd, serial, uid, status));
    }

    /**
     * 设备属性上报
     */
    private void handlePropertyReport(int status, long serial, JSONObject jsonObject) throws JSONException {
        // A missing or JSON-null deviceId ends the report without any cache write or event.
        if (jsonObject.isNull("deviceId")) {
            MyLogger.commLog().e("json not contain deviceId.");
            return;
        }
        String deviceId = jsonObject.optString("deviceId");
        String uid = jsonObject.optString("uid");
        Device device = deviceDao.getDevice(deviceId);
        // deviceId "0", or a stored device of type 43, is resolved to a concrete device. A found
        // device keeps its own id; otherwise the first stored device of this uid is used. With no
        // stored device, deviceId stays "0" and device stays null.
        if ("0".equals(deviceId) || device != null && device.getDeviceType() == 43) {
            if (device != null) {
                deviceId = device.getDeviceId();
            } else {
                List allDevices = deviceDao.getAllDevices(uid);
                if (CollectionUtils.isNotEmpty(allDevices)) {
                    device = (Device) allDevices.get(0);
                    deviceId = device.getDeviceId();
                }
            }
        }
        long updateTime;
        // The update time is in milliseconds: updateTimeSec times 1000, else the parsed updateTime
        // date string, else now. Example: updateTimeSec 1700000000 gives 1700000000000.
        if (!jsonObject.isNull("updateTimeSec")) {
            updateTime = jsonObject.optLong("updateTimeSec") * 1000L;
        } else if (!jsonObject.isNull("updateTime")) {
            updateTime = DateUtil.dateStrToMillisecond(jsonObject.optString("updateTime"));
        } else {
            updateTime = System.currentTimeMillis();
        }
        // Both timestamps are cached even when no device is found below.
        DeviceUpdateTimeCache.saveUpdateTime(uid, deviceId, updateTime);
        DeviceUpdateTimeCache.saveReceiveTime(uid, deviceId, System.currentTimeMillis());
        if (device != null) {
            int statusType = jsonObject.optInt("statusType");
            int value1 = jsonObject.optInt("value1");
            int value2 = jsonObject.optInt("value2");
            int value3 = jsonObject.optInt("value3");
            int value4 = 0;
            // value1 to value3 read 0 when missing, through optInt. value4 and alarmType also
            // default to 0.
            if (!jsonObject.isNull("value4")) {
                value4 = jsonObject.optInt("value4");
            }
            int alarmType = 0;
            if (!jsonObject.isNull("alarmType")) {
                alarmType = jsonObject.optInt("alarmType");
            }
            // 配电箱和漏电保护器
            if (statusType == 64 || statusType == 104) {
                // value1 selects which distribution-box field receives value2. Example: value1
                // 4178 writes value2 into currentOverload, and value1 16 updates the mains alarm
                // mask with the update time.
                if (value1 == 4178) {
                    DistributionBoxDao.getInstance().updateData(deviceId, "currentOverload", value2);
                } else if (value1 == 4179) {
                    DistributionBoxDao.getInstance().updateData(deviceId, "voltageOverload", value2);
                } else if (value1 == 16) {
                    DistributionBoxDao.getInstance().updateMainsAlarmMask(deviceId, value2, updateTime);
                }
                // Only statusType 104 also maps readings into mainsCurrent, power, mainsVoltage
                // and AlarmMask_16bit.
                if (statusType == 104) {
                    if (value1 == 4161) {
                        DistributionBoxDao.getInstance().updateData(deviceId, "mainsCurrent", value2);
                    } else if (value1 == 4162) {
                        DistributionBoxDao.getInstance().updateData(deviceId, "power", value2);
                    } else if (value1 == 0) {
                        DistributionBoxDao.getInstance().updateData(deviceId, "mainsVoltage", value2);
                    } else if (value1 == 4188) {
                        DistributionBoxDao.getInstance().updateData(deviceId, "AlarmMask_16bit", value2);
                    }
                }
                EventBus.getDefault().post(new DistributionBoxNoticeEvent());
                // These reports stop here. Only the notice event is posted: no device status
                // write, no PropertyReportEvent and no online update follow.
                return;
            }
            PayloadData payloadData = null;
            if (!jsonObject.isNull("payload")) {
                // If Gson yields null, an empty PayloadData is used, so payloadData is non-null
                // whenever the payload key is present. The raw payload object is attached as well.
                payloadData = new Gson().fromJson(jsonObject.optString("payload"), PayloadData.class);
                if (payloadData == null) {
                    payloadData = new PayloadData();
                }
                payloadData.setPayloadJSON(jsonObject.optJSONObject("payload"));
                if (payloadData != null
                        && DoorUserDao.getInstance().getDoorUser(payloadData.getDeviceId(), payloadData.getAuthorizedId()) == null) {
                }
            }
            // Read before the status write below, so it reflects whether the device was offline
            // before this report.
            boolean online = deviceStatusDao.isOnline(deviceId);
            DeviceStatus deviceStatus;
            // For statusType 107 on a BLE lock, value3 is always stored as -1. value1 is also
            // stored as -1 when the payload's authorizedId is 65535 or value1 is 10, 11 or 12.
            if (statusType == 107 && ProductManager.isBLELock(device)) {
                if (payloadData != null && payloadData.getAuthorizedId() == 65535
                        || value1 == 10 || value1 == 11 || value1 == 12) {
                    deviceStatus = deviceStatusDao.updDeviceStatus(uid, deviceId, -1, value2, -1, value4, alarmType, 1, updateTime);
                } else {
                    deviceStatus = deviceStatusDao.updDeviceStatus(uid, deviceId, value1, value2, -1, value4, alarmType, 1, updateTime);
                }
                // After the write, BleLockRecordObserver is asked to check the lock for a status
                // change in the current family.
                BleLockRecordObserver.getInstance().checkBleLockStatusChange(FamilyManager.getCurrentFamilyId(), device);
            } else {
                deviceStatus = deviceStatusDao.updDeviceStatus(uid, deviceId, value1, value2, value3, value4, alarmType, 1, updateTime);
            }
            // A positive update time is also set on the returned object, so the posted status
            // carries the report's time.
            if (deviceStatus != null && updateTime > 0L) {
                deviceStatus.setUpdateTime(updateTime);
            }
            if (deviceStatus != null) {
                EventBus.getDefault().post(new PropertyReportEvent(42, serial, status, uid, deviceId, statusType,
                        device.getDeviceType(), device.getAppDeviceId(), value1, value2, value3, value4, alarmType,
                        payloadData, device, deviceStatus));
            } else {
                MyLogger.commLog().e("deviceStatus is null.");
            }
            // A report from a device that was offline marks the gateway online and posts an online
            // report, value 1, for the device.
            if (!online) {
                MyLogger.kLog().d(deviceId + " is offline before,set it online now.");
                CurrentUidStore.setGatewayOnline(context, uid);
                EventBus.getDefault().post(new OOReportEvent(uid, device.getDeviceId(), 1, serial, false));
            }
        } else {
            MyLogger.commLog().w("Not found the device which deviceId is " + deviceId + ",uid is " + uid);
        }
    }

    private void handleClotheShorseStatusReport(int status, long serial, JSONObject payloadJsonObject) throws JSONException {
        MyLogger.commLog().i("ProcessPayload clotheShorseStatusReport():payloadJsonObject=" + payloadJsonObject);
        String uid = payloadJsonObject.optString("uid");
        // Uses has(), so a deviceId key holding JSON null passes this check, unlike in
        // handlePropertyReport.
        if (!payloadJsonObject.has("deviceId")) {
            MyLogger.commLog().e("clotheShorseReport()-json not contain deviceId.");
            return;
        }
        String deviceId = payloadJsonObject.optString("deviceId");
        // Only known devices are stored. The status row is written before the two events, and the
        // control event carries status 0 and the deviceId whatever the report's status.
        if (deviceDao.getDevice(deviceId) != null) {
            ClotheShorseAllStatus clotheShorseAllStatus = ResponseParser.parseClotheShorseAllStatus(payloadJsonObject);
            new ClotheShorseStatusDao().insertData(clotheShorseAllStatus);
            EventBus.getDefault().post(new ClotheShorseStatusReportEvent(clotheShorseAllStatus, 99, serial, status));
            EventBus.getDefault().post(new ClotheShorseControlEvent(uid, 99, serial, 0, deviceId));
        } else {
            MyLogger.commLog().e("clotheShorseReport()-Not found the device which deviceId is " + deviceId);
        }
    }

    private void handleClotheShorseTimeReport(int status, long serial, JSONObject payloadJsonObject) throws JSONException {
        if (!payloadJsonObject.has("deviceId")) {
            MyLogger.commLog().e("clotheShorseTimeReport()-json not contain deviceId.");
            return;
        }
        // Unlike the status report, no device lookup happens before the countdown is stored.
        ClotheShorseCountdown clotheShorseCountdown = ResponseParser.parseClotheShorseCountdown(payloadJsonObject);
        new ClotheShorseCountdownDao().insertData(clotheShorseCountdown);
        EventBus.getDefault().post(new ClotheShorseTimeReportEvent(clotheShorseCountdown, 102, serial, status));
    }

    /**
     * 万能遥控学习成功上报
     */
    private void handleKKLearned(int status, long serial, JSONObject payloadJsonObject) throws JSONException {
        // kkDevice and kkIr are each stored only when present. The event always carries status 0,
        // not the incoming status.
        if (!payloadJsonObject.isNull("kkDevice")) {
            KKDevice kkDevice = ResponseParser.parseKkDevice(payloadJsonObject.optString("kkDevice"));
            KKDeviceDao.getInstance().insertData(kkDevice);
        }
        if (!payloadJsonObject.isNull("kkIr")) {
            KKIr kkIr = ResponseParser.parseKkIr(payloadJsonObject.optString("kkIr"));
            KKIrDao.getInstance().insertData(kkIr);
        }
        EventBus.getDefault().post(new AlloneLearnedEvent(116, serial, 0));
    }

    /**
     * 设备上下线状态上报
     */
    private void handleOnlineStatus(int status, long serial, JSONObject jsonObject) throws JSONException {
        String uid = jsonObject.optString("uid");
        String deviceId = jsonObject.optString("deviceId");
        // A missing online field reads as 0, which counts as offline below.
        int onlineStatus = jsonObject.optInt("online");
        // MixPad状态改变,更新deviceId
        if (!TextUtils.isEmpty(uid) && TextUtils.isEmpty(deviceId) && ProductManager.isMixPadHub(context, uid)) {
            // Only for a hub uid whose report has no deviceId. The device found for that uid, if
            // any, supplies the id.
            Device mixPadDevice = DeviceDao.getInstance().getMixPadDevice(uid);
            if (mixPadDevice != null) {
                deviceId = mixPadDevice.getDeviceId();
            }
            MyLogger.kLog().d("MixPad status changed." + mixPadDevice);
        }
        // A deviceId updates that device's online flag. Without one, a non-empty uid updates the
        // gateway instead: 1 means online, any other value offline.
        if (!TextUtils.isEmpty(deviceId)) {
            deviceStatusDao.updDeviceOnline(deviceId, onlineStatus);
        } else if (!TextUtils.isEmpty(uid)) {
            if (onlineStatus == 1) {
                CurrentUidStore.setGatewayOnline(context, uid);
            } else {
                CurrentUidStore.setGatewayOffline(context, uid);
            }
        }
        // For non-hub uids the report is posted only when the device is known and its type uses
        // real online status; hub uids always post. The last argument is true here, while the
        // other OOReportEvents in this class pass false.
        if (!ProductManager.getInstance().isHubByUid(uid)) {
            Device device = deviceDao.getDevice(deviceId);
            if (device == null || !DeviceUtil.isUseRealOnlineStatusDevice(device.getDeviceType())) {
                return;
            }
        }
        EventBus.getDefault().post(new OOReportEvent(uid, deviceId, onlineStatus, serial, true));
    }

    /**
     * 开始学习事件
     */
    private void postStartLearning(int status, long serial, JSONObject jsonObject) throws JSONException {
        String uid = jsonObject.optString("uid");
        // The remap only changes the posted event. dispatchResponse's own status variable keeps
        // the original code.
        if (status == ErrorCode.STORAGE_FULL_ERROR) {
            status = ErrorCode.STORAGE_SPACE_IS_FULL;
        }
        EventBus.getDefault().post(new StartLearningEvent(uid, 25, serial, status));
    }

    /**
     * 停止学习事件
     */
    private void postStopLearning(int status, long serial, JSONObject jsonObject) throws JSONException {
        String uid = jsonObject.optString("uid");
        EventBus.getDefault().post(new StopLearningEvent(uid, 26, serial, status));
    }

    /**
     * 学习结果事件
     */
    private void postStartLearningResult(int status, long serial, JSONObject jsonObject) throws JSONException {
        DeviceIr deviceIr = null;
        String uid = jsonObject.optString("uid");
        if (status == 0) {
            // The learned code is parsed only on success.
            deviceIr = ResponseParser.parseDeviceIr(uid, jsonObject);
        }
        EventBus.getDefault().post(new StartLearningResultEvent(43, uid, serial, status, deviceIr));
    }

    /**
     * 添加定时事件
     */
    private void postAddTimer(int status, int cmd, long serial, JSONObject jsonObject) throws JSONException {
        Timing timing = null;
        if (status == 0) {
            timing = ResponseParser.parseTiming(jsonObject);
        }
        // cmd is 55 or 210, as routed; the timing is parsed only on success.
        EventBus.getDefault().post(new AddTimerEvent(cmd, serial, status, timing));
    }

    /**
     * 修改定时事件
     */
    private void postModifyTimer(int status, int cmd, long serial, JSONObject jsonObject) throws JSONException {
        // The modify, delete and activate timer handlers forward only the outcome under the routed
        // cmd and do not read the payload.
        EventBus.getDefault().post(new ModifyTimerEvent(cmd, serial, status));
    }

    /**
     * 删除定时事件
     */
    private void postDeleteTimer(int status, int cmd, long serial, JSONObject jsonObject) throws JSONException {
        EventBus.getDefault().post(new DeleteTimerEvent(cmd, serial, status));
    }

    /**
     * 激活定时事件
     */
    private void postActivateTimer(int status, int cmd, long serial, JSONObject jsonObject) throws JSONException {
        EventBus.getDefault().post(new ActivateTimerEvent(cmd, serial, status));
    }

    /**
     * 添加倒计时事件
     */
    private void postAddCountdown(int status, long serial, JSONObject jsonObject) throws JSONException {
        Countdown countdown = null;
        if (status == 0) {
            // The countdown is stamped with the payload uid and parsed only on success.
            countdown = ResponseParser.parseCountdown(jsonObject.optString("uid"), jsonObject);
        }
        EventBus.getDefault().post(new AddCountdownEvent(109, serial, status, countdown));
    }

    /**
     * 修改倒计时事件
     */
    private void postModifyCountdown(int status, long serial, JSONObject jsonObject) throws JSONException {
        Countdown countdown = null;
        if (status == 0) {
            countdown = ResponseParser.parseCountdown(jsonObject.optString("uid"), jsonObject);
        }
        EventBus.getDefault().post(new ModifyCountdownEvent(110, serial, status, countdown));
    }

    /**
     * 删除倒计时事件
     */
    private void postDeleteCountdown(int status, long serial, JSONObject jsonObject) throws JSONException {
        EventBus.getDefault().post(new DeleteCountdownEvent(111, serial, status));
    }

    /**
     * 激活倒计时事件
     */
    private void postActivateCountdown(int status, long serial, JSONObject jsonObject) throws JSONException {
        // Defaults to the current UTC time from DateUtil. updateTimeSec replaces it when present,
        // and getInt throws if that value is not numeric.
        int startTime = DateUtil.getUTCTime();
        if (jsonObject.has("updateTimeSec")) {
            startTime = jsonObject.getInt("updateTimeSec");
        }
        EventBus.getDefault().post(new ActivateCountdownEvent(112, serial, status, startTime));
    }

    /**
     * 激活联动事件
     */
    private void postActivateLinkage(int status, long serial, JSONObject jsonObject) throws JSONException {
        // Each field has a default when absent. getString and getInt throw when a present value
        // has the wrong type.
        String uid = "";
        String linkageId = "";
        int updateTime = 0;
        if (jsonObject.has("uid")) {
            uid = jsonObject.getString("uid");
        }
        if (jsonObject.has("linkageId")) {
            linkageId = jsonObject.getString("linkageId");
        }
        if (jsonObject.has("updateTime")) {
            updateTime = jsonObject.getInt("updateTime");
        }
        // Always labelled cmd 167, so responses that arrived as cmd 85 reach subscribers as 167.
        EventBus.getDefault().post(new ActivateLinkageEvent(167, serial, status, uid, linkageId, updateTime));
    }

    /**
     * 主机布防撤防
     */
    private void postNewSecurity(int status, long serial, JSONObject jsonObject) throws JSONException {
        String familyId = jsonObject.optString("familyId");
        List offLineList = new ArrayList<>();
        int hubCount = 0;
        // hubCount and offLineList are read only when both are present; otherwise hubCount 0 and
        // an empty list are posted. The list is mapped to strings by Gson.
        if (!jsonObject.isNull("hubCount") && !jsonObject.isNull("offLineList")) {
            hubCount = jsonObject.optInt("hubCount");
            JSONArray jsonArray = jsonObject.optJSONArray("offLineList");
            offLineList = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<String>>() {
            }.getType());
        }
        EventBus.getDefault().post(new NewSecurityEvent(117, serial, familyId, status, hubCount, (ArrayList) offLineList));
    }

    /**
     * 设置延时布防时间
     */
    private void postLevelDelayTime(int status, long serial, JSONObject jsonObject) throws JSONException {
        String uid = jsonObject.optString("uid");
        EventBus.getDefault().post(new LevelDelayTimeEvent(118, serial, uid, status));
    }

    /**
     * 设置延时撤防时间
     */
    private void postOffDelayTime(int status, long serial, JSONObject jsonObject) throws JSONException {
        String uid = jsonObject.optString("uid");
        EventBus.getDefault().post(new OffDelayTimeEvent(119, serial, uid, status));
    }

    /**
     * 第三方账号注册
     */
    private void postThirdRegister(int status, long serial, JSONObject jsonObject) throws JSONException {
        Account account = null;
        ThirdAccount thirdAccount = null;
        if (status == 0) {
            // On success both account and thirdAccount objects are required. A missing one throws,
            // and no event is posted.
            account = ResponseParser.parseAccount(jsonObject.getJSONObject("account"));
            thirdAccount = ResponseParser.parseThirdAccount(null, jsonObject.getJSONObject("thirdAccount"));
        }
        EventBus.getDefault().post(new ThirdRegisterEvent(121, serial, status, account, thirdAccount));
    }

    /**
     * 获取历史记录数据
     */
    private void postStatusRecord(BaseEvent baseEvent, int status, JSONObject jsonObject) throws JSONException {
        List statusRecords = null;
        if (status == 0) {
            // On success statusRecordList is required; on failure the event carries a null list.
            statusRecords = ResponseParser.parseStatusRecords(jsonObject.getJSONArray("statusRecordList"));
        }
        EventBus.getDefault().post(new StatusRecordEvent(baseEvent, statusRecords));
    }

    /**
     * 查询设备功率
     */
    private void postQueryPower(int status, long serial, JSONObject jsonObject) throws JSONException {
        String uid = null;
        if (!jsonObject.isNull("uid")) {
            uid = jsonObject.optString("uid");
        }
        String deviceId = null;
        if (!jsonObject.isNull("deviceId")) {
            deviceId = jsonObject.optString("deviceId");
        }
        DevicePower power = null;
        // All four readings are kept as strings, and missing ones become empty strings. On failure
        // power is null while uid and deviceId are still passed.
        if (status == 0) {
            String pow = jsonObject.optString("power");
            String factor = jsonObject.optString("powerFactor");
            String cur = jsonObject.optString("current");
            String voltage = jsonObject.optString("voltage");
            power = new DevicePower();
            power.setUid(uid);
            power.setDeviceId(deviceId);
            power.setPower(pow);
            power.setPowerFactor(factor);
            power.setCurrent(cur);
            power.setVoltage(voltage);
        }
        EventBus.getDefault().post(new QueryPowerEvent(128, serial, uid, deviceId, status, power));
    }

    /**
     * 第三方账号绑定
     */
    private void postThirdBind(int status, long serial, JSONObject jsonObject) throws JSONException {
        ThirdAccount thirdAccount = null;
        if (status == 0) {
            thirdAccount = ResponseParser.parseThirdAccount(null, jsonObject.getJSONObject("thirdAccount"));
        }
        EventBus.getDefault().post(new ThirdBindEvent(122, serial, status, thirdAccount));
    }

    /**
     * 第三方账号校验，成功后保存服务器地址
     */
    private void postThirdVerify(int status, long serial, JSONObject jsonObject, String host) throws JSONException {
        // host is the localIP of the connection that carried the response. On success with a
        // non-empty userId, it is saved as that user's host and as the current server host. The
        // password is forwarded as received.
        String userId = null;
        String password = null;
        if (status == 0) {
            userId = jsonObject.optString("userId");
            password = jsonObject.optString("password");
            if (!TextUtils.isEmpty(userId)) {
                HostManager.saveHost(context, userId, host);
                HostManager.saveCurrentServerHost(host);
            }
        }
        EventBus.getDefault().post(new ThirdVerifyEvent(123, serial, status, userId, password));
    }

    /**
     * 第三方账号解绑
     */
    private void postThirdUnbind(int status, long serial, JSONObject jsonObject) throws JSONException {
        EventBus.getDefault().post(new ThirdUnbindEvent(126, serial, status));
    }

    /**
     * 设置安防告警
     */
    private void postSetSecurityWarning(int status, long serial, JSONObject jsonObject) throws JSONException {
        String secWarningId = "";
        // The key is read with this exact spelling, "secWarnindId". Absent values give an empty
        // id, type 0 and time 0.
        if (!jsonObject.isNull("secWarnindId")) {
            secWarningId = jsonObject.optString("secWarnindId");
        }
        int warningType = 0;
        if (!jsonObject.isNull("warningType")) {
            warningType = jsonObject.optInt("warningType");
        }
        long updateTime = 0L;
        if (!jsonObject.isNull("updateTime")) {
            // Converted from a date string to milliseconds.
            updateTime = DateUtil.dateStrToMillisecond(jsonObject.optString("updateTime"));
        }
        List addList = new ArrayList<>();
        // Each member list is empty unless its array is present.
        if (!jsonObject.isNull("warningMemberAddList")) {
            addList = ResponseParser.parseWarningMembers(jsonObject.getJSONArray("warningMemberAddList"));
        }
        List modifyList = new ArrayList<>();
        if (!jsonObject.isNull("warningMemberModifyList")) {
            modifyList = ResponseParser.parseWarningMembers(jsonObject.getJSONArray("warningMemberModifyList"));
        }
        List deleteList = new ArrayList<>();
        if (!jsonObject.isNull("warningMemberDeleteList")) {
            deleteList = ResponseParser.parseWarningMembers(jsonObject.getJSONArray("warningMemberDeleteList"));
        }
        EventBus.getDefault().post(new SetSecurityWarningEvent(131, serial, status, secWarningId, warningType,
                updateTime, addList, modifyList, deleteList));
    }

    /**
     * 获取安防剩余呼叫次数
     */
    private void postGetSecurityCallCount(int status, long serial, JSONObject jsonObject) throws JSONException {
        SecLeftCallCount secLeftCallCount = null;
        if (status == 0) {
            // Parsed only on success, with the context passed to the parser.
            secLeftCallCount = ResponseParser.parseSecLeftCallCount(context, jsonObject);
        }
        EventBus.getDefault().post(new GetSecurityCallCountEvent(132, serial, status, secLeftCallCount));
    }

    /**
     * 主机升级状态上报
     */
    private void postHubUpgradeStatus(int status, JSONObject jsonObject) throws JSONException {
        // status is unused. The state comes from upgradeStatus in the payload and is posted, not
        // sticky, inside MainEvent(4).
        String uid = null;
        if (!jsonObject.isNull("uid")) {
            uid = jsonObject.optString("uid");
        }
        int upgradeStatus = jsonObject.optInt("upgradeStatus");
        HubUpgradeEvent hubUpgradeEvent = new HubUpgradeEvent(uid, 138, upgradeStatus);
        MainEvent mainEvent = new MainEvent(4);
        mainEvent.setHubUpgradeEvent(hubUpgradeEvent);
        EventBus.getDefault().post(mainEvent);
    }

    /**
     * 主机升级状态查询
     */
    private void postHubUpgradeQuery(int cmd, int status, long serial, JSONObject jsonObject) throws JSONException {
        String uid = null;
        if (!jsonObject.isNull("uid")) {
            uid = jsonObject.optString("uid");
        }
        // Starts with upgradeStatus -1. Cmd 142 fills a single status. Any other cmd, 208 as
        // routed, reads the upgradeStatuses array, which must be present for the toString call.
        HubUpgradeEvent hubUpgradeEvent = new HubUpgradeEvent(uid, serial, status, -1);
        hubUpgradeEvent.setCmd(cmd);
        if (status == 0) {
            if (cmd == 142) {
                hubUpgradeEvent.setUpgradeStatus(jsonObject.optInt("upgradeStatus"));
            } else {
                // 多个主机的查询结果是数组
                JSONArray jsonArray = jsonObject.optJSONArray("upgradeStatuses");
                List hubUpgradeStateList = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<HubUpgradeState>>() {
                }.getType());
                if (Conf.MODE_DEVELOP) {
                }
                hubUpgradeEvent.setHubUpgradeStates(hubUpgradeStateList);
            }
        }
        EventBus.getDefault().post(hubUpgradeEvent);
    }

    /**
     * 控制器功率查询
     */
    private void postControllerQueryPower(int status, long serial, JSONObject jsonObject) throws JSONException {
        String uid = null;
        if (!jsonObject.isNull("uid")) {
            uid = jsonObject.optString("uid");
        }
        // An empty list unless data holds an array; uid is null when absent.
        List powerList = new ArrayList<>();
        if (!jsonObject.isNull("data")) {
            powerList = ResponseParser.parseControllerPowers(jsonObject.getJSONArray("data"));
        }
        EventBus.getDefault().post(new ControllerQueryPowerEvent(159, serial, uid, status, powerList));
    }

    /**
     * 配电箱数据查询
     */
    private void postDistributionBoxData(int status, long serial, JSONObject jsonObject) throws JSONException {
        String uid = null;
        if (!jsonObject.isNull("uid")) {
            uid = jsonObject.optString("uid");
        }
        DistributionBoxData distributionBoxData = null;
        if (status == 0) {
            // Parses the whole payload string, and only on success.
            distributionBoxData = ResponseParser.parseDistributionBox(jsonObject.toString());
        }
        EventBus.getDefault().post(new DistributionBoxDataQueryEvent(169, serial, uid, status, distributionBoxData));
    }

    /**
     * 设备删除上报事件
     */
    private void handleDeviceDeleted(int status, long serial, JSONObject jsonObject) throws JSONException {
        String uid = null;
        if (!jsonObject.isNull("uid")) {
            uid = jsonObject.optString("uid");
        }
        String deviceId = null;
        // A deviceId removes that one device. Without it, a non-empty uid removes the Wi-Fi device
        // or hub in the current family. The report event is posted in every case.
        if (!jsonObject.isNull("deviceId")) {
            deviceId = jsonObject.optString("deviceId");
            DeviceUtil.delDevice(uid, deviceId);
        } else if (!TextUtils.isEmpty(uid)) {
            GatewayTool.deleteWifiDeviceOrHub(context, FamilyManager.getCurrentFamilyId(), uid);
        }
        EventBus.getDefault().post(new DeviceDeletedReportEvent(uid, deviceId, serial, status));
    }

    /**
     * 查询最新消息
     */
    private void handleQueryLastMessage(int status, long serial, JSONObject jsonObject) {
        QueryLastMessageEvent queryLastMessageEvent = new QueryLastMessageEvent(171, serial, status);
        // Rows are written and attached only when the list is non-empty. A parse error leaves the
        // event without a list, but the event is still posted.
        if (status == 0) {
            try {
                List messageLastList = ResponseParser.parseMessageLasts(jsonObject.getJSONArray("data"));
                if (messageLastList != null && messageLastList.size() > 0) {
                    new MessageLastDao().updateListData(messageLastList);
                    queryLastMessageEvent.setMessageList(messageLastList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
        EventBus.getDefault().post(queryLastMessageEvent);
    }

    /**
     * 查询用户消息
     */
    private void handleQueryUserMessage(int status, long serial, JSONObject jsonObject) {
        QueryUserMessageEvent queryUserMessageEvent = new QueryUserMessageEvent(172, serial, status);
        if (status == 0) {
            try {
                String tableName = jsonObject.optString("tableName");
                // tableName picks the target list: messageSecurity or messageCommon. Any other
                // name posts the event with neither list set.
                if (tableName.equals("messageSecurity")) {
                    queryUserMessageEvent.setMessageSecurityList(ResponseParser.parseMessageSecurities(jsonObject.getJSONArray("data")));
                } else if (tableName.equals("messageCommon")) {
                    queryUserMessageEvent.setMessageCommonList(ResponseParser.parseMessageCommons(jsonObject.getJSONArray("data")));
                }
            } catch (JSONException e) {
                MyLogger.commLog().e(e);
            }
        }
        EventBus.getDefault().post(queryUserMessageEvent);
    }

    private void handleQueryFamily(int status, long serial, JSONObject jsonObject) {
        QueryFamilyEvent event = new QueryFamilyEvent(new BaseEvent(201, serial, status));
        if (status == 0) {
            try {
                // type and userId are read from a copy of the payload, while the family list comes
                // from the original object.
                JSONObject jsonObjectT = new JSONObject(jsonObject.toString());
                int type = jsonObjectT.optInt("type");
                String userId = jsonObjectT.optString("userId");
                event.setUserId(userId);
                event.setType(type);
                List familyList = ResponseParser.parseFamilies(jsonObject.getJSONArray("familyList"));
                if (familyList != null && familyList.size() > 0) {
                    // Positions start at 1 and follow array order, and are applied only when
                    // userId is non-empty. Example: three families get sequences 1, 2 and 3 and
                    // all take that userId.
                    for (int i = 0; i < familyList.size(); i++) {
                        Family family = (Family) familyList.get(i);
                        if (family != null && !StringUtil.isEmpty(userId)) {
                            family.setUserid(userId);
                            family.setSequence(i + 1);
                        }
                    }
                    // Only type 0 changes the database: a non-empty list is written for that user,
                    // and an empty one deletes all of that user's families. Other types only fill
                    // the event.
                    if (type == 0) {
                        FamilyDao.getInstance().updateListData(userId, familyList);
                    }
                    event.setFamilyList(familyList);
                } else if (type == 0) {
                    FamilyDao.getInstance().deleteAllFamily(userId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
        EventBus.getDefault().post(event);
    }

    private void handleQueryAdminFamily(int status, long serial, JSONObject jsonObject) {
        QueryAdminFamilyEvent event = new QueryAdminFamilyEvent(new BaseEvent(240, serial, status));
        if (status == 0) {
            try {
                // A missing userId throws before the family list is set, so the event then carries
                // neither.
                event.setUserId(new JSONObject(jsonObject.toString()).getString("userId"));
                event.setFamilyList(ResponseParser.parseFamilies(jsonObject.getJSONArray("familyList")));
            } catch (JSONException e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
        EventBus.getDefault().post(event);
    }

    private void handleQueryFamilyInfo(int status, long serial, JSONObject jsonObject) {
        QueryFamilyInfoEvent event = new QueryFamilyInfoEvent(new BaseEvent(241, serial, status));
        // The family is mapped by Gson from the nested object, only on success and only when
        // family is non-null.
        if (status == 0 && !jsonObject.isNull("family")) {
            try {
                JSONObject familyJSONObject = jsonObject.getJSONObject("family");
                if (status == 0) {
                    event.setFamily(new Gson().fromJson(familyJSONObject.toString(), Family.class));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
        EventBus.getDefault().post(event);
    }

    private void handleQueryFamilyUsers(int status, long serial, JSONObject jsonObject) {
        QueryFamilyUsersEvent event = new QueryFamilyUsersEvent(new BaseEvent(179, serial, status));
        if (status == 0) {
            try {
                // Written to the DAO and attached whenever the parser returns a list, even an
                // empty one.
                List familyUsersList = ResponseParser.parseFamilyMembers(jsonObject.getJSONArray("fuList"));
                if (familyUsersList != null) {
                    FamilyUsersDao.getInstance().updateListData(familyUsersList);
                    event.setFamilyUsersList(familyUsersList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
        EventBus.getDefault().post(event);
    }

    private void handleQueryNotificationAuth(int status, long serial, JSONObject jsonObject) {
        QueryNotificationAuthEvent event = new QueryNotificationAuthEvent(new BaseEvent(276, serial, status));
        if (status == 0) {
            // optJSONArray yields null when data is absent, and that null is passed to the parser.
            String familyId = jsonObject.optString("familyId");
            String objId = jsonObject.optString("objId");
            List notificationAuths = ResponseParser.parseNotificationAuths(jsonObject.optJSONArray("data"));
            event.setFamilyId(familyId);
            event.setObjId(objId);
            event.setData(notificationAuths);
        }
        EventBus.getDefault().post(event);
    }

    private void handleQueryFamilyAuthRoom(int status, long serial, JSONObject jsonObject) {
        QueryFamilyRoomAuthroityEvent event = new QueryFamilyRoomAuthroityEvent(new BaseEvent(234, serial, status));
        if (status == 0) {
            try {
                // The room, scene and device authority handlers share this shape: parse data on
                // success, attach the result when non-null, and always post.
                List authorityRooms = ResponseParser.parseAuthorityRooms(jsonObject.getJSONArray("data"));
                if (authorityRooms != null) {
                    event.setAuthorityRooms(authorityRooms);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
        EventBus.getDefault().post(event);
    }

    private void handleQueryFamilyAuthScene(int status, long serial, JSONObject jsonObject) {
        QueryFamilySceneAuthroityEvent event = new QueryFamilySceneAuthroityEvent(new BaseEvent(259, serial, status));
        if (status == 0) {
            try {
                List authorityScenes = ResponseParser.parseAuthorityScenes(jsonObject.getJSONArray("data"));
                if (authorityScenes != null) {
                    event.setAuthorityScenes(authorityScenes);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
        EventBus.getDefault().post(event);
    }

    private void handleQueryFamilyAuthDevice(int status, long serial, JSONObject jsonObject) {
        QueryFamilyDeviceAuthroityEvent event = new QueryFamilyDeviceAuthroityEvent(new BaseEvent(235, serial, status));
        if (status == 0) {
            // This handler also attaches the raw payload, before parsing, so it is kept even if
            // parsing fails.
            event.setPayloadJson(jsonObject);
            try {
                List authorityDevices = ResponseParser.parseAuthorityDevices(jsonObject.getJSONArray("data"));
                if (authorityDevices != null) {
                    event.setAuthorityDevices(authorityDevices);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
        EventBus.getDefault().post(event);
    }

    private void handleModifyFamilyAuthRoom(int status, long serial, JSONObject jsonObject) throws JSONException {
        String roomId = "";
        // Defaults to an empty roomId and isAuthorized 1 when the keys are absent.
        int isAuthorized = 1;
        if (jsonObject.has("roomId")) {
            roomId = jsonObject.optString("roomId");
        }
        if (jsonObject.has("isAuthorized")) {
            isAuthorized = jsonObject.getInt("isAuthorized");
        }
        EventBus.getDefault().post(new ModifyAuthroityRoomEvent(236, serial, status, isAuthorized, roomId));
    }

    /**
     * 传感器平均值
     */
    public void postSensorAverage(int status, long serial, JSONObject jsonObject) throws JSONException {
        // Every hour record is stamped with the response's familyId, the deviceId (empty if
        // absent), dataType as text, and the uid. Example: dataType 2 is stored as "2", and a
        // missing dataType gives -1 and "-1".
        String uid = null;
        if (!jsonObject.isNull("uid")) {
            uid = jsonObject.optString("uid");
        }
        List sensorHourDataList = null;
        int dataType = -1;
        String familyId = "";
        String deviceId = null;
        if (!jsonObject.isNull("deviceId")) {
            deviceId = jsonObject.optString("deviceId");
        }
        if (!jsonObject.isNull("data")) {
            sensorHourDataList = ResponseParser.parseSensorHourDatas(jsonObject.getJSONArray("data"));
        }
        if (!jsonObject.isNull("dataType")) {
            dataType = jsonObject.optInt("dataType");
        }
        if (!jsonObject.isNull("familyId")) {
            familyId = jsonObject.optString("familyId");
        }
        if (sensorHourDataList != null) {
            // The raw list is cast to List<SensorHourData>, so parseSensorHourDatas must return
            // those objects.
            for (SensorHourData sensorHourData : (List<SensorHourData>) sensorHourDataList) {
                sensorHourData.setFamilyId(familyId);
                sensorHourData.setDeviceId(deviceId != null ? deviceId : "");
                sensorHourData.setDataType(dataType + "");
                sensorHourData.setUid(uid);
            }
        }
        SensorAverageEvent event = new SensorAverageEvent(163, serial, status, sensorHourDataList);
        event.setDataType(dataType);
        EventBus.getDefault().post(event);
    }

    /**
     * The clear-arm, alarm-level and alarm-mute posters are public like postSensorAverage. Each
     * posts its fixed cmd with uid, or null when absent.
     */
    public void postClearArm(int status, long serial, JSONObject jsonObject) throws JSONException {
        String uid = null;
        if (!jsonObject.isNull("uid")) {
            uid = jsonObject.optString("uid");
        }
        EventBus.getDefault().post(new ClearArmEvent(151, serial, uid, status));
    }

    public void postAlarmLevelSet(int status, long serial, JSONObject jsonObject) throws JSONException {
        String uid = null;
        if (!jsonObject.isNull("uid")) {
            uid = jsonObject.optString("uid");
        }
        EventBus.getDefault().post(new AlarmLevelSetEvent(149, serial, uid, status));
    }

    public void postAlarmMuteSet(int status, long serial, JSONObject jsonObject) throws JSONException {
        String uid = null;
        if (!jsonObject.isNull("uid")) {
            uid = jsonObject.optString("uid");
        }
        EventBus.getDefault().post(new AlarmMuteSetEvent(152, serial, uid, status));
    }

    private void postHeartbeat(int status, long serial, JSONObject jsonObject) throws JSONException {
        String uid = null;
        if (!jsonObject.isNull("uid")) {
            // Any heartbeat with a uid marks that gateway online, whatever its status.
            uid = jsonObject.optString("uid");
            CurrentUidStore.setGatewayOnline(context, uid);
        }
        EventBus.getDefault().post(new HeartbeatEvent(32, serial, status, uid));
    }

    private void postAddScene(int status, long serial, JSONObject jsonObject) throws JSONException {
        String uid = null;
        Scene scene = null;
        // The scene is parsed only when uid is present and the add succeeded.
        if (!jsonObject.isNull("uid")) {
            uid = jsonObject.optString("uid");
            if (status == 0) {
                scene = ResponseParser.parseScene(uid, jsonObject);
            }
        }
        EventBus.getDefault().post(new AddSceneEvent(uid, scene, 19, serial, status));
    }

    private void postAddSceneWithData(int status, long serial, JSONObject jsonObject) throws JSONException {
        String uid = null;
        // uid is never read here and stays null. The scene starts as an empty object, so
        // subscribers get a non-null scene even on failure or when the scene key is missing.
        Scene scene = new Scene();
        if (!jsonObject.isNull("scene")) {
            JSONObject sceneJSON = jsonObject.getJSONObject("scene");
            if (status == 0) {
                scene = ResponseParser.parseSceneGson(sceneJSON);
            }
        }
        EventBus.getDefault().post(new AddSceneEvent(uid, scene, 191, serial, status));
    }

    private void postModifyScene(int status, long serial, JSONObject jsonObject) throws JSONException {
        String uid = null;
        if (!jsonObject.isNull("uid")) {
            uid = jsonObject.optString("uid");
        }
        EventBus.getDefault().post(new ModifySceneEvent(uid, 20, serial, status));
    }

    private void postModifySceneOnReport(int status, long serial, JSONObject jsonObject) throws JSONException {
        String uid = null;
        if (!jsonObject.isNull("uid")) {
            uid = jsonObject.optString("uid");
        }
        // Same as postModifyScene but labelled cmd 192.
        EventBus.getDefault().post(new ModifySceneEvent(uid, 192, serial, status));
    }

    private void postDeleteScene(int status, long serial, JSONObject jsonObject) throws JSONException {
        String uid = null;
        String sceneNo = "";
        if (!jsonObject.isNull("uid")) {
            uid = jsonObject.optString("uid");
            // When a uid is present, status 1 becomes 0, so subscribers see success with an empty
            // sceneNo. Example: uid "g1" with status 1 posts status 0 and sceneNo "". This does
            // not change dispatchResponse's status.
            if (status == 0) {
                sceneNo = jsonObject.optString("sceneNo");
            } else if (status == 1) {
                status = 0;
            }
        }
        EventBus.getDefault().post(new DeleteSceneEvent(uid, sceneNo, 21, serial, status));
    }

    private void postDeleteSceneReport(int status, long serial, JSONObject jsonObject) throws JSONException {
        String uid = null;
        String sceneNo = "";
        if (!jsonObject.isNull("uid")) {
            uid = jsonObject.optString("uid");
        }
        if (jsonObject.has("sceneNo")) {
            sceneNo = jsonObject.optString("sceneNo");
        }
        if (status != 0) {
            // 失败时取失败列表中的状态码
            JSONArray failArray = jsonObject.optJSONArray("failList");
            if (failArray != null) {
                int length = failArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject failJSON = failArray.getJSONObject(i);
                    if (failJSON != null) {
                        int failStatus = failJSON.optInt("status");
                        // The first failList entry with status 8 or 73 replaces the overall
                        // status, and other codes leave it unchanged. Example: status 30 with fail
                        // statuses 5, 73, 8 posts 73; with only 5 it stays 30.
                        if (8 == failStatus || 73 == failStatus) {
                            status = failStatus;
                            break;
                        }
                    }
                }
            }
        }
        EventBus.getDefault().post(new DeleteSceneEvent(uid, sceneNo, 193, serial, status));
    }

    /**
     * 添加场景绑定事件
     */
    private void postAddSceneBind(int cmd, int status, long serial, JSONObject jsonObject) throws JSONException {
        // The plain add response carries no lists: an empty sceneNo and three empty lists.
        EventBus.getDefault().post(new AddSceneBindEvent(cmd, serial, status, "", new ArrayList<>(), new ArrayList<>(), new ArrayList<>()));
    }

    /**
     * 带返回信息的添加场景绑定事件
     */
    private void postAddSceneBindWithData(int cmd, int status, long serial, JSONObject jsonObject) throws JSONException {
        List successSceneBindList = null;
        String sceneNo = jsonObject.optString("sceneNo");
        if (jsonObject.has("successList")) {
            successSceneBindList = ResponseParser.parseSceneBinds(jsonObject.getJSONArray("successList"));
        }
        List bindFailList = new ArrayList<>();
        if (jsonObject.has("failList")) {
            // Each failed bind becomes a BindFail keyed by its sceneBindId, with the bind's own
            // status as result and the bind attached.
            for (SceneBind bind : ResponseParser.parseSceneBinds(jsonObject.getJSONArray("failList"))) {
                BindFail bindFail = new BindFail();
                bindFail.setBindId(bind.getSceneBindId());
                bindFail.setResult(bind.getStatus());
                bindFail.setSceneBind(bind);
                bindFailList.add(bindFail);
            }
        }
        // Unlike the plain variant, the third list is null, and the success list is null when
        // successList is absent.
        EventBus.getDefault().post(new AddSceneBindEvent(cmd, serial, status, sceneNo, successSceneBindList, bindFailList, null));
    }

    /**
     * 修改场景绑定事件
     */
    private void postModifySceneBind(int cmd, int status, long serial, JSONObject jsonObject) throws JSONException {
        // The plain modify and delete responses carry an empty sceneNo and null lists.
        EventBus.getDefault().post(new ModifySceneBindEvent(cmd, serial, status, "", null, null));
    }

    /**
     * 带返回信息的修改场景绑定事件
     */
    private void postModifySceneBindWithData(int cmd, int status, long serial, JSONObject jsonObject) throws JSONException {
        List successSceneBindList = null;
        String sceneNo = jsonObject.optString("sceneNo");
        if (jsonObject.has("successList")) {
            successSceneBindList = ResponseParser.parseSceneBinds(jsonObject.getJSONArray("successList"));
        }
        List bindFailList = new ArrayList<>();
        if (jsonObject.has("failList")) {
            // Here failList is parsed straight into BindFail objects.
            bindFailList = ResponseParser.parseBindFails(jsonObject.getJSONArray("failList"));
        }
        EventBus.getDefault().post(new ModifySceneBindEvent(cmd, serial, status, sceneNo, successSceneBindList, bindFailList));
    }

    /**
     * 删除场景绑定事件
     */
    private void postDeleteSceneBind(int cmd, int status, long serial, JSONObject jsonObject) throws JSONException {
        EventBus.getDefault().post(new DeleteSceneBindEvent(cmd, serial, status, "", null, null));
    }

    /**
     * 带返回信息的删除场景绑定事件
     */
    private void postDeleteSceneBindWithData(int cmd, int status, long serial, JSONObject jsonObject) throws JSONException {
        List successSceneBindIdList = null;
        List bindFailList = null;
        String sceneNo = jsonObject.optString("sceneNo");
        if (!jsonObject.isNull("successList")) {
            successSceneBindIdList = ResponseParser.parseSceneBindIds("", jsonObject.getJSONArray("successList"));
            // Successful ids are removed from the local table before the event is posted; they are
            // parsed with an empty uid.
            new SceneBindDao().delSceneBinds(successSceneBindIdList);
        }
        if (jsonObject.has("failList")) {
            bindFailList = ResponseParser.parseBindFails(jsonObject.getJSONArray("failList"));
        }
        EventBus.getDefault().post(new DeleteSceneBindEvent(cmd, serial, status, sceneNo, successSceneBindIdList, bindFailList));
    }

    /**
     * 开启场景功能事件
     */
    private void postEnableSceneService(int status, long serial, JSONObject jsonObject) throws JSONException {
        String sceneNo = "";
        // sceneNo stays empty when the key is absent.
        if (jsonObject.has("sceneNo")) {
            sceneNo = jsonObject.optString("sceneNo");
        }
        EventBus.getDefault().post(new EnableSceneServiceEvent(197, serial, status, sceneNo));
    }

    private void postDeviceQueryUnbind(int cmd, int status, long serial, JSONObject jsonObject) throws JSONException {
        // The list is never null; see parseUnbindList.
        ArrayList<DeviceQueryUnbind> deviceList = parseUnbindList(jsonObject, "deviceList");
        EventBus.getDefault().post(new DeviceQueryUnbindEvent(deviceList, cmd, serial, status));
    }

    private void postClotheShorseAllStatus(int cmd, int status, long serial, JSONObject jsonObject) throws JSONException {
        ArrayList<ClotheShorseAllStatus> statusList = parseClotheShorseStatusList(jsonObject);
        EventBus.getDefault().post(new ClotheShorseAllStatusEvent(statusList, cmd, serial, status));
    }

    // 解析DeviceQueryUnbind JSONArray
    private ArrayList<DeviceQueryUnbind> parseUnbindList(JSONObject jsonObject, String key) {
        // A missing key gives an empty string, which new JSONArray rejects, so the list comes back
        // empty. A non-object entry throws ClassCastException, which the Throwable clause catches,
        // keeping the entries read before it. Each item keeps only uid and model.
        ArrayList<DeviceQueryUnbind> deviceList = new ArrayList<>();
        try {
            String jsonString = jsonObject.optString(key);
            JSONArray array = new JSONArray(jsonString);
            int count = array.length();
            MyLogger.commLog().d("count = " + count);
            for (int i = 0; i < count; i++) {
                JSONObject jsonItem = (JSONObject) array.opt(i);
                DeviceQueryUnbind deviceQueryUnbind = new DeviceQueryUnbind();
                deviceQueryUnbind.setUid(jsonItem.optString("uid"));
                deviceQueryUnbind.setModel(jsonItem.optString("model"));
                deviceList.add(deviceQueryUnbind);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        } catch (Throwable throwable) {
        }
        return deviceList;
    }

    private ArrayList<ClotheShorseAllStatus> parseClotheShorseStatusList(JSONObject jsonObject) {
        ArrayList<ClotheShorseAllStatus> statusList = new ArrayList<>();
        try {
            // Same fallback: an empty list when statusList is absent or cannot be parsed.
            String jsonString = jsonObject.optString("statusList");
            statusList = ResponseParser.parseClotheShorseAllStatuses(new JSONArray(jsonString));
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        } catch (Throwable throwable) {
        }
        return statusList;
    }

    private void postDeviceUnbind(int cmd, int status, long serial, JSONObject jsonObject) throws JSONException {
        MyLogger.commLog().d("deviceUnbind cmd:" + cmd);
        // No event without a uid; the cmd is logged either way.
        if (!jsonObject.isNull("uid")) {
            String uid = jsonObject.optString("uid");
            EventBus.getDefault().post(new DeviceUnbindEvent(uid, cmd, serial, status));
        }
    }

    private void postSetFrequentlyMode(int cmd, int status, long serial, JSONObject jsonObject) throws JSONException {
        MyLogger.commLog().d("setFrequentlyMode cmd:" + cmd);
        if (!jsonObject.isNull("uid")) {
            String uid = jsonObject.optString("uid");
            // updateTime is converted from a date string. A missing value reaches DateUtil as an
            // empty string.
            long updateTime = DateUtil.dateStrToMillisecond(jsonObject.optString("updateTime"));
            EventBus.getDefault().post(new SetFrequentlyModeEvent(uid, cmd, serial, status, updateTime));
        }
    }

    /**
     * UDP搜索网关结果
     */
    private void handleUdpSearchGateway(int cmd, int status, long serial, JSONObject jsonObject,
                                        String localIP, int servicePort) throws JSONException {
        if (!jsonObject.isNull("uid")) {
            String uid = jsonObject.optString("uid");
            // An empty uid is rejected with a warning and nothing is stored.
            if (StringUtil.isEmpty(uid)) {
                MyLogger.commLog().w("udpSearchGateway()-Data is wrong.");
                return;
            }
            if (!jsonObject.isNull("model")) {
                String model = jsonObject.optString("model");
                ProductManager.getInstance().saveModel(uid, model);
            }
            // Only a non-empty localIP overwrites the stored LAN address. The model is saved only
            // when present.
            if (!StringUtil.isEmpty(localIP)) {
                // 保存网关内网ip
                GatewayDao.getInstance().updGatewayLocalIp(uid, localIP);
            }
            // Records the phone's current Wi-Fi SSID for this gateway on every search reply.
            WifiInfoCache.saveGatewayWifiSSID(context, uid, HNetUtil.getWifiSSID(context));
            // The port in the event comes from the payload's servicePort, not from the servicePort
            // argument.
            int port = jsonObject.optInt("servicePort");
            String workType = jsonObject.optString("workType");
            EventBus.getDefault().post(new UdpSearchGatewayEvent(uid, port, workType, cmd, serial, status));
        }
    }

    private void postSceneBindReport(int status, long serial, JSONObject jsonObject) throws JSONException {
        if (!jsonObject.isNull("uid")) {
            String uid = jsonObject.optString("uid");
            // cmd is re-read from the payload (39 or 40). Both lists are parsed only on success
            // and stay null otherwise.
            int cmd = jsonObject.optInt("cmd");
            List successSceneBindList = null;
            List failBindList = null;
            if (status == 0) {
                if (!jsonObject.isNull("successList")) {
                    successSceneBindList = ResponseParser.parseSceneBinds(jsonObject.getJSONArray("successList"));
                }
                if (!jsonObject.isNull("failList")) {
                    failBindList = ResponseParser.parseBindFailList(uid, jsonObject.getJSONArray("failList"));
                }
                MyLogger.jLog().d("succsize=" + (successSceneBindList != null ? successSceneBindList.size() : 0)
                        + "   failsize=" + (failBindList != null ? failBindList.size() : 0));
            }
            EventBus.getDefault().post(new SceneBindReportEvent(uid, cmd, serial, status, successSceneBindList, failBindList));
        }
    }

    /**
     * 添加联动
     */
    private void handleAddLinkage(int cmd, int status, long serial, JSONObject jsonObject) throws JSONException {
        String uid = jsonObject.optString("uid");
        String linkageId = "";
        AddLinkageEvent addLinkageEvent = new AddLinkageEvent(cmd, serial, status, uid);
        Map linkageOutputMap = new HashMap<>();
        Map linkageConditionMap = new HashMap<>();
        // Statuses 0, BIND_PARTIAL_SUCCESS and 1 parse the payload, but saveLinkage stores only
        // the first two.
        if (status == 0 || status == ErrorCode.BIND_PARTIAL_SUCCESS || status == 1) {
            if (jsonObject.has("linkage")) {
                Linkage linkage = ResponseParser.parseLinkage(uid, jsonObject.optJSONObject("linkage"));
                addLinkageEvent.setLinkage(linkage);
                if (linkage != null) {
                    // The linkage's id is applied to the parsed conditions, while outputs are
                    // parsed with an empty linkage id.
                    linkageId = linkage.getLinkageId();
                }
            }
            // 加入成功的列表
            if (!jsonObject.isNull("linkageConditionList")) {
                List linkageConditionAddList = ResponseParser.parseLinkageConditions(uid, linkageId,
                        jsonObject.getJSONArray("linkageConditionList"));
                if (null != linkageConditionAddList) {
                    // Fixed key names separate the added lists from the failed lists within each
                    // map.
                    linkageConditionMap.put("linkageConditionAddList", linkageConditionAddList);
                }
            }
            if (!jsonObject.isNull("linkageOutputList")) {
                List linkageOutputAddList = ResponseParser.parseLinkageOutputs(uid, "",
                        jsonObject.getJSONArray("linkageOutputList"));
                if (null != linkageOutputAddList) {
                    linkageOutputMap.put("linkageOutputAddList", linkageOutputAddList);
                }
            }
            // 加入失败的列表
            if (jsonObject.has("linkageConditionListFail")) {
                List linkageConditionAddListFail = ResponseParser.parseLinkageConditions(uid, linkageId,
                        jsonObject.getJSONArray("linkageConditionListFail"));
                if (null != linkageConditionAddListFail) {
                    linkageConditionMap.put("linkageConditionAddListFail", linkageConditionAddListFail);
                }
            }
            if (jsonObject.has("linkageOutputListFail")) {
                List linkageOutputAddListFail = ResponseParser.parseLinkageOutputs(uid, "",
                        jsonObject.getJSONArray("linkageOutputListFail"));
                if (null != linkageOutputAddListFail) {
                    linkageOutputMap.put("linkageOutputAddListFail", linkageOutputAddListFail);
                }
            }
        }
        addLinkageEvent.setLinkageConditionMap(linkageConditionMap);
        addLinkageEvent.setLinkageOutputMap(linkageOutputMap);
        // Saving comes before posting, so the rows exist when subscribers react.
        saveLinkage(status, addLinkageEvent);
        EventBus.getDefault().post(addLinkageEvent);
    }

    /**
     * 将添加的联动、条件和输出存入数据库
     */
    private void saveLinkage(int status, AddLinkageEvent addLinkageEvent) {
        if (status == 0 || status == ErrorCode.BIND_PARTIAL_SUCCESS) {
            Linkage linkage = addLinkageEvent.getLinkage();
            List linkageConditionAddList = addLinkageEvent.getLinkageConditionAddList();
            List linkageOutputAddList = addLinkageEvent.getLinkageOutputAddList();
            LinkageDao linkageDao = new LinkageDao();
            // The new linkage goes after the highest stored sequence. Example: maxSequence 4 gives
            // 5, and 0 or a negative value gives 0.
            int maxSequence = linkageDao.selMaxSequence(linkage.getFamilyId());
            int sequence;
            if (maxSequence <= 0) {
                sequence = 0;
            } else {
                sequence = maxSequence + 1;
            }
            linkage.setSequence(sequence);
            ArrayList linkageList = new ArrayList<>();
            linkageList.add(linkage);
            // The linkage and its added conditions and outputs are written; the failed lists are
            // not stored.
            linkageDao.updateListData(linkageList);
            LinkageConditionDao.getInstance().updateListData(linkageConditionAddList);
            new LinkageOutputDao().updateListData(linkageOutputAddList);
        }
    }

    /**
     * 设置联动
     */
    private void handleSetLinkage(int cmd, int status, long serial, JSONObject jsonObject) throws JSONException {
        String uid = jsonObject.optString("uid");
        long updateTime = 0L;
        String linkageName = null;
        String linkageId = null;
        String conditionRelation = "";
        int type = 0;
        if (!jsonObject.isNull("updateTime")) {
            updateTime = DateUtil.dateStrToMillisecond(jsonObject.optString("updateTime"));
        }
        Map linkageOutputMap = new HashMap<>();
        Map linkageConditionMap = new HashMap<>();
        Map deleteMap = new HashMap<>();
        // The event is built with placeholder values and filled by setters after parsing. On other
        // statuses it carries null id and name, type 0 and empty maps.
        SetLinkageEvent setLinkageEvent = new SetLinkageEvent(cmd, serial, status, uid, updateTime,
                linkageId, linkageName, type);
        if (status == 0 || status == ErrorCode.BIND_PARTIAL_SUCCESS || status == 1) {
            linkageId = jsonObject.optString("linkageId");
            linkageName = jsonObject.optString("linkageName");
            conditionRelation = jsonObject.optString("conditionRelation");
            if (jsonObject.has("type")) {
                type = jsonObject.optInt("type");
            }
            // Each key in Linkage.SET_LINKAGE_OUTPUT_LIST that holds an array becomes a map entry
            // under that same key, and absent keys are left out. The condition and delete loops
            // follow the same rule.
            for (int i = 0; i < Linkage.SET_LINKAGE_OUTPUT_LIST.length; i++) {
                String outputKey = Linkage.SET_LINKAGE_OUTPUT_LIST[i];
                JSONArray outputJSON = jsonObject.optJSONArray(outputKey);
                if (null != outputJSON) {
                    List linkageOutputs = ResponseParser.parseLinkageOutputs(uid, linkageId, outputJSON);
                    if (null != linkageOutputs) {
                        linkageOutputMap.put(outputKey, linkageOutputs);
                    }
                }
            }
            for (int i = 0; i < Linkage.SET_LINKAGE_CONDITION_LIST.length; i++) {
                String conditionKey = Linkage.SET_LINKAGE_CONDITION_LIST[i];
                JSONArray conditionJSON = jsonObject.optJSONArray(conditionKey);
                if (null != conditionJSON) {
                    List linkageConditions = ResponseParser.parseLinkageConditions(uid, linkageId, conditionJSON);
                    if (null != linkageConditions) {
                        linkageConditionMap.put(conditionKey, linkageConditions);
                    }
                }
            }
            for (int i = 0; i < Linkage.SET_LINKAGE_DELETE_LIST.length; i++) {
                String deleteKey = Linkage.SET_LINKAGE_DELETE_LIST[i];
                JSONArray deleteJSON = jsonObject.optJSONArray(deleteKey);
                if (null != deleteJSON) {
                    // Delete lists are parsed as LinkageFail objects, which supply the ids to
                    // remove below.
                    List linkageFailList = ResponseParser.parseLinkageFails(uid, deleteJSON);
                    if (null != linkageFailList) {
                        deleteMap.put(deleteKey, linkageFailList);
                    }
                }
            }
        }
        setLinkageEvent.setType(type);
        setLinkageEvent.setConditionRelation(conditionRelation);
        setLinkageEvent.setLinkageId(linkageId);
        setLinkageEvent.setLinkageName(linkageName);
        setLinkageEvent.setUpdateTime(updateTime);
        setLinkageEvent.setLinkageConditionMap(linkageConditionMap);
        setLinkageEvent.setLinkageOutputMap(linkageOutputMap);
        setLinkageEvent.setDeleteMap(deleteMap);
        LinkageConditionDao linkageConditionDao = LinkageConditionDao.getInstance();
        // Add and modify lists are upserted, then the delete lists are turned into ids and
        // removed. Conditions go first, then outputs, all before the event is posted.
        linkageConditionDao.updateListData(setLinkageEvent.getLinkageConditionAddList());
        linkageConditionDao.updateListData(setLinkageEvent.getLinkageConditionModifyList());
        if (!CollectionUtils.isEmpty(setLinkageEvent.getLinkageConditionDeleteList())) {
            List linkageConditionIds = new ArrayList<>();
            for (LinkageFail linkageFail : setLinkageEvent.getLinkageConditionDeleteList()) {
                // The id of each deleted item comes from LinkageFail.getLinkageId.
                linkageConditionIds.add(linkageFail.getLinkageId());
            }
            linkageConditionDao.delLinkageConditions(linkageConditionIds);
        }
        LinkageOutputDao linkageOutputDao = new LinkageOutputDao();
        linkageOutputDao.updateListData(setLinkageEvent.getLinkageOutputAddList());
        linkageOutputDao.updateListData(setLinkageEvent.getLinkageOutputModifyList());
        if (!CollectionUtils.isEmpty(setLinkageEvent.getLinkageOutputDeleteList())) {
            List linkageOutputIds = new ArrayList<>();
            for (LinkageFail linkageFail : setLinkageEvent.getLinkageOutputDeleteList()) {
                linkageOutputIds.add(linkageFail.getLinkageId());
            }
            linkageOutputDao.delLinkageOutputs(linkageOutputIds);
        }
        EventBus.getDefault().post(setLinkageEvent);
    }

    private void postDeleteLinkage(int cmd, int status, long serial, JSONObject jsonObject) throws JSONException {
        String uid = jsonObject.optString("uid");
        // Both lists default to empty, never null.
        List successList = new ArrayList<>();
        List failList = new ArrayList<>();
        String linkageId = jsonObject.optString("linkageId");
        if (jsonObject.has("successList")) {
            successList = ResponseParser.parseStrings(jsonObject.getJSONArray("successList"));
        }
        if (jsonObject.has("failList")) {
            failList = ResponseParser.parseDeleteLinkageFails(jsonObject.getJSONArray("failList"));
        }
        EventBus.getDefault().post(new DeleteLinkageEvent(uid, linkageId, cmd, serial, status, successList, failList));
    }

    private void postRemoteBind(RemoteBindEventAction action, int cmd, int status, long serial, JSONObject jsonObject) {
        // No uid, no event.
        if (!jsonObject.isNull("uid")) {
            String uid = jsonObject.optString("uid");
            EventBus.getDefault().post(new RemoteBindEvent(action, uid, cmd, serial, status));
        }
    }

    private void postRemoteBindReport(int status, long serial, JSONObject jsonObject) {
        String uid = jsonObject.optString("uid");
        // Checks for emptiness, so an absent or empty uid suppresses the event.
        if (!TextUtils.isEmpty(uid)) {
            // cmd is re-read from the payload (44 or 45). Both lists are parsed only on success.
            int cmd = jsonObject.optInt("cmd");
            List successList = null;
            List failList = null;
            if (status == 0) {
                JSONArray successArray = jsonObject.optJSONArray("successList");
                if (successArray != null) {
                    successList = ResponseParser.parseRemoteBinds(successArray);
                }
                JSONArray failArray = jsonObject.optJSONArray("failList");
                if (failArray != null) {
                    failList = ResponseParser.parseBindFailList(uid, failArray);
                }
            }
            EventBus.getDefault().post(new RemoteBindReportEvent(uid, cmd, serial, status, successList, failList));
        }
    }

    private void postDeleteSceneBindReport(int cmd, int status, long serial, JSONObject jsonObject) throws JSONException {
        if (!jsonObject.isNull("uid")) {
            String uid = jsonObject.optString("uid");
            List successSceneBindList = null;
            List bindFailList = null;
            if (status == 0) {
                if (!jsonObject.isNull("successList")) {
                    // Successful ids are parsed with the report's uid. Both lists stay null on
                    // failure, and the sizes are logged either way.
                    successSceneBindList = ResponseParser.parseSceneBindIds(uid, jsonObject.getJSONArray("successList"));
                }
                if (!jsonObject.isNull("failList")) {
                    bindFailList = ResponseParser.parseBindFailList(uid, jsonObject.getJSONArray("failList"));
                }
            }
            MyLogger.jLog().d("succsize=" + (successSceneBindList != null ? successSceneBindList.size() : 0)
                    + "   failsize=" + (bindFailList != null ? bindFailList.size() : 0));
            EventBus.getDefault().post(new DeleteSceneBindReportEvent(uid, cmd, serial, status, successSceneBindList, bindFailList));
        }
    }

    private void postDeleteRemoteBindReport(int cmd, int status, long serial, JSONObject jsonObject) throws JSONException {
        if (!jsonObject.isNull("uid")) {
            String uid = jsonObject.optString("uid");
            List successList = null;
            List bindFailList = null;
            if (status == 0) {
                JSONArray successArray = jsonObject.optJSONArray("successList");
                if (null != successArray) {
                    // Remote-bind deletions reuse the scene-bind id parser for their success list.
                    successList = ResponseParser.parseSceneBindIds(uid, successArray);
                }
                JSONArray failArray = jsonObject.optJSONArray("failList");
                if (null != failArray) {
                    bindFailList = ResponseParser.parseBindFailList(uid, failArray);
                }
            }
            EventBus.getDefault().post(new DeleteRemoteBindReportEvent(uid, cmd, serial, status, successList, bindFailList));
        }
    }

    // 遥控学习推送
    private void postAddIrKey(int status, long serial, JSONObject jsonObject) throws JSONException {
        DeviceIr learnedIr = null;
        KKIr kkIr = null;
        String uid = jsonObject.optString("uid");
        if (status == 0) {
            // kkIr takes precedence. Only without it is a DeviceIr parsed from the payload.
            if (!jsonObject.isNull("kkIr")) {
                kkIr = ResponseParser.parseKkIr(jsonObject.optString("kkIr"));
            } else {
                learnedIr = ResponseParser.parseDeviceIr(uid, jsonObject);
            }
        }
        EventBus.getDefault().post(new AddIrKeyEvent(63, serial, status, learnedIr, kkIr));
    }

    // 编辑遥控按键回调
    private void postModifyIrKey(int status, long serial) {
        EventBus.getDefault().post(new ModifyIrKeyEvent(64, serial, status));
    }

    private void postDeleteIrKey(int status, long serial, JSONObject jsonObject) throws JSONException {
        String uid = jsonObject.optString("uid");
        String deviceIrId = null;
        String kkIrId = null;
        int type = 0;
        // Each optional field keeps its default (null ids, type 0) when absent or JSON null.
        if (!jsonObject.isNull("deviceIrId")) {
            deviceIrId = jsonObject.optString("deviceIrId");
        }
        if (!jsonObject.isNull("kkIrId")) {
            kkIrId = jsonObject.optString("kkIrId");
        }
        if (!jsonObject.isNull("type")) {
            type = jsonObject.optInt("type");
        }
        EventBus.getDefault().post(new DeleteIrKeyEvent(65, serial, status, deviceIrId, uid, kkIrId, type));
    }

    private void postLogout(int cmd, int status, long serial, JSONObject jsonObject) throws JSONException {
        String uid = null;
        if (!jsonObject.isNull("uid")) {
            uid = jsonObject.optString("uid");
        }
        EventBus.getDefault().post(new LogoutEvent(uid, cmd, serial, status));
    }

    private void postInfoPush(Context context, JSONObject payloadJsonObject) {
        MyLogger.jLog().d("payloadJsonObject=" + payloadJsonObject);
        try {
            // Stamped with the current family id before posting. A JSONException only drops this
            // push.
            InfoPushMsg infoPushMsg = ResponseParser.parseInfoPushMsg(context, payloadJsonObject);
            infoPushMsg.setCurFamilyId(FamilyManager.getCurrentFamilyId());
            EventBus.getDefault().post(new InfoPushEvent(infoPushMsg));
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }

    private void postTokenReport(int cmd, int status, long serial, JSONObject jsonObject) throws JSONException {
        // Always labelled cmd 83; the payload is not read.
        EventBus.getDefault().post(new TokenReportEvent(83, serial, status));
    }

    private void postSetMessagePush(int cmd, int status, long serial, JSONObject jsonObject) throws JSONException {
        int type = jsonObject.optInt("type");
        // Parsed regardless of status, along with the type field.
        MessagePush msgPush = ResponseParser.parseMessagePush(jsonObject);
        EventBus.getDefault().post(new SetMessagePushEvent(97, serial, status, type, msgPush));
    }

    private void postInviteFamilyMember(int cmd, int status, long serial, JSONObject jsonObject) throws JSONException {
        String inviteId = "";
        String invitedToken = "";
        // Both values default to empty strings when absent.
        if (!jsonObject.isNull("inviteId")) {
            inviteId = jsonObject.optString("inviteId");
        }
        if (!jsonObject.isNull("invitedToken")) {
            invitedToken = jsonObject.optString("invitedToken");
        }
        EventBus.getDefault().post(new InviteFamilyMemberEvent(93, serial, status, inviteId, invitedToken));
    }

    private void postDeleteFamilyMember(int cmd, int status, long serial, JSONObject jsonObject) throws JSONException {
        String userToken = "";
        if (!jsonObject.isNull("userToken")) {
            userToken = jsonObject.optString("userToken");
        }
        EventBus.getDefault().post(new DeleteFamilyMemberEvent(94, serial, status, userToken));
    }

    private void postFamilyMemberResponse(int cmd, int status, long serial, JSONObject jsonObject) throws JSONException {
        EventBus.getDefault().post(new FamilyMemberResponseEvent(95, serial, status));
    }

    private void postAddCamera(int status, long serial, JSONObject jsonObject) throws JSONException {
        Device device = null;
        CameraInfo cameraInfo = null;
        String uid = jsonObject.optString("uid");
        MyLogger.commLog().d("addCamera() -" + jsonObject.toString());
        // Camera and device are each parsed on success when present, with the payload uid.
        if (status == 0) {
            if (!jsonObject.isNull("camera")) {
                JSONObject cameraJSON = jsonObject.getJSONObject("camera");
                if (cameraJSON != null) {
                    cameraInfo = ResponseParser.parseCameraInfo(uid, cameraJSON);
                }
            }
            if (!jsonObject.isNull("device")) {
                JSONObject deviceJSON = jsonObject.getJSONObject("device");
                if (deviceJSON != null) {
                    device = ResponseParser.parseDevice(uid, deviceJSON);
                }
            }
        }
        EventBus.getDefault().post(new AddCameraEvent(54, serial, status, device, cameraInfo));
    }

    private void postDeviceBind(int cmd, int status, long serial, JSONObject jsonObject) throws JSONException {
        // No event at all without a uid.
        if (!jsonObject.isNull("uid")) {
            String uid = jsonObject.optString("uid");
            String password = null;
            if (!jsonObject.isNull("password")) {
                password = jsonObject.optString("password");
            }
            String model = null;
            if (!jsonObject.isNull("model")) {
                model = jsonObject.optString("model");
            }
            Gateway gateway = null;
            Device device = null;
            DeviceStatus deviceStatus = null;
            UserGatewayBind userGatewayBind = null;
            CameraInfo cameraInfo = null;
            List timingList = null;
            List timingGroupList = null;
            List frequentlyModeList = null;
            if (status == 0) {
                // gateway, device and userGatewayBind are read through optJSONObject, so a missing
                // object reaches the parser as null. camera uses getJSONObject after has().
                gateway = ResponseParser.parseGateway(uid, jsonObject.optJSONObject("gateway"));
                if (jsonObject.has("deviceStatus")) {
                    deviceStatus = ResponseParser.parseDeviceStatus(uid, jsonObject.optJSONObject("deviceStatus"));
                }
                device = ResponseParser.parseDevice(uid, jsonObject.optJSONObject("device"));
                userGatewayBind = ResponseParser.parseUserGatewayBind(jsonObject.optJSONObject("userGatewayBind"));
                if (jsonObject.has("camera")) {
                    cameraInfo = ResponseParser.parseCameraInfo(uid, jsonObject.getJSONObject("camera"));
                }
                if (!jsonObject.isNull("timingList")) {
                    timingList = ResponseParser.parseTimings(uid, jsonObject.getJSONArray("timingList"));
                }
                if (!jsonObject.isNull("timingGroupList")) {
                    timingGroupList = ResponseParser.parseTimingGroups(uid, jsonObject.getJSONArray("timingGroupList"));
                }
                if (!jsonObject.isNull("frequentlyMode")) {
                    frequentlyModeList = ResponseParser.parseFrequentlyModes(jsonObject.getJSONArray("frequentlyMode"));
                }
            }
            EventBus.getDefault().post(new DeviceBindEvent(uid, password, model, gateway, device, deviceStatus,
                    userGatewayBind, cameraInfo, cmd, serial, status, timingList, timingGroupList, frequentlyModeList));
        }
    }

    private void postAddModifyTimingGroup(int cmd, int status, long serial, JSONObject jsonObject) throws JSONException {
        TimingGroup timingGroup = null;
        List timingList = null;
        if (status == 0) {
            // Both parts are optional and read only on success.
            if (!jsonObject.isNull("timingGroup")) {
                timingGroup = ResponseParser.parseTimingGroup(jsonObject.getJSONObject("timingGroup"));
            }
            if (!jsonObject.isNull("timingList")) {
                timingList = ResponseParser.parseTimingList(jsonObject.getJSONArray("timingList"));
            }
        }
        EventBus.getDefault().post(new AddModifyTimingGroupEvent(cmd, serial, status, timingGroup, timingList));
    }

    private void postDeleteActivateTimingGroup(int cmd, int status, long serial, JSONObject jsonObject) throws JSONException {
        String timingGroupId = null;
        // The id is read only on success.
        if (status == 0 && !jsonObject.isNull("timingGroupId")) {
            timingGroupId = jsonObject.optString("timingGroupId");
        }
        EventBus.getDefault().post(new DeleteActivateTimingGroupEvent(cmd, serial, status, timingGroupId));
    }

    private void postCollectChannel(int cmd, int status, long serial, JSONObject jsonObject) throws JSONException {
        ChannelCollection channelCollection = null;
        if (status == 0) {
            // channelCollection is required on success; otherwise getJSONObject throws.
            channelCollection = ResponseParser.parseChannelCollection(jsonObject.getJSONObject("channelCollection"));
        }
        EventBus.getDefault().post(new CollectChannelEvent(cmd, serial, status, channelCollection));
    }

    private void postCancelCollectChannel(int cmd, int status, long serial, JSONObject jsonObject) throws JSONException {
        String channelCollectionId = null;
        if (status == 0) {
            channelCollectionId = jsonObject.optString("channelCollectionId");
        }
        EventBus.getDefault().post(new CancelCollectChannelEvent(cmd, serial, status, channelCollectionId));
    }

    private void postInviteUser(int cmd, int status, long serial) {
        EventBus.getDefault().post(new InviteUserEvent(cmd, serial, status));
    }

    private void postDanaleSearchUserName(int cmd, long serial, int status, JSONObject jsonObject) throws JSONException {
        List userNameList = null;
        // userNameList is cast to JSONArray, so a non-array value throws ClassCastException.
        if (!jsonObject.isNull("userNameList")) {
            userNameList = ResponseParser.parseStrings((JSONArray) jsonObject.get("userNameList"));
        }
        EventBus.getDefault().post(new DanaleSearchUserNameEvent(cmd, serial, status, userNameList));
    }

    private void postDanaleQueryShareUsers(int cmd, long serial, int status, JSONObject jsonObject) throws JSONException {
        // The bean is always non-null, and its fields are set only when present.
        DeviceShareBean deviceShareBean = new DeviceShareBean();
        if (!jsonObject.isNull("uid")) {
            deviceShareBean.setUid(jsonObject.optString("uid"));
        }
        if (!jsonObject.isNull("userList")) {
            deviceShareBean.setShareAccoutBeenList(ResponseParser.parseShareAccounts((JSONArray) jsonObject.get("userList")));
        }
        EventBus.getDefault().post(new DanaleQueryShareUsersEvent(cmd, serial, status, deviceShareBean));
    }

    private void postDanaleGetToken(int cmd, long serial, int status, JSONObject jsonObject) throws JSONException {
        // Each token field is set only when present and not JSON null.
        DanaleGetTokenBean tokenBean = new DanaleGetTokenBean();
        if (!jsonObject.isNull("danaUserName")) {
            tokenBean.setDanaUserName(jsonObject.optString("danaUserName"));
        }
        if (!jsonObject.isNull("danaUID")) {
            tokenBean.setDanaUID(jsonObject.optString("danaUID"));
        }
        if (!jsonObject.isNull("accessToken")) {
            tokenBean.setAccessToken(jsonObject.optString("accessToken"));
        }
        if (!jsonObject.isNull("tokenSecret")) {
            tokenBean.setTokenSecret(jsonObject.optString("tokenSecret"));
        }
        EventBus.getDefault().post(new DanaleGetTokenEvent(cmd, serial, status, tokenBean));
    }

    private void postDanaleApplyService(int cmd, long serial, int status, JSONObject jsonObject) throws JSONException {
        DanaleApplyServiceResponeBean responseBean = new DanaleApplyServiceResponeBean();
        if (!jsonObject.isNull("response")) {
            // response holds a JSON document as a string and is parsed a second time. code and
            // request_id are read as ints.
            String response = jsonObject.optString("response");
            JSONObject responseJSON = new JSONObject(response);
            if (!responseJSON.isNull("code")) {
                responseBean.setCode(responseJSON.optInt("code"));
            }
            if (!responseJSON.isNull("request_id")) {
                responseBean.setRequest_id(responseJSON.optInt("request_id"));
            }
            if (!responseJSON.isNull("code_msg")) {
                responseBean.setCode_msg(responseJSON.optString("code_msg"));
            }
            if (!responseJSON.isNull("body")) {
                responseBean.setBody(responseJSON.optString("body"));
            }
        }
        EventBus.getDefault().post(new DanaleApplyServiceEven(cmd, serial, status, responseBean));
    }

    private void postBrightnessControl(int cmd, int status, String uid, long serial) {
        // uid is the header uid passed from dispatchResponse.
        EventBus.getDefault().post(new BrightnessControlEvent(cmd, serial, uid, status));
    }

    private void postDeviceSetting(int status, long serial, JSONObject jsonObject) throws JSONException {
        // The whole payload maps onto one DeviceSetting. A deviceSettings value, when present, is
        // also converted to a list.
        DeviceSetting deviceSetting = new Gson().fromJson(jsonObject.toString(), DeviceSetting.class);
        DeviceSettingEvent event = new DeviceSettingEvent(185, serial, status, deviceSetting);
        if (jsonObject.has("deviceSettings")) {
            String deviceSettings = jsonObject.optString("deviceSettings");
            event.setDeviceSettings(Json.get().toList(deviceSettings, DeviceSetting[].class));
        }
        EventBus.getDefault().post(event);
    }

    private void handleSensorDataReport(int status, long serial, JSONObject jsonObject) throws JSONException {
        String uid = null;
        if (!jsonObject.isNull("uid")) {
            uid = jsonObject.optString("uid");
        }
        String deviceId = null;
        if (!jsonObject.isNull("deviceId")) {
            deviceId = jsonObject.optString("deviceId");
        }
        SensorData sensorData = new SensorData();
        // Missing numeric readings become 0 through optInt.
        int timestamp = jsonObject.optInt("timestamp");
        int batteryValue = jsonObject.optInt("batteryValue");
        int coConcentration = jsonObject.optInt("coConcentration");
        int hchoConcentration = jsonObject.optInt("hchoConcentration");
        int temperature = jsonObject.optInt("temperature");
        int humidity = jsonObject.optInt("humidity");
        int alarmStatus = jsonObject.optInt("alarmStatus");
        sensorData.setUid(uid);
        sensorData.setDeviceId(deviceId);
        sensorData.setTimestamp(timestamp);
        sensorData.setBatteryValue(batteryValue);
        sensorData.setCoConcentration(coConcentration);
        sensorData.setHchoConcentration(hchoConcentration);
        sensorData.setTemperature(temperature);
        sensorData.setHumidity(humidity);
        sensorData.setAlarmStatus(alarmStatus);
        List sensorDataList = new ArrayList<>();
        sensorDataList.add(sensorData);
        // Written as a one-element list before the event is posted.
        new SensorDataDao().updateListData(sensorDataList);
        EventBus.getDefault().post(new SensorDataReportEvent(143, serial, sensorData, status));
    }

    private void handleSensorReport(int status, long serial, JSONObject jsonObject) throws JSONException {
        // The whole payload is mapped by Gson and stored by uid before posting.
        SensorEvent sensorEvent = new Gson().fromJson(jsonObject.toString(), SensorEvent.class);
        new SensorEventDao().updateSensorEventByUid(sensorEvent);
        EventBus.getDefault().post(new SensorReportEvent(144, serial, sensorEvent, status));
    }

    private void postQuerySearchSpecialData(int status, long serial, JSONObject jsonObject) {
        List messageSecurityList = null;
        // Only the messageSecurity entry is parsed, and other names are ignored. A JSONException
        // on one entry is printed and the loop continues.
        if (status == 0 && jsonObject != null) {
            JSONArray tableNameArray = jsonObject.optJSONArray("tableNameList");
            if (tableNameArray != null) {
                int length = tableNameArray.length();
                for (int i = 0; i < length; i++) {
                    try {
                        String tableName = (String) tableNameArray.get(i);
                        if (tableName.equals("messageSecurity")) {
                            messageSecurityList = ResponseParser.parseMessageSecurities(jsonObject.optJSONArray(tableName));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        QuerySearchSpecialDataEvent event = new QuerySearchSpecialDataEvent(250, serial, status);
        event.setMessageSecurityList(messageSecurityList);
        EventBus.getDefault().post(event);
    }

    private void postAddRooms(int status, long serial, JSONObject jsonObject) {
        List roomList = null;
        if (status == 0 && jsonObject != null) {
            JSONArray roomArray = jsonObject.optJSONArray("rooms");
            if (roomArray != null) {
                // Gson maps the rooms array. The list stays null on failure or when rooms is
                // absent.
                roomList = new Gson().fromJson(roomArray.toString(), new TypeToken<List<Room>>() {
                }.getType());
            }
        }
        EventBus.getDefault().post(new AddRoomsEvent(270, serial, status, roomList));
    }
}
