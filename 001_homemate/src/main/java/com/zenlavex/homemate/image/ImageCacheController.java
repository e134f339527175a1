package com.zenlavex.homemate.image;

import android.content.Context;

/**
 * Image loader set-up and cache removal.
 */
public interface ImageCacheController {

    void initImageLoader(Context context);

    void removeMemoryCache(String url);

    void removeDiskCache(String url);
}
