package com.zenlavex.homemate.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.zenlavex.homemate.api.listener.OnInfoPushListener;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.model.push.InfoPush;
import com.zenlavex.homemate.model.push.InfoPushDoorLockAlarm;
import com.zenlavex.homemate.model.push.InfoPushManager;
import com.zenlavex.homemate.model.push.InfoPushMsg;
import com.zenlavex.homemate.util.AppTool;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息推送后台服务，在启动后会注册消息推送。
 *
 */
public class InfoPushService extends Service implements OnInfoPushListener {

    private InfoPushManager infoPushManager;
    private Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        MyLogger.commLog().d();
        context = this;
    }

    /**
     * Each start registers for pushes again. START_STICKY asks the system to recreate the service
     * after it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MyLogger.commLog().d("intent:" + intent);
        InfoPush.getInstance(this).registerInfoPush(this);
        // onInfoPush forwards through this field, so it must be set before a push is handled.
        infoPushManager = InfoPushManager.getInstance(this);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onInfoPush(InfoPushMsg infoPushMsg) {
        MyLogger.commLog().d("infoPushMsg:" + infoPushMsg);
        boolean ignorePush = false;
        // Only info type 39 from device type 107 can be dropped here, and only when its JSON
        // carries a non-empty uid.
        if (infoPushMsg.getInfoType() == 39 && infoPushMsg instanceof InfoPushDoorLockAlarm) {
            InfoPushDoorLockAlarm infoPushDoorLockAlarm = (InfoPushDoorLockAlarm) infoPushMsg;
            if (infoPushDoorLockAlarm.getDeviceType() == 107) {
                String jsonData = infoPushDoorLockAlarm.getJsonData();
                if (!TextUtils.isEmpty(jsonData)) {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonData);
                        String uid = jsonObject.optString("uid");
                        if (!TextUtils.isEmpty(uid)) {
                            // The alarm is dropped when the uid is not an Ember hub. Empty data, a
                            // missing uid or bad JSON all let the push through.
                            if (!ProductManager.isEmberHub(context, uid)) {
                                MyLogger.kLog().w("门锁没有主机，不提示报警");
                                return;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        if (!ignorePush) {
            infoPushManager.nPushInfo(infoPushMsg);
        }
    }

    @Override
    public void onDestroy() {
        // Unless the app has marked the service as stopped, destroying it starts it again at once.
        if (AppTool.isStopService(this)) {
            MyLogger.commLog().e("InfoPushService has been stoped.");
        } else {
            MyLogger.commLog().e("Restart InfoPushService.");
            ServiceStarter.startServiceByClass(this, InfoPushService.class);
        }
        super.onDestroy();

    }
}
