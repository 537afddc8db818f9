package com.pelmenex.module.vrmidia;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.a.a.b.e.d;
import com.qf56.qfvr.sdk.widget.VRImageView;

/**
 * Image Aware for VRImageView，宽高未指定时默认 1920*1080
 */
public class VRImageAware extends d {

    private int width;
    private int height;

    /**
     * A width or height of zero or less is replaced by the default in a() and b().
     */
    public VRImageAware(VRImageView imageView,int width,int height) {
        super(imageView);
        this.width = width;
        this.height = height;
    }

    @Override
    public int a() {
        return  width <= 0 ? 1920 : width;
    }

    @Override
    public int b() {
        return   height <= 0 ? 1080 : height;
    }

    /**
     * The view is cast to VRImageView, so the view passed in must be one.
     */
    @Override
    protected void a(Bitmap bitmap, View view) {
        ((VRImageView) view).setImageBitmap(bitmap);
    }

    @Override
    protected void a(Drawable drawable, View view) {

    }

}
