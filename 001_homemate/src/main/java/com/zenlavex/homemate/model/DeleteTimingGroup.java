/*
 * Deletes a timing group on the server and, when the reply's result is exactly 0, removes the
 * group and the timings tied to it from the local store. The instance keeps no request fields, so
 * the group id for the local deletes comes from the reply event. onAsyncException posts a
 * DeleteActivateTimingGroupEvent with cmd 135 and a null group id, so failures reach the same
 * handler.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.TimingDao;
import com.zenlavex.homemate.dao.TimingGroupDao;
import com.zenlavex.homemate.event.DeleteActivateTimingGroupEvent;

import de.greenrobot.event.EventBus;

/**
 * 删除定时组
 */
public abstract class DeleteTimingGroup extends BaseRequest {

    private final static String TAG = DeleteTimingGroup.class.getSimpleName();

    private Context mContext;

    public DeleteTimingGroup(Context context) {
        mContext = context;
    }

    public void startDeleteTimingGroup(String timingGroupId) {
        Command command = CommandFactory.createDeleteTimingGroup(mContext, timingGroupId);
        doRequestAsync(mContext, this, command);
    }

    public void stopDeleteTimingGroup() {
        stopRequest();
        unregisterEvent(this);
    }

    public final void onEventMainThread(DeleteActivateTimingGroupEvent event) {
        long serial = event.getSerial();
        if (needProcess(serial) && event.getCmd() == 135) {
            unregisterEvent(this);
            stopRequest(serial);
            // Only 0 counts as success here. DATA_NOT_EXIST goes to the callback unchanged, and no
            // local rows are deleted.
            if (event.getResult() == 0) {
                TimingGroupDao timingGroupDao = new TimingGroupDao();
                timingGroupDao.delTimingGroup(event.getTimingGroupId());
                TimingDao timingDao = new TimingDao();
                // Clears the entries in the timing table that are tied to the same group id.
                timingDao.delTimingGroup(event.getTimingGroupId());
            }
            // Serial and raw result are passed through; no uid or group id reaches the callback.
            onDeleteTimingGroupResult(serial, event.getResult());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + serial + ",serial:" + mSerials);
        }
    }

    /**
     * 删除定时组
     */
    public abstract void onDeleteTimingGroupResult(long serial, int resultCode);


    @Override
    protected final void onAsyncException(String uid, long serial, int resultCode) {
        EventBus.getDefault().post(new DeleteActivateTimingGroupEvent(135, serial, resultCode, null));
    }

}
