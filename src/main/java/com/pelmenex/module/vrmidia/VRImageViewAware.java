/*
 * Adapts a VRImageView so Universal Image Loader can load into it: it reports a decode size to the
 * loader and passes each loaded bitmap to the view, while drawables are not applied.
 */
package com.pelmenex.module.vrmidia;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.nostra13.universalimageloader.core.imageaware.ViewAware;
import com.qf56.qfvr.sdk.widget.VRImageView;

public class VRImageViewAware extends ViewAware {
    
    private int width;
    private int height;
 
    public VRImageViewAware(VRImageView vrImageView, int width, int height) {
        super(vrImageView);
        this.width = width;
        this.height = height;
    }
    
    @Override
    public int getWidth() {
        // A width of zero or less falls back to 1920, so a target built with width 0 still gives
        // the loader a positive size.
        return width <= 0 ? 1920 : width;
    }

    @Override
    public int getHeight() {
        // Height uses the same fallback: zero or a negative value becomes 1080.
        return height <= 0 ? 1080 : height;
    }

    @Override
    protected void setImageDrawableInto(Drawable drawable, View view) {
        
    }

    /**
     * The cast holds because the constructor accepts only a VRImageView as the wrapped view.
     */
    @Override
    protected void setImageBitmapInto(Bitmap bitmap, View view) {
        ((VRImageView)view).setImageBitmap(bitmap);
    }
}
