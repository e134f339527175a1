/*
 * Sends device-control commands and turns their replies into local data changes and callbacks. The
 * full startControlDevice overloads build a Command through CommandFactory, store an Action under
 * the command's serial in mActions, and pass the command to control(), which may mark it for local
 * dispatch, saves it in HMCommand and sends it asynchronously. startControlDeviceLan builds the
 * same kind of command but skips mActions and HMCommand and sends through doLanRequestAsync.
 * Replies arrive as ControlDeviceEvent on the main thread, where the stored Action is removed by
 * serial and the result code drives online flags, deletion of devices and bindings, or hub logout,
 * before subclasses get the final code through onControlDeviceResult. The stop methods clear
 * pending Actions, so late replies find nothing to match.
 */
package com.zenlavex.homemate.model.control;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.RequestConf;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.core.UserManager;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.dao.KKIrDao;
import com.zenlavex.homemate.dao.LinkageConditionDao;
import com.zenlavex.homemate.dao.LinkageDao;
import com.zenlavex.homemate.dao.LinkageOutputDao;
import com.zenlavex.homemate.dao.RemoteBindDao;
import com.zenlavex.homemate.dao.SceneBindDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.ControlDeviceEvent;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.model.base.HMCommand;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.sharedPreferences.MixpadCache;
import com.zenlavex.homemate.sharedPreferences.OnlineStatusCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.socket.MinaSocket;
import com.zenlavex.homemate.util.CmdTool;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.GatewayTool;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 控制设备的基类。
 */
public abstract class BaseControlDevice extends BaseRequest {

    /**
     * Both DAO singletons are set in the constructor: status is read to fill "off" commands, and
     * devices and online flags are read or updated while handling replies.
     */
    protected DeviceStatusDao mDeviceStatusDao;
    protected DeviceDao mDeviceDao;
    /**
     * 是否一对全
     */
    private boolean forAllDevice = false;
    /**
     * <p>Map{@code <}{@link Command#getSerial() serial},{@link Action}{@code >}</p>
     * 临时保存用户的操作
     */
    private ConcurrentHashMap<Long, Action> mActions = new ConcurrentHashMap<Long, Action>();

    public BaseControlDevice() {
        mDeviceStatusDao = DeviceStatusDao.getInstance();
        mDeviceDao = DeviceDao.getInstance();
    }

    /**
     * 开始控制设备
     *
     * @param uid      设备uid
     * @param cmd      动作
     * @param value1   第1个动作值
     * @param value2   第2个动作值
     * @param value3   第3个动作值
     * @param value4   第4个动作值
     * @param value5   第5个动作值
     */
    public void startControlDevice(String userName, String uid, String deviceId, String cmd, int value1,
                                   int value2, int value3, int value4, int value5,
                                   boolean typeFlag, int houseMode, int streamSerial) {
        // The trailing null can only match the RequestConfig overload, so this call ends with
        // itemNum 0 and no target config or JSON object.
        startControlDevice(userName, uid, deviceId, cmd, value1, value2, value3, value4, value5, typeFlag, houseMode, streamSerial, null);
    }

    /**
     * 开始控制设备
     *
     * @param uid            设备uid
     * @param cmd            命令，如开、关、暂停
     * @param value1         第1个控制值
     * @param value2         第2个控制值
     * @param value3         第3个控制值
     * @param value4         第4个控制值
     * @param value5         第5个控制值
     */
    public void startControlDevice(String userName, String uid, String deviceId, String cmd, int value1,
                                   int value2, int value3, int value4, int value5, boolean typeFlag,
                                   int houseMode, int streamSerial, int itemNum) {
        // Keeps itemNum but passes no target config and no JSON object, so the command's type
        // comes from typeFlag, unless the uid is the MixPad host.
        startControlDevice(userName, uid, deviceId, cmd, value1, value2, value3, value4, value5, typeFlag, houseMode, streamSerial, itemNum, null, null);
    }

