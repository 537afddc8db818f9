package com.pelmenex.common.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.a.a.b.a.d;
import com.imageloader.display.b;
import com.a.a.b.c_2;
import com.a.a.b.d_2;
import com.a.a.b.e_2;
import com.pelmenex.R;

public class ImageLoaderUtil {


    public static void initImageLoader(Context context) {
        // 内存缓存10M，磁盘缓存50M
        if (!d_2.a().b()) {
            e_2 config = new e_2.a(context)
                    .a(new com.a.a.a.b.a.b(10 * 1024 * 1024))
                    .a(50 * 1024 * 1024 )
                    .a(getDisplayOptions())
                    .a();
            d_2.a().a(config);

        }
    }


    /**
     * Builds a new options object on every call.
     */
    public static c_2 getDisplayOptions() {
        c_2 options = new c_2.a()
                .a(R.color.loading_image_color)
                .b(R.drawable.default_download_failed)
                .c(R.drawable.default_download_failed)
                .a(true)
                .b(true)
                .c(true)
                .a(d.EXACTLY)
                .a(Bitmap.Config.ARGB_8888)
                .a(new b(1000, true, false, false))
                .a();

        return options;
    }
    /**
     * Same chain as getDisplayOptions, except that both failure images are icon_w_r_failed.
     */
    public static c_2 getWatchPlayOptions() {
        c_2 options = new c_2.a()
                .a(R.color.loading_image_color)
                .b(R.drawable.icon_w_r_failed)
                .c(R.drawable.icon_w_r_failed)
                .a(true)
                .b(true)
                .c(true)
                .a(d.EXACTLY)
                .a(Bitmap.Config.ARGB_8888)
                .a(new b(1000, true, false, false))
                .a();

        return options;
    }


}
