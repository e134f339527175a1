package com.zenlavex.homemate.ble.listener;

import com.zenlavex.homemate.bo.lock.response.PropertyReport;

/**
 * Receives the set-SSID report (cmd 163), a SetSsidReport typed as PropertyReport.
 */
public interface OnSetSsidReportListener extends OnPropertyReportListener<PropertyReport> {
}
