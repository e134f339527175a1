/*
 * Sends a cancel-authorization command for one lock grant and, when the success callback arrives,
 * removes the matching local records. request stores the device and the grant under the command's
 * serial before sending, so the success handler can find them again by the event's serial. Success
 * deletes the door-user binding and the authorized-unlock row and then tells the listener. Failure
 * only unregisters and reports the result code, so local data is left as it was.
 */
package com.zenlavex.homemate.model.lock.ble;

import com.zenlavex.homemate.bo.AuthUnlockData;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.AuthUnlockDao;
import com.zenlavex.homemate.dao.DoorUserBindDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.BaseRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 解授权开锁请求
 */
public class BleCancelUnLockRequest extends BaseRequest {

    private OnBleCancelUnlockListener onBleCancelUnlockListener;
    /**
     * Keyed by command serial. Entries are added in request and taken out in the success handler,
     * so each serial is matched at most once.
     */
    private Map<Long, Device> mDeviceMap = new HashMap<>();
    private Map<Long, AuthUnlockData> mAuthUnlockDataMap = new HashMap<>();

    public interface OnBleCancelUnlockListener {
        void onCacelResult(int result);
    }

    public OnBleCancelUnlockListener getOnBleCancelUnlockListener() {
        return onBleCancelUnlockListener;
    }

    public void setOnBleCancelUnlockListener(OnBleCancelUnlockListener onBleCancelUnlockListener) {
        this.onBleCancelUnlockListener = onBleCancelUnlockListener;
    }

    /**
     * 取消授权 删除对应的授权信息
     */
    public void request(Device device, AuthUnlockData authUnlockData) {
        cmd = 247;
        Command command = CommandFactory.createCancelAuthUnlockCommand(mContext, device, authUnlockData.getAuthorizedId());
        // Stored before sending, so the reply, which carries the same serial, can be paired with
        // this device and grant.
        mDeviceMap.put(command.getSerial(), device);
        mAuthUnlockDataMap.put(command.getSerial(), authUnlockData);
        doRequestAsync(mContext, this, command);
    }

    @Override
    protected void onMainThreadSuccessResult(BaseEvent baseEvent) {
        super.onMainThreadSuccessResult(baseEvent);
        unregisterEvent(this);
        Device device = mDeviceMap.remove(baseEvent.getSerial());
        AuthUnlockData authUnlockData = mAuthUnlockDataMap.remove(baseEvent.getSerial());
        // Both lookups must succeed. If the event's serial was never recorded by this instance, or
        // was already handled, the local deletion is skipped but the listener is still told.
        if (device != null && authUnlockData != null) {
            DoorUserBindDao.getInstance().deleteDoorUser(device.getExtAddr(), authUnlockData.getAuthorizedId());
            AuthUnlockDao.getInstance().delAuthUnlockByAuthorizedUnlockId(authUnlockData.getAuthorizedUnlockId());
        }
        handle(baseEvent);
    }

    @Override
    protected void onMainThreadFailResult(BaseEvent baseEvent) {
        super.onMainThreadFailResult(baseEvent);
        unregisterEvent(this);
        handle(baseEvent);
    }

    private void handle(BaseEvent baseEvent) {
        if (baseEvent != null && onBleCancelUnlockListener != null) {
            onBleCancelUnlockListener.onCacelResult(baseEvent.getResult());
        }
    }

}
