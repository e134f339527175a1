package com.zenlavex.homemate.bo.lock.response;

/**
 * Report of the Wi-Fi scan (cmd 162).
 */
public class ScanSsidReport extends PropertyReport {
}
