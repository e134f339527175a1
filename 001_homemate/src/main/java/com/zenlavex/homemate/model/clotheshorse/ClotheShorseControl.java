/*
 * Sends clothes-horse control commands and matches the asynchronous replies to the request that
 * sent them by serial number. startClotheShorseControl builds the command and records the device
 * id, and the chosen action, under the command's serial. It then sends the command, or reports
 * ARGUMENT_EMPTY through the same event path when every action argument is empty.
 * onEventMainThread takes cmd 98 replies, clears the bookkeeping for that serial, marks the device
 * online in ClotheShorseStatusDao on result 0 and forwards the event. A cmd 99 event is matched to
 * a pending serial by device id and replayed as a successful cmd 98 reply.
 */
package com.zenlavex.homemate.model.clotheshorse;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.ClotheShorseStatusDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.clotheshorse.ClotheShorseControlEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.util.DeviceUtil;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Description : 晒衣架控制
 */
public class ClotheShorseControl extends BaseRequest {

    private static final String TAG = ClotheShorseControl.class.getSimpleName();

    /**
     * Both maps are keyed by command serial: mDeviceIds gets an entry for every command, mActions
     * only for commands that are actually sent.
     */
    private ConcurrentHashMap<Long, String> mActions = new ConcurrentHashMap<Long, String>();// 控制指令集合
    private ConcurrentHashMap<Long, String> mDeviceIds = new ConcurrentHashMap<Long, String>();// 设备id集合
    private Context mContext;
    private ClotheShorseStatusDao mClotheShorseStatusDao;

    public ClotheShorseControl(Context context) {
        mContext = context;
        mClotheShorseStatusDao = new ClotheShorseStatusDao();
    }


    /**
     * 晒衣架控制
     *
     * @param familyId 家庭id
     * @param uid      uid
     * @param deviceId 设备id
     * @param down     晒衣架下降
     * @param up       晒衣架上升
     * @param pause    晒衣架暂停
     * @param onLow    风干弱档
     * @param onMed    风干中档
     * @param onHigh   风干强档
     * @param lightOn  照明开
     */
    public void startClotheShorseControl(String familyId, String uid, String deviceId, String down, String up, String pause,
                                         String onLow, String onMed, String onHigh,
                                         String lightOn) {
        Command command = CommandFactory.createClotheShorseControlCommand(mContext, uid, familyId, deviceId, down, up, pause, onLow, onMed, onHigh, lightOn);
        long serial = command.getSerial();

        // 取第一个非空的控制指令
        String action = "";
        // Priority order is down, up, pause, onLow, onMed, onHigh, lightOn; for example, down
        // empty and up "x" gives action "x", whatever the later arguments hold.
        if (!StringUtil.isEmpty(down)) {
            action = down;
        } else if (!StringUtil.isEmpty(up)) {
            action = up;
        } else if (!StringUtil.isEmpty(pause)) {
            action = pause;
        } else if (!StringUtil.isEmpty(onLow)) {
            action = onLow;
        } else if (!StringUtil.isEmpty(onMed)) {
            action = onMed;
        } else if (!StringUtil.isEmpty(onHigh)) {
            action = onHigh;
        } else if (!StringUtil.isEmpty(lightOn)) {
            action = lightOn;
        }

        mDeviceIds.put(serial, deviceId);
        if (!StringUtil.isEmpty(action)) {
            mActions.put(serial, action);
            doRequestAsync(mContext, this, command);
        } else {
            // The empty-action case still registers for events and records the serial before
            // posting, so the failure reaches onEventMainThread by the same path as a device
            // reply.
            registerEvent(this);
            mSerials.add(serial);
            onAsyncException(uid, serial, ErrorCode.ARGUMENT_EMPTY);
        }
    }


    @Override
    protected void onAsyncException(String uid, long serial, int errorCode) {
        // Failures are posted as cmd 98 events, the same cmd the handler accepts for replies.
        EventBus.getDefault().post(new ClotheShorseControlEvent(uid, 98, serial, errorCode));
    }

    /**
     * 停止控制
     */
    public final void stopControl() {
        MyLogger.commLog().w("stopControl()");
        unregisterEvent(this);
        stopRequest();
    }

    /**
     * 晒衣架控制事件
     */
    public final void onEventMainThread(ClotheShorseControlEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == 98) {
            long serial = reSerial;
            stopRequest(serial);
            synchronized (this) {
                mActions.remove(serial);
            }
            event.getUid();
            final String deviceId = mDeviceIds.remove(serial);
            // Stop listening once no command is left pending.
            if (mDeviceIds.isEmpty()) {
                unregisterEvent(this);
            }

            int result = event.getResult();

            // The online flag is written only for a result of 0 that DeviceUtil does not count as
            // offline.
            if (!DeviceUtil.isDeviceOffline(result)) {
                if (result == 0) {
                    mClotheShorseStatusDao.updClotheShorseOnline(deviceId, 1);
                }
            }

            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }

        } else if (event.getCmd() == 99) {
            // Searches the pending commands for the event's device. When several are pending for
            // one device, ConcurrentHashMap iteration order decides which serial is taken.
            long realSerial = -1;
            synchronized (this) {
                if (mDeviceIds != null && !mDeviceIds.isEmpty()) {
                    String deviceId = event.getDeviceId();
                    for (Map.Entry<Long, String> entry : mDeviceIds.entrySet()) {
                        if (entry.getValue().equals(deviceId)) {
                            realSerial = entry.getKey();
                            break;
                        }
                    }
                }
            }
            if (realSerial != -1) {// 设备id能对应上。
                event.setCmd(98);
                event.setSerial(realSerial);
                event.setResult(0);
                // If needProcess accepts the serial, the cmd 98 branch removes it, so a repeated
                // cmd 99 for the same device then finds no match and is only logged.
                onEventMainThread(event);

            } else {
                MyLogger.commLog().w("onEventMainThread()-ClotheShorseControlEvent:Has been process " );
            }

        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." + "reSerial:" + reSerial + "," +
                    "serial:" + mSerials);
        }
    }

    /**
     * 控制结果回调
     */
    public void onClotheShorseControlResult(String uid, String deviceId, int result) {

    }

}
