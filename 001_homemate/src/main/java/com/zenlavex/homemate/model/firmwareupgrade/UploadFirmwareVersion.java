/*
 * Uploads a host's firmware versions and reports the reply to one listener. versionId and hostUid
 * must be set through their setters before query, which copies them into the command. A successful
 * reply with versionId 0 or less also rewrites the version fields of the matching stored Gateway.
 * Success and failure both end in callback, which passes only the event.
 */
package com.zenlavex.homemate.model.firmwareupgrade;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Gateway;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.util.CollectionUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadFirmwareVersion extends BaseRequest {
    public static final String JSON_KEY_NEED_UPGRADE = "needUpgrade";
    public static final String JSON_KEY_FIRMWARE_ARRAY = "firmwareArray";
    public static final String JSON_KEY_VERSIONID = "versionID";
    private String hostUid;
    /**
     * Left at 0 unless set; a positive id skips the local gateway update on success.
     */
    private int versionId;

    public void setVersionId(int versionId) {
        this.versionId = versionId;
    }

    public void setHostUid(String hostUid) {
        this.hostUid = hostUid;
    }

    public UploadFirmwareVersion() {
    }

    public void query(String uid, List<FirmwareVersionInfo> firmWareList) {
        // versionId and hostUid are read now, so setting them after this call affects only later
        // requests.
        Command command = CommandFactory.newUploadFirmwareVersionCommand(mContext, uid, versionId, hostUid, firmWareList);
        cmd = command.getCmd();
        super.doRequestAsync(mContext, this, command);
    }

    @Override
    protected void onMainThreadSuccessResult(BaseEvent event) {
        JSONObject payloadJson = event.getPayloadJson();
        List<FirmwareUpGrateInfo> firmwareUpGrateInfoList = null;
        if (payloadJson != null) {
            // With versionId 5, for example, this block is skipped entirely and the listener still
            // receives the event.
            if (versionId <= 0) {
                // optString returns an empty string for an absent key, so a missing field
                // overwrites the stored version with an empty value.
                String hardwareVersion = payloadJson.optString("hardwareVersion");
                String softwareVersion = payloadJson.optString("softwareVersion");
                String coordinatorVersion = payloadJson.optString("coordinatorVersion");
                String systemVersion = payloadJson.optString("systemVersion");
                String uid = payloadJson.optString("uid");
                // The row is looked up by the uid in the reply, not by hostUid; when none matches,
                // nothing is written.
                Gateway gateway = GatewayDao.getInstance().selGatewayByUid(uid);
                if (gateway != null) {
                    gateway.setHardwareVersion(hardwareVersion);
                    gateway.setSoftwareVersion(softwareVersion);
                    gateway.setCoordinatorVersion(coordinatorVersion);
                    gateway.setSystemVersion(systemVersion);
                    GatewayDao.getInstance().updGateway(gateway);
                }
                int needUpgrade = payloadJson.optInt(JSON_KEY_NEED_UPGRADE);
                if (needUpgrade == 1) {
                    try {
                        JSONArray firmwareArrayJson = payloadJson.getJSONArray(JSON_KEY_FIRMWARE_ARRAY);
                        if (firmwareArrayJson != null && firmwareArrayJson.length() > 0) {
                            firmwareUpGrateInfoList = new Gson().fromJson(firmwareArrayJson.toString(), new TypeToken<List<FirmwareUpGrateInfo>>() {
                            }.getType());

                            if (CollectionUtils.isNotEmpty(firmwareUpGrateInfoList)) {
                                String deviceId = payloadJson.optString("deviceId");
                                for (FirmwareUpGrateInfo firmwareUpGrateInfo : firmwareUpGrateInfoList) {
                                    firmwareUpGrateInfo.setUid(uid);
                                    firmwareUpGrateInfo.setDeviceId(deviceId);
                                }
                            }
                        }

                    } catch (JSONException e) {
                        MyLogger.kLog().e(e);
                    }
                }
            }
        }
        callback(event);
    }

    @Override
    protected void onMainThreadFailResult(BaseEvent event) {
        // A failed reply reaches the listener through the same callback as a success, so the
        // listener must tell them apart from the event.
        callback(event);
    }

    private void callback(BaseEvent event) {

        if (onQueryFirwareVersion != null) {
            onQueryFirwareVersion.onQueryFirwareVersion(event);
        }
    }

    /**
     * Stays null until the setter runs; callback then notifies nobody.
     */
    private UploadFirmwareVersion.OnUploadFirwareVersionListener onQueryFirwareVersion;

    public void setOnQueryFirwareVersion(UploadFirmwareVersion.OnUploadFirwareVersionListener onUploadFirwareVersionListener) {
        this.onQueryFirwareVersion = onUploadFirwareVersionListener;
    }

    /**
     * Receives only the raw event for both outcomes; no parsed firmware data is passed on.
     */
    public interface OnUploadFirwareVersionListener {

        void onQueryFirwareVersion(BaseEvent event);
    }
}
