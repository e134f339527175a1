/*
 * Sends a timing group together with its timings and, on a matching reply with cmd 134, saves the
 * group and timings returned in the reply into the local tables. No request data is kept in
 * fields, so the handler stores only what the event carries. onAsyncException posts a cmd-134
 * event with null group and timings, and only a result of 0 reaches the store code.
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
 * 修改定时组
 */
public abstract class ModifyTimingGroup extends BaseRequest {

    private final static String TAG = ModifyTimingGroup.class.getSimpleName();

    private Context mContext;

    public ModifyTimingGroup(Context context) {
        super();
        mContext = context;
    }

    /**
     * 修改定时
     */
    public void startModifyTimingGroup(TimingGroup timingGroup, List<Timing> timingList) {
        // timingGroup and timingList go only into the command; the handler stores the copies that
        // come back in the event.
        Command command = CommandFactory.createModifyTimingGroupCommand(mContext, timingGroup, timingList);
        doRequestAsync(mContext, this, command);
    }

    /**
     * 停止修改定时
     */
    public void stopModifyTimingGroup() {
        stopRequest();
        unregisterEvent(this);
    }

    public final void onEventMainThread(AddModifyTimingGroupEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == 134) {
            unregisterEvent(this);
            // There is no isUpdateData check here, so every matching reply stops the request and
            // is reported.
            stopRequest(reSerial);
            if (event.getResult() == 0) {
                TimingGroupDao timingGroupDao = new TimingGroupDao();
                // The group is written with insertData and its timings with updateListData.
                timingGroupDao.insertData(event.getTimingGroup());
                TimingDao timingDao = new TimingDao();
                timingDao.updateListData(event.getTimings());
            }
            // Called for every matching reply, with the reply's serial and result.
            onModifyTimingGroupResult(reSerial, event.getResult());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }

        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal."
                    + "reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    /**
     * 修改定时-返回结果
     *
     * @param serial 请求时的序列号，返回时会带回该序列号作比对.
     * @param result 结果，0表示成功
     */
    public abstract void onModifyTimingGroupResult(long serial, int result);

    @Override
    protected final void onAsyncException(String uid, long serial, int result) {
        EventBus.getDefault().post(new AddModifyTimingGroupEvent(134, serial, result, null, null));
    }
}
