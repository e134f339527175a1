package com.zenlavex.homemate.ble.listener;

import com.zenlavex.homemate.bo.lock.response.PropertyReport;

/**
 * Receives reports the lock sends on its own (see ble.BlePropertyReport).
 */
public interface OnPropertyReportListener<T extends PropertyReport> {
    void onPropertyReport(T report);
}
