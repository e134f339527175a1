package com.zenlavex.homemate.bo.lock.response;

/**
 * Report of an added fingerprint (cmd 161).
 */
public class AddFingerReport extends PropertyReport {
}