    /**
     * @param jsonObject 需要自己装配的jsonObject
     */
    public void startControlDevice(String userName, String uid, String deviceId, String cmd, int value1,
                                   int value2, int value3, int value4, int value5, boolean typeFlag,
                                   int houseMode, int streamSerial, int itemNum, JSONObject jsonObject) {
        // With no target config, the caller's JSON object is handed to CommandFactory as is, and
        // type is again taken from typeFlag.
        startControlDevice(userName, uid, deviceId, cmd, value1, value2, value3, value4, value5, typeFlag, houseMode, streamSerial, itemNum, null, jsonObject);
    }

    public void startControlDevice(String userName, String uid, String deviceId, String cmd, int value1,
                                   int value2, int value3, int value4, int value5, boolean typeFlag,
                                   int houseMode, int streamSerial, RequestConfig targetClip) {
        // itemNum is fixed at 0 here; a non-null targetClip means typeFlag is ignored in the full
        // overload.
        startControlDevice(userName, uid, deviceId, cmd, value1, value2, value3, value4, value5, typeFlag, houseMode, streamSerial, 0, targetClip, null);
    }

    /**
     * 开始控制设备
     *
     * @param uid        设备uid
     * @param cmd        命令，如开、关、暂停
     * @param value1     第1个控制值
     * @param value2     第2个控制值
     * @param value3     第3个控制值
     * @param value4     第4个控制值
     * @param value5     第5个控制值
     */
    public void startControlDevice(String userName, String uid, String deviceId, String cmd, int value1,
                                   int value2, int value3, int value4, int value5, boolean typeFlag,
                                   int houseMode, int streamSerial, int itemNum, RequestConfig targetClip, JSONObject jsonObject) {
        // alarmType is stored only in the Action: "disalarm" gives 1, and "alarm" or any other
        // command gives 0.
        int alarmType = 0;
        // 关闭时沿用设备当前的状态值
        if ("off".equals(cmd)) {
            // For "off", value2 to value4 are replaced with the stored status so the device keeps
            // those values; value1 and value5 stay as passed, and with no status row the caller's
            // values are used.
            DeviceStatus deviceStatus = mDeviceStatusDao.selDeviceStatus(deviceId);
            if (deviceStatus != null) {
                value2 = deviceStatus.getValue2();
                value3 = deviceStatus.getValue3();
                value4 = deviceStatus.getValue4();
            }
        } else if ("alarm".equals(cmd)) {
            alarmType = 0;
        } else if ("disalarm".equals(cmd)) {
            alarmType = 1;
        }
        // When uid is the cached MixPad uid, any caller config is replaced by a direct hub config
        // (no network, target 0, state 1, hub default request conf). Only the caller's type is
        // kept, and it defaults to 0 if no config was given.
        if (StringUtil.isEqual(uid, MixpadCache.getMixpadUid())) {
            MyLogger.kLog().d("直接与MixPad主机通信，不走服务器");
            RequestConfig hubRequestConfig = new RequestConfig();
            hubRequestConfig.isNoNeedNetwork = true;
            hubRequestConfig.target = 0;
            hubRequestConfig.state = 1;
            hubRequestConfig.originalTarget = 0;
            hubRequestConfig.requestConf = RequestConf.getHubDefaultRequestConf();
            if (targetClip == null) {
                hubRequestConfig.type = 0;
            } else {
                hubRequestConfig.type = targetClip.type;
            }
            targetClip = hubRequestConfig;
        }
        // Read after the MixPad swap, so typeFlag sets the type only when no config was passed and
        // the uid is not the MixPad host.
        boolean targetNull = targetClip == null;
        // The all-device flag is sent as true only when setForAllDevice(true) was called and the
        // device is a SkyRGBW product; the final false selects the normal, non-LAN path.
        Command command = CommandFactory.createControlCommand(mContext, uid, userName, deviceId, 0, 0, cmd, value1,
                value2, value3, value4, value5, houseMode, streamSerial,
                itemNum, forAllDevice && ProductManager.isSkyRGBW(deviceId), targetClip, jsonObject, false);
        if (targetNull) {
            RequestConfig requestConfig = command.getRequestConfig();
            requestConfig.type = typeFlag ? 1 : 0;
        }
        // The serial is the key that lets onEventMainThread find this Action when the reply
        // arrives.
        long serial = command.getSerial();
        Action action = new Action(deviceId, cmd, value1, value2, value3, value4, null,
                0, alarmType);
        action.setUid(uid);
        // Puts and the cmd-42 scan in onEventMainThread lock the same monitor, so a scan never
        // runs while an Action is being added.
        synchronized (this) {
            mActions.put(Long.valueOf(serial), action);
        }
        // The Action is stored before sending, so even a fast reply can be matched to it.
        control(command);
    }

