/*
 * Unbinds a device by uid and, when the unbind succeeds, removes the device's local records.
 * unBind stores the context and sends the command; the cmd 72 reply then drives the cleanup and
 * the onUnbindResult hook. Async failures are reposted as a DeviceUnbindEvent with cmd 72 so they
 * take the same route.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.AuthUnlockDao;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.StatusRecordDao;
import com.zenlavex.homemate.event.DeviceUnbindEvent;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.util.GatewayTool;

import de.greenrobot.event.EventBus;

public class DeviceUnbind extends BaseRequest {
    private static final String TAG = DeviceUnbind.class.getSimpleName();
    private Context mContext;

    /**
     * mContext is only set here, and onEventMainThread reads it for clearGateway, so unBind must
     * run before any reply is handled.
     */
    public void unBind(Context context, String uid) {
        mContext = context;
        Command command = CommandFactory.createUnbindCommand(mContext, uid);
        MyLogger.commLog().d("unBind()-command:" + command);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(DeviceUnbindEvent event) {
        long serial = event.getSerial();
        if (needProcess(serial) && event.getCmd() == 72) {
            // Stopping and unregistering happen before the result is checked, so the object stops
            // listening after the first matching reply, whether it succeeded or failed.
            stopRequest();
            unregisterEvent(this);
            String uid = event.getUid();
            if (event.getResult() == 0) {
                DeviceDao deviceDao = DeviceDao.getInstance();
                if (uid != null) {
                    // The device row is read before delDeviceByUid removes it, because the
                    // BLE-lock cleanup needs its deviceId.
                    Device device = deviceDao.getDeviceByColumn("extAddr", uid);
                    if (ProductManager.isBLELock(device)) {
                        AuthUnlockDao.getInstance().delAuthUnlock(device.getDeviceId(), false);
                        StatusRecordDao.getInstance().delStatusRecordByDeviceId(device.getDeviceId());
                    }
                    deviceDao.delDeviceByUid(uid);
                }
                // Gateway data for the current family is cleared on success even when the uid is
                // null.
                GatewayTool.clearGateway(mContext, FamilyManager.getCurrentFamilyId(), uid);
            }
            // The hook is called for every handled reply, with result 0 meaning the local cleanup
            // above has run.
            onUnbindResult(event.getUid(), serial, event.getResult());
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + serial + ",serial:" + mSerials);
        }

    }

    @Override
    protected final void onAsyncException(String uid, long serial, int errorCode) {
        DeviceUnbindEvent event = new DeviceUnbindEvent(uid, 72, serial, errorCode);
        EventBus.getDefault().post(event);
    }

    public void onUnbindResult(String uid, long serial, int result) {
    }
}
