// Stand-in for the maker's common client library: process-wide Volley request queue, created by init(Context).
package com.zenlavex.common.client;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VolleyRequestQueue {

    private static final VolleyRequestQueue INSTANCE = new VolleyRequestQueue();

    private RequestQueue mRequestQueue;

    private VolleyRequestQueue() {
    }

    public static VolleyRequestQueue getInstance() {
        return INSTANCE;
    }

    /** Creates (once) and starts the queue. */
    public static synchronized void init(Context context) {
        if (INSTANCE.mRequestQueue == null && context != null) {
            Context app = context.getApplicationContext();
            INSTANCE.mRequestQueue = Volley.newRequestQueue(app != null ? app : context);
        }
    }
}
