// Stand-in for MobSDK (not on Maven Central), the base of ShareSDK. init keeps the application
// context that ShareSDK's stand-in platforms use; there is no server.
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }
}
