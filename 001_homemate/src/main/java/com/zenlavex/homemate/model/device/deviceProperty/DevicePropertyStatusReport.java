/*
 * Turns device property status reports arriving as events into DevicePropertyStatus records, fills
 * in any missing uid and deviceId, writes the records through DevicePropertyStatusDao and then
 * hands the list to the registered listeners on the UI thread. onBackgroundThreadReport parses and
 * stores the records, then posts a Message. onUIThreadCallback unpacks that Message using the same
 * obj and bundle keys. One shared instance comes from getInstance(), and init() stores a Context
 * on it. rlease() unregisters events, drops the listeners and clears the static reference, so the
 * next getInstance() builds a new object with an empty deviceId cache.
 */
package com.zenlavex.homemate.model.device.deviceProperty;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenlavex.homemate.bo.device.DevicePropertyStatus;
import com.zenlavex.homemate.common.lib.HMGson;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DevicePropertyStatusDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.base.BaseAppToGatewayOrServer;
import com.zenlavex.homemate.util.CollectionUtils;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.mina.util.ConcurrentHashSet;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 接收设备属性状态上报，保存到数据库并通知监听对象
 */
public class DevicePropertyStatusReport extends BaseAppToGatewayOrServer {


    public final static String JSON_KEY_STATUS_LIST = "statusList";

    private static DevicePropertyStatusReport sDevicePropertyStatusReport = null;
    private Context mContext;
    /**
     * 设备属性状态监听集合
     */
    private ConcurrentHashSet<OnDevicePropertyStatusReportListener> mDevicePropertyStatusReportListeners = new ConcurrentHashSet<>();

    /**
     * 记录查询过的uid对应的deviceId
     */
    private ConcurrentHashMap<String, String> mDeviceIds = new ConcurrentHashMap<>(20);

    /**
     * 获取单例对象
     */

    public static DevicePropertyStatusReport getInstance() {
        if (sDevicePropertyStatusReport == null) {
            sDevicePropertyStatusReport = new DevicePropertyStatusReport();
        }
        return sDevicePropertyStatusReport;
    }

    private DevicePropertyStatusReport() {
        // Registers for events at construction, so the instance handles reports whether or not a
        // listener has been added.
        cmd = 286;
        registerEvent(this);
    }

    /**
     * @param context 上下文信息
     * @return 单例对象
     */
    public DevicePropertyStatusReport init(Context context) {
        mContext = context;
        return sDevicePropertyStatusReport;
    }

