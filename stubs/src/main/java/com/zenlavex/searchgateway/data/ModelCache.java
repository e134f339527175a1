// Stand-in for the maker's searchgateway library: model of each hub, saved by the search.
package com.zenlavex.searchgateway.data;

import android.content.Context;

public class ModelCache {

    public static String getGatewayModel(Context context, String uid) {
        return SearchCache.get(context, "model_" + uid);
    }

    public static void saveGatewayModel(Context context, String uid, String model) {
        SearchCache.put(context, "model_" + uid, model);
    }
}
