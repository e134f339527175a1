/*
 * Exposes device, gateway, lock, camera and remote-bind operations as static calls. Each call
 * builds or fetches a request model, attaches a listener, then starts the request; results come
 * back later through that listener, usually as a BaseEvent or as an event plus extracted data.
 * Several calls wrap the caller's listener in an adapter that checks the event type, pulls out
 * typed data, and sometimes writes it to a DAO first. Models obtained through getInstance are
 * shared objects, so every call to the same operation sets its listener on the same instance.
 * Report methods register for pushed reports instead, and some stop after the first matching
 * report.
 */
package com.zenlavex.homemate.api;

import android.text.TextUtils;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.api.listener.OnClotheShorseStatusReportListener;
import com.zenlavex.homemate.api.listener.OnDeleteRemoteBindReportListener;
import com.zenlavex.homemate.api.listener.OnDeviceDeletedListener;
import com.zenlavex.homemate.api.listener.OnNewDeviceListener;
import com.zenlavex.homemate.api.listener.OnNewPropertyReportListener;
import com.zenlavex.homemate.api.listener.OnRemoteBindFinishListener;
import com.zenlavex.homemate.bo.AuthUnlockData;
import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DoorUserBind;
import com.zenlavex.homemate.bo.GatewayBindInfo;
import com.zenlavex.homemate.bo.RemoteBind;
import com.zenlavex.homemate.bo.Security;
import com.zenlavex.homemate.bo.clotheshorse.ClotheShorseStatus;
import com.zenlavex.homemate.bo.lock.BleLockAuthUnLock;
import com.zenlavex.homemate.dao.AuthUnlockDao;
import com.zenlavex.homemate.dao.DoorUserDao;
import com.zenlavex.homemate.event.AddCameraEvent;
import com.zenlavex.homemate.event.AddDeviceEvent;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.DeviceQueryUnbindEvent;
import com.zenlavex.homemate.event.bindaction.remote.NRemoteBindEvent;
import com.zenlavex.homemate.event.gateway.HubUpgradeEvent;
import com.zenlavex.homemate.event.gateway.HubUpgradeState;
import com.zenlavex.homemate.event.lock.AuthUnlockEvent;
import com.zenlavex.homemate.model.AddCamera;
import com.zenlavex.homemate.model.AddDevice;
import com.zenlavex.homemate.model.ClockSync;
import com.zenlavex.homemate.model.DeleteDevice;
import com.zenlavex.homemate.model.DeviceSearch;
import com.zenlavex.homemate.model.LevelDelayTime;
import com.zenlavex.homemate.model.ModifyDevice;
import com.zenlavex.homemate.model.ModifyHomeName;
import com.zenlavex.homemate.model.NewDevice;
import com.zenlavex.homemate.model.NewSecurityRequest;
import com.zenlavex.homemate.model.OffDelayTime;
import com.zenlavex.homemate.model.PropertyReport;
import com.zenlavex.homemate.model.QueryUnbinds;
import com.zenlavex.homemate.model.Reset;
import com.zenlavex.homemate.model.SetFrequentlyMode;
import com.zenlavex.homemate.model.bind.remote.AddRemoteBind;
import com.zenlavex.homemate.model.bind.remote.DeleteRemoteBind;
import com.zenlavex.homemate.model.bind.remote.DeleteRemoteBindReport;
import com.zenlavex.homemate.model.bind.remote.ModifyRemoteBind;
import com.zenlavex.homemate.model.bind.remote.NAddRemoteBind;
import com.zenlavex.homemate.model.bind.remote.NDeleteRemoteBind;
import com.zenlavex.homemate.model.bind.remote.NModifyRemoteBind;
import com.zenlavex.homemate.model.bind.remote.RemoteBindReport;
import com.zenlavex.homemate.model.clotheshorse.ClotheShorseControl;
import com.zenlavex.homemate.model.clotheshorse.ClotheShorseStatusReport;
import com.zenlavex.homemate.model.clotheshorse.ClotheShorseTimeSet;
import com.zenlavex.homemate.model.clotheshorse.QueryClotheShorseStatus;
import com.zenlavex.homemate.model.control.BaseControlDevice;
import com.zenlavex.homemate.model.danale.DanaleApplyServiceModel;
import com.zenlavex.homemate.model.danale.DanaleGetTokenModel;
import com.zenlavex.homemate.model.danale.DanaleQueryShareUsersModel;
import com.zenlavex.homemate.model.danale.DanaleSearcheUserNameModel;
import com.zenlavex.homemate.model.device.DeviceDeletedReport;
import com.zenlavex.homemate.model.distributionbox.ControllerDataQuery;
import com.zenlavex.homemate.model.distributionbox.DistributionBoxDataQuery;
import com.zenlavex.homemate.model.gateway.GatewayBinding;
import com.zenlavex.homemate.model.gateway.bindstatus.HubBindStatus;
import com.zenlavex.homemate.model.gateway.bindstatus.QueryHubBindStatus;
import com.zenlavex.homemate.model.gateway.upgrade.CheckHubUpgrade;
import com.zenlavex.homemate.model.lock.AuthCancelUnlockModel;
import com.zenlavex.homemate.model.lock.AuthClearRecordModel;
import com.zenlavex.homemate.model.lock.AuthResendModel;
import com.zenlavex.homemate.model.lock.AuthSetNameModel;
import com.zenlavex.homemate.model.lock.AuthUnlockModel;
import com.zenlavex.homemate.model.lock.ble.BleCancelUnLockRequest;
import com.zenlavex.homemate.model.lock.ble.BleLockAddUserRequest;
import com.zenlavex.homemate.model.lock.ble.BleLockAuthUnLockRequest;
import com.zenlavex.homemate.model.lock.ble.BleLockDeleteUserRequest;
import com.zenlavex.homemate.model.lock.ble.BleLockEditUserRequest;
import com.zenlavex.homemate.model.power.QueryPower;
import com.zenlavex.homemate.sharedPreferences.GatewayModelCache;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.common.lib.parser.Json;
import com.zenlavex.searchgateway.SearchGateway;
import com.zenlavex.searchgateway.bo.GatewayInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields of its own. Every method is static and uses the context and getUserName that it
 * reaches without qualification from ZenlavexApi.
 */
