/*
 * Sends a floor-rename command for a family and applies the reply to the local floor table: result
 * 0 renames the floor and DATA_NOT_EXIST deletes it. startModifyFloor keeps the floor id, new name
 * and uid in fields for onEventMainThread. That handler accepts only command code 9 and calls
 * onModifyFloorResult with the uid from the start call. Failures come back through
 * onAsyncException as the same event type.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.FloorDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.ModifyFloorEvent;

import de.greenrobot.event.EventBus;

/**
 * Description:(修改楼层)
 */
public abstract class ModifyFloor extends BaseRequest {
    private static final String TAG = ModifyFloor.class.getSimpleName();
    /**
     * This field hides the inherited mContext within this class, so commands are built and sent
     * with the constructor's context.
     */
    private Context mContext;
    private String floorId;//楼层id。
    private String modifyFloorName;//楼层名称
    private String uid;

    public ModifyFloor(Context context) {
        mContext = context;
    }

    public void startModifyFloor(String familyId, String uid, String floorId, String modifyFloorName) {
        this.uid = uid;
        this.modifyFloorName = modifyFloorName;
        this.floorId = floorId;
        // uid is kept for the callback but is not part of the command.
        Command command = CommandFactory.modifyFloor(mContext, familyId, floorId, modifyFloorName);
        doRequestAsync(mContext, this, command);
    }

    public void stopModifyFloor() {
        stopRequest();
        unregisterEvent(this);
    }

    public final void onEventMainThread(ModifyFloorEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == 9) {
            unregisterEvent(this);
            // Returns early when isUpdateData reports true. That skips stopRequest, the local
            // update, the callbacks and the log line.
            if (isUpdateData(reSerial, event.getResult())) return;
            stopRequest(reSerial);
            if (event.getResult() == 0) {
                FloorDao.getInstance().updateFloorNickName(modifyFloorName, floorId);
            } else if (event.getResult() == ErrorCode.DATA_NOT_EXIST) {
                //表示该楼层已被删除，则本地也要删除
                FloorDao.getInstance().delFloorByFloorId(floorId);
            }
            onModifyFloorResult(uid, reSerial, event.getResult());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
            // Each accepted reply is logged at warning level after the callbacks.
            MyLogger.kLog().w(event);
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." +
                    "reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    public abstract void onModifyFloorResult(String uid, long serial, int resultCode);

    @Override
    protected final void onAsyncException(String uid, long serial, int exception) {
        EventBus.getDefault().post(new ModifyFloorEvent(9, serial, exception, null));
    }
}
