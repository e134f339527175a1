/*
 * Keeps one process-wide hub that receives unsolicited BLE reports posted on the default EventBus
 * as BlePropertyEvent and passes them to registered listeners. Each listener is sorted by its
 * runtime interface into one of four sets. For each event, the hub first sends an acknowledgement
 * if the event asks for one, then parses the JSON payload into the report class for that command
 * and calls every listener in the matching set. All four sets are guarded by the instance lock,
 * which registration, removal and dispatch share.
 */
package com.zenlavex.homemate.ble;

import com.zenlavex.homemate.ble.listener.OnAddFingerReportListener;
import com.zenlavex.homemate.ble.listener.OnPropertyReportListener;
import com.zenlavex.homemate.ble.listener.OnScanSsidReportListener;
import com.zenlavex.homemate.ble.listener.OnSetSsidReportListener;
import com.zenlavex.homemate.bo.lock.BlePropertyEvent;
import com.zenlavex.homemate.bo.lock.response.AddFingerReport;
import com.zenlavex.homemate.bo.lock.response.PropertyReport;
import com.zenlavex.homemate.bo.lock.response.ScanSsidReport;
import com.zenlavex.homemate.bo.lock.response.SetSsidReport;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.common.lib.parser.Json;
import com.zenlavex.homemate.util.CollectionUtils;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.Set;

/**
 * com.zenlavex.homemate.ble.BlePropertyReport
 *
 * @Description: 主动性的上报
 */
public class BlePropertyReport {

    /**
     * Lazily created single instance; it is volatile so the unlocked read in getObj never sees a
     * half-built object.
     */
    private static volatile BlePropertyReport sBlePropertyReport;
    //添加指纹上报
    private Set<OnAddFingerReportListener> mOnAddFingerReportListeners = new HashSet<>();
    //wifi扫描上报
    private Set<OnScanSsidReportListener> mOnScanSsidReportListeners = new HashSet<>();
    //wifi设置上报
    private Set<OnSetSsidReportListener> mOnSetSsidReportListeners = new HashSet<>();
    //其他属性上报
    private Set<OnPropertyReportListener> mOnPropertyReportListeners = new HashSet<>();

    /**
     * Registering here ties the instance to the default EventBus for its whole life; the
     * isRegistered check prevents a second registration of the same object.
     */
    private BlePropertyReport() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public static BlePropertyReport getInstance() {
        return getObj();
    }

    /**
     * Double-checked locking: the outer null test skips the lock after the first call, and the
     * inner test stops two threads that both saw null from building two instances, each of which
     * would register with EventBus.
     */
    private static BlePropertyReport getObj() {
        if (sBlePropertyReport == null) {
            synchronized (BlePropertyReport.class) {
                if (sBlePropertyReport == null) {
                    sBlePropertyReport = new BlePropertyReport();
                }
            }
        }
        return sBlePropertyReport;
    }


    /**
     * Null listeners are ignored. The instanceof tests run in order, so a listener that implements
     * more than one of the specialised interfaces is added only to the first matching set (finger,
     * then scan, then set SSID). Any other listener goes to the generic set.
     */
    public void registerPropertyReport(OnPropertyReportListener<? extends PropertyReport> onPropertyReportListener) {
        MyLogger.hlog().i("registerPropertyReport()-listener:" + onPropertyReportListener);
        if (onPropertyReportListener == null) {
            return;
        }
        synchronized (this) {
            if (onPropertyReportListener instanceof OnAddFingerReportListener) {
                mOnAddFingerReportListeners.add((OnAddFingerReportListener) onPropertyReportListener);
                println("mOnAddFingerReportListeners", mOnAddFingerReportListeners);
            } else if (onPropertyReportListener instanceof OnScanSsidReportListener) {
                mOnScanSsidReportListeners.add((OnScanSsidReportListener) onPropertyReportListener);
                println("mOnScanSsidReportListeners", mOnScanSsidReportListeners);
            } else if (onPropertyReportListener instanceof OnSetSsidReportListener) {
                mOnSetSsidReportListeners.add((OnSetSsidReportListener) onPropertyReportListener);
                println("mOnSetSsidReportListeners", mOnSetSsidReportListeners);
            } else {
                // Removing first means an equal listener already in the set is replaced by the one
                // passed in, since HashSet.add alone would keep the old element.
                mOnPropertyReportListeners.remove(onPropertyReportListener);
                mOnPropertyReportListeners.add(onPropertyReportListener);
                println("mOnPropertyReportListeners", mOnPropertyReportListeners);
            }
        }
    }


