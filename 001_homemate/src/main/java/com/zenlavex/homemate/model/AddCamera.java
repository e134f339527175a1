/*
 * Asks for a camera to be added, with the request config set so the command goes only by the
 * remote route. On a successful reply with cmd 54, both the camera info and the device carried in
 * the reply are inserted into local tables. Unlike the subclass callbacks in the other requests
 * here, onAddCameraResult runs after the eventDataListener, not before it.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.CameraInfoDao;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.AddCameraEvent;
import com.zenlavex.homemate.model.base.RequestConfig;

import de.greenrobot.event.EventBus;

/**
 * 添加摄像头
 */
public abstract class AddCamera extends BaseRequest {
    private static final String TAG = AddCamera.class.getSimpleName();

    private Context mContext;
    /**
     * The uid of the last start call, which the subclass callback receives because the handler
     * does not take uid from the reply.
     */
    private String mUid;

    public AddCamera(Context mContext) {
        this.mContext = mContext;
    }

    public void startAddCamera(String uid, String familyId, int mode, String cameraUid) {
        Command command = CommandFactory.createAddCameraCommand(mContext, uid, familyId, mode, cameraUid);
        command.setRequestConfig(RequestConfig.getOnlyRemoteConfig());//只能走远程
        mUid = uid;
        doRequestAsync(mContext, this, command);
    }

    @SuppressWarnings("unused")
    public final void onEventMainThread(AddCameraEvent reply) {
        long reSerial = reply.getSerial();
        // Only replies that needProcess accepts and that carry cmd 54 are handled; others are
        // logged.
        if (needProcess(reSerial) && reply.getCmd() == 54) {
            unregisterEvent(this);
            if (isUpdateData(reSerial, reply.getResult())) {
                return;
            }
            stopRequest(reSerial);
            // Both inserts run only on result 0, camera info first and then the device through the
            // DeviceDao singleton.
            if (reply.getResult() == 0) {
                CameraInfoDao cameraInfoDao = new CameraInfoDao();
                cameraInfoDao.insertData(reply.getCameraInfo());
                DeviceDao.getInstance().insertData(reply.getDevice());
            }
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(reply);
            }
            // Runs after the listener; on the failure path the device passed here is null.
            onAddCameraResult(mUid, reSerial, reply.getResult(), reply.getDevice());
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal.reSerial:" + reSerial
                    + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(final String uid, final long serial, final int resultCode) {
        int result = resultCode;
        // A TIMEOUT from the async layer is reported as TIMEOUT_AC.
        if (resultCode == ErrorCode.TIMEOUT) {
            result = ErrorCode.TIMEOUT_AC;
        }
        // Camera info and device are both null in the failure event, and the handler touches them
        // only on result 0.
        EventBus.getDefault().post(new AddCameraEvent(54, serial, result, null, null));
    }

    public abstract void onAddCameraResult(String uid, long reSerial, int result, Device device);
}
