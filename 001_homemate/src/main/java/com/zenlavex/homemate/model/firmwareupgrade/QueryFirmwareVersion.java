/*
 * Queries which firmware versions are available for a host or one of its devices and hands the
 * parsed result to one listener. query saves the manual flag, cmd and serial, then sends the
 * command asynchronously. The reply, or a failure turned into the same event type, arrives in
 * onEventMainThread. Because each query overwrites serial and isManual, only the reply to the
 * latest query reaches callback.
 */
package com.zenlavex.homemate.model.firmwareupgrade;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.QueryFrimwareVersionEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.util.CollectionUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryFirmwareVersion extends BaseRequest{
    /**
     * Passed back to the listener with the reply of the latest query; queryT1 always uses false.
     */
    private boolean isManual;
    /**
     * The serial of the latest query, kept like isManual so that its reply is told apart.
     */
    private long serial;
    public static final String JSON_KEY_NEED_UPGRADE="needUpgrade";
    public static final String JSON_KEY_FIRMWARE_TYPE_ARRAY="typeArr";
    public static final String JSON_KEY_FIRMWARE_ARRAY="firmwareArray";

    /**
     * 查询主机是否有来新的软固件版本
     * @param uid 用户id
     * @param deviceId 若查询子设备版本的话，必填
     * @param hostUid 主机的uid
     * @param firmWareList 固件List
     */
    public void query(boolean isManual,String uid,String deviceId,String hostUid,List<String> firmWareList){
        this.isManual=isManual;
        // cmd and serial are copied from the built command before sending, so the reply can be
        // matched by serial.
        Command command= CommandFactory.newQueryFirmwareVersionCommand(mContext,uid,deviceId,hostUid,firmWareList);
        cmd=command.getCmd();
        serial=command.getSerial();
        super.doRequestAsync(mContext,this,command);
    }

    public void queryT1(String deviceId,String hostUid){
        List<String> firmWareList=new ArrayList<>();
        firmWareList.add("softwareVersion");
        firmWareList.add("systemVersion");
        // Asks for the softwareVersion and systemVersion entries of one device, with an empty uid.
        query(false,"",deviceId,hostUid,firmWareList);
    }

    public void onEventMainThread(QueryFrimwareVersionEvent event){
        MyLogger.wulog().i("onEventMainThread 1111111");
        // Only the reply or failure for this query's serial is handled. The inherited background
        // handler stops the request on the same reply (cmd is set in query), so no timeout follows.
        if(event.getSerial()!=serial){
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:"+event.getSerial()+",serial:"+serial);
            return;
        }
        // Stays null, so the listener gets 0, when the payload is null, lacks firmwareArray, or
        // holds an empty array.
        List<FirmwareUpGrateInfo> firmwareUpGrateInfoList=null;
        int needUpgrade = 0;

        JSONObject payloadJson = event.getPayloadJson();
        if(payloadJson!=null){
            needUpgrade = payloadJson.optInt(JSON_KEY_NEED_UPGRADE);
            try {
                // getJSONArray throws JSONException when the key is absent or not an array; the
                // catch logs it and leaves the list null.
                JSONArray firmwareArrayJson=payloadJson.getJSONArray(JSON_KEY_FIRMWARE_ARRAY);
                if(firmwareArrayJson!=null&&firmwareArrayJson.length()>0){
                    firmwareUpGrateInfoList=new Gson().fromJson(firmwareArrayJson.toString(), new TypeToken<List<FirmwareUpGrateInfo>>(){}.getType());

                    if(CollectionUtils.isNotEmpty(firmwareUpGrateInfoList)){
                        // uid and deviceId are read once from the payload top level and copied
                        // onto every parsed entry.
                        String uid=payloadJson.optString("uid");
                        String deviceId=payloadJson.optString("deviceId");
                        for(FirmwareUpGrateInfo firmwareUpGrateInfo:firmwareUpGrateInfoList){
                            firmwareUpGrateInfo.setUid(uid);
                            firmwareUpGrateInfo.setDeviceId(deviceId);
                        }
                    }
                }

            } catch (JSONException e) {
                MyLogger.kLog().e(e);

            }
        }
        // The flag comes from the list, not the payload field: two parsed entries give 1, and an
        // empty firmwareArray gives 0 whatever needUpgrade says.
        callback(event,CollectionUtils.isNotEmpty(firmwareUpGrateInfoList)?1:0,firmwareUpGrateInfoList);
    }

    @Override
    protected void onAsyncException(String uid, long serial, int resultCode) {
        // Posts the same event type with a null payload, so onEventMainThread handles the failure
        // for a matching serial and reports 0 with a null list.
        EventBus.getDefault().post(new QueryFrimwareVersionEvent(255, serial, resultCode, null));
    }

    /**
     * Only logs when no listener is set, so a reply that arrives before the setter runs is lost.
     */
    private void callback(BaseEvent event,int needUpgrade,List<FirmwareUpGrateInfo> firmwareUpGrateInfoList){
        MyLogger.wulog().i("callback");
        if(mOnQueryFirwareVersionListener!=null){
            MyLogger.wulog().i("callback1111111");
            mOnQueryFirwareVersionListener.onQueryFirmwareVersion(event,isManual,needUpgrade,firmwareUpGrateInfoList);
        }else{
            MyLogger.wulog().i("callback22222222222");
        }
    }

    public OnQueryFirwareVersionListener mOnQueryFirwareVersionListener;

    public void setOnQueryFirwareVersionListener(OnQueryFirwareVersionListener onQueryFirwareVersionListener){
        this.mOnQueryFirwareVersionListener=onQueryFirwareVersionListener;
    }

    /**
     * 查询主机是否有来新的版本回调
     */
    public interface OnQueryFirwareVersionListener{
        /**
         * 查询主机是否有来新的版本结果回调
         * @param event 返回事件
         * @param isManual 是否是手动测试
         * @param needUpgrade 1:有新的固件可以升级
         * @param firmwareUpGrateInfoList 新的固件版本放入
         */
        void onQueryFirmwareVersion(BaseEvent event,boolean isManual,int needUpgrade,List<FirmwareUpGrateInfo> firmwareUpGrateInfoList);
    }
}