    /**
     * Uses the same routing as registerPropertyReport, so a listener is removed from the set it
     * was added to; a null listener changes nothing.
     */
    public void unregisterPropertyReport(OnPropertyReportListener<? extends PropertyReport> onPropertyReportListener) {
        MyLogger.hlog().i("unregisterPropertyReport()-listener:" + onPropertyReportListener);
        if (onPropertyReportListener != null) {
            synchronized (this) {
                if (onPropertyReportListener instanceof OnAddFingerReportListener) {
                    mOnAddFingerReportListeners.remove(onPropertyReportListener);
                    println("mOnAddFingerReportListeners", mOnAddFingerReportListeners);
                } else if (onPropertyReportListener instanceof OnScanSsidReportListener) {
                    mOnScanSsidReportListeners.remove(onPropertyReportListener);
                    println("mOnScanSsidReportListeners", mOnScanSsidReportListeners);
                } else if (onPropertyReportListener instanceof OnSetSsidReportListener) {
                    mOnSetSsidReportListeners.remove(onPropertyReportListener);
                    println("mOnSetSsidReportListeners", mOnSetSsidReportListeners);
                } else {
                    mOnPropertyReportListeners.remove(onPropertyReportListener);
                    println("mOnPropertyReportListeners", mOnPropertyReportListeners);
                }
            }
        }
    }

    private <T> void println(String name, Set<T> set) {
        if (!CollectionUtils.isEmpty(set)) {
            for (T t : set) {
                MyLogger.hlog().v(name + "::" + t);
            }
        }
    }

    @SuppressWarnings("unused")
    public final void onEventMainThread(BlePropertyEvent event) {
        if (event == null) {
            MyLogger.hlog().e("the event is null");
            return;
        }
        PropertyReport report = null;
        String payloadJson = event.getPayloadJson();
        MyLogger.hlog().i("收到主动上报请求:" + event.toString());
        // An ackRequire of 1 makes a ParamRequest send back the event's cmd and serial before
        // parsing, so the acknowledgement goes out even when no listener is registered or the
        // command is unhandled.
        if (event.getAckRequire() == 1) {
            ParamRequest paramRequest = new ParamRequest();
            paramRequest.sendRequest(event.getCmd(), event.getSerial());
        }
        // The command selects both the report class used for parsing and the listener set; 164 and
        // 244 share the generic PropertyReport path, and any other command is dropped after the
        // optional acknowledgement.
        switch (event.getCmd()) {
            case 161://添加指纹上报
                AddFingerReport fingerReport = Json.get().toObject(payloadJson, AddFingerReport.class);
                onPropertyReport(mOnAddFingerReportListeners, fingerReport);
                break;
            case 162:
                ScanSsidReport scanSsidReport = Json.get().toObject(payloadJson, ScanSsidReport.class);
                onPropertyReport(mOnScanSsidReportListeners, scanSsidReport);
                break;
            case 163://设置wifi ssid
                SetSsidReport setSsidReport = Json.get().toObject(payloadJson, SetSsidReport.class);
                onPropertyReport(mOnSetSsidReportListeners, setSsidReport);
                break;
            case 164:
            case 244:
                // 属性上报
                report = Json.get().toObject(payloadJson, PropertyReport.class);
                onPropertyReport(mOnPropertyReportListeners, report);
                break;
            default:
                break;
        }
    }

    /**
     * The lock is held for the whole loop, so a register or unregister call from another thread
     * waits until every listener in the set has been called.
     */
    private <K extends OnPropertyReportListener, V extends PropertyReport> void onPropertyReport(Set<K> set, V v) {
        if (!CollectionUtils.isEmpty(set)) {
            synchronized (this) {
                for (K k : set) {
                    MyLogger.hlog().i("onPropertyReport:" + k);
                    if (k != null) {
                        k.onPropertyReport(v);
                    }
                }
            }
        }
    }

}
