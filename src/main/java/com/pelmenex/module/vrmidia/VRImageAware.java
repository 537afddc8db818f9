package com.pelmenex.module.vrmidia;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.nostra13.universalimageloader.core.imageaware.ViewAware;
import com.qf56.qfvr.sdk.widget.VRImageView;

/**
 * Image Aware for VRImageView，宽高未指定时默认 1920*1080
 */
public class VRImageAware extends ViewAware {

    private int width;
    private int height;

    /**
     * A width or height of zero or less is replaced by the default in getWidth() and getHeight().
     */
    public VRImageAware(VRImageView imageView,int width,int height) {
        super(imageView);
        this.width = width;
        this.height = height;
    }

    @Override
    public int getWidth() {
        return  width <= 0 ? 1920 : width;
    }

    @Override
    public int getHeight() {
        return   height <= 0 ? 1080 : height;
    }

    /**
     * The view is cast to VRImageView, so the view passed in must be one.
     */
    @Override
    protected void setImageBitmapInto(Bitmap bitmap, View view) {
        ((VRImageView) view).setImageBitmap(bitmap);
    }

    @Override
    protected void setImageDrawableInto(Drawable drawable, View view) {

    }

}
