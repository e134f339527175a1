package com.zenlavex.homemate.util;

import android.content.Context;

import com.zenlavex.homemate.application.ViHomeApplication;

/**
 * Base of the device utilities; gives them the application context.
 */
public class BaseUtil {

    /**
     * Captured at class load from the application holder.
     */
    protected static Context context = ViHomeApplication.getAppContext();
}
