/*
 * Sets a loaded bitmap on its target and fades the view in from transparent to opaque when the
 * bitmap's source matches a flag chosen at construction. display sets the bitmap first, then
 * checks the source, then calls the static animate helper.
 */
package com.nostra13.universalimageloader.core.display;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public class FadeInBitmapDisplayer
        implements BitmapDisplayer {
    private final boolean loadedFromDiscCache;
    private final boolean loadedFromMemoryCache;
    private final boolean loadedFromNetwork;

    private final int durationMillis;

    public FadeInBitmapDisplayer(int durationMillis, boolean loadedFromNetwork, boolean loadedFromDiscCache, boolean loadedFromMemoryCache) {
        this.durationMillis = durationMillis;
        this.loadedFromNetwork = loadedFromNetwork;
        this.loadedFromDiscCache = loadedFromDiscCache;
        this.loadedFromMemoryCache = loadedFromMemoryCache;
    }

    /**
     * A null view is skipped, so display can pass the result of getWrappedView without its own
     * null check.
     */
    public static void animate(View view, int durationMillis) {
        if (view != null) {
            AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
            animation.setDuration(durationMillis);
            animation.setInterpolator(new DecelerateInterpolator());
            view.startAnimation(animation);
        }
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        imageAware.setImageBitmap(bitmap);
        // Each flag enables the fade only for its own source. For example, with only
        // loadedFromNetwork true, a MEMORY_CACHE bitmap appears without animation.
        if (((loadedFromNetwork) && (loadedFrom == LoadedFrom.NETWORK)) || ((loadedFromDiscCache) && (loadedFrom == LoadedFrom.DISC_CACHE)) || ((loadedFromMemoryCache) && (loadedFrom == LoadedFrom.MEMORY_CACHE))) {
            animate(imageAware.getWrappedView(), durationMillis);
        }
    }
}
