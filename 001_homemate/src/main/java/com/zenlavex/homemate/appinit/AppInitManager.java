package com.zenlavex.homemate.appinit;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.image.cache.ImageCacheManager;
import com.zenlavex.homemate.util.StringUtil;

/**
 * Start-up work for the app's own images (tab and product icons): sets up the image loader and
 * refreshes cached icons.
 */
public class AppInitManager {

    private static final AppInitManager INSTANCE = new AppInitManager();

    private final ImageCacheManager imageCacheManager = new ImageCacheManager();

    private AppInitManager() {
    }

    public static AppInitManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        if (context == null) {
            return;
        }
        imageCacheManager.initImageLoader(context.getApplicationContext() == null ? context : context.getApplicationContext());
    }

    /**
     * Drops the cached copy of the image at {@code url} and loads it again into the cache.
     */
    public void preloadImage(String url) {
        if (StringUtil.isEmpty(url)) {
            return;
        }
        imageCacheManager.removeMemoryCache(url);
        imageCacheManager.removeDiskCache(url);
        if (!ImageLoader.getInstance().isInited()) {
            MyLogger.kLog().w("ImageLoader is not inited,could not preload " + url);
            return;
        }
        ImageLoader.getInstance().loadImage(url, null);
    }
}
