package com.zenlavex.homemate.ble.listener;

import com.zenlavex.homemate.bo.lock.response.ScanSsidReport;

/**
 * Receives the Wi-Fi scan report (cmd 162).
 */
public interface OnScanSsidReportListener extends OnPropertyReportListener<ScanSsidReport> {
}
