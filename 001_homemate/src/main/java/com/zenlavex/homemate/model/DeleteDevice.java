/*
 * Deletes a Zigbee device, Wi-Fi device or gateway on the server and cleans local data to match.
 * Every entry point ends in the five-argument delete, which stores uid, deviceId, extAddr and
 * deviceType for the reply. On a cmd 18 reply with success or DATA_NOT_EXIST, onEventMainThread
 * removes a single device when deviceId was given, otherwise the uid's linkages, remote binds,
 * themes and device or hub records. For offline or unbound errors it removes only types 44, 45 and
 * 113 locally. Send failures are reposted as DeleteDeviceEvents so they follow the same path.
 */
package com.zenlavex.homemate.model;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.core.load.loadserver.LoadServer;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.LinkageConditionDao;
import com.zenlavex.homemate.dao.LinkageOutputDao;
import com.zenlavex.homemate.dao.RemoteBindDao;
import com.zenlavex.homemate.dao.SceneBindDao;
import com.zenlavex.homemate.dao.ThemeDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.DeleteDeviceEvent;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.DeviceUtil;
import com.zenlavex.homemate.util.GatewayTool;

import de.greenrobot.event.EventBus;

import java.util.List;

public class DeleteDevice extends BaseRequest {


    private Context mContext;
    private String mDeviceId;
    private String uid;
    private String extAddr;
    private int deviceType;
    /**
     * Only the six-argument delete sets this field. The five-argument form leaves it alone, so it
     * keeps the value from the last six-argument call.
     */
    private String blueExtAddr;

    public DeleteDevice(Context context) {
        mContext = context;
    }

    /**
     * 删除Zigbee设备
     *
     * @param deviceId   设备ID
     * @param extAddr    Zigbee设备的物理ID
     * @param deviceType 设备类型
     */
    public void deleteZigbeeDevice(String uid, String familyId, String deviceId, String extAddr, int deviceType) {
        MyLogger.kLog().d("uid:" + uid + ",extAddr:" + extAddr + ",deviceId:" + deviceId + ",deviceType:" + deviceType);
        // deviceId is passed through, and a non-empty one later selects single-device cleanup.
        delete(uid, familyId, deviceId, extAddr, deviceType);
    }

    /**
     * 删除wifi设备或者网关
     *
     * @param uid 设备uid，或者网关uid
     */
    public void deleteWifiDeviceOrGateway(String uid, String familyId) {
        // deviceId is null here, so a successful reply takes the whole-uid cleanup branch.
        deleteWifiDeviceOrGateway(uid, familyId, null);
    }

    /**
     * 删除wifi设备或者网关
     *
     * @param uid 设备uid，或者网关uid
     */
    public void deleteWifiDeviceOrGateway(String uid, String familyId, String deviceId) {
        MyLogger.kLog().d("uid:" + uid);
        // A uid reported as a hub gets type 44, which on success triggers the LoadServer reload
        // and on offline errors still removes it locally. Any other uid gets -1, which matches
        // none of the type checks.
        if (ProductManager.getInstance().isHubByUid(uid)) {
            deviceType = 44;
            int type = 44;
            delete(uid, familyId, deviceId, null, type);
        } else {
            delete(uid, familyId, deviceId, null, -1);
        }
    }

    /**
     * @param uid wifi设备uid，网关uid
     */
    public void delete(final String uid, String familyId, String deviceId, final String extAddr, int deviceType) {
        this.uid = uid;
        this.mDeviceId = deviceId;
        this.deviceType = deviceType;
        this.extAddr = extAddr;
        // blueExtAddr is not part of the command; it is used only for local cleanup.
        Command command = CommandFactory.newDeleteDeviceCommand(mContext, uid, familyId, deviceId, extAddr);
        doRequestAsync(mContext, this, command);
    }

    /**
     * @param uid wifi设备uid，网关uid
     */
    public void delete(final String uid, String familyId, String deviceId, final String extAddr, final String blueExtAddr, int deviceType) {
        this.blueExtAddr = blueExtAddr;
        delete(uid, familyId, deviceId, extAddr, deviceType);
    }

    public void onDeleteDeviceResult(String uid, long serial, int result) {

    }

