/*
 * Deletes a floor on the server and removes it from FloorDao once the server confirms it or
 * reports that it no longer exists. startDeleteFloor keeps the floor id because the DATA_NOT_EXIST
 * branch deletes by that stored id rather than the event's. Replies and send failures both arrive
 * as DeleteFloorEvent with cmd 12. On success a floor view refresh is posted before
 * onDeleteFloorResult and the listener run.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.FloorDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.DeleteFloorEvent;
import com.zenlavex.homemate.event.ViewEvent;

import de.greenrobot.event.EventBus;

public abstract class DeleteFloor extends BaseRequest {

    private static final String TAG = DeleteFloor.class.getSimpleName();
    private Context mContext;
    private String mFloorId;

    public abstract void onDeleteFloorResult(long serial, int result, String floorId);

    public DeleteFloor(Context context) {
        mContext = context;
    }

    public void startDeleteFloor(String familyId, String floorId) {
        mFloorId = floorId;
        Command command = CommandFactory.newDeleteFloorCommand(mContext, familyId, floorId);
        doRequestAsync(mContext, this, command);
    }

    public void cancel() {
        unregisterEvent(this);
        stopRequest();
    }

    public final void onEventMainThread(DeleteFloorEvent event) {
        long serial = event.getSerial();
        if (needProcess(serial) && event.getCmd() == 12) {
            unregisterEvent(this);
            // When isUpdateData returns true the method returns after unregistering, so no local
            // delete, view event or callback follows.
            if (isUpdateData(serial, event.getResult())) return;
            stopRequest(serial);
            int result = event.getResult();
            // Any other error leaves floorId empty, so the callback gets "" together with the
            // error code.
            String floorId = "";
            if (result == 0) {
                // On success the id comes from the event, not from mFloorId.
                floorId = event.getFloorId();
                FloorDao.getInstance().delFloorByFloorId(floorId);
            } else if (result == ErrorCode.DATA_NOT_EXIST) {
                //直接删除掉数据库的记录，并视为成功
                result = 0;
                floorId = mFloorId;
                FloorDao.getInstance().delFloorByFloorId(floorId);
            }
            // The floor view refresh is posted only for success, including a DATA_NOT_EXIST
            // rewritten to 0.
            if (result == 0) {
                ViewEvent.postViewEvent("floor");
            }

            onDeleteFloorResult(serial, result, floorId);
            if (eventDataListener != null) {
                // The listener gets the unmodified event, so a DATA_NOT_EXIST reaches it as
                // DATA_NOT_EXIST while the callback sees 0.
                eventDataListener.onResultReturn(event);

            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." + "reSerial:" + serial + ",serial:" + mSerials);
        }
    }


    @Override
    protected final void onAsyncException(String uid, long serial, int result) {
        // The failure carries a null floor id; the handler reads the event's floor id only when
        // the result is 0.
        EventBus.getDefault().post(new DeleteFloorEvent(12, serial, result, null));
    }
}
