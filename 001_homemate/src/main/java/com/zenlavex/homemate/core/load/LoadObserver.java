/*
 * Singleton bridge from command 113 reports to load listeners: registerLoadNotice subscribes the
 * observer to command 113 and adds the listener, and each successful report is parsed into
 * LoadTarget objects that every registered OnRegisterLoadNoticeListener receives. Payloads with a
 * true lastTimeChanged or a messageType are ignored, a tableNameList yields one hub single-table
 * target per entry, and a payload with no tableName yields one server-wide target for its family.
 * After release, listeners must register again.
 */
package com.zenlavex.homemate.core.load;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.base.BaseAppToGatewayOrServer;
import com.zenlavex.homemate.util.CollectionUtils;

import org.apache.mina.util.ConcurrentHashSet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:加载广播观察者。此类用于监听来自gateway的0X71,通过回调把table名反馈出去.最后记得反注册。
 */
public class LoadObserver extends BaseAppToGatewayOrServer {

    /**
     * A set, so a listener added twice is notified once per target.
     */
    private ConcurrentHashSet<OnRegisterLoadNoticeListener> registerLoadNoticeListeners;
    private static LoadObserver registerLoadNotice = null;

    private LoadObserver() {
        registerLoadNoticeListeners = new ConcurrentHashSet<OnRegisterLoadNoticeListener>();
    }

    /**
     * The context argument is not used; every call returns the same instance once it exists.
     */
    public static LoadObserver getInstance(Context context) {
        if (registerLoadNotice == null) {
            registerLoadNotice = new LoadObserver();
        }
        return registerLoadNotice;
    }

    public void registerLoadNotice(OnRegisterLoadNoticeListener onRegisterLoadNoticeListener) {
        if (onRegisterLoadNoticeListener != null) {
            registerEvent(this, 113);
            registerLoadNoticeListeners.add(onRegisterLoadNoticeListener);
        }
    }

    /**
     * Removing the last listener keeps the command 113 subscription; only release drops it.
     */
    public void unregisterLoadNotice(OnRegisterLoadNoticeListener onRegisterLoadNoticeListener) {
        if (onRegisterLoadNoticeListener != null) {
            registerLoadNoticeListeners.remove(onRegisterLoadNoticeListener);
        }
    }


    /**
     * Drops all listeners before unsubscribing.
     */
    public void release() {
        registerLoadNoticeListeners.clear();
        unregisterEvent(this);
    }

    @Override
    protected void onBackgroundThreadReport(BaseEvent event) {
        // Failed reports and other commands are ignored.
        if (event.isSuccess()) {
            if (event.getCmd() == 113) {
                LoadTarget target = null;
                JSONObject payloadJson = event.getPayloadJson();
                if (payloadJson != null) {
                    // uid falls back to "" when absent, and familyId falls back to optString's
                    // default, also an empty string.
                    String uid = payloadJson.optString("uid", "");
                    String familyId = payloadJson.optString("familyId");
                    // A true lastTimeChanged or any non-null messageType ends handling here with
                    // no callback.
                    if ((!payloadJson.isNull("lastTimeChanged") && payloadJson.optBoolean("lastTimeChanged"))
                            || !payloadJson.isNull("messageType")) {//排除网关广播的表的最大更新时间
                    }
                    //单表广播
                    else if (!payloadJson.isNull("tableNameList")) {
                        try {
                            JSONArray tableNames = payloadJson.getJSONArray("tableNameList");
                            // Each entry must be an object; a non-object entry throws
                            // JSONException, which is only printed, so later entries in the list
                            // are skipped.
                            if (tableNames != null && tableNames.length() > 0) {
                                int length = tableNames.length();
                                for (int i = 0; i < length; i++) {
                                    JSONObject jsonObject = tableNames.getJSONObject(i);
                                    String table = jsonObject.optString("tableName");
                                    target = LoadTarget.getHubSingleTableTarget(familyId, uid, table);
                                    callback(target);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (payloadJson.isNull("tableName")) {//通知加载所有
                        if (!TextUtils.isEmpty(uid)) {
                            target = LoadTarget.getServerTarget(familyId);
                        } else if (TextUtils.isEmpty(uid)) {
                            target = LoadTarget.getServerTarget(familyId);
                        }
                        callback(target);
                    }
                }
            }
        }
    }

    /**
     * Listeners run synchronously in the caller's thread, so a slow listener delays the next
     * target and the next report.
     */
    private void callback(LoadTarget target) {
        if (CollectionUtils.isNotEmpty(registerLoadNoticeListeners)) {
            for (OnRegisterLoadNoticeListener registerLoadNoticeListener : registerLoadNoticeListeners) {
                registerLoadNoticeListener.onLoadNotice(target);
            }
        }
    }

    public interface OnRegisterLoadNoticeListener {
        /**
         * 通知更新的表
         *
         * @param target 更新目标对象
         */
        void onLoadNotice(LoadTarget target);
    }
}