    @Override
    protected void onBackgroundThreadReport(BaseEvent event) {
        JSONObject jsonObject = event.getPayloadJson();
        if (jsonObject == null) {
            return;
        }
        String uid = event.getUid();

        // The payload's statusList array is mapped to a typed list through the shared Gson; the
        // anonymous TypeToken subclass keeps the List element type, which plain generics would
        // erase at runtime.
        JSONArray array = jsonObject.optJSONArray(JSON_KEY_STATUS_LIST);
        Gson gson = HMGson.getInstance().getGson();
        Type type = new TypeToken<List<DevicePropertyStatus>>() {
        }.getType();//Type : 用泛型接收类型
        List<DevicePropertyStatus> devicePropertyStatusInfoList = gson.fromJson(array.toString(), type);

        if (CollectionUtils.isNotEmpty(devicePropertyStatusInfoList)) {
            // This is the report-level deviceId. It is a fallback for items that have no deviceId
            // of their own, and it also picks the DAO update path below. optString returns an
            // empty string when the key is absent.
            String deviceId = jsonObject.optString("deviceId");
            for (DevicePropertyStatus devicePropertyStatus : devicePropertyStatusInfoList) {
                // Each item's deviceId is filled in this order: its own value, then the report's
                // deviceId, then a lookup by uid; an empty string or "0" counts as missing.
                // Example: an item with "0" in a report carrying "d1" gets "d1"; if both are
                // missing, the uid lookup runs.
                if (isInvaildDeviceId(devicePropertyStatus.getDeviceId()) && !isInvaildDeviceId(deviceId)) {
                    devicePropertyStatus.setDeviceId(deviceId);
                }
                // Items without a uid take the event's uid, which the lookup below needs.
                if (TextUtils.isEmpty(devicePropertyStatus.getUid())) {
                    devicePropertyStatus.setUid(uid);
                }
                if (isInvaildDeviceId(devicePropertyStatus.getDeviceId())) {
                    String curUid = devicePropertyStatus.getUid();
                    if (mDeviceIds.containsKey(curUid)) {
                        String cachedDeviceId = mDeviceIds.get(curUid);
                        if (!TextUtils.isEmpty(cachedDeviceId)) {
                            devicePropertyStatus.setDeviceId(cachedDeviceId);
                        }
                    } else {
                        // The lookup gives a deviceId only when the database lists exactly one
                        // device for the uid. With zero or several devices it gives an empty
                        // string, and that result is cached as well. Later items with the same uid
                        // then skip the query and keep their missing deviceId for the life of this
                        // instance.
                        List<String> deviceIds = DeviceDao.getInstance().getDeviceIds(curUid);
                        String cachedDeviceId = deviceIds.size() == 1 ? deviceIds.get(0) : "";
                        // The result is cached under the entry uid.
                        mDeviceIds.put(curUid, cachedDeviceId);
                        if (!TextUtils.isEmpty(cachedDeviceId)) {
                            devicePropertyStatus.setDeviceId(cachedDeviceId);
                        }
                    }

                }
            }

            // The update path is chosen once, from the report-level deviceId, not per item: a
            // missing value means update by uid, a present one means update by deviceId.
            if (isInvaildDeviceId(deviceId)) {
                DevicePropertyStatusDao.getInstance().updDevicePropertyStatusByUid(devicePropertyStatusInfoList);
            } else {
                DevicePropertyStatusDao.getInstance().updDevicePropertyStatusByDeviceId(devicePropertyStatusInfoList);
            }
            Message message = getCallbackMessage();
            message.obj = devicePropertyStatusInfoList;
            Bundle bundle = message.getData();
            bundle.putString("uid", uid);
            bundle.putString("deviceId", deviceId);
            message.setData(bundle);
            callbackOnUIThread(message);
        }
    }

    @Override
    protected void onUIThreadCallback(Message message) {
        List<DevicePropertyStatus> list = (List<DevicePropertyStatus>) message.obj;
        Bundle bundle = message.getData();
        String uid = bundle.getString("uid");
        String deviceId = bundle.getString("deviceId");
        // Listeners get the report-level uid and deviceId, which can be empty or "0" even when the
        // items carry a resolved deviceId.
        if (CollectionUtils.isNotEmpty(mDevicePropertyStatusReportListeners)) {
            for (OnDevicePropertyStatusReportListener listener : mDevicePropertyStatusReportListeners) {
                if (listener != null) {
                    listener.onDevicePropertyStatusReport(uid, deviceId, list);
                }
            }
        }
    }

    private boolean isInvaildDeviceId(String deviceId) {
        return TextUtils.isEmpty(deviceId) || "0".equals(deviceId);
    }

    /**
     * 添加设备属性状态的监听对象
     *
     * @param listener 接收设备状态上报的监听对象
     */
    public void addDevicePropertyStatusReportListener(OnDevicePropertyStatusReportListener listener) {
        // registerEvent runs again on every add, so an instance whose events were dropped by
        // rlease() registers again when a listener is added.
        registerEvent(this);
        if (listener != null) {
            mDevicePropertyStatusReportListeners.add(listener);
        }
    }

    /**
     * 移除设备属性状态的监听对象
     *
     * @param listener 接收设备状态上报的监听对象
     */
    public void removeDevicePropertyStatusReportListener(OnDevicePropertyStatusReportListener listener) {

        if (listener != null) {
            mDevicePropertyStatusReportListeners.remove(listener);
        }
    }

    /**
     * 取消事件监听，清空监听对象并释放单例
     */
    public void rlease() {
        unregisterEvent(this);
        mDevicePropertyStatusReportListeners.clear();
        sDevicePropertyStatusReport = null;
    }

}
