/*
 * Adds a floor to a family with cmd 7. The family id from the start call is kept because the floor
 * returned in the reply is inserted under that family. stopAddFloor stops the request and
 * unregisters this object.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.FloorDao;
import com.zenlavex.homemate.event.AddFloorEvent;

import de.greenrobot.event.EventBus;

public abstract class AddFloor extends BaseRequest {

    private final static String TAG = AddFloor.class.getSimpleName();

    private Context mContext;
    /**
     * Saved from startAddFloor and used only when inserting the reply's floor.
     */
    private String selectFamilyId;

    public AddFloor(Context mContext) {
        this.mContext = mContext;
    }

    public void startAddFloor(String uid, String floorName, String selectFamilyId) {
        this.selectFamilyId = selectFamilyId;
        Command command = CommandFactory.createAddFloorCommand(mContext, selectFamilyId, uid, floorName);
        doRequestAsync(mContext, this, command);
    }

    public void stopAddFloor() {
        stopRequest();
        unregisterEvent(this);
    }

    @SuppressWarnings("unused")
    public final void onEventMainThread(AddFloorEvent reply) {
        long reSerial = reply.getSerial();
        // Replies that needProcess rejects, or that do not carry cmd 7, are logged and ignored.
        if (needProcess(reSerial) && reply.getCmd() == 7) {
            unregisterEvent(this);
            if (isUpdateData(reSerial, reply.getResult())) {
                return;
            }
            stopRequest(reSerial);
            Floor floor = reply.getFloor();
            // The insert depends on whether the reply carries a floor, not on the result code.
            if (floor != null) {
                FloorDao.getInstance().insFloor(selectFamilyId, floor);
            }
            // floor may be null, for example on the failure path, so implementations receive the
            // result code alongside a possibly null floor.
            onAddFloorResult(floor, reply.getResult());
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
        // With a null floor, nothing is inserted and the callback gets null with the error code.
        EventBus.getDefault().post(new AddFloorEvent(7, serial, resultCode, null));
    }

    public abstract void onAddFloorResult(Floor floor, int result);
}
