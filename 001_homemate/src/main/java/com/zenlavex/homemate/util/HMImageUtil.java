package com.zenlavex.homemate.util;

import android.content.Context;

import com.zenlavex.homemate.image.cache.ImageCacheManager;

import java.io.IOException;

/**
 * Image cache set-up for the app.
 */
public class HMImageUtil {

    /**
     * Sets up the image loader and its disk cache (once).
     *
     * @throws IOException when the cache cannot be set up
     */
    public static void setImageCacheConfig(Context context) throws IOException {
        if (context == null) {
            throw new IOException("context is null");
        }
        new ImageCacheManager().initImageLoader(context);
    }
}