public class DeviceApi extends ZenlavexApi{

    /**
     * The private constructor blocks instances; the class is only used through its static methods.
     */
    private DeviceApi() {
    }

    /**
     * 绑定网关的接口
     *
     * @param familyId :家庭id
     * @param uid      :网关的uid
     */
    public static void bindHub(String familyId, final String uid, final BaseResultListener listener) {
        // TextUtils.isEmpty treats both null and "" as empty, so both arguments must be non-null,
        // non-blank strings before any binding starts.
        if (!TextUtils.isEmpty(familyId) && !TextUtils.isEmpty(uid)) {
            // An anonymous GatewayBinding subclass carries the callback, so each call gets its own
            // binding object and its own listener reference.
            new GatewayBinding(context) {
                @Override
                public void onBindResult(String resultUid, long serial, int result) {
                    // The result is wrapped into a BaseEvent of uid, serial and result. With a
                    // null listener the bind still runs and the result is discarded.
                    if (listener != null) {
                        BaseEvent event = new BaseEvent(resultUid, serial, result);
                        listener.onResultReturn(event);
                    }
                }
            }.bind(uid, familyId);
        } else {
            // The exception is thrown synchronously for an empty string as well as for null, and
            // no request is sent in that case.
            throw new NullPointerException("familyId or uid is empty.");
        }
    }

    /**
     * 查询网关绑定状态
     *
     * @param familyId   家庭id
     * @param dataListener 结果监听器
     */
    public static void checkHubBindStatus(String familyId, final BaseResultListener dataListener) {
        // Searches the hubs on the LAN and asks the server (233) to whom each is bound; the event
        // carries the result and, as payload "bindList", the HubBindStatus of every hub found.
        QueryHubBindStatus queryHubBindStatus = new QueryHubBindStatus(context);
        // The listener is attached before queryLanHubBindStatus is called at the end of the
        // method, so the query already has its callback when it starts.
        queryHubBindStatus.setOnQueryHubBindStatusListener(new QueryHubBindStatus.OnQueryHubBindStatusListener() {
            @Override
            public void onQueryHubBindStatus(int result, List<HubBindStatus> hubBindStatusList) {
                if (dataListener != null) {
                    // The serial is -1L because this result does not answer a numbered request;
                    // the event is built even when the status list turns out empty.
                    BaseEvent event = new BaseEvent(233, -1L, result);
                    try {
                        // The list is serialized with the project's Json helper and parsed back
                        // into a JSONArray, so the payload is plain JSON under the
                        // QueryHubBindStatus.JSON_BIND_LIST key.
                        event.setPayloadJson(new JSONObject().put(QueryHubBindStatus.JSON_BIND_LIST,
                                new JSONArray(Json.get().toJson(hubBindStatusList))));
                    } catch (JSONException e) {
                        // On a JSON failure the error is only logged, and the event below is still
                        // delivered, just without the bind-list payload.
                        MyLogger.kLog().e(e);
                    }
                    // Reached on every callback while a listener exists, whatever the result code.
                    dataListener.onResultReturn(event);
                }
            }
        });
        queryHubBindStatus.queryLanHubBindStatus();
    }


    /**
     * 晾衣架时间设置
     *
     * @param familyId   //家庭id
     * @param uid        //用户名
     * @param deviceId   //设备id
     * @param isRfSensor //是否是曝气传感器
     * @param channel    //传感器通道号
     * @param zigbeeSrc  //源zigbee地址
     * @param zigbeeDest //目标zigbee地址
     * @param listener   //事件监听器
     */
    public static void clotheShorseTimeSet(String familyId, String uid, String deviceId, int isRfSensor, int channel, int zigbeeSrc, int zigbeeDest, BaseResultListener listener) {
        // Both lines act on one shared ClotheShorseTimeSet instance. The request is started with
        // deviceId first and familyId second, and the caller's listener is set on that instance
        // afterwards.
        ClotheShorseTimeSet.getInstance().clotheShorseTimeSet(deviceId, familyId, uid, isRfSensor, channel, zigbeeSrc, zigbeeDest);
        ClotheShorseTimeSet.getInstance().setEventDataListener(listener);
    }

