/*
 * Sets up the Universal Image Loader singleton and evicts single URLs from its memory or disk
 * cache. initImageLoader configures the loader once, under a lock, and only if read-storage
 * permission is granted; the disk cache goes in a "cache" folder inside the directory that
 * LogcatHelper returns. The two remove methods log a warning and do nothing if the URL is empty,
 * write permission is missing or the loader is not initialised, so initialisation has to succeed
 * first. Errors from the loader are logged, not thrown.
 */
package com.zenlavex.homemate.image.cache;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.zenlavex.homemate.image.ImageCacheController;
import com.zenlavex.homemate.common.lib.log.LogcatHelper;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.util.PermissionUtil;

import java.io.File;
import java.io.IOException;

/**
 * Description:缓存Image
 */
public class ImageCacheManager implements ImageCacheController {



    /**
     * Also serves as the lock in initImageLoader; as a static field it is one object shared by
     * every instance.
     */
    private static final String TAG = ImageCacheManager.class.getSimpleName();

    @Override
    public void removeMemoryCache(String url) {
        // Returns before touching the loader if the URL is null or empty, write-storage permission
        // is absent, or init has not happened.
        if (TextUtils.isEmpty(url) || !hasWriteStoragePermission() || !isImageLoaderInited()) {
            MyLogger.kLog().w("Fail to remove memory cache " + url);
            return;
        }
        try {
            MyLogger.kLog().d("Remove memory cache " + url);
            ImageLoader.getInstance().getMemoryCache().remove(url);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }

    @Override
    public void removeDiskCache(String url) {
        if (TextUtils.isEmpty(url) || !hasWriteStoragePermission() || !isImageLoaderInited()) {
            MyLogger.kLog().w("Fail to remove disk cache " + url);
            return;
        }
        try {
            MyLogger.kLog().d("Remove disk cache " + url);
            // The URL is the key; LruDiskCache turns it into a file name with the
            // Md5FileNameGenerator given in setupImageLoader.
            ImageLoader.getInstance().getDiskCache().remove(url);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }

    private boolean isImageLoaderInited(){
        return ImageLoader.getInstance().isInited();
    }

    /**
     * 判断当前app是否有写存储的权限
     */
    private boolean hasWriteStoragePermission(){
        return PermissionUtil.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 判断当前app是否有读存储的权限
     */
    private boolean hasReadStoragePermission(){
        return PermissionUtil.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Override
    public void initImageLoader(Context context) {
        // Holding the lock across the check and the init stops two threads from both seeing "not
        // inited" and both calling init.
        synchronized (TAG) {
            if (!isImageLoaderInited()) {//未初始化，开始初始化
                MyLogger.kLog().w("ImageLoader还没有初始化，开始初始化");
                try {
                    setupImageLoader(context);
                } catch (Exception e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                }
            } else {//已经初始化
                MyLogger.kLog().i("ImageLoader is inited.");
            }
        }
    }

    /**
     * 设置第三方图片加载工具
     */
    private void setupImageLoader(Context context) {
        try {
            // Without read permission the loader stays uninitialised, so remove calls keep
            // returning early and a later initImageLoader call tries again.
            if(hasReadStoragePermission()){
                MyLogger.kLog().w("有存储权限，ImageLoader初始化");
                //设置图片缓存路径
                File cacheDir = new File(LogcatHelper.getInstance(context).getDir(context) + File.separator + "cache");
                DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .imageScaleType(ImageScaleType.EXACTLY)
                        .cacheOnDisk(true).build();
                ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                        .memoryCacheExtraOptions(720, 1280)
                        .threadPoolSize(5)
                        .threadPriority(Thread.NORM_PRIORITY - 2)
                        .memoryCacheSizePercentage(13)
                        .tasksProcessingOrder(QueueProcessingType.LIFO)
                        .diskCache(new LruDiskCache(cacheDir, null, new Md5FileNameGenerator(), 50 * 1024 * 1024, 100))
                        .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                        .imageDownloader(new BaseImageDownloader(context, (int)(3 * DateUtils.SECOND_IN_MILLIS), (int)(5 * DateUtils.SECOND_IN_MILLIS)))
                        .defaultDisplayImageOptions(defaultOptions)
                        .build();
                ImageLoader.getInstance().init(config);
            }else{
                MyLogger.kLog().w("没有存储权限");
            }
        } catch (IOException e) {
            // Only IOException is handled here; other exceptions reach the catch in
            // initImageLoader.
            MyLogger.kLog().e("ImageLoader初始化失败");
            MyLogger.kLog().e(e);
        }
    }
}
