/*
 * Pauses or resumes a timing group with cmd 136; replies arrive as DeleteActivateTimingGroupEvent.
 * On success, the group row named by the reply's timing group id gets the pause flag saved by
 * startActivateTimingGroup. The subclass callback then gets the serial, the result and the group
 * id, and the listener runs after it. stopActivateTimingGroup stops the request and unregisters
 * this object.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.TimingGroup;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.TimingGroupDao;
import com.zenlavex.homemate.event.DeleteActivateTimingGroupEvent;

import de.greenrobot.event.EventBus;

public abstract class ActivateTimingGroup extends BaseRequest {

    private final static String TAG = ActivateTimingGroup.class.getSimpleName();

    private Context mContext;
    /**
     * The pause value from the last start call, applied only when the reply succeeds.
     */
    private int isPause;

    public ActivateTimingGroup(Context mContext) {
        this.mContext = mContext;
    }

    public void startActivateTimingGroup(String timingGroupId, int isPause) {
        Command command = CommandFactory.createActivateTimingGroupCommand(mContext,
                timingGroupId, isPause);
        // Set before doRequestAsync, so it is in place by the time a reply is handled.
        this.isPause = isPause;
        doRequestAsync(mContext, this, command);
    }

    public void stopActivateTimingGroup() {
        stopRequest();
        unregisterEvent(this);
    }

    @SuppressWarnings("unused")
    public final void onEventMainThread(DeleteActivateTimingGroupEvent reply) {
        long reSerial = reply.getSerial();
        if (needProcess(reSerial) && reply.getCmd() == 136) {
            unregisterEvent(this);
            // Here stopRequest follows unregisterEvent directly, with no isUpdateData step in
            // between.
            stopRequest(reSerial);
            if (reply.getResult() == 0) {
                TimingGroupDao timingGroupDao = new TimingGroupDao();
                TimingGroup timingGroup = timingGroupDao.selTimingGroup(reply.getTimingGroupId());
                // A group missing from the local table is skipped; the callback still runs.
                if (timingGroup != null) {
                    timingGroup.setIsPause(isPause);
                    timingGroupDao.updTimingGroup(timingGroup);
                }
            }
            onActivateTimingGroupResult(reSerial, reply.getResult(), reply.getTimingGroupId());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(reply);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(final String uid, final long serial, final int resultCode) {
        // The group id is null on this path, so onActivateTimingGroupResult receives a null
        // groupId for async failures.
        EventBus.getDefault().post(new DeleteActivateTimingGroupEvent(136, serial, resultCode, null));
    }

    public abstract void onActivateTimingGroupResult(long reSerial, int result, String groupId);
}
