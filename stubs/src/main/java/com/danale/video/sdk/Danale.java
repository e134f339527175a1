// Stand-in for the Danale camera SDK: entry point holding the logged-in platform session.
package com.danale.video.sdk;

import android.content.Context;

import com.danale.video.sdk.platform.entity.Session;

public class Danale {

    private static Context sContext;
    private static Session sSession;

    /** The context the SDK was set up with; null as nothing here sets it up. */
    public static Context getContext() {
        return sContext;
    }

    /** The session of the last successful login, null before it or after logout. */
    public static synchronized Session getSession() {
        return sSession;
    }

    /** Used by Session on login and logout. */
    public static synchronized void setSession(Session session) {
        sSession = session;
    }
}
