/*
 * Sends a command renaming a home, with optional country and country code, and on success copies
 * those values onto the gateway stored under the reply's uid. Values from startModifyHomeName wait
 * in fields until onEventMainThread accepts an event with command code 11. Failures from
 * onAsyncException come back as the same event type, carrying the uid they were raised for.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Gateway;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.event.ModifyHomeNameEvent;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

public abstract class ModifyHomeName extends BaseRequest {
    private static final String TAG = ModifyHomeName.class.getSimpleName();
    private String homeName;
    private String country;
    private String countryCode;
    /**
     * This field hides the inherited mContext within this class, so commands are built with the
     * constructor's context.
     */
    private Context mContext;

    public ModifyHomeName(Context context) {
        mContext = context;
    }

    /**
     * 修改家名称.
     * @param uid
     * @param familyId
     * @param homeName
     */
    public void startModifyHomeName(String uid, String familyId, String homeName) {
        // The short form sends an empty country code and country, so a success through it also
        // writes empty strings into both gateway fields.
        startModifyHomeName(uid, familyId, homeName, "", "");
    }

    public void startModifyHomeName(String uid, String familyId, String homeName, String countryCode, String country) {
        this.homeName = homeName;
        this.country = country;
        this.countryCode = countryCode;
        Command command = CommandFactory.modifyHomeName(mContext, familyId, uid, homeName, countryCode, country);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(ModifyHomeNameEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == 11) {
            unregisterEvent(this);
            // When isUpdateData reports true, the handler returns after unregistering but before
            // stopRequest.
            if (isUpdateData(reSerial, event.getResult())) return;
            stopRequest(reSerial);
            String uid = event.getUid();
            // When the reply's uid is empty, the gateway is not updated and neither
            // onModifyHomeNameResult nor eventDataListener is called.
            if (!StringUtil.isEmpty(uid)) {
                if (event.getResult() == 0) {
                    GatewayDao gatewayDao = GatewayDao.getInstance();
                    Gateway gateway = gatewayDao.selGatewayByUid(uid);
                    // With no stored gateway for the uid nothing changes locally, and the callback
                    // still receives the result.
                    if (gateway != null) {
                        gateway.setHomeName(homeName);
                        gateway.setCountry(country);
                        gateway.setCountryCode(countryCode);
                        gatewayDao.updGateway(gateway);
                    }
                }
                onModifyHomeNameResult(uid, reSerial, event.getResult());
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(event);
                }
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." + "reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    public abstract void onModifyHomeNameResult(String uid, long serial, int resultCode);

    @Override
    protected final void onAsyncException(String uid, long serial, int exception) {
        EventBus.getDefault().post(new ModifyHomeNameEvent(uid, 11, serial, exception));
    }
}
