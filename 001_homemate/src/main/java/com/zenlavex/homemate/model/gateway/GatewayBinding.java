/*
 * Sends a request binding a hub to a family, stores a successful reply locally and informs
 * subclasses. bind saves the uid and family id used later by the reply handler, then sends the
 * command asynchronously. The reply, or an async failure posted as a GatewayBindingEvent, is
 * handled on the main thread only when needProcess accepts its serial and its cmd is 215. Every
 * handled event ends in onBindResult, with onBindSuccess or onDeviceBound called first in some
 * cases.
 */
package com.zenlavex.homemate.model.gateway;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.bo.Gateway;
import com.zenlavex.homemate.bo.UserGatewayBind;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.common.lib.parser.Json;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.dao.LinkageOutputDao;
import com.zenlavex.homemate.dao.UserGatewayBindDao;
import com.zenlavex.homemate.event.GatewayBindingEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.sharedPreferences.OnlineStatusCache;
import com.zenlavex.homemate.util.GatewayTool;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * Description:绑定网关请求
 */
public abstract class GatewayBinding extends BaseRequest{

    /**
     * An empty family id skips clearing the old gateway records on success and only logs a
     * warning.
     */
    private String mFamilyId;
    /**
     * Given to a failed event that carries no uid, so onBindResult still receives one.
     */
    private String mUid;
    private Context mContext;

    public GatewayBinding(Context context) {
        this.mContext = context;
    }

    public void bind(String uid, String familyId) {
        this.mFamilyId = familyId;
        this.mUid = uid;
        Command command = CommandFactory.newGatewayBindingCommand(mContext, uid, familyId);
        doRequestAsync(mContext, this, command);
    }

    /**绑定网关事件返回*/
    public final void onEventMainThread(GatewayBindingEvent event) {
        long serial = event.getSerial();
        if(needProcess(serial)
                && event.getCmd() == 215) {
            stopRequest(serial);
            if (event.getResult() == 0) {
                if(!TextUtils.isEmpty(mFamilyId)){
                    //清除相关的记录
                    GatewayTool.clearGateway(mContext, mFamilyId, event.getUid());
                }else{
                    MyLogger.kLog().w("Could not found familyId");
                }
                if(event.getGateway()!=null){
                    GatewayDao.getInstance().insertData(event.getGateway());//将网关插入本地数据库
                    OnlineStatusCache.setOnline2(mContext,event.getGateway().getUid());
                }
                if(event.getUserGatewayBind()!=null){
                    UserGatewayBindDao.getInstance().insertData(event.getUserGatewayBind());
                }
                if(event.getDevice()!=null){
                    DeviceDao.getInstance().insertData(event.getDevice());
                }
                // Runs after the gateway, bind and device rows are inserted but before linkage
                // outputs are updated.
                onBindSuccess(event.getGateway(),event.getUserGatewayBind(),event.getDevice());

                if(event.getLinkageOutputs()!=null && event.getLinkageOutputs().size()>0){
                    new LinkageOutputDao().updateListData(event.getLinkageOutputs());
                }
            }else {
                if(TextUtils.isEmpty(event.getUid())){
                    event.setUid(mUid);
                }

                // For results 27 and 109, a family object in the payload is parsed and passed to
                // onDeviceBound with the code; other failures skip this.
                if (event.getResult() == 27
                        || event.getResult() == 109) {
                    JSONObject payloadJson = event.getPayloadJson();

                    if (payloadJson.has("family")) {
                        onDeviceBound(Json.get().toObject(payloadJson.optJSONObject("family").toString()
                                , Family.class),event.getResult());
                    }
                }
            }

            // Called for success and failure alike, after all local updates.
            onBindResult(event.getUid(), serial, event.getResult());
        }else{
            MyLogger.commLog().e("Serial not equal."+"reSerial:"
                    +serial+",serial:"+mSerials);
        }
    }

    /**
     * 绑定网关后的结果回调接口。
     * @param uid
     * @param serial
     * @param result
     */
    public abstract void onBindResult(String uid, long serial, int result);

    /**
     * 取消绑定。
     */
    public void cancel() {
        // Only stops result processing; rows already written to the database stay.
        stopProcessResult();
    }

    /**
     * 网关绑定成功
     * @param gateway
     * @param userGatewayBind
     * @param device
     */
    public void onBindSuccess(Gateway gateway, UserGatewayBind userGatewayBind,Device device) {

    }

    /**
     * 主机已经被绑定
     * @param family
     */
    public void onDeviceBound(Family family,int code) {

    }

    @Override
    protected final void onAsyncException(String uid, long serial, int resultCode) {
        // Wraps the failure in an event with the same 215 and null gateway, bind and device. When
        // its serial still passes needProcess, it takes the failure path of onEventMainThread and
        // reaches onBindResult with resultCode.
        EventBus.getDefault().post(new GatewayBindingEvent(215, serial, resultCode,uid,null,null,null,null));
    }
}
