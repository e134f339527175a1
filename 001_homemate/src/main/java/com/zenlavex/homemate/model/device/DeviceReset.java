/*
 * Resets a Mix Pad and, on success, deletes the matching local records before reporting the
 * result. resetMixPad stores the device id, builds a local-only command and copies its code into
 * cmd before sending. Success and failure both end in the abstract onDeviceResetResult, so each
 * subclass gets every outcome's result code.
 */
package com.zenlavex.homemate.model.device;

import android.text.TextUtils;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.util.GatewayTool;

public abstract class DeviceReset extends BaseRequest {
    private String mDeviceId;

    /**
     * 重置Mix Pad.
     *
     * @param inputUid  操作用户.
     * @param deviceId  设备ID
     */
    public void resetMixPad(String inputUid, String deviceId) {
        this.mDeviceId = deviceId;
        Command command = CommandFactory.createResetMixPad(mContext, inputUid, deviceId, RequestConfig.getOnlyLocalConfig(true));
        cmd = command.getCmd();
        doRequestAsync(mContext, this, command);
    }


    @Override
    protected void onMainThreadSuccessResult(BaseEvent event) {
        super.onMainThreadSuccessResult(event);
        // An empty or null device id removes the whole wifi device or hub for the reply's uid in
        // the current family. Otherwise only that one device row is deleted.
        if(TextUtils.isEmpty(mDeviceId)){
            GatewayTool.deleteWifiDeviceOrHub(mContext, FamilyManager.getCurrentFamilyId(), event.getUid());
        }else{
            DeviceDao.getInstance().delDeviceByDeviceId(mDeviceId);
        }
        // The callback runs after the local delete, so it sees the updated store.
        onDeviceResetResult(event.getResult());
    }

    @Override
    protected void onMainThreadFailResult(BaseEvent event) {
        super.onMainThreadFailResult(event);
        onDeviceResetResult(event.getResult());
    }

    /**
     * 获取设备重置结果回调.
     *
     * @param result 0成功 其他失败.
     */
    public abstract void onDeviceResetResult(int result);
}
