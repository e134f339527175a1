/*
 * Tracks BLE command serial numbers in two maps, each keyed by serial and storing the millisecond
 * time it was recorded. One map holds serials that have been sent and the other holds serials
 * whose replies have arrived. isAwaitingReturn is true only for a serial that is in the sent map
 * and not in the returned map, and BleMessageReceiver uses this to decide whether to release the
 * next queued command. Entries are dropped only by recycleExpired, which removes anything older
 * than three minutes. The maps are static but created in the constructor, so they exist only after
 * getInstance has run.
 */
package com.zenlavex.homemate.ble.core.serial;

import com.zenlavex.homemate.common.lib.log.MyLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SerialTracker {
    private static final String TAG = SerialTracker.class.getSimpleName();
    private static final String serialLock = "serialLock";
    /**
     * volatile makes a fully built instance visible to threads that read it outside the lock
     * during double-checked creation.
     */
    private static volatile SerialTracker instance;
    //发送cmd后记录流水号
    private static ConcurrentHashMap<Long, Long> sendSerials;
    private static ConcurrentHashMap<Long, Long> returnSerials;

    public static SerialTracker getInstance() {
        if (instance == null) {
            createInstance();
        }
        return instance;
    }

    private static synchronized void createInstance() {
        synchronized (serialLock) {
            if (instance == null) {
                instance = new SerialTracker();
            }
        }
    }

    private SerialTracker() {
        sendSerials = new ConcurrentHashMap<Long, Long>();
        returnSerials = new ConcurrentHashMap<Long, Long>();
    }

    /**
     * Sending the same serial again overwrites its timestamp and restarts its three-minute
     * lifetime.
     */
    public void putSendSerial(long newSerial) {
        synchronized (serialLock) {
            if (sendSerials != null) {
                sendSerials.put(newSerial, currentTime());
            }
            MyLogger.hlog().i("putSendSerial newSerial:" + newSerial);
        }
    }

    public void putReturnSerial(long serial) {
        synchronized (serialLock) {
            if (returnSerials != null) {
                returnSerials.put(serial, currentTime());
            }
            MyLogger.hlog().i("putRetrunSerial serial:" + serial);
        }
    }

    public boolean hasSendSerial(long serial) {
        synchronized (serialLock) {
            if (sendSerials != null) {
                return sendSerials.containsKey(serial);
            }
            return false;
        }
    }

    /**
     * Unlike hasSendSerial this method has no null check; it relies on the constructor having
     * created both maps.
     */
    public boolean isAwaitingReturn(long serial) {
        synchronized (serialLock) {
            return sendSerials.containsKey(serial) && !returnSerials.containsKey(serial);
        }
    }

    public void recycleExpired() {
        removeExpired(sendSerials);
        removeExpired(returnSerials);
    }

    /**
     * Keys are collected first and removed in a second loop. An entry is removed only when its age
     * is strictly above 180000 ms: one stamped at time 0 survives a check at 180000 and is removed
     * at 180001.
     */
    private void removeExpired(ConcurrentHashMap<Long, Long> recycleSerials) {

        // This early return happens outside serialLock, so the emptiness check can race with
        // concurrent puts; a serial added meanwhile is simply checked on the next call.
        if (recycleSerials == null || recycleSerials.isEmpty()) {
            return;
        }
        long currentTimeMillis = currentTime();
        int SERIAL_THREE_MIN = 3 * 60;
        int TIME_THREE_MIN = (SERIAL_THREE_MIN) * 1000;
        List<Long> removeKeys = new ArrayList<Long>();
        synchronized (serialLock) {
            for (Map.Entry<Long, Long> entry : recycleSerials.entrySet()) {
                if (currentTimeMillis - entry.getValue() > (TIME_THREE_MIN)) {
                    removeKeys.add(entry.getKey());
                }
            }
            for (Long removeKey : removeKeys) {
                MyLogger.hlog().i("超过三分钟，回收掉流水号:" + removeKey);
                recycleSerials.remove(removeKey);
            }
        }
    }

    private long currentTime() {
        return System.currentTimeMillis();
    }

}
