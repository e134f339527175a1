/*
 * Binds a device to the user through a bind command and, on success, copies every record the reply
 * carries into the local tables before reporting the outcome. Each bind method stores the context,
 * and most also store the uid. Each then builds a command through CommandFactory with either a
 * password or a method-specific code plus optional JSON parameters, and sends it with
 * doRequestAsync. onEventMainThread accepts replies with cmd 48 for all variants and writes
 * gateway, device, status, bind, camera, timing, timing group and FrequentlyModeDao data. When a
 * device is present it then starts a server load. Subclasses receive the result by overriding one
 * of the two onBindResult forms.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.CameraInfo;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.Gateway;
import com.zenlavex.homemate.bo.UserGatewayBind;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.core.load.loadserver.LoadServer;
import com.zenlavex.homemate.dao.CameraInfoDao;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.dao.FrequentlyModeDao;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.dao.TimingDao;
import com.zenlavex.homemate.dao.TimingGroupDao;
import com.zenlavex.homemate.dao.UserGatewayBindDao;
import com.zenlavex.homemate.event.DeviceBindEvent;
import com.zenlavex.homemate.sharedPreferences.OnlineStatusCache;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 连接设备
 */
public class DeviceBind extends BaseRequest {

    /**
     * Context of the latest bind call.
     */
    private Context context;

    /**
     * Uid of the latest bind call; the first bindCamera overload leaves it unchanged.
     */
    private String uid;

    public DeviceBind() {
    }

    public void bind(Context context, String uid) {
        // Delegates with an empty password.
        bind(context, uid, "");
    }

    public void bind(Context context, String uid, String pwd) {
        this.context = context;
        this.uid = uid;
        // Plain bind: pwd fills the third argument and no JSON parameters are sent.
        Command command = CommandFactory.createBind(context, uid, pwd, null);
        doRequestAsync(context, this, command);
    }

    public void bindWithSsid(Context context, String uid, String pwd, String ssid) {
        this.context = context;
        this.uid = uid;
        // Same as bind but built through createBindWithSsid, which also receives the SSID.
        Command command = CommandFactory.createBindWithSsid(context, uid, pwd, ssid, null);
        doRequestAsync(context, this, command);
    }

