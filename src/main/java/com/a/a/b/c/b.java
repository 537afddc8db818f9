package com.a.a.b.c;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;

import com.a.a.b.a.f;

/**
 * Shows a bitmap, fading it in only when its load source is one enabled in the constructor.
 */
public class b
        implements a {
    private final boolean loadedFromDiscCache;
    private final boolean loadedFromMemoryCache;
    private final boolean loadedFromNetwork;

    private final int durationMillis;

    public b(int durationMillis, boolean loadedFromNetwork, boolean loadedFromDiscCache, boolean loadedFromMemoryCache) {
        this.durationMillis = durationMillis;
        this.loadedFromNetwork = loadedFromNetwork;
        this.loadedFromDiscCache = loadedFromDiscCache;
        this.loadedFromMemoryCache = loadedFromMemoryCache;
    }

    public static void a(View view, int durationMillis) {
        // A null view is skipped and no animation starts.
        if (view != null) {
            AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
            animation.setDuration(durationMillis);
            animation.setInterpolator(new DecelerateInterpolator());
            view.startAnimation(animation);
        }
    }

    @Override
    public void a(Bitmap bitmap, com.a.a.b.e.a imageAware, f loadedFrom) {
        // The bitmap is always set first; the fade only changes how it appears.
        imageAware.a(bitmap);
        // Sources whose flag is false show the bitmap at once.
        if (((loadedFromNetwork) && (loadedFrom == f.NETWORK)) || ((loadedFromDiscCache) && (loadedFrom == f.DISC_CACHE)) || ((loadedFromMemoryCache) && (loadedFrom == f.MEMORY_CACHE))) {
            a(imageAware.d(), durationMillis);
        }
    }
}
