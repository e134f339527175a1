/*
 * Sends a delete-IR-key command and, when the reply arrives, removes the matching device IR row,
 * its linkage outputs and KK IR data from the local store before reporting the outcome.
 * startDeleteIrKey stores the ids and type in fields that onEventMainThread reads later, so a
 * second call before the reply overwrites them. onAsyncException turns a request failure into a
 * DeleteIrKeyEvent with cmd 65 and posts it on the EventBus, so it reaches the same handler as a
 * real reply.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.DeviceIrDao;
import com.zenlavex.homemate.dao.KKIrDao;
import com.zenlavex.homemate.dao.LinkageOutputDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.DeleteIrKeyEvent;

import de.greenrobot.event.EventBus;

/**
 * Title: DeleteIrKey
 */
public abstract class DeleteIrKey extends BaseRequest {

    /**
     * Chooses how kkIrId is removed on success: 1 deletes its pulse data, any other value deletes
     * the IR entry by id.
     */
    private int type;
    private String kkIrId;
    private Context mContext;
    private String mUid;
    private String mDeviceIrId;

    public DeleteIrKey(Context context) {
        mContext = context;
    }

    public void startDeleteIrKey(String userName, String uid, String deviceIrId, String kkIrId, int type) {
        // The fields are set before the request goes out, so they are in place when the reply or
        // an exception event is handled.
        mUid = uid;
        mDeviceIrId = deviceIrId;
        this.kkIrId = kkIrId;
        this.type = type;
        Command command = CommandFactory.createDeleteIrKey(mContext, uid, userName, deviceIrId, kkIrId, type);
        doRequestAsync(mContext, this, command);
    }

    /**
     * Handles the reply for command 65. Result DATA_NOT_EXIST counts as success: local data is
     * removed, and both the event and the callback report 0.
     */
    public final void onEventMainThread(DeleteIrKeyEvent event) {
        long serial = event.getSerial();
        if (needProcess(serial) && event.getCmd() == 65) {
            unregisterEvent(this);
            // When isUpdateData reports true for this serial and result, handling ends here,
            // before stopRequest and before any callback.
            if (isUpdateData(serial, event.getResult())) return;

            stopRequest(serial);
            int result = event.getResult();
            if (result == 0 || result == ErrorCode.DATA_NOT_EXIST) {
                if (mDeviceIrId != null) {
                    // Linkage outputs are matched on the uid and device IR id carried by the
                    // event, while the device IR row is deleted by the id stored at request time.
                    new LinkageOutputDao().delLinkageOutputByUidAndDeviceIrId(event.getUid(), event.getDeviceIrId());
                    DeviceIrDao.getInstance().delDeviceIr(mDeviceIrId);
                }
                if (kkIrId != null) {
                    // Both ids may be given in one request, and then both the device IR and the KK
                    // IR data are removed.
                    if (type == 1) {
                        KKIrDao.getInstance().deleteKKIrPluse(kkIrId);
                    } else {
                        KKIrDao.getInstance().delIrByIrId(kkIrId);
                    }
                }
                result = 0;
                event.setResult(result);
            }
            onDeleteIrKeyResult(mUid, serial, result);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + serial + ",serial:" + mSerials);
        }
    }

    /**
     * 删除红外遥控结果
     *
     * @param result result
     */
    public abstract void onDeleteIrKeyResult(String uid, long serial, int result);

    @Override
    protected final void onAsyncException(String uid, long serial, int resultCode) {
        // Feeds the failure code into onEventMainThread under the request's serial; a code of 0 or
        // DATA_NOT_EXIST there would run the local deletes like a real success.
        EventBus.getDefault().post(new DeleteIrKeyEvent(65, serial, resultCode, "", "", "", 0));
    }
}
