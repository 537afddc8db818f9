/*
 * Configures the Universal Image Loader singleton and supplies display options. initImageLoader
 * sets a 10 MB LRU memory cache and a 50 MB disk cache, with getDisplayOptions as the default. The
 * two option builders differ only in the image shown for an empty URI or a failed load.
 */
package com.pelmenex.common.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pelmenex.R;

public class ImageLoaderUtil {


    /**
     * Only the first call configures the loader; later calls find isInited() true and change
     * nothing.
     */
    public static void initImageLoader(Context context) {
        // 内存缓存10M，磁盘缓存50M
        if (!ImageLoader.getInstance().isInited()) {
            // 10 * 1024 * 1024 = 10,485,760 bytes in memory and 50 * 1024 * 1024 = 52,428,800
            // bytes on disk.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                    .memoryCache(new LruMemoryCache(10 * 1024 * 1024))
                    .diskCacheSize(50 * 1024 * 1024 )
                    .defaultDisplayImageOptions(getDisplayOptions())
                    .build();
            ImageLoader.getInstance().init(config);

        }
    }


    public static DisplayImageOptions getDisplayOptions() {
        // Returns a new options object on each call. The 1000 ms fade runs only for images fetched
        // from the network, not for those served from the disk or memory cache. EXACTLY scales the
        // decoded image to the target size, stored at 4 bytes per pixel.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.color.loading_image_color)
                .showImageForEmptyUri(R.drawable.default_download_failed)
                .showImageOnFail(R.drawable.default_download_failed)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new FadeInBitmapDisplayer(1000, true, false, false))
                .build();
    }
    public static DisplayImageOptions getWatchPlayOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.color.loading_image_color)
                .showImageForEmptyUri(R.drawable.icon_w_r_failed)
                .showImageOnFail(R.drawable.icon_w_r_failed)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new FadeInBitmapDisplayer(1000, true, false, false))
                .build();
    }


}