    /**
     * 门锁授权开门
     *
     * @param lock
     * @param listener
     */
    public static void authUnlock(BleLockAuthUnLock lock, final BaseResultListener.DataListListener listener) {
        // The caller's listener is wrapped so that a successful grant is stored locally before the
        // caller hears about it. Events that are not AuthUnlockEvent are dropped.
        AuthUnlockModel.getInstance().setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                if (event instanceof AuthUnlockEvent) {
                    AuthUnlockEvent authUnlockEvent = (AuthUnlockEvent) event;
                    // Result 0 is success. Only then are the grant and the door user written to
                    // their DAOs; a failure writes nothing.
                    if (event.getResult() == 0) {
                        AuthUnlockDao.getInstance().insertData(authUnlockEvent.getAuthUnlockData());
                        DoorUserDao.getInstance().insertData(authUnlockEvent.getDoorUserData());
                    }
                    // The listener gets the event with both data objects on success and on
                    // failure, so it must check the result before it trusts the data.
                    if (listener != null)
                        listener.onResultReturn(event, authUnlockEvent.getAuthUnlockData(), authUnlockEvent.getDoorUserData());
                }
            }
        });
        // The adapter is set before startAuthUnlock, so the response goes through the DAO step
        // above.
        AuthUnlockModel.getInstance().startAuthUnlock(lock);
    }

    /**
     * 门锁授权取消
     *
     * @param uid
     * @param familyId
     * @param authUserId
     * @param listener
     */
    public static void authCancelUnlock(String uid, String familyId, String authUserId, BaseResultListener listener) {
        // The shared model's listener is set before the cancel request is sent; a later call to
        // this method sets a new listener on the same instance.
        AuthCancelUnlockModel.getInstance().setEventDataListener(listener);
        AuthCancelUnlockModel.getInstance().startCancelAuthUnlock(uid, familyId, authUserId);
    }

    /**
     * 门锁清空记录
     *
     * @param familyId
     * @param uid
     * @param shareType
     * @param authUserId
     * @param listener
     */
    public static void authClearRecord(String familyId, String uid, int shareType, String authUserId, BaseResultListener listener) {
        // Same order as the other lock calls: set the listener on the singleton, then send the
        // clear-record request with shareType and authUserId.
        AuthClearRecordModel.getInstance().setEventDataListener(listener);
        AuthClearRecordModel.getInstance().authClearRecord(familyId, uid, shareType, authUserId);
    }

    /**
     * 门锁网关授权重命名
     *
     * @param familyId   家庭ID
     * @param uid        账户
     * @param gatewayUid 网关账户
     * @param authUserId 网关授权ID
     * @param listener   操作结果回调
     */
    public static void authSetName(String familyId, String uid, String gatewayUid, String authUserId, final BaseResultListener listener) {
        // familyId, uid, gatewayUid and authUserId are passed through in this order; the result
        // arrives only through the listener.
        AuthSetNameModel.getInstance().setEventDataListener(listener);
        AuthSetNameModel.getInstance().startSetName(familyId, uid, gatewayUid, authUserId);
    }

    /**
     * 门锁重发授权
     *
     * @param familyId
     * @param uid
     * @param authUserId
     * @param userName
     * @param listener
     */
    public static void authResendUnlock(String familyId, String uid, String authUserId, String userName, BaseResultListener listener) {
        // The user name is sent with the resend request; the outcome comes back on the singleton's
        // listener.
        AuthResendModel.getInstance().setEventDataListener(listener);
        AuthResendModel.getInstance().startAuthResendUnlock(familyId, uid, authUserId, userName);
    }

    /**
     * 修改家庭的名字
     */
    public static void modifyHomeName(String familyId, String uid, String homeName, BaseResultListener listener) {
        // The overridden result hook is left empty, so the caller sees the outcome only through
        // the event listener set on the next line.
        ModifyHomeName modifyHomeName = new ModifyHomeName(context) {
            @Override
            public void onModifyHomeNameResult(String uid, long serial, int result) {
            }
        };
        modifyHomeName.setEventDataListener(listener);
        // The model takes uid before familyId, unlike this method's own parameter order.
        modifyHomeName.startModifyHomeName(uid, familyId, homeName);
    }


    /**
     * 搜索设备的API
     *
     * @param familyId
     * @param uid
     * @param isStart  开启还是关闭
     * @param listener
     */
    public static void searchDevice(String familyId, String uid, boolean isStart, BaseResultListener listener) {
        // Each call builds a new DeviceSearch bound to familyId, and the listener is attached
        // before the search is started or stopped.
        DeviceSearch deviceSearch = new DeviceSearch(context, familyId);
        deviceSearch.setEventDataListener(listener);
        // A fresh DeviceSearch is built on each call. Stopping goes by familyId on that new
        // instance, so it does not need the instance that started the search.
        if (isStart) {
            // Starting passes isStart (always true here) and false as the last flag.
            deviceSearch.deviceSearchInterface(uid, familyId, isStart, false);
        } else {
            deviceSearch.stopSearchByApi(familyId);
        }
    }

    /**
     * 设备时间同步
     *
     * @param familyId
     * @param uid
     * @param deviceId
     * @param deviceType
     * @param time
     * @param listener
     */
    public static void clockSync(String familyId, String uid, String deviceId, int deviceType, int time, BaseResultListener listener) {
        // A fresh ClockSync per call, so concurrent syncs keep their own listeners.
        ClockSync clockSync = new ClockSync(context);
        clockSync.setEventDataListener(listener);
        // The int time is widened to long for the model; uid is passed before familyId.
        clockSync.startCLockSync(uid, familyId, deviceId, deviceType, (long) time);
    }

    /**
     * 发现设备的控制，公共接口
     *
     * @param familyId 家庭id
     * @param uid      用户名
     * @param deviceId 设备id
     * @param instruct 指令
     * @param value1   第一个值
     * @param value2   第二个值
     * @param value3   第三个值
     * @param value4   第四个值
     * @param value5   第五个值
     * @param listener 数据监听器
     */
    public static void controlDevice(String familyId, String uid, String deviceId, String instruct,
                                     int value1, int value2, int value3, int value4, int value5, BaseResultListener listener) {

        // The result hook is left empty; the outcome reaches the caller only as an event on the
        // listener set below.
        BaseControlDevice baseControlDevice = new BaseControlDevice() {
            @Override
            public void onControlDeviceResult(String uid, String deviceId, int result) {

            }
        };
        baseControlDevice.setEventDataListener(listener);
        // Command is a string here, followed by five values; every call through this overload
        // sends the same trailing false, 1, 1.
        baseControlDevice.startControlDevice(familyId, uid, deviceId, instruct, value1, value2, value3, value4, value5, false, 1, 1);

    }

    /**
     * 发现设备的控制，公共接口
     *
     * @param familyId   家庭id
     * @param uid        用户名
     * @param deviceId   需要控制的设备的id
     * @param intcmd     控制指令
     * @param value1     第一个值
     * @param zigbeeAddr zigbee地址
     * @param value2     第二个值
     * @param value3     第三个值
     * @param value4     第四个值
     * @param value5     第五个值
     * @param value6     第六个值
     * @param listener   数据监听器
     */
    public static void controlDevice(String familyId, String uid, String deviceId, int intcmd, int value1, String zigbeeAddr, int value2, int value3, int value4, int value5, int value6, BaseResultListener listener) {

        // This overload differs from the one above by taking an int command, a zigbee address and
        // a sixth value.
        BaseControlDevice baseControlDevice = new BaseControlDevice() {
            @Override
            public void onControlDeviceResult(String uid, String deviceId, int result) {

            }
        };
        baseControlDevice.setEventDataListener(listener);
        // As in the string overload, the trailing false, 1, 1 are the same for every call.
        baseControlDevice.startControlDevice(familyId, uid, deviceId, intcmd, value1, zigbeeAddr, value2, value3, value4, value5, value6, false, 1, 1);

    }

    /**
     * 晾衣架的控制接口
     *
     * @param familyId
     * @param uid
     * @param deviceId
     * @param openButton
     * @param closeButton
     * @param stopButton
     * @param cycleMode
     * @param openAutoSwitch
     * @param closeAutoSwitch
     * @param doneSwitch
     * @param listener
     */
    public static void clotheShorseControl(String familyId, String uid, String deviceId, String openButton, String closeButton, String stopButton, String cycleMode, String openAutoSwitch, String closeAutoSwitch, String doneSwitch, BaseResultListener listener) {
        // All button and switch values are passed as strings to the model unchanged; nothing is
        // validated here.
        ClotheShorseControl clotheShorseControl = new ClotheShorseControl(context);
        clotheShorseControl.setEventDataListener(listener);
        clotheShorseControl.startClotheShorseControl(familyId, uid, deviceId, openButton, closeButton, stopButton, cycleMode, openAutoSwitch, closeAutoSwitch, doneSwitch);
    }

    /**
     * 查询多设备的状态
     *
     * @param devices
     * @param listener
     */
    public static void queryClotheShorseStatus(List<String> devices, BaseResultListener listener) {
        // One request covers every device id in the list, and the outcome comes back on the
        // listener.
        QueryClotheShorseStatus queryClotheShorseStatus = new QueryClotheShorseStatus(context);
        queryClotheShorseStatus.setEventDataListener(listener);
        queryClotheShorseStatus.queryClotheShorseStatus(devices);
    }

    /**
     * 设置经常模式
     *
     * @param familyId
     * @param uid
     * @param startTime
     * @param endTime
     * @param cmd
     * @param mode
     * @param value
     * @param frequencyMode
     * @param location
     * @param listener
     */
    public static void setFrequentlyMode(String familyId, String uid, String startTime, String endTime, String cmd, int mode, int value, int frequencyMode, int location, BaseResultListener listener) {
        // Unlike most models here, SetFrequentlyMode is built without a context.
        SetFrequentlyMode setFrequentlyMode = new SetFrequentlyMode();
        setFrequentlyMode.setEventDataListener(listener);
        setFrequentlyMode.setFrequentlyMode(familyId, uid, startTime, endTime, cmd, mode, value, frequencyMode, location);
    }

    /**
     * 修改设备的相关信息
     */
    public static void modifyDevice(String familyId, String uid, String zigbeeAddr, String deviceName, int image, String language, String orderList, String deviceId, BaseResultListener listener) {
        // A fresh model per call, so the listener belongs to this modification only.
        ModifyDevice modifyDevice = new ModifyDevice(context);
        modifyDevice.setEventDataListener(listener);
        // The model takes uid before familyId, then deviceId and zigbeeAddr (as extData) last.
        modifyDevice.modify(uid, familyId, deviceName, image, language, orderList, deviceId, zigbeeAddr);
    }

    /**
     * @param familyId  家庭id
     * @param uid       添加的设备的id
     * @param image     图片的索引
     * @param zigbeeAdd 设备的zigbee的地址，如果ran=1，这个为设备的mac全地址
     * @param ran       在接收网关widget的时候的时候使用
     * @param pkgHead   ran=1的时候，代表了网关需要透传的标签，在ran=0 的时候没有作用。
     * @param listener  事件返回监听器
     */
    public static void createDevice(String familyId, String uid, int image, String zigbeeAdd, String ran, String pkgHead, String language, String orderList, boolean isZigbee, BaseResultListener.DataListener listener) {
        // The result hook is left empty; the adapter set below is the only path back to the
        // caller.
        AddDevice addDevice = new AddDevice(context) {
            @Override
            public void onAddDeviceResult(String uid, long serial, int result, int deviceType) {

            }
        };
        // The adapter forwards only AddDeviceEvent, as the event plus the new Device; other event
        // types, or a null listener, mean nothing is delivered.
        addDevice.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                if (listener != null && event instanceof AddDeviceEvent) {
                    AddDeviceEvent addDeviceEvent = (AddDeviceEvent) event;
                    listener.onResultReturn(event, addDeviceEvent.getDevice());
                }
            }
        });
        // isZigbee picks the request: the zigbee path drops orderList, and the other path sends it
        // as its last argument.
        if (isZigbee)
            addDevice.startAddDevice(uid, familyId, zigbeeAdd, image, ran, pkgHead, language);
        else
            addDevice.startAddAlloneDevice(uid, familyId, zigbeeAdd, image, ran, pkgHead, language, orderList);
    }

    /**
     * 添加射频子设备
     *
     * @param gwId       网关id
     * @param uid        用户名
     * @param positon    子设备位置
     * @param devicelist 子设备序列号
     * @param feature    子设备特征
     * @param type       子设备类型
     * @param rfType     射频设备类型
     * @param name       设备名称
     * @param listener   事件返回监听器
     */
    public static void createDevice(String gwId, String uid, int rfType, int positon, String devicelist, String feature, String type, String name, String language, BaseResultListener.DataListener listener) {
        // This overload adds an RF sub-device under a gateway, so gwId stands where the other
        // overload passes familyId.
        AddDevice addDevice = new AddDevice(context) {
            @Override
            public void onAddDeviceResult(String uid, long serial, int result, int deviceType) {

            }
        };
        // Same adapter as the zigbee/wifi overload: only AddDeviceEvent is forwarded, with its
        // Device.
        addDevice.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                if (listener != null && event instanceof AddDeviceEvent) {
                    AddDeviceEvent addDeviceEvent = (AddDeviceEvent) event;
                    listener.onResultReturn(event, addDeviceEvent.getDevice());
                }
            }
        });
        // The model takes devicelist before positon, the reverse of this method's parameters.
        addDevice.startAddRfSonDevice(uid, gwId, rfType, devicelist, positon, feature, type, name, language);
    }

    /**
     * 删除zigbee设备
     *
     * @param familyId   家庭id
     * @param uid        用户名
     * @param deviceId   设备id
     * @param zigbeeAddr zigbee地址
     * @param devType    设备类型
     * @param listener   数据监听器
     */
    public static void deleteDevice(String familyId, String uid, String deviceId, String zigbeeAddr, int devType, BaseResultListener listener) {
        // The zigbee delete needs the device id, zigbee address and device type, and sends uid
        // before familyId.
        DeleteDevice deleteDevice = new DeleteDevice(context);
        deleteDevice.setEventDataListener(listener);
        deleteDevice.deleteZigbeeDevice(uid, familyId, deviceId, zigbeeAddr, devType);
    }

    /**
     * 删除wifi设备
     *
     * @param familyId 家庭id
     * @param uid      用户名
     */
    public static void deleteDevice(String familyId, String uid, BaseResultListener listener) {
        // The wifi path only needs uid and familyId; the same call also removes a gateway.
        DeleteDevice deleteDevice = new DeleteDevice(context);
        deleteDevice.setEventDataListener(listener);
        deleteDevice.deleteWifiDeviceOrGateway(uid, familyId);

    }

    /**
     * 添加遥控绑定
     *
     * @param uid         用户id
     * @param familyId    家庭id
     * @param remoteBinds 遥控绑定列表
     */
    public static void addRemoteBind(String familyId, String uid, List<RemoteBind> remoteBinds, BaseResultListener listener) {
        // The result hook is left empty; the listener set next carries the outcome of adding the
        // whole list in one request.
        AddRemoteBind addRemoteBind = new AddRemoteBind(context) {
            @Override
            public void onAddRemoteResult(String uid, int result) {

            }
        };
        addRemoteBind.setEventDataListener(listener);
        // uid goes before familyId in the model call.
        addRemoteBind.addBinds(uid, familyId, remoteBinds);
    }

    /**
     * 修改遥控绑定
     *
     * @param familyId    家庭id
     * @param uid         用户id
     * @param remoteBinds 遥控绑定列表
     */
    public static void modifyRemoteBind(String familyId, String uid, List<RemoteBind> remoteBinds, BaseResultListener listener) {
        // One request modifies every bind in the list; the outcome comes back as a single event.
        ModifyRemoteBind modifyRemoteBind = new ModifyRemoteBind(context) {
            @Override
            public void onModifyRemoteBindResult(String uid, int result) {

            }
        };
        modifyRemoteBind.setEventDataListener(listener);
        modifyRemoteBind.modify(uid, familyId, remoteBinds);
    }

    /**
     * 删除遥控绑定
     *
     * @param familyId  家庭id
     * @param uid       用户id
     * @param remoteIds 遥控绑定id列表
     */
    public static void deleteRemoteBind(String familyId, String uid, List<String> remoteIds, BaseResultListener listener) {
        // Binds are deleted by id, all in one request.
        DeleteRemoteBind deleteRemoteBind = new DeleteRemoteBind(context) {
            @Override
            public void onDeleteResult(String uid, int result) {

            }
        };
        deleteRemoteBind.setEventDataListener(listener);
        deleteRemoteBind.deleteInterface(uid, familyId, remoteIds);
    }

    /**
     * 添加遥控绑定
     *
     * @param familyId
     * @param remoteBind
     * @param listener
     */
    public static void addRemoteBind(String familyId, RemoteBind remoteBind, BaseResultListener.DataListener listener) {
        // This overload sends one bind and takes the user name from getUserName instead of a
        // parameter.
        NAddRemoteBind nAddRemoteBind = new NAddRemoteBind(context);
        nAddRemoteBind.setEventDataListener(new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                // Only NRemoteBindEvent is forwarded, along with the bind it carries; other events
                // are dropped.
                if (event instanceof NRemoteBindEvent) {
                    NRemoteBindEvent bindEvent = (NRemoteBindEvent) event;
                    listener.onResultReturn(event, bindEvent.getRemoteBind());
                }
            }
        });
        nAddRemoteBind.addBinds(familyId, getUserName(), remoteBind);
    }

    /**
     * 修改遥控绑定
     *
     * @param familyId
     * @param newRemote
     * @param listener
     */
    public static void modifyRemoteBind(String familyId, RemoteBind newRemote, BaseResultListener.DataListListener listener) {
        NModifyRemoteBind nModifyRemoteBind = new NModifyRemoteBind(context);
        nModifyRemoteBind.setEventDataListener(new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                // Both values start as null and stay null unless the result is 0 and the event has
                // the right type; for example result 5 gives the listener (event, null, null).
                String uuid = null;
                RemoteBind remoteBind = null;
                if (event.getResult() == 0 && event instanceof NRemoteBindEvent) {
                    NRemoteBindEvent bindEvent = (NRemoteBindEvent) event;
                    // On success the event carries the id of the removed bind and the new bind,
                    // and both are passed to the caller.
                    uuid = bindEvent.getDeleteRemoteBindId();
                    remoteBind = bindEvent.getRemoteBind();

                }
                // Called for success and failure alike, so the caller reads the result before
                // using the two values.
                if (listener != null) {
                    listener.onResultReturn(event, uuid, remoteBind);
                }
            }

        });
        // The user name comes from getUserName, not from the caller.
        nModifyRemoteBind.modify(familyId, getUserName(), newRemote);
    }

    /**
     * 删除遥控绑定
     *
     * @param familyId
     * @param uuid
     * @param listener
     */
    public static void deleteRemoteBind(String familyId, String uuid, BaseResultListener.DataListener listener) {
        NDeleteRemoteBind nDeleteRemoteBind = new NDeleteRemoteBind(context);
        nDeleteRemoteBind.setEventDataListener(new BaseResultListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                // Forwards the removed bind's id from an NRemoteBindEvent; other event types are
                // dropped.
                if (event instanceof NRemoteBindEvent) {
                    NRemoteBindEvent bindEvent = (NRemoteBindEvent) event;
                    listener.onResultReturn(event, bindEvent.getRemoteBindId());
                }
            }
        });
        nDeleteRemoteBind.delete(familyId, uuid);
    }

    /**
     * 重置设备，随心情的场景和遥控场景清
     *
     * @param familyId 家庭id
     * @param uid      用户id
     * @param soureZigabee
     */
    public static void reset(String familyId, String uid, int soureZigabee,BaseResultListener listener) {
        // The source zigbee value is passed unchanged as the third argument, after uid and
        // familyId.
        Reset reset = new Reset(context);
        reset.setEventDataListener(listener);
        reset.startReset(uid, familyId, soureZigabee);
    }

    /**
     * 开启或者关闭新设备监听
     *
     * @param open     开启或关闭新设备上报
     * @param listener 新设备加入的监听
     */
    public static void newDeviceReport(boolean open, OnNewDeviceListener listener) {
        // A new NewDevice is made on every call, and the listener is set on it before accepting or
        // stopping.
        NewDevice newDevice = new NewDevice();
        newDevice.setOnNewDeviceListener(listener);
        if (open) {
            // Accepting needs the context; stopping does not, and runs on this new instance rather
            // than the one that started accepting.
            newDevice.acceptNewDevice(context);
        } else {
            newDevice.stopAcceptNewDevice();
        }
    }

    /**
     * 设备属性上报
     *
     * @param listener         设备属性上报监听
     * @param registerListener true为注册监听，false为反注册监听
     */
    public static void devicePropertyReport(OnNewPropertyReportListener listener, boolean registerListener) {
        // Both branches act on the shared PropertyReport instance, so unregistering has to be
        // given the same listener object that was registered.
        if (registerListener) {
            PropertyReport.getInstance(context).registerNewPropertyReport(listener);
        } else {
            PropertyReport.getInstance(context).unregisterNewPropertyReport(listener);
        }
    }

    /**
     * 设备晾衣架状态监听
     *
     * @param shorseStatusReportListener 晾衣架状态上报监听
     */
    public static void deviceClotheShorseStatusReport(final OnClotheShorseStatusReportListener shorseStatusReportListener) {
        // The wrapper is one-shot: it forwards the first status report, then unregisters itself.
        OnClotheShorseStatusReportListener clotheShorseStatusReportListener = new OnClotheShorseStatusReportListener() {
            @Override
            public void onClotheShorseStatusReport(ClotheShorseStatus clotheShorseStatus) {
                // The report is forwarded before unregistering, so the caller sees it even if
                // unregistering affects later reports.
                shorseStatusReportListener.onClotheShorseStatusReport(clotheShorseStatus);
                // Here this is the anonymous wrapper, not DeviceApi. The caller never receives the
                // wrapper, so only the wrapper itself can unregister it.
                ClotheShorseStatusReport.getInstance(context).unregisterClotheShorseStatusReport(this);
            }
        };
        ClotheShorseStatusReport.getInstance(context).registerClotheShorseStatusReport(clotheShorseStatusReportListener);
    }



    /**
     * 添加遥控绑定上报
     *
     * @param finishListener 远程绑定完成监听器
     */
    public static void addRemoteBindReport(final OnRemoteBindFinishListener finishListener) {
        // Declared final so that the callback can call stop on the same report object once the
        // matching report arrives.
        final RemoteBindReport remoteBindReport = new RemoteBindReport(context);
        remoteBindReport.acceptRemoteBindData(new OnRemoteBindFinishListener() {
            @Override
            public void onRemoteBindFinish(String uid, boolean isAdd, int result, List<RemoteBind> successBinds, List<BindFail> failBinds) {
                // Only add reports reach the caller, and only they stop the report. A modify
                // report is dropped and the report keeps listening.
                if (isAdd) {
                    finishListener.onRemoteBindFinish(uid, isAdd, result, successBinds, failBinds);
                    remoteBindReport.stop();
                }
            }
        });
    }

    /**
     * 修改遥控绑定上报
     *
     * @param finishListener 远程绑定完成监听器
     */
    public static void modifyRemoteBindReport(final OnRemoteBindFinishListener finishListener) {
        // Its own RemoteBindReport, independent of any started by addRemoteBindReport.
        final RemoteBindReport remoteBindReport = new RemoteBindReport(context);
        remoteBindReport.acceptRemoteBindData(new OnRemoteBindFinishListener() {
            @Override
            public void onRemoteBindFinish(String uid, boolean isAdd, int result, List<RemoteBind> successBinds,
                                           List<BindFail> failBinds) {
                // Only modify reports reach the caller and stop the report. An add report is
                // dropped and the report keeps listening.
                if (!isAdd) {
                    finishListener.onRemoteBindFinish(uid, isAdd, result, successBinds, failBinds);
                    remoteBindReport.stop();
                }
            }
        });
    }

    /**
     * 删除远程绑定上报
     *
     * @param reportListener 删除远程绑定监听器
     */
    public static void deleteRemoteBindReport(final OnDeleteRemoteBindReportListener reportListener) {
        // One-shot: the first delete report is forwarded, then the report is stopped.
        final DeleteRemoteBindReport deleteRemoteBindReport = new DeleteRemoteBindReport(context);
        deleteRemoteBindReport.acceptDeleteRemoteBindReport(new OnDeleteRemoteBindReportListener() {
            @Override
            public void onRemoteBindFinish(String uid, int result, List<String> deleteBindIds, List<BindFail> failBinds) {
                reportListener.onRemoteBindFinish(uid, result, deleteBindIds, failBinds);
                deleteRemoteBindReport.stop();
            }
        });
    }


    /**
     * 添加摄像头
     *
     * @param familyId
     * @param uid
     * @param image
     * @param zigbeeAdd
     * @param listener(第一是事件参数,第二参数是data list: 第一个为设备 第二个为摄像头信息)
     */
    public static void addCamera(String familyId, String uid, int image, String zigbeeAdd, final BaseResultListener.DataListListener listener) {
        // The result hook is left empty; the adapter below hands the device and camera info to the
        // caller.
        AddCamera addCamera = new AddCamera(context) {
            @Override
            public void onAddCameraResult(String uid, long serial, int result, Device device) {

            }
        };
        addCamera.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                // Both values stay null unless the result is 0 and the event is an AddCameraEvent.
                Device device = null;
                Object camerainfo = null;
                if (event.getResult() == 0 && event instanceof AddCameraEvent) {
                    AddCameraEvent addCameraEvent = (AddCameraEvent) event;
                    device = addCameraEvent.getDevice();
                    camerainfo = addCameraEvent.getCameraInfo();
                }
                if (listener != null) {
                    // The listener gets the device and camera info as separate arguments, null on
                    // failure.
                    listener.onResultReturn(event, device, camerainfo);
                }

            }
        });
        addCamera.startAddCamera(uid, familyId, image, zigbeeAdd);
    }

    /**
     * 通过广播发现网关
     *
     * @param open
     * @param listener
     */
    public static void searchGateway(boolean open, final BaseResultListener.DataListener listener) {
        // onSearch turns raw gateway info into GatewayBindInfo entries and reports them.
        SearchGateway gateway = new SearchGateway(context) {
            public void onSearch(List<GatewayInfo> list) {
                BaseEvent baseEvent = null;
                List<GatewayBindInfo> gatewayBindInfoList = new ArrayList<>();
                // A null or empty list reports result 1 with an empty list, so the caller always
                // gets a non-null list.
                if (list == null || list.isEmpty()) {
                    baseEvent = new BaseEvent(0, 0L, 1);
                } else {
                    // A non-empty list reports result 0; for example two gateways found give
                    // result 0 and two entries.
                    baseEvent = new BaseEvent(0, 0L, 0);
                    GatewayBindInfo info = null;
                    for (GatewayInfo gatewayInfo : list) {
                        String gatewayUid = gatewayInfo.uid;
                        info = new GatewayBindInfo();
                        info.uid = gatewayUid;
                        // The model is read from GatewayModelCache by uid, and every entry's state
                        // is set to 0 here.
                        info.model = GatewayModelCache.getGatewayModel(gatewayUid);
                        info.state = 0;
                        gatewayBindInfoList.add(info);
                    }
                }
                if (listener != null)
                    listener.onResultReturn(baseEvent, gatewayBindInfoList);
            }
        };
        // Starting and stopping both act on the new SearchGateway made by this call.
        if (open) {
            gateway.search();
        } else {
            gateway.stopSearch();
        }
    }

    /**
     * 查询未绑定的WIFI设备列表
     *
     * @param familyId
     * @param listener
     */
    public static void searchWiFiDevices(String familyId, final BaseResultListener.DataListener listener) {
        // A fresh query per call. The adapter forwards only DeviceQueryUnbindEvent, with its list
        // of unbound devices.
        QueryUnbinds queryUnbinds = new QueryUnbinds(context);
        queryUnbinds.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                if (listener != null && event instanceof DeviceQueryUnbindEvent) {
                    DeviceQueryUnbindEvent queryUnbindEvent = (DeviceQueryUnbindEvent) event;
                    listener.onResultReturn(event, queryUnbindEvent.getDeviceUnbindList());
                }
            }
        });
        // The context goes in again as the first argument, with false as the flag before familyId.
        queryUnbinds.queryAllWifiDevices(context, false, familyId);
    }

    /**
     * 灯明亮延时
     */
    public static void lightLevelDelay(String familyId, String deviceId, int delayTime, boolean open, BaseResultListener listener) {
        // The user name comes from getUserName. open and delayTime go to the shared LevelDelayTime
        // instance.
        LevelDelayTime.getInstance().setEventDataListener(listener);
        LevelDelayTime.getInstance().startLevelDelayTime(getUserName(), familyId, deviceId, delayTime, open);
    }

    /**
     * 灯光灭延时
     */
    public static void lightOffDelay(String familyId, String deviceId, int delayTime, boolean open, BaseResultListener listener) {
        // Same shape as lightLevelDelay, using the shared OffDelayTime instance.
        OffDelayTime.getInstance().setEventDataListener(listener);
        OffDelayTime.getInstance().startOffDelayTime(getUserName(), familyId, deviceId, delayTime, open);
    }


    /**
     * 查询丹乐用户名模型
     */
    public static void danaleSearchUserName(List<String> accessTokens, BaseResultListener listener) {
        // A list of access tokens is looked up in one request; the outcome arrives on the
        // singleton's listener.
        DanaleSearcheUserNameModel.getInstance().setEventDataListener(listener);
        DanaleSearcheUserNameModel.getInstance().searchUserNameByDanaleAccessToken(accessTokens);
    }

    /**
     * 获取丹乐AccessToken模型
     */
    public static void danaleGetAccessToken(String master, String macAddress, BaseResultListener listener) {
        // Master and MAC address go to the token request; the outcome arrives on the singleton's
        // listener.
        DanaleGetTokenModel.getInstance().setEventDataListener(listener);
        DanaleGetTokenModel.getInstance().getDanaleAccessToken(master, macAddress);
    }

    /**
     * 申请丹乐服务模型
     */
    public static void danaleApplyService(int deviceType, String deviceModel, int authorityChanged, String accessSudoToken, int deviceId, BaseResultListener listener) {
        // All five values are passed to applyServiceAndBind unchanged, after the listener is set.
        DanaleApplyServiceModel.getInstance().setEventDataListener(listener);
        DanaleApplyServiceModel.getInstance().applyServiceAndBind(deviceType, deviceModel, authorityChanged, accessSudoToken, deviceId);
    }

    /**
     * 查询丹乐授权用户
     */
    public static void danaleQueryShareUsers(String accessSudoToken, BaseResultListener listener) {
        // The token is the only input; the share-user list arrives on the listener.
        DanaleQueryShareUsersModel.getInstance().setEventDataListener(listener);
        DanaleQueryShareUsersModel.getInstance().queryShareUsersList(accessSudoToken);
    }

    /**
     * 网关升级检测(可升级网关状态)
     */
    public static void checkHubUpgrade(String familyId, final BaseResultListener listener) {
        // An anonymous CheckHubUpgrade handles the status callback for this check.
        new CheckHubUpgrade(context) {
            @Override
            protected void onHubUpgradeStatus(List<HubUpgradeState> hubUpgradeStates, int result) {
                // The base handler runs first, then checking stops, so the caller gets one event
                // for each check.
                super.onHubUpgradeStatus(hubUpgradeStates, result);
                stopCheckUpgrade();
                // The event has no uid, serial -1L and -1 as its last argument; the result code
                // and the hub states travel in it.
                HubUpgradeEvent hubUpgradeEvent = new HubUpgradeEvent(null, -1L, result, -1);
                hubUpgradeEvent.setHubUpgradeStates(hubUpgradeStates);
                if (listener != null)
                    listener.onResultReturn(hubUpgradeEvent);
            }
        }.checkUpgrade(familyId);
    }

    /**
     * 查询家庭下的网关升级信息
     */
    public static void checkFamilyHubUpgrade(String familyId, final BaseResultListener listener) {
        // Same callback as checkHubUpgrade, but started through checkFamilyHubUpgrade.
        new CheckHubUpgrade(context) {
            @Override
            protected void onHubUpgradeStatus(List<HubUpgradeState> hubUpgradeStates, int result) {
                super.onHubUpgradeStatus(hubUpgradeStates, result);
                stopCheckUpgrade();
                HubUpgradeEvent hubUpgradeEvent = new HubUpgradeEvent(null, -1L, result, -1);
                hubUpgradeEvent.setHubUpgradeStates(hubUpgradeStates);
                if (listener != null)
                    listener.onResultReturn(hubUpgradeEvent);
            }
        }.checkFamilyHubUpgrade(familyId);
    }

    /**
     * 查询配电箱上报
     */
    public static void queryDistributionBoxData(String familyId, String boxUid, int pageIndex, BaseResultListener listener) {
        // A new query object per call; pageIndex chooses which page of box data is asked for.
        DistributionBoxDataQuery distributionBoxDataQuery = new DistributionBoxDataQuery();
        distributionBoxDataQuery.setEventDataListener(listener);
        distributionBoxDataQuery.queryDistributionBoxData(familyId, boxUid, pageIndex);
    }

    /**
     * 查询配电箱控制器配置上报
     */
    public static void queryControllerData(String boxUid, String aisleNo, BaseResultListener listener) {
        // The shared controller query instance gets the listener, then the request for this box
        // and aisle.
        ControllerDataQuery.getInstance().setEventDataListener(listener);
        ControllerDataQuery.getInstance().queryControllerData(boxUid, aisleNo);
    }

    /**
     * 设备删除推动
     */
    public static void deviceDeletedReport(OnDeviceDeletedListener onDeviceDeletedListener) {
        // Each call adds the given listener to the shared report; this class has no call that
        // removes it.
        DeviceDeletedReport.getInstance().addDeviceDeletedListener(onDeviceDeletedListener);
    }

    public static void securityRequest(String familyId, String gatewayUid, int requestCode, int remindType, int securityMode, BaseResultListener listener) {
        // The result hook is left empty; the outcome reaches the caller only through the listener
        // set below.
        NewSecurityRequest securityModel = new NewSecurityRequest(context) {
            @Override
            public void onSecurityRequestResult(String familyId, int result, Security security, int hubCount, ArrayList<String> offLineList) {
            }
        };
        securityModel.setEventDataListener(listener);
        // The user name comes from getUserName and goes in as the second argument, after familyId.
        securityModel.startSecurityRequest(familyId, getUserName(), gatewayUid, requestCode, remindType, securityMode);
    }

    /**
     * ble解锁开门
     *
     * @param bleLockAuthUnLock
     * @param listener
     */
    public static void bleAuthUnLock(BleLockAuthUnLock bleLockAuthUnLock, BleLockAuthUnLockRequest.OnBleAuthUnLockListener listener) {
        // The BLE lock calls use request-specific listener types instead of BaseResultListener,
        // and each call builds its own request object.
        BleLockAuthUnLockRequest bleLockAuthUnLockRequest = new BleLockAuthUnLockRequest();
        bleLockAuthUnLockRequest.setOnBleAuthUnLockListener(listener);
        bleLockAuthUnLockRequest.startAuthUnlock(bleLockAuthUnLock);
    }

    /**
     * ble临时密码取消
     *
     * @param device
     * @param authUnlockData
     * @param listener
     */
    public static void bleCancelAuthUnLock(Device device, AuthUnlockData authUnlockData, BleCancelUnLockRequest.OnBleCancelUnlockListener listener) {
        // The device and the stored grant data both go into the cancel request.
        BleCancelUnLockRequest bleCancelUnLockRequest = new BleCancelUnLockRequest();
        bleCancelUnLockRequest.setOnBleCancelUnlockListener(listener);
        bleCancelUnLockRequest.request(device, authUnlockData);
    }

    /**
     * ble添加用户
     *
     * @param doorUserBind
     * @param listener
     */
    public static void bleLockAddUser(DoorUserBind doorUserBind, BleLockAddUserRequest.OnBleLockAddUserListener listener) {
        // The add, delete and edit BLE user calls all pass 0L as the final argument.
        BleLockAddUserRequest bleLockAddUserRequest = new BleLockAddUserRequest();
        bleLockAddUserRequest.setOnBleLockAddUserListener(listener);
        bleLockAddUserRequest.request(doorUserBind, 0L);
    }

    /**
     * ble删除用户
     *
     * @param doorUserBind
     * @param listener
     */
    public static void bleLockDeleteUser(DoorUserBind doorUserBind, BleLockDeleteUserRequest.OnBleLockDeleteUserListener listener) {
        BleLockDeleteUserRequest bleLockDeleteUserRequest = new BleLockDeleteUserRequest();
        bleLockDeleteUserRequest.setOnBleLockDeleteUserListener(listener);
        bleLockDeleteUserRequest.request(doorUserBind, 0L);
    }

    /**
     * ble编辑用户
     *
     * @param doorUserBind
     * @param listener
     */
    public static void bleLockEditUser(DoorUserBind doorUserBind, String oldDoorBindId, String nickName, BleLockEditUserRequest.OnBleLockEditUserListener listener) {
        // The edit request also takes the old bind id and the new nickname.
        BleLockEditUserRequest doorLockAddUserRequest = new BleLockEditUserRequest();
        doorLockAddUserRequest.setOnBleLockEditUserListener(listener);
        doorLockAddUserRequest.request(doorUserBind, oldDoorBindId, nickName, 0L);
    }

    public static void queryPower(String familyId, String deviceId, BaseResultListener listener) {
        // A fresh QueryPower per call, with the listener attached before the query is sent.
        QueryPower queryPower = new QueryPower(context);
        queryPower.setEventDataListener(listener);
        queryPower.queryPower(familyId, deviceId);
    }
}
