/*
 * Handles an incoming request to hand out the LAN communication key. One shared instance uses
 * command code 281 and subscribes to events when it is created. For each event it writes the
 * family id and key to FamilyUdpCache, then sends back an async reply command built from the
 * event's serial number.
 */
package com.zenlavex.homemate.model.lan;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.sharedPreferences.FamilyUdpCache;

import org.json.JSONObject;

/**
 * Feature 分发局域网通信密钥.
 */
public class DistributeLanCommunicationKey extends BaseRequest {

    private static final String TAG = DistributeLanCommunicationKey.class.getSimpleName();

    /**
     * Volatile, so the double-checked creation in getObj and initDistributeLanCommunicationKey
     * publishes a fully built instance to other threads.
     */
    private static volatile DistributeLanCommunicationKey sDistributeLanCommunicationKey = null;

    private DistributeLanCommunicationKey(Context mContext) {
        // Fails only when no context is passed and the inherited field is still unset; a null
        // argument otherwise keeps the existing field.
        if ((mContext == null) && (this.mContext == null)) {
            throw new NullPointerException(
                    "Context is null.Please call resetContext(Context context) first.");
        }
        if (mContext != null) {
            this.mContext = mContext;
        }

        cmd = 281;
        registerEvent(this);
    }

    /**
     * Description:获取实例 <br>
     *
     * @param context context
     * @return DistributeLanCommunicationKey对象
     */
    public static DistributeLanCommunicationKey getInstance(Context context) {
        // The context matters only on the first call, and later calls return the existing instance
        // and ignore it.
        return getObj(context);
    }

    /**
     * Description:获取单例 <br>
     *
     * @return DistributeLanCommunicationKey对象
     */
    private static DistributeLanCommunicationKey getObj(Context context) {
        if (sDistributeLanCommunicationKey == null) {
            initDistributeLanCommunicationKey(context);
        }
        return sDistributeLanCommunicationKey;
    }

    /**
     * * Description:初始化单例 <br>
     */
    private static synchronized void initDistributeLanCommunicationKey(Context mContext) {
        if (sDistributeLanCommunicationKey == null) {
            sDistributeLanCommunicationKey = new DistributeLanCommunicationKey(mContext);
        }
    }

    private void returnRequest(int serial){
        Command requestCommand = CommandFactory.createCommand(mContext, serial, 0);
        doRequestAsync(mContext, this, requestCommand);
    }

    public final void onEventMainThread(BaseEvent baseEvent) {
        synchronized (DistributeLanCommunicationKey.this) {
            JSONObject payload = baseEvent.getPayloadJson();
            payload.optInt("cryptMethod");
            // A missing "serial" becomes 0 through optInt and is still echoed in the reply.
            int serial = payload.optInt("serial");

            // The key is stored before returnRequest runs, so the reply goes out only after the
            // cache write.
            FamilyUdpCache.saveFamilyUdpInfo(payload.optString("familyId"),payload.optString("cryptKey"));
            returnRequest(serial);
        }
    }

}
