/*
 * Creates a lock unlock authorization from either a BleLockAuthUnLock or an
 * AutonomouslyLockAuthUnLock. Both paths send a command with the same cmd value and share one
 * result handler. On success the payload may hold an authorizedUnlock object, a code and a
 * doorUserBind object. Each part that is present is parsed with Gson and saved locally, and the
 * code is saved under a key built from the user, device and grant. The listener then gets the
 * result with the parsed objects. An absent part, and every failure, gives null in its place.
 */
package com.zenlavex.homemate.model.lock.ble;

import com.google.gson.Gson;
import com.zenlavex.homemate.bo.AuthUnlockData;
import com.zenlavex.homemate.bo.BaseBo;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.DoorUserBind;
import com.zenlavex.homemate.bo.lock.AutonomouslyLockAuthUnLock;
import com.zenlavex.homemate.bo.lock.BleLockAuthUnLock;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.AuthUnlockDao;
import com.zenlavex.homemate.dao.DoorUserBindDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.sharedPreferences.LockCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;

import org.json.JSONObject;

/**
 * 授权开锁请求
 */
public class BleLockAuthUnLockRequest extends BaseRequest {
    private OnBleAuthUnLockListener onBleAuthUnLockListener;

    public interface OnBleAuthUnLockListener {
        void onAuthUnLockResult(int result, AuthUnlockData authUnlockData, BaseBo doorUserBind);
    }

    public OnBleAuthUnLockListener getOnBleAuthUnLockListener() {
        return onBleAuthUnLockListener;
    }

    public void setOnBleAuthUnLockListener(OnBleAuthUnLockListener onBleAuthUnLockListener) {
        this.onBleAuthUnLockListener = onBleAuthUnLockListener;
    }


    public void startAuthUnlock(BleLockAuthUnLock authUnLock) {
        cmd = 246;
        Command command = CommandFactory.createBleAuthUnlockCommand(mContext, authUnLock);
        doRequestAsync(mContext, this, command);
    }


    /**
     * Same flow as startAuthUnlock, except that the command comes from the autonomous-lock factory
     * method. The reply is handled in the same way.
     */
    public void startAuthUnlocl(AutonomouslyLockAuthUnLock authUnLock) {
        cmd = 246;
        Command command = CommandFactory.createAutonomouslyAuthUnlockCommand(mContext, authUnLock);
        doRequestAsync(mContext, this, command);
    }

    @Override
    protected void onMainThreadSuccessResult(BaseEvent baseEvent) {
        super.onMainThreadSuccessResult(baseEvent);
        JSONObject object = baseEvent.getPayloadJson();
        // the payload may carry the unlock code, so it is not logged as a whole
        MyLogger.jLog().d("authorizedUnlock=" + object.optString("authorizedUnlock") + ", doorUserBind=" + object.optString("doorUserBind"));
        AuthUnlockData authUnlockData = null;
        // isNull is true both when the key is absent and when it holds JSON null. In either case
        // authUnlockData stays null for the listener.
        if (!object.isNull("authorizedUnlock")) {
            authUnlockData = new Gson().fromJson(object.optString("authorizedUnlock"), AuthUnlockData.class);
            if (authUnlockData != null) {
                AuthUnlockDao.getInstance().insertData(authUnlockData);
                if(!object.isNull("code")){
                    // The cache key is the plain string concatenation of the current user id, the
                    // device id and the grant id. For example, user "u1", device "d2" and grant
                    // "a3" give "u1d2a3". The code is only saved when a grant was parsed.
                    LockCache.saveLockSmsCode(UserCache.getCurrentUserId(mContext) + authUnlockData.getDeviceId() + authUnlockData.getAuthorizedUnlockId(), object.optString("code"));
                }
            }
        }
        // Parsed separately from the grant, so a reply that carries only a doorUserBind still
        // stores it.
        DoorUserBind doorUserBind = null;
        if (!object.isNull("doorUserBind")) {
            doorUserBind = new Gson().fromJson(object.optString("doorUserBind"), DoorUserBind.class);
            if (doorUserBind != null) {
                DoorUserBindDao.getInstance().insertData(doorUserBind);
            }
        }
        handle(baseEvent, authUnlockData,doorUserBind);
    }

    @Override
    protected void onMainThreadFailResult(BaseEvent baseEvent) {
        super.onMainThreadFailResult(baseEvent);
        handle(baseEvent, null,null);
    }

    /**
     * doorUserBind is typed as BaseBo so the same call can pass either the DoorUserBind parsed on
     * success or null on failure.
     */
    private void handle(BaseEvent baseEvent, AuthUnlockData authUnlockData,BaseBo doorUserBind) {
        unregisterEvent(this);
        MyLogger.hlog().d("baseEvent result:" + baseEvent.getResult());
        if (baseEvent != null && onBleAuthUnLockListener != null) {
            onBleAuthUnLockListener.onAuthUnLockResult(baseEvent.getResult(), authUnlockData,doorUserBind);
        }
    }

}
