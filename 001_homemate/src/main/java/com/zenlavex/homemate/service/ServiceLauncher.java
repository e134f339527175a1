package com.zenlavex.homemate.service;

import android.content.Context;
import android.content.Intent;

/**
 * The name ViCenterService uses for {@link ServiceStarter}: starts a service and only logs a
 * failure.
 */
public class ServiceLauncher {

    public static void startService(Context context, Intent intent) {
        ServiceStarter.startServiceSafely(context, intent);
    }

    public static void startService(Context context, Class<?> serviceClass) {
        ServiceStarter.startServiceByClass(context, serviceClass);
    }
}