    /**
     * 通过局域网开始控制设备
     *
     * @param uid        设备uid
     * @param cmd        命令，如开、关、暂停
     * @param value1     第1个控制值
     * @param value2     第2个控制值
     * @param value3     第3个控制值
     * @param value4     第4个控制值
     */
    public void startControlDeviceLan(String userName, String uid, String deviceId, String cmd, int value1,
                                      int value2, int value3, int value4, int value5, boolean typeFlag,
                                      int houseMode, int streamSerial, int itemNum, RequestConfig targetClip, JSONObject jsonObject) {
        // 关闭时沿用设备当前的状态值
        if ("off".equals(cmd)) {
            // Same "off" handling as the normal path, but there is no alarm type and no MixPad
            // swap, and no Action is recorded for this serial.
            DeviceStatus deviceStatus = mDeviceStatusDao.selDeviceStatus(deviceId);
            if (deviceStatus != null) {
                value2 = deviceStatus.getValue2();
                value3 = deviceStatus.getValue3();
                value4 = deviceStatus.getValue4();
            }
        }
        boolean targetNull = targetClip == null;
        // The final true makes CommandFactory build the LAN form of the command.
        Command command = CommandFactory.createControlCommand(mContext, uid, userName, deviceId, 0, 0, cmd, value1,
                value2, value3, value4, value5, houseMode, streamSerial,
                itemNum, forAllDevice && ProductManager.isSkyRGBW(deviceId), targetClip, jsonObject, true);
        if (targetNull) {
            RequestConfig requestConfig = command.getRequestConfig();
            requestConfig.type = typeFlag ? 1 : 0;
        }
        controlLan(command);
    }

    /**
     * 开始控制设备，附带额外的控制值和字符串参数
     */
    public void startControlDevice(String userName, String uid, String deviceId, String cmd, int value1,
                                   int value2, int value3, int value4, int value5, boolean typeFlag,
                                   int houseMode, int streamSerial, int itemNum, int value6,
                                   String extraData) {
        // The extended command copies no stored status for "off" and never has a target config, so
        // type always follows typeFlag. value5, value6 and extraData go only into the command,
        // while the Action keeps value1 to value4.
        Command command = CommandFactory.createExtendedControlCommand(mContext, uid, userName, deviceId, cmd, value1, value2,
                value3, value4, value5, houseMode, streamSerial, itemNum, value6, extraData);
        RequestConfig requestConfig = command.getRequestConfig();
        requestConfig.type = typeFlag ? 1 : 0;
        int alarmType = 0;
        if ("alarm".equals(cmd)) {
            alarmType = 0;
        } else if ("disalarm".equals(cmd)) {
            alarmType = 1;
        }
        long serial = command.getSerial();
        Action action = new Action(deviceId, cmd, value1, value2, value3, value4, null, 0,
                alarmType);
        action.setUid(uid);
        synchronized (this) {
            mActions.put(Long.valueOf(serial), action);
        }
        control(command);
    }