    public final void onEventMainThread(DeleteDeviceEvent event) {
        long serial = event.getSerial();
        if (needProcess(serial) && event.getCmd() == 18) {
            unregisterEvent(this);
            if (isUpdateData(serial, event.getResult())) return;
            stopRequest(serial);
            MyLogger.kLog().d("uid:" + uid + ",extAddr:" + extAddr + ",deviceId:" + mDeviceId);
            int resultCode = event.getResult();
            // Result DATA_NOT_EXIST is cleaned up like success. resultCode becomes 0 for the
            // callback, but the listener's event keeps the original result.
            if (resultCode == 0 || resultCode == ErrorCode.DATA_NOT_EXIST) {
                // A non-empty stored deviceId means a single device was deleted, so only that
                // device is removed through DeviceUtil.
                if (!TextUtils.isEmpty(mDeviceId)) {
                    Device device = new Device();
                    device.setDeviceId(mDeviceId);
                    device.setDeviceType(deviceType);
                    device.setUid(uid);
                    device.setExtAddr(extAddr);
                    device.setBlueExtAddr(blueExtAddr);
                    DeviceUtil.deleteSingleDevice(mContext, device);
                } else {
                    // This branch uses the uid from the event and the current family, not the
                    // stored uid or the familyId given to delete.
                    String uid = event.getUid();
                    String familyId = FamilyManager.getCurrentFamilyId();
                    MyLogger.kLog().d("Delete " + uid + " from family " + familyId);
                    deleteLinkageByUid(mContext, uid);
                    delRemoteBindByUid(uid);
                    if (deviceType == 116) {
                        // Themes are found through the devices still listed under the uid, before
                        // the GatewayTool call below.
                        List<Device> themeDevices = DeviceDao.getInstance().getAllDevices(uid);
                        if (CollectionUtils.isNotEmpty(themeDevices)) {
                            for (Device themeDevice : themeDevices) {
                                ThemeDao.getInstance().delTheme(themeDevice.getDeviceId());
                            }
                        }
                    }
                    GatewayTool.deleteWifiDeviceOrHub(mContext, familyId, uid);
                    if (deviceType == 44 || deviceType == 45 ||
                            deviceType == 113) {
                        // For types 44, 45 and 113 the server data is reloaded after the local
                        // removal.
                        LoadServer.getInstance(mContext).loadServer();
                    }
                }
                resultCode = 0;
                ViewEvent.postViewEvent("device");
            } else if (DeviceUtil.isDeviceOffline(resultCode) || resultCode == ErrorCode.GATEWAY_DISCONNECT_SERVER
                    || resultCode == ErrorCode.GATEWAY_BIND_NOT_EXIST) {
                // For offline and gateway-unreachable errors a 44, 45 or 113 record is still
                // dropped locally, but resultCode is unchanged, so the callback reports the error.
                if ((deviceType == 44 ||
                        deviceType == 45 ||
                        deviceType == 113)) {
                    GatewayTool.deleteWifiDeviceOrHub(mContext, FamilyManager.getCurrentFamilyId(), uid);
                    ViewEvent.postViewEvent("device");
                }
            }
            // The callback receives the event's uid and the possibly rewritten code, so a
            // DATA_NOT_EXIST reply reaches it as 0.
            onDeleteDeviceResult(event.getUid(), serial, resultCode);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." + "reSerial:" + serial + ",serial:" + mSerials);
        }
    }


    @Override
    protected final void onAsyncException(String uid, long serial, int result) {
        // The failure event carries cmd 18, so it passes the same checks as a reply, and
        // offline-type results reach the offline branch.
        EventBus.getDefault().post(new DeleteDeviceEvent(uid, 18, serial, result));
    }

    /**
     * 删除关于此uid的联动设置
     */
    public void deleteLinkageByUid(Context context, String uid) {
        // Removes linkage outputs, linkage conditions and scene binds whose uid column equals uid.
        LinkageOutputDao linkageOutputDao = new LinkageOutputDao();
        linkageOutputDao.deleteDataByColumn("uid", uid);
        LinkageConditionDao linkageConditionDao = LinkageConditionDao.getInstance();
        linkageConditionDao.deleteDataByColumn("uid", uid);
        SceneBindDao sceneBindDao = new SceneBindDao();
        sceneBindDao.deleteDataByColumn("uid", uid);
    }

    /**
     * 删除关于此deviceId的联动设置
     */
    private void deleteLinkageByDeviceId(Context context, String deviceId) {
        MyLogger.hlog().d("deleteLinkageByDeviceId:::" + "mDeviceId:" + deviceId);

        // Covers the same three tables as deleteLinkageByUid, matched on the deviceId column
        // instead.
        LinkageOutputDao linkageOutputDao = new LinkageOutputDao();
        linkageOutputDao.deleteDataByColumn("deviceId", deviceId);
        LinkageConditionDao linkageConditionDao = LinkageConditionDao.getInstance();
        linkageConditionDao.deleteDataByColumn("deviceId", deviceId);
        SceneBindDao sceneBindDao = new SceneBindDao();
        sceneBindDao.deleteDataByColumn("deviceId", deviceId);
    }

    private void delRemoteBindByBindDeviceId(String deviceId) {
        // A null or empty deviceId returns early, so no delete is issued for it.
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        MyLogger.wlog().i("删除Zigbee设备，同时删除对应的遥控器绑定；" + "delete device deviceId = " + deviceId);
        RemoteBindDao remoteBindDao = new RemoteBindDao();
        remoteBindDao.delRemoteBindByBindDeviceId(deviceId);
    }

    private void delRemoteBindByUid(String uid) {
        if (TextUtils.isEmpty(uid)) return;
        MyLogger.wlog().i("删除wifi设备,同时删除对应的遥控器绑定 ；" + "delete device uid = " + uid);
        // Remote binds are deleted by bound device id, so each device listed under the uid is
        // handled one by one; an empty list deletes nothing.
        List<Device> deviceList = DeviceDao.getInstance().getAllDevices(uid);
        if (CollectionUtils.isNotEmpty(deviceList)) {
            RemoteBindDao remoteBindDao = new RemoteBindDao();
            for (Device device : deviceList) {
                remoteBindDao.delRemoteBindByBindDeviceId(device.getDeviceId());
            }
        }
    }
}
