package com.zenlavex.homemate.ble.listener;

import com.zenlavex.homemate.bo.lock.response.AddFingerReport;

/**
 * Receives the add-fingerprint report (cmd 161).
 */
public interface OnAddFingerReportListener extends OnPropertyReportListener<AddFingerReport> {
}
