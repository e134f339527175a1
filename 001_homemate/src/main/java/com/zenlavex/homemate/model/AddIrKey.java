/*
 * Adds an infrared key to a device with cmd 63. On a successful reply, the DeviceIr and the KKIr
 * record carried in it are each inserted through their DAO singleton when present. A reply may
 * carry both, one or neither. The subclass callback then receives the uid from the start call with
 * the serial and result, and the optional listener runs last.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.DeviceIr;
import com.zenlavex.homemate.bo.KKIr;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.DeviceIrDao;
import com.zenlavex.homemate.dao.KKIrDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.AddIrKeyEvent;

import de.greenrobot.event.EventBus;

public abstract class AddIrKey extends BaseRequest {

    private final static String TAG = AddIrKey.class.getSimpleName();

    private Context mContext;
    /**
     * Kept from startAddIrKey because the reply callback reports this uid, not one from the reply.
     */
    private String uid;

    public AddIrKey(Context context) {
        this.mContext = context;
    }

    public void startAddIrKey(String uid, String familyId, String deviceId,
                              String typeId, int functionId, String irData, int irKeyIndex, int keyState) {
        this.uid = uid;
        Command command = CommandFactory.createAddIrKeyCommand(mContext,
                uid, familyId, deviceId, typeId, functionId, irData, irKeyIndex, keyState);
        doRequestAsync(mContext, this, command);
    }

    @SuppressWarnings("unused")
    public final void onEventMainThread(AddIrKeyEvent reply) {
        long reSerial = reply.getSerial();
        // Only replies that needProcess accepts and that carry cmd 63 are handled; others are
        // logged.
        if (needProcess(reSerial) && reply.getCmd() == 63) {
            unregisterEvent(this);
            if (isUpdateData(reSerial, reply.getResult())) {
                return;
            }
            stopRequest(reSerial);
            if (reply.getResult() == 0) {
                DeviceIr deviceIr = reply.getDeviceIr();
                KKIr kkIr = reply.getKkIr();
                // Each record is checked on its own, so a reply with only one of them still
                // inserts that one.
                if (deviceIr != null) {
                    DeviceIrDao.getInstance().insertData(deviceIr);
                }
                if (kkIr != null) {
                    KKIrDao.getInstance().insertData(kkIr);
                }
            }
            // The callback runs for every handled reply, before the listener.
            onAddIrKeyResult(uid, reSerial, reply.getResult());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(reply);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial
                    + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(final String uid, final long serial, final int resultCode) {
        int result = resultCode;
        // A TIMEOUT from the async layer is reported as TIMEOUT_AIK.
        if (resultCode == ErrorCode.TIMEOUT) {
            result = ErrorCode.TIMEOUT_AIK;
        }
        // Both IR records are null here, and the handler looks at them only on result 0.
        EventBus.getDefault().post(new AddIrKeyEvent(63, serial, result, null, null));
    }

    public abstract void onAddIrKeyResult(String uid, long reSerial, int result);
}