    /**
     * 开始控制设备，可指定actions和mode
     */
    public void startControlDevice(String userName, String uid, String deviceId,
                                   int actions, int mode, String cmd, int value1, int value2, int value3,
                                   int value4, int value5, boolean typeFlag, int houseMode,
                                   int streamSerial) {
        // Same "off" and alarm handling as the main overload, with actions and mode passed through
        // to the command.
        int alarmType = 0;
        // 关闭时沿用设备当前的状态值
        if ("off".equals(cmd)) {
            DeviceStatus deviceStatus = mDeviceStatusDao.selDeviceStatus(deviceId);
            if (deviceStatus != null) {
                value2 = deviceStatus.getValue2();
                value3 = deviceStatus.getValue3();
                value4 = deviceStatus.getValue4();
            }
        } else if ("alarm".equals(cmd)) {
            alarmType = 0;
        } else if ("disalarm".equals(cmd)) {
            alarmType = 1;
        }
        // No target config is passed here, so the type set just below always comes from typeFlag.
        Command command = CommandFactory.createActionControlCommand(mContext, uid, userName, deviceId,
                actions, mode, cmd, value1, value2, value3, value4, value5, houseMode, streamSerial,
                forAllDevice && ProductManager.isSkyRGBW(deviceId), null);
        RequestConfig requestConfig = command.getRequestConfig();
        requestConfig.type = typeFlag ? 1 : 0;
        long serial = command.getSerial();
        Action action = new Action(deviceId, cmd, value1, value2, value3, value4, null, 0,
                alarmType);
        action.setUid(uid);
        synchronized (this) {
            mActions.put(Long.valueOf(serial), action);
        }
        control(command);
    }

    /**
     * 控制设备
     *
     * @param command
     */
    private void control(Command command) {
        // When CmdTool reports that the command needs no network, its config is forced to local
        // dispatch using the same values as the MixPad config. A null config is left unchanged.
        if (CmdTool.isNoNetworkCmdAction(mContext, command)) {
            RequestConfig config = command.getRequestConfig();
            if (config != null) {
                config.isNoNeedNetwork = true;
                config.state = 1;
                config.target = 0;
                command.setRequestConfig(config);
            }
        }
        // Saving by serial lets onEventMainThread remove the command after the reply and pass it
        // to mIRequestCommandCallback.
        HMCommand.getInstance().saveCommand(command);
        doRequestAsync(mContext, this, command);
    }

    /**
     * Makes the same local-dispatch change as control(), but the command is not saved in
     * HMCommand, so the reply handler cannot return it to mIRequestCommandCallback.
     */
    private void controlLan(Command command) {
        if (CmdTool.isNoNetworkCmdAction(mContext, command)) {
            RequestConfig config = command.getRequestConfig();
            if (config != null) {
                config.isNoNeedNetwork = true;
                config.state = 1;
                config.target = 0;
                command.setRequestConfig(config);
            }
        }
        doLanRequestAsync(command);
    }

    @Override
    public void stopRequest() {
        // Clearing after super means a reply arriving later finds no Action and returns early.
        super.stopRequest();
        synchronized (this) {
            mActions.clear();
        }
    }

    @Override
    public void stopProcessResult() {
        super.stopProcessResult();
        synchronized (this) {
            mActions.clear();
        }
    }

    /**
     * Event delivery is unregistered first, so no new replies arrive while pending Actions are
     * cleared and requests are stopped. stopRequest then clears the map a second time, which does
     * no harm.
     */
    public final void stopControl() {
        MyLogger.commLog().w("stopControl()");
        unregisterEvent(this);
        synchronized (this) {
            mActions.clear();
        }
        stopRequest();
    }

