/*
 * Creates a timing group together with its timings through an async request. When the reply
 * reports success, it writes both back to the local database. onEventMainThread matches replies by
 * serial and command number 133. onAsyncException posts an event with that number and no group or
 * timings, so failures take the same path.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.bo.TimingGroup;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.TimingDao;
import com.zenlavex.homemate.dao.TimingGroupDao;
import com.zenlavex.homemate.event.AddModifyTimingGroupEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 添加定时组命令
 * <b>功能</b> AddTimingGroup
 */
public abstract class AddTimingGroup extends BaseRequest {
    private static final String TAG = AddTimingGroup.class.getSimpleName();
    private Context mContext;

    public AddTimingGroup(Context context) {
        mContext = context;
    }

    /**
     * 开始请求添加定时组命令
     *
     * @param timingGroup
     * @param timings
     */
    public void startAddTimingGroup(TimingGroup timingGroup, List<Timing> timings) {
        Command command = CommandFactory.createAddTimingGroupCommand(mContext, timingGroup, timings);
        doRequestAsync(mContext, this, command);
    }

    /**
     * 停止请求。
     */
    public void stopAddTimingGroup() {
        stopRequest();
        unregisterEvent(this);
    }


    public final void onEventMainThread(AddModifyTimingGroupEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == 133) {
            // The listener is removed before isUpdateData runs. A true result ends handling
            // without stopRequest, the database writes or the callback.
            unregisterEvent(this);
            if (isUpdateData(reSerial, event.getResult())) {
                return;
            }
            stopRequest(reSerial);
            if (event.getResult() == 0) {
                // The group and the timing list from the reply are written through update calls,
                // and only for result 0.
                new TimingGroupDao().updTimingGroup(event.getTimingGroup());
                new TimingDao().updateListData(event.getTimings());
            }
            // Only the serial and the result reach the subclass. Any stored data has to be read
            // from the database.
            onAddTimingGroupResult(reSerial, event.getResult());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal."
                    + "reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    /**
     * 添加定时组结果
     * 0:成功
     *
     * @param serial
     * @param result
     */
    public abstract void onAddTimingGroupResult(long serial, int result);

    @Override
    protected final void onAsyncException(String uid, long serial, int result) {
        EventBus.getDefault().post(new AddModifyTimingGroupEvent(133, serial, result, null, null));

    }
}
