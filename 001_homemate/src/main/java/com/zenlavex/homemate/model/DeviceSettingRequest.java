/*
 * Sends device parameter settings to the gateway and stores the accepted values in the local
 * DeviceSettingDao. Each public setter turns its input into either a paramId/paramType/paramValue
 * triple or a JSON array of settings. All of them end in setDeviceParam with seven arguments,
 * which records the uid in mUid and sends the command asynchronously. The reply arrives on the
 * main thread as a DeviceSettingEvent with cmd 185. Async failures are reposted as the same event
 * type, so both paths end in onSetDeviceParamResult and the optional event listener. A static
 * helper attaches a listener that caches the T1 update time only after the gateway reports
 * success.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceSetting;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceSettingDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.DeviceSettingEvent;
import com.zenlavex.homemate.sharedPreferences.DeviceInfoCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.CollectionUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向网关设置一些参数并更新到本地
 */
public class DeviceSettingRequest extends BaseRequest {

    private static final String TAG = DeviceSettingRequest.class.getSimpleName();
    private Context mContext;
    /**
     * 媒体类型设置
     */
    private DeviceSetting deviceSettingMediaType;

    /**
     * 存储点持续时间
     */
    private DeviceSetting deviceSettingKeepTime;
    /**
     * 音量
     */
    private DeviceSetting deviceSettingVolume;
    /**
     * 最近一次设置的uid，用于回调
     */
    private String mUid;

    public DeviceSettingRequest(Context context) {
        mContext = context;
    }

    /**
     * 设置T1设备的用户数据更新时间，成功后缓存该时间
     * @param blueExtAddr 设备地址
     * @param time
     */
    public static void setT1UserUpdateTime(final String blueExtAddr, final long time) {
        // A zero or negative time is logged and dropped; no device lookup or command follows.
        if (time <= 0) {
            MyLogger.hlog().w("时间小于0，不发命令设置时间:" + time);
            return;
        }
        // The device is looked up by its extAddr column using the blue ext address; if there is no
        // such row, nothing is sent.
        final Device device = DeviceDao.getInstance().getDeviceByColumn("extAddr", blueExtAddr);
        // 找到设备才发命令设置
        if (device != null) {
            MyLogger.hlog().i("更新T1设备设置表userUpdateTime到:" + time);
            Context context = ViHomeApplication.getContext();
            DeviceSettingRequest deviceSettingRequest = new DeviceSettingRequest(ViHomeApplication.getContext());
            // The time is cached under the device's blue ext address only when the returned event
            // is non-null and isSuccess is true, so a failed send leaves the old cached value in
            // place.
            deviceSettingRequest.setEventDataListener(new EventDataListener() {
                @Override
                public void onResultReturn(BaseEvent event) {
                    if (event != null && event.isSuccess()) {
                        DeviceInfoCache.saveUpdateTime(device.getBlueExtAddr(), time);
                    }
                }
            });
            // Uses the stored device's uid and deviceId together with the cached current user name
            // from the application context.
            deviceSettingRequest.setT1UserUpdateTime(device.getUid(), UserCache.getCurrentUserName(context), device.getDeviceId(), time);
        }
    }