    /**
     * 仅供UI，线程进行调用
     */
    public final void onEventMainThread(ControlDeviceEvent event) {
        // needProcess (from BaseRequest) decides whether this instance sent reSerial; if not, only
        // the cmd-42 match below can apply.
        long reSerial = event.getSerial();
        if (needProcess(reSerial)) {
            stopRequest(reSerial);
            int result = event.getResult();
            Action action = null;
            synchronized (this) {
                // Removing under the lock means each serial is handled once; a second reply for it
                // finds null and returns.
                action = mActions.remove(Long.valueOf(reSerial));
            }
            if (action == null) {
                MyLogger.commLog().w("ControlDeviceEvent:action == null,the serial is "
                        + reSerial);
                return;
            }

            String uid = event.getUid();
            String deviceId = action.getDeviceId();
            Device device = mDeviceDao.getDevice(deviceId);
            // Result 8: a WiFi device is marked offline, along with every device under its uid for
            // allone or RF-hub sun devices. Otherwise, if the uid is a hub, the hub is cached as
            // offline and the result becomes 373.
            if (result == 8) {
                if (ProductManager.getInstance().isWifiDevice(device)) {
                    mDeviceStatusDao.updDeviceOnline(deviceId, 0);
                    if (ProductManager.isAlloneOrRfHubSunDevice(device)) {
                        mDeviceStatusDao.updDeviceOnlineByUid(uid, 0);
                    }
                } else if (ProductManager.getInstance().isHubByUid(uid)) {
                    MyLogger.kLog().w("Hub(" + uid + ") is offline.");
                    OnlineStatusCache.setOffline(mContext, uid);
                    result = 373;
                }
            } else if (result == 0) {
                if (ProductManager.isAlloneOrRfHubSunDevice(device)) {
                    mDeviceStatusDao.updDeviceOnlineByUid(uid, 1);
                } else if (ProductManager.getInstance().isWifiDeviceByUid(uid)) {
                    mDeviceStatusDao.updDeviceOnlineByDeviceId(deviceId, 1);
                }
            } else if (result == 322 || result == 286 || result == 141) {
                if ("scene control".equals(action.getCommand())) {
                    // 场景不判断是否在线
                } else {
                    boolean isOnline = mDeviceStatusDao.isOnline(deviceId);
                    if (!isOnline) {
                        if (ProductManager.getInstance().isHubByUid(uid)) { //hub
                            result = 372;
                        } else {
                            result = 8;
                        }
                    }
                }
            } else if (result == ErrorCode.DATA_NOT_EXIST || result == ErrorCode.DEVICE_NOT_BIND_USERID) {
                if (!TextUtils.isEmpty(uid) && event.getResult() == ErrorCode.DEVICE_NOT_BIND_USERID) {
                    GatewayTool.deleteWifiDeviceOrHub(mContext, FamilyManager.getCurrentFamilyId(), uid);
                }
                if (!TextUtils.isEmpty(deviceId)) {
                    MyLogger.kLog().w("Start to delete device.deviceId:" + deviceId);
                    new LinkageDao().delLinkageByDeviceId(deviceId);
                    DeviceDao.getInstance().delDeviceByDeviceId(deviceId);
                    KKIrDao.getInstance().delIrByBindDeviceId(deviceId);
                }
                ViewEvent.postViewEvent("device");
            } else if (result == 6) {
                String familyId = FamilyManager.getCurrentFamilyId();
                MyLogger.kLog().d("Delete " + uid + " from family " + familyId);
                deleteLinkageByUid(mContext, uid);
                // 删除关联遥控器
                delRemoteBindByUid(uid);
                GatewayTool.deleteWifiDeviceOrHub(mContext, familyId, uid);
                ViewEvent.postViewEvent("device");
            } else if (result == 60) {
                if (UserManager.isHubLocalLoginSuccess(mContext, uid)) {
                    MinaSocket.disconnect(uid);
                    UserCache.setLoginStatus(mContext, uid, -1);
                    MyLogger.kLog().w("No permission to control device,set to server next time.");
                }

            }
            // Both callbacks and the listener receive the possibly rewritten code; the event's
            // result is updated before the listener sees it.
            onControlDeviceResult(uid, deviceId, result);
            onControlDeviceResult(event.getSerial(), uid, deviceId, result);
            if (eventDataListener != null) {
                event.setResult(result);
                eventDataListener.onResultReturn(event);
            }
            // The command is returned only if it is still in HMCommand, which is never the case
            // for LAN commands.
            Command command = HMCommand.getInstance().removeCommand(reSerial);
            if (command != null && mIRequestCommandCallback != null) {
                mIRequestCommandCallback.onRequestCommand(result, command);
            }
        } else {
            int cmd = event.getCmd();
            // A cmd-42 event carries an Action instead of a known serial. The first stored Action
            // whose values match it (Action.isValueEqual) is taken as the one that reply belongs
            // to.
            if (cmd == 42) {
                Action actionSend = event.getAction();
                long deleteSerial = -1;
                Action actionStored = null;
                synchronized (this) {
                    if (mActions != null && !mActions.isEmpty()) {
                        Iterator<Map.Entry<Long, Action>> iterator = mActions.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<Long, Action> next = iterator.next();
                            Action action = next.getValue();
                            boolean valueEqual = Action.isValueEqual(action, actionSend);
                            if (valueEqual) {
                                actionStored = action;
                                deleteSerial = next.getKey();
                                break;
                            }
                        }
                    }
                }

                if (actionStored != null && deleteSerial != -1) {
                    // 找到相同的操作后按控制成功处理
                    event.setCmd(15);
                    event.setSerial(deleteSerial);
                    event.setResult(0);
                    onEventMainThread(event);
                } else {
                    MyLogger.commLog().w("ControlDeviceEvent:Has been process " + actionSend);
                }
            } else {
                // Any other event for a serial this instance does not own is only logged.
                MyLogger.commLog().w("Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials + ","
                        + this);
            }
        }
    }

    /**
     * 删除网关关联的数据
     */
    public void deleteLinkageByUid(Context context, String uid) {
        // Deletes rows whose "uid" column matches from the linkage output, linkage condition and
        // scene bind tables; the context argument is not read.
        new LinkageOutputDao().deleteDataByColumn("uid", uid);
        LinkageConditionDao.getInstance().deleteDataByColumn("uid", uid);
        new SceneBindDao().deleteDataByColumn("uid", uid);
    }

    /**
     * 删除遥控器绑定设备
     */
    private void delRemoteBindByUid(String uid) {
        // An empty uid deletes nothing. Otherwise the remote binds of every device stored under
        // the uid are removed, one deviceId at a time.
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        MyLogger.wlog().i("删除wifi设备,同时删除对应的遥控器绑定 ； " + "delete device uid = " + uid);
        List<Device> allDevices = DeviceDao.getInstance().getAllDevices(uid);
        if (CollectionUtils.isNotEmpty(allDevices)) {
            RemoteBindDao remoteBindDao = new RemoteBindDao();
            for (Device device : allDevices) {
                remoteBindDao.delRemoteBindByBindDeviceId(device.getDeviceId());
            }
        }
    }

    @Override
    protected void onAsyncException(String uid, long serial, int result) {
        // Async failures are posted as cmd-15 ControlDeviceEvents, so they follow the same
        // result-code handling in onEventMainThread as real replies.
        EventBus.getDefault().post(new ControlDeviceEvent(uid, 15, serial, result));

    }

    /**
     * 处理设备控制后的result，
     *
     * @param uid      设备uid
     * @param result   错误码，err=0时表示控制成功，其它进行提示。
     */
    public abstract void onControlDeviceResult(String uid, String deviceId, int result);

    /**
     * Affects only commands built later, and only for SkyRGBW devices.
     */
    public void setForAllDevice(boolean forAllDevice) {
        this.forAllDevice = forAllDevice;
    }

    /**
     * 控制设备结果的回调
     *
     * @param serial   请求序号,可根据此序号判断是哪条指令失败。
     * @param uid      设备uid
     * @param deviceId 设备id
     * @param result   错误码
     */
    public void onControlDeviceResult(long serial, String uid, String deviceId, int result) {

    }
}
