/*
 * Remembers when each command serial was sent and when its reply arrived, in two static maps from
 * serial to millisecond timestamp, so isAwaitingReturn can tell which sent commands still lack a
 * reply. The single instance is created on first getInstance, and map access is guarded by a lock
 * on the "serialLock" string literal. Nothing in this class removes entries, so the maps grow with
 * every serial recorded.
 */
package com.zenlavex.homemate.core.serial;

import com.zenlavex.homemate.common.lib.log.MyLogger;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Description:流水号跟踪
 */
public class SerialTracker {
    private final static String TAG = SerialTracker.class.getSimpleName();

    private static volatile SerialTracker instance;

    private static ConcurrentHashMap<Long, Long> sendSerialTimes;
    private static ConcurrentHashMap<Long, Long> replySerialTimes;

    /**
     * Checks without locking first and takes the lock only inside initInstance when the instance
     * is missing.
     */
    public static SerialTracker getInstance() {
        if (instance == null) {
            initInstance();
        }
        return instance;
    }

    /**
     * Rechecks under the lock so concurrent first calls create one instance.
     */
    private static synchronized void initInstance() {
        synchronized ("serialLock") {
            if (instance == null) {
                instance = new SerialTracker();
            }
        }
    }

    private SerialTracker() {
        // The maps are static but assigned here, so they exist only once the instance has been
        // created through getInstance.
        sendSerialTimes = new ConcurrentHashMap<>();
        replySerialTimes = new ConcurrentHashMap<>();
    }

    /**
     * 发送命令命令流水
     *
     * @param serial 流水号
     */
    public void recordSend(long serial) {
        synchronized ("serialLock") {
            if (sendSerialTimes != null) {
                // A repeated serial overwrites its earlier send time.
                sendSerialTimes.put(serial, currentTime());
            }
            MyLogger.commLog().d("putSendSerial()-sSendSerialToTimes:" + sendSerialTimes);
        }
    }

    public void recordReply(long serial) {
        synchronized ("serialLock") {
            if (replySerialTimes != null) {
                replySerialTimes.put(serial, currentTime());
            }
        }
    }

    public boolean hasSendSerial(long serial) {
        synchronized ("serialLock") {
            if (sendSerialTimes != null) {
                return sendSerialTimes.containsKey(serial);
            }
        }
        return false;
    }

    public boolean isAwaitingReturn(long serial) {
        synchronized ("serialLock") {
            // True for a serial sent but not yet replied to; a serial never sent returns false
            // even if a reply was recorded.
            return sendSerialTimes.containsKey(serial) && !replySerialTimes.containsKey(serial);
        }
    }

    private long currentTime() {
        return System.currentTimeMillis();
    }


}