    /**
     * 设置锁记录类型
     *
     * @param deviceId
     * @param map
     */
    public void setLockRecordSetting(String uid, String userName, String deviceId, Map<String, Integer> map) {
        // When CollectionUtils.isEmpty reports the map as empty, no command is sent and
        // onSetDeviceParamResult is not called.
        if (!CollectionUtils.isEmpty(map)) {
            JSONArray settingArray = new JSONArray();
            // The try block encloses the whole loop, so a JSONException stops adding entries, but
            // the partly built array is still sent below.
            try {
                for (Map.Entry<String, Integer> entry : map.entrySet()) {
                    JSONObject setting = new JSONObject();
                    setting.put("deviceId", deviceId);
                    setting.put("paramId", entry.getKey());
                    // Every entry is typed INT. For example, a map {a=1, b=2} yields two objects,
                    // each carrying the same deviceId with paramId a or b.
                    setting.put("paramType", DeviceSetting.ParmType.INT.ordinal());
                    setting.put("paramValue", entry.getValue());
                    settingArray.put(setting);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The single-parameter fields are passed as "", 0 and "" because the actual values
            // travel in settingArray.
            setDeviceParam(uid, userName, deviceId, "", 0, "", settingArray);
        }
    }

    /**
     * 媒体类型设置
     *
     * @param deviceId
     * @param value
     */
    public void setDeviceSettingMediaType(String uid, String userName, String deviceId, String value) {
        // Each call replaces the stored setting object; the object is then sent through the
        // single-setting overload.
        deviceSettingMediaType = new DeviceSetting();
        deviceSettingMediaType.setUid(uid);
        deviceSettingMediaType.setUserName(userName);
        deviceSettingMediaType.setDeviceId(deviceId);
        deviceSettingMediaType.setParamId("media_type");
        deviceSettingMediaType.setParamType(DeviceSetting.ParmType.INT.ordinal());
        deviceSettingMediaType.setParamValue(String.valueOf(value));
        setDeviceParam(deviceSettingMediaType);
    }

    /**
     * 设置存储点持续时间
     *
     * @param uid
     * @param userName
     * @param deviceId
     * @param value
     */
    public void setDeviceSettingKeepTime(String uid, String userName, String deviceId, String value) {
        deviceSettingKeepTime = new DeviceSetting();
        deviceSettingKeepTime.setUid(uid);
        deviceSettingKeepTime.setUserName(userName);
        deviceSettingKeepTime.setDeviceId(deviceId);
        deviceSettingKeepTime.setParamId("keep_time");
        deviceSettingKeepTime.setParamType(DeviceSetting.ParmType.INT.ordinal());
        deviceSettingKeepTime.setParamValue(String.valueOf(value));
        setDeviceParam(deviceSettingKeepTime);
    }


    /**
     * 设置音量
     *
     * @param deviceId
     */
    public void setDeviceSettingVolume(String uid, String userName, String deviceId, String value) {
        deviceSettingVolume = new DeviceSetting();
        deviceSettingVolume.setUid(uid);
        deviceSettingVolume.setUserName(userName);
        deviceSettingVolume.setDeviceId(deviceId);
        deviceSettingVolume.setParamId("volume");
        deviceSettingVolume.setParamType(DeviceSetting.ParmType.INT.ordinal());
        deviceSettingVolume.setParamValue(String.valueOf(value));
        setDeviceParam(deviceSettingVolume);
    }

    /**
     * 设置T1设备的用户数据更新时间戳
     */
    public void setT1UserUpdateTime(String uid, String userName, String deviceId, long value) {
        // The long time is sent as its decimal string, for example 1500 becomes "1500", and it is
        // typed INT.
        DeviceSetting deviceSetting = new DeviceSetting();
        deviceSetting.setUid(uid);
        deviceSetting.setUserName(userName);
        deviceSetting.setDeviceId(deviceId);
        deviceSetting.setParamId("userUpdateTime");
        deviceSetting.setParamType(DeviceSetting.ParmType.INT.ordinal());
        deviceSetting.setParamValue(String.valueOf(value));
        setDeviceParam(deviceSetting);
    }

    public void setDeviceParam(DeviceSetting deviceSetting) {
        // A null settingArray selects the single-parameter form of the command built from the
        // setting's own fields.
        setDeviceParam(deviceSetting.getUid(), deviceSetting.getUserName(), deviceSetting.getDeviceId(),
                deviceSetting.getParamId(), deviceSetting.getParamType(), deviceSetting.getParamValue(), null);
    }

    /**
     * 自动开关
     */
    public void setDeviceAutoOnOff(String uid, String familyId, String deviceId, String value) {
        // The value string is passed through unchanged and is typed with the BOOL ordinal.
        setDeviceParam(uid, familyId, deviceId, "auto_on_off", DeviceSetting.ParmType.BOOL.ordinal(), value, null);
    }

    /**
     * 自动亮度
     */
    public void setDeviceAutoBrightness(String uid, String familyId, String deviceId, String value) {
        setDeviceParam(uid, familyId, deviceId, "auto_brightness", DeviceSetting.ParmType.BOOL.ordinal(), value, null);
    }

    /**
     * 亮度阈值
     */
    public void setDeviceBrightnessThreshold(String uid, String familyId, String deviceId, String value) {
        setDeviceParam(uid, familyId, deviceId, "brightness_threshold", DeviceSetting.ParmType.INT.ordinal(), value, null);
    }

    /**
     * 保持开启时间
     */
    public void setDeviceKeepOnTime(String uid, String familyId, String deviceId, String value) {
        setDeviceParam(uid, familyId, deviceId, "keep_on_time", DeviceSetting.ParmType.INT.ordinal(), value, null);
    }

    /**
     * 最大亮度
     */
    public void setDeviceMaxBrightness(String uid, String familyId, String deviceId, String value) {
        setDeviceParam(uid, familyId, deviceId, "max_brightness", DeviceSetting.ParmType.INT.ordinal(), value, null);
    }

    /**
     * 绑定组
     */
    public void setDeviceBindGroupNo(String uid, String familyId, String groupId, String deviceId) {
        // The group id travels as a TEXT paramValue; note that this method takes groupId before
        // deviceId, while setDeviceParam takes deviceId first.
        setDeviceParam(uid, familyId, deviceId, "bind_group_no", DeviceSetting.ParmType.TEXT.ordinal(), groupId, null);
    }

    /**
     * 解绑组
     */
    public void setDeviceUnBindGroupNo(String uid, String familyId, String groupId, String deviceId) {
        setDeviceParam(uid, familyId, deviceId, "unbind_group_no", DeviceSetting.ParmType.TEXT.ordinal(), groupId, null);
    }

    /**
     * 设置参数的结果，需要时由子类覆写
     */
    public void onSetDeviceParamResult(String uid, DeviceSetting deviceSetting, int result) {
    }

    /**
     * Every setter funnels into this method. mUid is overwritten on each send, so when requests
     * overlap it holds the uid of the most recent one.
     */
    public void setDeviceParam(String uid, String userName, String deviceId, String paramId, int paramType, String paramValue, JSONArray settingArray) {
        mUid = uid;
        Command command = CommandFactory.createDeviceSettingCommand(mContext, userName, uid, deviceId, paramId,
                paramType, paramValue, settingArray);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(DeviceSettingEvent event) {
        long serial = event.getSerial();
        // Only replies with cmd 185 whose serial passes needProcess are handled; all others are
        // logged.
        if (needProcess(serial) && event.getCmd() == 185) {
            unregisterEvent(this);
            // When isUpdateData returns true the handler stops after unregistering, so nothing is
            // saved and no callback fires.
            if (isUpdateData(serial, event.getResult())) {
                return;
            }
            stopRequest(serial);
            // 保存数据
            if (event.getResult() == 0) {
                // On success a returned list of settings is stored as is; otherwise the single
                // returned setting is wrapped in a one-element list so that the same DAO call can
                // be used.
                if (!CollectionUtils.isEmpty(event.getDeviceSettings())) {
                    DeviceSettingDao.getInstance().updateListData(event.getDeviceSettings());
                } else {
                    DeviceSetting deviceSetting = event.getDeviceSetting();
                    List<DeviceSetting> deviceSettings = new ArrayList<>();
                    deviceSettings.add(deviceSetting);
                    DeviceSettingDao.getInstance().updateListData(deviceSettings);
                }
            }
            // The uid passed on comes from the returned setting when it has one, and falls back to
            // mUid otherwise. For example, an error event built by onAsyncException typically
            // reports mUid.
            DeviceSetting resultSetting = event.getDeviceSetting();
            onSetDeviceParamResult(resultSetting != null && resultSetting.getUid() != null ? resultSetting.getUid() : mUid,
                    resultSetting, event.getResult());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + serial + ",serial:" + mSerials);
        }

    }

    @Override
    protected final void onAsyncException(String uid, long serial, int errorCode) {
        // Reposting with cmd 185 and the original serial sends async failures through
        // onEventMainThread, like a gateway reply.
        DeviceSettingEvent event = new DeviceSettingEvent(185, serial, errorCode);
        EventBus.getDefault().post(event);
    }
}