    public void bindCamera(Context context, String uid, String user, String password, int type) {
        this.context = context;
        JSONObject jsonParams = new JSONObject();
        // If a put throws JSONException, the error is logged and the command is still built with
        // the fields added before the failure.
        try {
            jsonParams.put("user", user);
            jsonParams.put("password", password);
            jsonParams.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        // Code "14" goes in the argument position that bind uses for pwd; both camera overloads
        // pass it.
        Command command = CommandFactory.createBind(context, uid, "14", jsonParams);
        doRequestAsync(context, this, command);
    }

    /**
     * 绑定希望音乐 红外设备id irDeviceId
     *
     * @param context
     * @param uid
     * @param irDeviceId
     */
    public void bindHopeMusic(Context context, String uid, String irDeviceId) {
        this.context = context;
        this.uid = uid;
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("irDeviceId", irDeviceId);
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        // The code "57" and the IR device id select this variant; the uid is stored as well.
        Command command = CommandFactory.createBind(context, uid, "57", jsonParams);
        doRequestAsync(context, this, command);
    }


    public void bindCamera(Context context, String uid, String user, String password, int type, String modelId, String accessToken) {
        this.context = context;
        this.uid = uid;
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("user", user);
            jsonParams.put("password", password);
            jsonParams.put("type", type);
            // modelId and accessToken are added only when non-null, so with both null the JSON
            // matches the first overload.
            if (modelId != null) {
                jsonParams.put("modelId", modelId);
            }
            if (accessToken != null) {
                jsonParams.put("accessToken", accessToken);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        Command command = CommandFactory.createBind(context, uid, "14", jsonParams);
        doRequestAsync(context, this, command);
    }

    public void bindBleDevice(Context context, String uid, JSONObject jsonParams) {
        this.context = context;
        this.uid = uid;
        // jsonParams is sent as the caller built it, with code "107".
        Command command = CommandFactory.createBind(context, uid, "107", jsonParams);
        doRequestAsync(context, this, command);
    }

    public final void onEventMainThread(DeviceBindEvent event) {
        long serial = event.getSerial();
        // This handler leaves the event registration in place; stopBind removes it.
        if (needProcess(serial) && event.getCmd() == 48) {
            stopRequest(serial);
            UserGatewayBind userGatewayBind = null;
            if (event.getResult() == 0) {
                // The reply's uid is marked online before any table is written.
                OnlineStatusCache.setOnline2(mContext, event.getUid());
                Gateway gateway = event.getGateway();
                // Each single record present in the reply is wrapped in a one-element list so it
                // can use the same updateListData call as bulk data; missing records are skipped.
                if (gateway != null) {
                    List<Gateway> gatewayList = new ArrayList<Gateway>();
                    gatewayList.add(gateway);
                    GatewayDao.getInstance().updateListData(gatewayList);
                }
                Device device = event.getDevice();
                if (device != null) {
                    List<Device> deviceList = new ArrayList<Device>();
                    deviceList.add(device);
                    DeviceDao.getInstance().updateListData(deviceList);
                }
                DeviceStatus deviceStatus = event.getDeviceStatus();
                if (deviceStatus != null) {
                    List<DeviceStatus> deviceStatusList = new ArrayList<DeviceStatus>();
                    deviceStatusList.add(deviceStatus);
                    DeviceStatusDao.getInstance().updateListData(deviceStatusList);
                }
                userGatewayBind = event.getUserGatewayBind();
                if (userGatewayBind != null) {
                    List<UserGatewayBind> userGatewayBindList = new ArrayList<UserGatewayBind>();
                    userGatewayBindList.add(userGatewayBind);
                    UserGatewayBindDao.getInstance().updateListData(userGatewayBindList);
                }
                CameraInfo cameraInfo = event.getCameraInfo();
                if (cameraInfo != null) {
                    List<CameraInfo> cameraInfoList = new ArrayList<>();
                    cameraInfoList.add(cameraInfo);
                    CameraInfoDao cameraInfoDao = new CameraInfoDao();
                    cameraInfoDao.updateListData(cameraInfoList);
                }

                // List data is passed straight through when present.
                List timingList = event.getTimingList();
                if (timingList != null) {
                    new TimingDao().updateListData(timingList);
                }

                List timingGroupList = event.getTimingGroupList();
                if (timingGroupList != null) {
                    new TimingGroupDao().updateListData(timingGroupList);
                }
                List frequentlyModeList = event.getFrequentlyModeList();
                if (frequentlyModeList != null) {
                    new FrequentlyModeDao().updateListData(frequentlyModeList);
                }
                // The server load starts only when the reply carried a device.
                if (device != null) {
                    loadServerData(device.getUid());
                }
            } else {
                // On failure the bind record is still taken from the reply so the callback can see
                // it, and nothing is written locally.
                userGatewayBind = event.getUserGatewayBind();
            }
            onBindResult(event.getUid(), serial, event.getResult(), userGatewayBind);
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + serial + ",serial:" + mSerials);
        }
    }


    private void loadServerData(String uid) {
        LoadServer loadServer = LoadServer.getInstance(mContext);
        loadServer.loadServer();
    }

    public void stopBind() {
        // Stops the pending request and removes this object from event delivery.
        stopRequest();
        unregisterEvent(this);
    }

    /**
     * Subclasses override it to receive the bind outcome. By default it hands the outcome to the
     * short form without the bind record.
     */
    @SuppressWarnings("unused")
    public void onBindResult(String uid, long serial, int resultCode, UserGatewayBind userGatewayBind) {
        onBindResult(uid, serial, resultCode);
    }

    /**
     * Does nothing by default. Subclasses that don't need the bind record override it.
     */
    public void onBindResult(String uid, long serial, int resultCode) {
    }

    /**
     * 处理请求出现的异常
     */
    @Override
    protected final void onAsyncException(String uid, long serial, int resultCode) {
        // Builds a reply carrying only uid, cmd 48, serial and the failure code, so it enters
        // onEventMainThread; a non-zero code takes the failure branch and onBindResult receives
        // that code.
        EventBus.getDefault().post(new DeviceBindEvent(uid, 48, serial, resultCode));
    }
}
