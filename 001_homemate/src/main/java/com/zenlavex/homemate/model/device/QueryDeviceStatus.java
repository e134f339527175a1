/*
 * Queries the status of one device with command code 285, set in the constructor.
 * queryDeviceStatus builds a JSON body from the device's uid and id and passes the command to
 * request. Success and failure results both reach onQueryDeviceStatusResult, which does nothing
 * unless a subclass overrides it.
 */
package com.zenlavex.homemate.model.device;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**查询设备状态。
 */
public class QueryDeviceStatus extends BaseRequest {

    public QueryDeviceStatus() {
        cmd = 285;
    }

    /**查询设备状态。
     * @param device
     */
    public void queryDeviceStatus(Device device) {
        try {
            JSONObject param = getParam(device);
            Command command = getCommand(param);
            request(command);
        } catch (JSONException e) {
            MyLogger.kLog().e(e);
            // A JSON error means no request is sent, and the failure is reported through
            // callbackFail with 1.
            callbackFail(1);
        }
    }

    private JSONObject getParam(Device device) throws JSONException{
        JSONObject param = new JSONObject();
        // The device must not be null, since both fields are read from it.
        param.put("uid", device.getUid());
        param.put("deviceId", device.getDeviceId());
        return param;
    }

    @Override
    protected void onMainThreadSuccessResult(BaseEvent event) {
        super.onMainThreadSuccessResult(event);
        onQueryDeviceStatusResult(event);
    }

    @Override
    protected void onMainThreadFailResult(BaseEvent event) {
        super.onMainThreadFailResult(event);
        onQueryDeviceStatusResult(event);
    }

    /**查询设备状态结果回调
     * @param event
     */
    public void onQueryDeviceStatusResult(BaseEvent event) {
    }
}
