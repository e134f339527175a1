package com.zenlavex.homemate.common.lib.log;

/**
 * Switches that keep logging on in release builds. They are read from the system properties
 * {@code homemate.log.print} and {@code homemate.log.collect} ("true" turns them on).
 */
public class LogCache {

    public static boolean isPrintLogAtReleaseVersion() {
        return Boolean.getBoolean("homemate.log.print");
    }

    public static boolean isCollectionLogAtReleaseVersion() {
        return Boolean.getBoolean("homemate.log.collect");
    }
}
