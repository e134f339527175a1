/*
 * Starts a service from its class or from a given intent, catching any exception from startService
 * and logging only its message, so callers get no error and no sign that the start failed.
 */
package com.zenlavex.homemate.service;

import android.content.Context;
import android.content.Intent;

import com.zenlavex.homemate.common.lib.log.MyLogger;

public class ServiceStarter {

    public static void startServiceByClass(Context context, Class<?> serviceCls) {
        startServiceSafely(context, new Intent(context, serviceCls));
    }

    public static void startServiceSafely(Context context, Intent intent) {
        try {
            context.startService(intent);
        } catch (Exception e) {
            MyLogger.kLog().e(e.getMessage());
        }
    }
}
