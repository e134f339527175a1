/*
 * Sends clock-sync commands to a gateway or a device and handles the replies. Both startCLockSync
 * forms record the serial and uid in mSerialToUids before sending, and the device-time form also
 * marks its serial in mDeviceTimeSerials. onEventMainThread matches a reply by serial and cmd 47,
 * then calls onCLockSyncResult (empty unless overridden) and the listener. After a successful
 * gateway-form reply it writes the stored time zone and DST into the gateway row. Send failures
 * become ClockSyncEvents posted on EventBus, so they follow the same path.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Gateway;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.event.ClockSyncEvent;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ClockSync extends BaseRequest {

    private static final String TAG = ClockSync.class.getSimpleName();
    private Context mContext;
    private Map<Long, String> mSerialToUids;
    /**
     * Serials sent by the device-time form; a reply to one of them never updates the gateway row.
     */
    private final Set<Long> mDeviceTimeSerials = new HashSet<>();
    /**
     * timeZone and DST hold only the values from the latest gateway-form call, and a successful
     * reply writes those values back.
     */
    private String timeZone;
    private int DST;

    public ClockSync(Context context) {
        mContext = context;
        mSerialToUids = new HashMap<>();
        mSerialToUids.clear();
    }

    /**
     * 时钟同步
     *
     * @param uid      网关uid
     * @param timeZone 时区
     */
    public void startCLockSync(String uid, String cmd, String timeZone, int DST, int isDst) {
        this.timeZone = timeZone;
        this.DST = DST;

        Command command = CommandFactory.newClockSyncCommand(mContext, uid, cmd, timeZone,
                DST, isDst);
        final long serial = command.getSerial();
        // The uid is recorded per serial so the handler can tell its own requests from other
        // pending serials.
        mSerialToUids.put(serial, uid);
        doRequestAsync(mContext, this, command);
    }

    /**
     * 设备时间同步 (cmd 47): the form DeviceApi.clockSync sends. It stores no time zone, so a
     * reply leaves the gateway row as it is. time is a long: an int time selects the form above.
     *
     * @param uid      网关uid
     * @param deviceId 设备id
     * @param time     设备时间
     */
    public void startCLockSync(String uid, String familyId, String deviceId, int deviceType, long time) {
        Command command = CommandFactory.newClockSyncCommand(mContext, uid, familyId, deviceId,
                deviceType, time);
        mSerialToUids.put(command.getSerial(), uid);
        mDeviceTimeSerials.add(command.getSerial());
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(ClockSyncEvent event) {
        long serial = event.getSerial();
        String uid = event.getUid();
        // Only cmd 47 replies matching a pending serial are handled.
        if (needProcess(serial) && event.getCmd() == 47) {
            stopRequest(serial);
            // remove reports whether the serial was a device-time request and clears it in the
            // same step.
            boolean deviceTime = mDeviceTimeSerials.remove(serial);

            // 本对象发出的请求，只在uid不为空时回调
            if (mSerialToUids.containsKey(serial)) {
                if (!StringUtil.isEmpty(uid)) {
                    onCLockSyncResult(uid, serial, event.getResult());
                    if (eventDataListener != null) {
                        eventDataListener.onResultReturn(event);
                    }
                    // The map entry is dropped only after a callback, so a reply with an empty uid
                    // leaves it in place and reports nothing.
                    mSerialToUids.remove(serial);
                }
            } else {
                // A serial that passes needProcess but is not in the map still gets the callback,
                // even with an empty uid.
                onCLockSyncResult(uid, serial, event.getResult());
                if (eventDataListener != null) {
                    eventDataListener.onResultReturn(event);
                }
            }


            // The gateway is looked up by the reply's uid, not by the uid stored for the serial.
            // For example, startCLockSync(uid, cmd, tz, 1, 0) followed by result 0 sets that
            // gateway's time zone to tz and its dst to 1.
            if (event.getResult() == 0 && timeZone != null && !deviceTime) {
                Gateway gateway = GatewayDao.getInstance().selGatewayByUid(uid);
                gateway.setTimeZone(timeZone);
                gateway.setDst(DST);
                GatewayDao.getInstance().updGateway(gateway);
            }
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal." + "reSerial:" + serial + ",serial:" + mSerials);
        }
    }

    public void onCLockSyncResult(String uid, long serial, int result) {

    }

    @Override
    protected final void onAsyncException(String uid, long serial, int result) {
        // cmd 47 lets the posted failure pass the handler's cmd check, and it reaches the
        // callbacks with the given uid.
        EventBus.getDefault().post(new ClockSyncEvent(47, serial, result, uid));
    }
}
