/*
 * A single HMGson is created at class load, and its getGson lazily builds one Gson on the first
 * call and reuses it afterwards.
 */
package com.zenlavex.homemate.common.lib;

import com.google.gson.Gson;

public class HMGson {
    private Gson mGson;

    private static HMGson sGsonManager = new HMGson();

    public static HMGson getInstance() {
        return sGsonManager;
    }


    public Gson getGson() {
        if(mGson == null){
            mGson = new Gson();
        }
        return mGson;
    }
}
