/*
 * Blurs bitmaps with the RenderScript intrinsic blur. doBlurWithRS writes the blurred pixels into
 * a new ARGB_8888 bitmap of the same size and leaves the source untouched. getBlurBitmap wraps it,
 * returning a copy for radius 0 and the source itself when blurring fails.
 */
package com.pelmenex.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class FastBlur {

    public static Bitmap doBlurWithRS(Context context, Bitmap sentBitmap, float radius) {

        Bitmap bitmap = Bitmap.createBitmap(sentBitmap.getWidth(), sentBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        RenderScript rs = RenderScript.create(context);
        // U8_4 means four unsigned bytes per pixel, which matches the ARGB_8888 output.
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        //创建两块内存，将bitmap对象的像素等信息推送到对应底层内存中去
        Allocation blurInput = Allocation.createFromBitmap(rs, sentBitmap);
        Allocation blurOutput = Allocation.createFromBitmap(rs, bitmap);
        // The intrinsic accepts radii above 0 up to 25; other values throw, and getBlurBitmap
        // catches that.
        blurScript.setRadius(radius); //设置模糊半径
        blurScript.setInput(blurInput);
        blurScript.forEach(blurOutput);
        blurOutput.copyTo(bitmap);

        //销毁rs的资源
        rs.destroy();

        return bitmap;
    }

    public static Bitmap getBlurBitmap(Context context,Bitmap orgBitmap, float radius) {

        Bitmap bitmap = orgBitmap;
        try {
            // Radius 0 skips RenderScript and returns a mutable copy instead.
            if(radius == 0) {
                bitmap = orgBitmap.copy(orgBitmap.getConfig(),true);
            }else {

                bitmap = doBlurWithRS(context, orgBitmap, radius);
            }
        }catch (OutOfMemoryError error) {
            // bitmap still refers to orgBitmap here, so a failure returns the caller's own bitmap.
            return bitmap;
        }catch (Exception e) {
            return bitmap;
        }

        return bitmap;
    }

}
